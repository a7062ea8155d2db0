package viewpoint.models;

/** Stand-in for the upstream models: drawers handed on while capturing go to the sink. */
public final class Models {
   public static java.util.List<Object> sink = new java.util.ArrayList<>();
   public static boolean capturing;

   public static void draw(Object drawer) { if (capturing) sink.add(drawer); }

   /** Takes the frame's models; the loader's patches run as it returns. */
   public static void snapshot(viewpoint.core.Frame frame) { me.zed_0xff.zombie_buddy.ZombieBuddy.exit("viewpoint.models.Models", "snapshot", frame); }

   private Models() {}
}
