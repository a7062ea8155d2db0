package viewpoint.interact;

/** Stand-in for the upstream context pick: the objects on screen. */
public final class MouseTargets {
   public static final java.util.ArrayList<zombie.iso.IsoObjectPicker.ClickObject> objects = new java.util.ArrayList<>();

   /** The last object whose screen rectangle holds the point, else null. */
   public static zombie.iso.IsoObjectPicker.ClickObject contextPick(float x, float y) {
      for (int i = objects.size() - 1; i >= 0; i--) if (objects.get(i).contains(x, y)) return objects.get(i);
      return null;
   }

   private MouseTargets() {}
}
