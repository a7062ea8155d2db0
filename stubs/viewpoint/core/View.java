package viewpoint.core;

/** Stand-in for the upstream view: whether the first-person view is on. */
public final class View {
   public static boolean enabled;

   private View() {}
}
