package viewpoint.render;

/** Stand-in for the upstream scene: its origin in the scene's axes and its models. */
public final class Scene {
   public double originX, originY, originZ;
   public final ModelDraws models = new ModelDraws();
}
