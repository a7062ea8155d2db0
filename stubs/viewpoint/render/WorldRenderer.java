package viewpoint.render;

/** Stand-in for the upstream world renderer: the frame being drawn and the free camera. */
public final class WorldRenderer {
   public static boolean freeCamera;
   public static FrameContext frame;

   private WorldRenderer() {}
}
