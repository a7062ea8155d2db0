package viewpoint.world;

/** Stand-in for an upstream tile mesh: 8 floats a vertex, position first. */
public final class TileMesh {
   public final int vertCount;
   public final float[] data;

   public TileMesh(float... data) { this.data = data; vertCount = data.length / 8; }
}
