/*
 * Tests the item model preview. A request is begun, given items, and committed with a square, game
 * position, height and angle. Models.snapshot then runs the patch, which adds one corrected model
 * per item to the frame's scene and restores Models' sink and capturing. A null square, the view
 * off, a cleared, empty or stale request each add nothing.
 */
package c1pv;

import static c1pv.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import viewpoint.models.Models;
import viewpoint.render.ModelDraws;
import zombie.inventory.InventoryItem;

/** Job 7: item model preview. */
class ItemPreviewTest {
   /**
    * The two items have different rotations, so each one's correction differs.
    */
   final InventoryItem lying = new InventoryItem(), standing = new InventoryItem();

   @BeforeEach void start() throws ReflectiveOperationException {
      Host.start();
      lying.worldZRotation = 90; standing.worldXRotation = 90; standing.worldYRotation = 30;
      // Each test starts with a request holding both items, not yet committed.
      Bridge.beginItemPreview(); Bridge.addItemPreview(lying); Bridge.addItemPreview(standing);
   }

   /** The models that a snapshot of a new frame, its camera on the player, holds. */
   static ModelDraws snapshot() {
      viewpoint.core.Frame frame = new viewpoint.core.Frame();
      // With the camera at 10.5,10.5, a commit at 12.4,10.6 sits 1.9 and 0.1 away on the two game
      // axes.
      frame.camX = 10.5f; frame.camY = 10.5f;
      Models.snapshot(frame);
      return frame.scene.models;
   }

   @Test void committedItemsAreCapturedAndCorrected() {
      java.util.List<Object> sink = Models.sink;
      // The commit is at height 1 and angle 45 degrees.
      Bridge.commitItemPreview(square(12, 10, 0), 12.4, 10.6, 1, 45);
      Bridge.beginItemPreview(); // the request keeps the items it was given
      ModelDraws models = snapshot();
      assertEquals(2, models.count());
      // Each item stands 1.9, 0.1, 1 from the camera: scene point -1.9, one storey up, -0.1.
      Vector3f point = new Vector3f(-1.9f, (float) Bridge.STOREY, -0.1f);
      for (InventoryItem item : new InventoryItem[] { lying, standing }) {
         // The item's rotation is passed as x, z, y, and the committed angle is 45 about the
         // second axis.
         Matrix4f correction = ItemPreview.placementCorrection(1.9f, 0.1f, 1, new Vector3f(item.worldXRotation, item.worldZRotation, item.worldYRotation), new Vector3f(0, 45, 0));
         // Each model takes VALUES floats: 16 for the matrix, then the sphere centre from SPHERE.
         int base = (item == lying ? 0 : 1) * ModelDraws.VALUES, sphere = base + ModelDraws.SPHERE;
         assertTrue(new Matrix4f(correction).translate(point).equals(new Matrix4f().set(models.values, base), 1e-4f));
         assertTrue(correction.transformPosition(new Vector3f(point)).equals(new Vector3f(models.values[sphere], models.values[sphere + 1], models.values[sphere + 2]), 1e-4f));
      }
      // The snapshot must leave Models' sink and capturing flag as they were.
      assertSame(sink, Models.sink);
      assertFalse(Models.capturing);
   }

   /**
    * Equal angles give the identity. A different angle keeps the item's own point (-1, 3 storeys,
    * -2), built from offsets 1,2,3, fixed but moves a point one unit beside it.
    */
   @Test void placementCorrectionTurnsAboutTheItemsOwnPoint() {
      Vector3f angle = new Vector3f(10, 20, 30), point = new Vector3f(-1, 3 * (float) Bridge.STOREY, -2);
      assertTrue(ItemPreview.placementCorrection(1, 2, 3, new Vector3f(angle), angle).equals(new Matrix4f(), 1e-5f));
      Matrix4f correction = ItemPreview.placementCorrection(1, 2, 3, new Vector3f(90, 0, 0), angle);
      assertTrue(correction.transformPosition(new Vector3f(point)).equals(point, 1e-4f));
      assertFalse(correction.transformPosition(new Vector3f(point).add(1, 0, 0)).equals(new Vector3f(point).add(1, 0, 0), 1e-2f));
   }

   /**
    * Steps, in order: no square, the view off, a cleared request, a begun but empty request, and a
    * request older than 500 ms.
    */
   @Test void aSquarelessClearedEmptyOrStaleRequestOrTheViewOffAddNothing() throws InterruptedException {
      Bridge.commitItemPreview(null, 12.4, 10.6, 0, 45);
      assertEquals(0, snapshot().count());
      Bridge.commitItemPreview(square(12, 10, 0), 12.4, 10.6, 0, 45);
      viewpoint.core.View.enabled = false;
      assertEquals(0, snapshot().count());
      viewpoint.core.View.enabled = true;
      Bridge.clearItemPreview();
      assertEquals(0, snapshot().count());
      Bridge.beginItemPreview();
      Bridge.commitItemPreview(square(12, 10, 0), 12.4, 10.6, 0, 45);
      assertEquals(0, snapshot().count());
      Bridge.addItemPreview(lying);
      Bridge.commitItemPreview(square(12, 10, 0), 12.4, 10.6, 0, 45);
      Thread.sleep(510);
      assertEquals(0, snapshot().count());
   }
}
