package viewpoint.core;

/** Stand-in for an upstream frame of models: its drawers, its scene and the camera's game position. */
public final class Frame {
   public final java.util.ArrayList<Object> drawers = new java.util.ArrayList<>();
   public viewpoint.render.Scene scene = new viewpoint.render.Scene();
   public float camX, camY, camZ;
}
