package viewpoint.render;

/** Stand-in for the upstream picks: the latest mouse and aim hits. */
public final class MousePick {
   /** The screen point and screen size a pick was asked for. */
   public record Ask(float x, float y, int screenWidth, int screenHeight) {}
   /** A picked game point and the ray's horizontal direction. */
   public record Hit(double x, double y, double z, double dirX, double dirY, Ask ask) {}

   public static Hit hit, aimHit;

   private MousePick() {}
}
