/*
 * Keeps a per-frame snapshot of the viewpoint's camera and serves it to Lua callers that need aim
 * and placement data. Patch_Frame calls capture() after each SpriteRenderer.postRender. capture()
 * copies the view-projection matrix, scene origin, screen size and Panini state, and records when
 * each MousePick hit object last changed. The public queries rely on hit(), which rejects any data
 * older than 500 ms, to pick squares, objects, item offsets or projected tile triangles. Items are
 * buffered by begin/add and passed to ItemPreview on commit. Only the first failure is kept in
 * error, and status() reports it.
 */
package c1pv;

import java.lang.reflect.Field;

import me.zed_0xff.zombie_buddy.Exposer;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import viewpoint.render.FrameContext;
import viewpoint.render.MousePick;
import viewpoint.render.Panini;

/** Exposes the viewpoint's frame and aim data to Lua. */
@Exposer.LuaClass(name = "C1PVBridge")
public final class Bridge {
   /**
    * Multiplies level and height values onto the scene's vertical axis, here and in
    * ItemPreview.placementCorrection.
    */
   public static final double STOREY = 2.4494895935058594;
   private static Field frameField;
   /**
    * Replaced as a whole on each capture and null when inactive or after a failure, so readers
    * take one local copy to see consistent fields.
    */
   private static volatile Snapshot snapshot;
   /**
    * Empty means no failure so far; once set, later failures never overwrite it.
    */
   private static volatile String error = "";
   private static MousePick.Hit lastMouse;
   private static MousePick.Hit lastAim;
   /**
    * Nanosecond times at which a new Hit object appeared, compared by reference, so a hit left
    * unchanged for more than 500 ms counts as stale.
    */
   private static volatile long mouseAt, aimAt;

   private record Snapshot(Matrix4f matrix, double ox, double oy, double oz, int width, int height, Panini panini, long time) {}

   public static boolean active() { return viewpoint.core.View.enabled && !viewpoint.render.WorldRenderer.freeCamera; }
   public static void clearItemPreview() { ItemPreview.clear(); }
   /**
    * Callers are expected to call begin, then add for each item, then commit; commit does not
    * clear the buffer.
    */
   public static void beginItemPreview() { pendingItems.clear(); }
   private static final java.util.ArrayList<zombie.inventory.InventoryItem> pendingItems = new java.util.ArrayList<>();
   public static void addItemPreview(zombie.inventory.InventoryItem item) { if (item != null) pendingItems.add(item); }
   public static void commitItemPreview(zombie.iso.IsoGridSquare square, double x, double y, double z, double angle) { ItemPreview.set(pendingItems, square, x, y, z, angle); }
   /** Returns the aimed point's offset within the square, clamped away from its edges. */
   public static double itemOffsetX(zombie.iso.IsoGridSquare square) { MousePick.Hit hit = hit(); return hit == null ? 0.5 : Math.max(0.05, Math.min(0.95, hit.x() - square.getX())); }
   /**
    * Example: hit y 12.98 on square y 12 gives 0.98, clamped to 0.95; with no usable hit the
    * centre 0.5 is returned.
    */
   public static double itemOffsetY(zombie.iso.IsoGridSquare square) { MousePick.Hit hit = hit(); return hit == null ? 0.5 : Math.max(0.05, Math.min(0.95, hit.y() - square.getY())); }
   public static String status() { return error.isEmpty() ? "API disponible" : error; }

   public static void capture() {
      // Clearing the snapshot makes hit() and preview() return nothing while the view is off.
      if (!active()) { snapshot = null; return; }
      try {
         if (frameField == null) { frameField = viewpoint.render.WorldRenderer.class.getDeclaredField("frame"); frameField.setAccessible(true); }
         FrameContext frame = (FrameContext) frameField.get(null);
         // An incomplete frame keeps the previous snapshot, which then ages out through fresh().
         if (frame.scene == null || frame.width <= 0 || frame.height <= 0) return;
         long time = System.nanoTime();
         snapshot = new Snapshot(new Matrix4f(frame.viewProjection), frame.scene.originX, frame.scene.originY,
               frame.scene.originZ, zombie.core.Core.getInstance().getScreenWidth(), zombie.core.Core.getInstance().getScreenHeight(), frame.panini, time);
         if (MousePick.hit != lastMouse) { lastMouse = MousePick.hit; mouseAt = time; }
         if (MousePick.aimHit != lastAim) { lastAim = MousePick.aimHit; aimAt = time; }
      } catch (ReflectiveOperationException | RuntimeException error) {
         snapshot = null;
         // Capture keeps running every frame after an error; only the first message is stored and
         // printed.
         if (Bridge.error.isEmpty()) { Bridge.error = String.valueOf(error); System.out.println("[C1PV] " + Bridge.error); }
      }
   }

   /**
    * Zero means never set, and a timestamp later than now is rejected. Example: timestamp 1_000 is
    * fresh at now 400_001_000 and stale at 600_001_000.
    */
   public static boolean fresh(long now, long timestamp) { return timestamp != 0 && now >= timestamp && now - timestamp <= 500_000_000L; }

   private static MousePick.Hit hit() {
      if (!active()) return null;
      // While Look.captured is set, the aim hit and its own timestamp replace the mouse hit.
      MousePick.Hit hit = viewpoint.input.Look.captured ? MousePick.aimHit : MousePick.hit;
      long at = viewpoint.input.Look.captured ? aimAt : mouseAt;
      if (hit == null || !fresh(System.nanoTime(), at)) return null;
      Snapshot shot = snapshot;
      // Also rejects a hit computed for a different screen size than the snapshot, such as one
      // taken before a resize.
      if (shot == null || !fresh(System.nanoTime(), shot.time) || hit.ask().screenWidth() != shot.width || hit.ask().screenHeight() != shot.height) return null;
      return Double.isFinite(hit.x()) && Double.isFinite(hit.y()) && Double.isFinite(hit.z()) ? hit : null;
   }

   public static zombie.iso.IsoObject aimedObject() {
      MousePick.Hit hit = hit();
      if (hit == null || MousePick.hit == null) return null;
      // In captured mode the object is used only when the aim and mouse hits agree within 0.1 on
      // every axis, because contextPick works from the hit's screen coordinates.
      if (viewpoint.input.Look.captured && (Math.abs(hit.x() - MousePick.hit.x()) > 0.1 || Math.abs(hit.y() - MousePick.hit.y()) > 0.1 || Math.abs(hit.z() - MousePick.hit.z()) > 0.1)) return null;
      zombie.iso.IsoObjectPicker.ClickObject object = viewpoint.interact.MouseTargets.contextPick(hit.ask().x(), hit.ask().y());
      return object == null ? null : object.tile;
   }

   private Bridge() {}

   public static zombie.iso.IsoGridSquare target(zombie.characters.IsoPlayer player, boolean aimed, double maximumReach) {
      MousePick.Hit hit = hit();
      if (hit == null || player == null || zombie.iso.IsoWorld.instance.currentCell == null) return null;
      // Steps 0.025 back against the horizontal direction and up in z. Example: x 13.0 with dirX 1
      // gives 12.975, which is square 12. z 0.99 becomes 1.015, which is level 1.
      int x = (int) Math.floor(hit.x() - hit.dirX() * 0.025), y = (int) Math.floor(hit.y() - hit.dirY() * 0.025), z = (int) Math.floor(hit.z() + 0.025);
      // A hit within one level of the player is snapped to the player's own level.
      if (Math.abs(hit.z() - player.getZ()) < 1.0) z = (int) Math.floor(player.getZ());
      if (aimed) {
         zombie.iso.IsoObject object = aimedObject();
         if (object != null && object.getSquare() != null) { x = object.getSquare().getX(); y = object.getSquare().getY(); z = object.getSquare().getZ(); }
      }
      if (!withinReach(player.getX(), player.getY(), player.getZ(), x, y, z, maximumReach)) return null;
      return zombie.iso.IsoWorld.instance.currentCell.getGridSquare(x, y, z);
   }

   public static boolean withinReach(double px, double py, double pz, int x, int y, int z, double maximumReach) {
      // Distance is measured to the square's centre. Example: player (10.2, 10.2), square (12,
      // 10), reach 2.5 gives 2.3² + 0.3² = 5.38 ≤ 6.25, so it is in reach.
      double dx = x + 0.5 - px, dy = y + 0.5 - py;
      // Non-finite or non-positive reach always fails.
      return Double.isFinite(maximumReach) && maximumReach > 0 && Math.abs(pz - z) < 1.01 && dx * dx + dy * dy <= maximumReach * maximumReach;
   }

   /**
    * Returns six numbers per visible triangle, the pixel x and y of each vertex; the list is empty
    * when inactive, stale, or the sprite or mesh is missing.
    */
   public static java.util.ArrayList<Double> preview(String id, double gridX, double gridY, double level, double height) {
      java.util.ArrayList<Double> result = new java.util.ArrayList<>();
      Snapshot shot = snapshot;
      if (!active() || shot == null || !fresh(System.nanoTime(), shot.time)) return result;
      zombie.iso.sprite.IsoSprite sprite = zombie.iso.sprite.IsoSpriteManager.instance.namedMap.get(id);
      if (sprite == null) return result;
      try {
         viewpoint.world.TileMesh mesh = viewpoint.world.TileMeshes.get(sprite, sprite.getTextureForCurrentFrame(zombie.iso.IsoDirections.N), null);
         if (mesh == null || mesh.vertCount == 0) return result;
         // Caps at 1536 vertices, which is 512 triangles; an incomplete trailing triangle is
         // skipped.
         for (int i = 0; i + 2 < Math.min(mesh.vertCount, 1536); i += 3) {
            double[] points = new double[6];
            boolean visible = true;
            for (int vertex = 0; vertex < 3; vertex++) {
               // Each vertex takes 8 floats, and the first three are its position.
               int source = (i + vertex) * 8;
               // Grid x and y map to negated scene x and z through the square centre (+0.5).
               // Vertical position is (level + height) * STOREY. The snapshot origin is subtracted
               // from all three.
               Vector4f point = project(shot.matrix, -gridX - .5 - shot.ox + mesh.data[source],
                     level * STOREY - shot.oy + height * STOREY + mesh.data[source + 1], -gridY - .5 - shot.oz + mesh.data[source + 2],
                     shot.width, shot.height, shot.panini);
               // One unprojectable vertex drops the whole triangle.
               if (point == null) { visible = false; break; }
               points[vertex * 2] = point.x;
               points[vertex * 2 + 1] = point.y;
            }
            if (visible) for (double point : points) result.add(point);
         }
      } catch (RuntimeException error) {
         if (Bridge.error.isEmpty()) { Bridge.error = String.valueOf(error); System.out.println("[C1PV] Preview: " + error); }
      }
      return result;
   }

   public static Vector4f project(Matrix4f matrix, double x, double y, double z, int width, int height) {
      return project(matrix, x, y, z, width, height, null);
   }

   public static Vector4f project(Matrix4f matrix, double x, double y, double z, int width, int height, Panini panini) {
      Vector4f clip = matrix.transform(new Vector4f((float) x, (float) y, (float) z, 1));
      // Rejects points behind or too near the camera (w ≤ 0.01) and those outside the clip depth
      // range.
      if (!Float.isFinite(clip.w) || clip.w <= 0.01f || clip.z < -clip.w || clip.z > clip.w) return null;
      float horizontal = clip.x / clip.w, vertical = clip.y / clip.w;
      if (panini != null && panini.on()) { float[] adjusted = new float[2]; panini.toScreen(horizontal, vertical, adjusted); horizontal = adjusted[0]; vertical = adjusted[1]; }
      // Normalized coordinates become pixels with y flipped. Example: width 1920 and horizontal 0
      // give x 960; vertical 1 gives y 0.
      clip.x = (horizontal * 0.5f + 0.5f) * width;
      clip.y = (0.5f - vertical * 0.5f) * height;
      // Accepts points up to one screen beyond each edge, so triangles that are partly off-screen
      // survive.
      return Float.isFinite(clip.x) && Float.isFinite(clip.y) && clip.x > -width && clip.x < width * 2
            && clip.y > -height && clip.y < height * 2 ? clip : null;
   }
}
