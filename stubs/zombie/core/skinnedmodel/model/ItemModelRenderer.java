package zombie.core.skinnedmodel.model;

/** Stand-in for the game's item model renderer: where a model stands and its angle in degrees. */
public final class ItemModelRenderer {
   public float x, y, z;
   public org.joml.Vector3f angle = new org.joml.Vector3f();
}
