package viewpoint.render;

/** Stand-in for the upstream frame being drawn: its scene, size, view-projection and Panini. */
public final class FrameContext {
   public Scene scene;
   public int width, height;
   public org.joml.Matrix4f viewProjection;
   public Panini panini;
}
