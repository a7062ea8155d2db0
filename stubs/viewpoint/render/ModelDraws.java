package viewpoint.render;

/** Stand-in for the upstream model list: per model, its matrix then its bounding sphere's centre. */
public final class ModelDraws {
   public static final int VALUES = 19, SPHERE = 16;
   public float[] values = new float[0];
   private int count;

   public int count() { return count; }

   public void add(org.joml.Matrix4f matrix, org.joml.Vector3f center) {
      values = java.util.Arrays.copyOf(values, (count + 1) * VALUES);
      matrix.get(values, count * VALUES);
      values[count * VALUES + SPHERE] = center.x; values[count * VALUES + SPHERE + 1] = center.y; values[count * VALUES + SPHERE + 2] = center.z;
      count++;
   }
}
