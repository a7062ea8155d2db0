package viewpoint.models;

/** Stand-in for the upstream rigid model capture: one model at the drawer's place, in the scene's axes. */
public final class RigidCapture {
   public static void item(viewpoint.core.Frame frame, zombie.core.skinnedmodel.model.WorldItemModelDrawer drawer,
         zombie.iso.IsoGridSquare square, zombie.inventory.InventoryItem item) {
      zombie.core.skinnedmodel.model.ItemModelRenderer at = drawer.renderer;
      org.joml.Vector3f point = new org.joml.Vector3f(-(at.x - frame.camX), (float) ((at.z - frame.camZ) * c1pv.Bridge.STOREY), -(at.y - frame.camY));
      frame.scene.models.add(new org.joml.Matrix4f().translation(point), point);
   }

   private RigidCapture() {}
}
