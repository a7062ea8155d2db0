package viewpoint.input;

/** Stand-in for the upstream look input: whether the mouse look is captured. */
public final class Look {
   public static boolean captured;

   private Look() {}
}
