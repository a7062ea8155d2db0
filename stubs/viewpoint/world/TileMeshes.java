package viewpoint.world;

/** Stand-in for the upstream tile meshes: the mesh kept for each sprite. */
public final class TileMeshes {
   public static final java.util.Map<zombie.iso.sprite.IsoSprite, TileMesh> meshes = new java.util.HashMap<>();

   public static TileMesh get(zombie.iso.sprite.IsoSprite sprite, zombie.core.textures.Texture texture, Object options) { return meshes.get(sprite); }

   private TileMeshes() {}
}
