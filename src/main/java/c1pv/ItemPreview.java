/*
 * Renders 3D models of pending items into the frame's scene after Models.snapshot has run. set()
 * stores a request holding an array of the items, the square, the position, the angle and a
 * timestamp. If that request is fresh, append() points Models.sink at frame.drawers and turns on
 * capturing. It then draws each item through WorldItemModelDrawer.renderMain and captures every
 * new drawer into the scene with RigidCapture.item via reflection. Each model added this way then
 * has its matrix and sphere centre rewritten by placementCorrection. Any reflective or runtime
 * failure sets failed, which stops previews for the rest of the run.
 */
package c1pv;

import java.lang.reflect.Field;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Adds 3D item model previews to upstream's captured scene. */
public final class ItemPreview {
   private record Request(zombie.inventory.InventoryItem[] items,
         zombie.iso.IsoGridSquare square, float x, float y, float z, float angle, long time) {}
   private static volatile Request request;
   /**
    * Reflective handles resolved together on the first append; stride is the number of floats per
    * model entry and sphere is the offset of the centre within it.
    */
   private static Field sink, renderer, values;
   private static java.lang.reflect.Method capture;
   private static int stride, sphere;
   private static boolean failed;

   public static void set(java.util.List<zombie.inventory.InventoryItem> items, zombie.iso.IsoGridSquare square,
         double x, double y, double z, double angle) {
      // A missing square or an empty list clears the request; toArray copies, so later changes to
      // the caller's list have no effect.
      request = square == null || items == null || items.isEmpty() ? null : new Request(
            items.toArray(zombie.inventory.InventoryItem[]::new), square, (float) x, (float) y, (float) z, (float) angle, System.nanoTime());
   }

   public static void clear() { request = null; }

   /** Renders the requested items' world model drawers into the frame's scene. */
   public static void append(viewpoint.core.Frame frame) {
      Request action = request;
      if (failed || !Bridge.active() || action == null || !Bridge.fresh(System.nanoTime(), action.time)) return;
      try {
         if (sink == null) {
            sink = viewpoint.models.Models.class.getDeclaredField("sink"); sink.setAccessible(true);
            capture = Class.forName("viewpoint.models.RigidCapture")
                  .getDeclaredMethod("item", viewpoint.core.Frame.class, zombie.core.skinnedmodel.model.WorldItemModelDrawer.class,
                        zombie.iso.IsoGridSquare.class, zombie.inventory.InventoryItem.class);
            capture.setAccessible(true);
            renderer = zombie.core.skinnedmodel.model.WorldItemModelDrawer.class.getDeclaredField("renderer"); renderer.setAccessible(true);
            values = viewpoint.render.ModelDraws.class.getDeclaredField("values"); values.setAccessible(true);
            Field count = viewpoint.render.ModelDraws.class.getDeclaredField("VALUES"); count.setAccessible(true); stride = count.getInt(null);
            Field center = viewpoint.render.ModelDraws.class.getDeclaredField("SPHERE"); center.setAccessible(true); sphere = center.getInt(null);
         }
         // New drawers must land in frame.drawers; the previous sink and capturing flag are
         // restored in finally even if drawing throws.
         Object previous = sink.get(null); sink.set(null, frame.drawers);
         boolean previousCapture = viewpoint.models.Models.capturing; viewpoint.models.Models.capturing = true;
         try {
            for (zombie.inventory.InventoryItem item : action.items) {
               // Remembers where this item's drawers start in the shared list.
               int drawStart = frame.drawers.size();
               zombie.core.skinnedmodel.model.WorldItemModelDrawer.renderMain(item, action.square, action.square, action.x, action.y, action.z, 0, action.angle, false);
               for (int i = drawStart; i < frame.drawers.size(); i++) {
                  if (frame.drawers.get(i) instanceof zombie.core.skinnedmodel.model.WorldItemModelDrawer drawer) {
                     // Only models added after this mark belong to this drawer and get corrected.
                     int mark = frame.scene.models.count();
                     capture.invoke(null, frame, drawer, action.square, item);
                     zombie.core.skinnedmodel.model.ItemModelRenderer baked = (zombie.core.skinnedmodel.model.ItemModelRenderer) renderer.get(drawer);
                     // The position is taken relative to the camera; the item's rotation is passed
                     // in x, z, y order.
                     Matrix4f correction = placementCorrection(baked.x - frame.camX, baked.y - frame.camY, baked.z - frame.camZ,
                           new Vector3f(item.worldXRotation, item.worldZRotation, item.worldYRotation), baked.angle);
                     float[] matrices = (float[]) values.get(frame.scene.models);
                     for (int model = mark; model < frame.scene.models.count(); model++) {
                        int base = model * stride;
                        // Left-multiplies, so the correction applies after the entry's existing
                        // matrix, written back in place at base.
                        new Matrix4f(correction).mul(new Matrix4f().set(matrices, base)).get(matrices, base);
                        Vector3f center = correction.transformPosition(new Vector3f(matrices[base + sphere], matrices[base + sphere + 1], matrices[base + sphere + 2]));
                        matrices[base + sphere] = center.x; matrices[base + sphere + 1] = center.y; matrices[base + sphere + 2] = center.z;
                     }
                  }
               }
            }
         } finally {
            viewpoint.models.Models.capturing = previousCapture;
            // If the sink cannot be restored, previews are disabled rather than left redirected.
            try { sink.set(null, previous); } catch (IllegalAccessException restoreError) { failed = true; }
         }
      } catch (ReflectiveOperationException | RuntimeException error) {
         failed = true;
         System.out.println("[C1PV] Item model preview stopped: " + error);
      }
   }

   /** Maps an object-local matrix into upstream's render-relative scene. */
   public static Matrix4f placementCorrection(float x, float y, float z, Vector3f rotation, Vector3f angle) {
      // The x axis is negated and world z is scaled by the storey height onto the vertical axis.
      Matrix4f axes = new Matrix4f().translation(-x, z * (float) Bridge.STOREY, -y)
            .scale(-1.50f, 1.50f, 1.50f);
      Matrix4f rotatedModel = rotation(rotation);
      Matrix4f rotatedWorld = rotation(angle);
      // Builds axes · worldAngle · modelRotation⁻¹ · axes⁻¹, which removes the item's own rotation
      // and applies the drawer's angle, both in scene axes about the item's position.
      return new Matrix4f(axes).mul(rotatedWorld).mul(rotatedModel.invert()).mul(new Matrix4f(axes).invert());
   }

   /**
    * JOML post-multiplies, so vectors are rotated about Z first, then Y, then X.
    */
   private static Matrix4f rotation(Vector3f degrees) {
      return new Matrix4f().rotateX((float) Math.toRadians(degrees.x))
            .rotateY((float) Math.toRadians(degrees.y))
            .rotateZ((float) Math.toRadians(degrees.z));
   }

   private ItemPreview() {}
}
