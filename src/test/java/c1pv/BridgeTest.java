/*
 * Tests Bridge against the Host scene, where a player on square 10,10 looks along game x at square
 * 12,10. Each test first calls Host.start, sets a mouse pick at game point 12.4,10.6,0 and calls
 * render, whose postRender patch captures the frame that target, aimedObject, itemOffsetX/Y and
 * preview then read. Tests share static state, such as MousePick.hit, View.enabled and
 * TileMeshes.meshes, so start resets it. Tests that change a pick or the frame call render() again
 * before querying Bridge.
 */
package c1pv;

import static c1pv.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import viewpoint.core.View;
import viewpoint.interact.MouseTargets;
import viewpoint.render.MousePick;
import zombie.iso.IsoObject;
import zombie.iso.IsoObjectPicker.ClickObject;

/** Jobs 1 to 6: load, frame capture, target square, aimed object, item offsets, build preview outline. */
class BridgeTest {
   /**
    * Made on square 13,10, not the picked square 12,10, so a result can tell the object's square
    * from the pick's.
    */
   IsoObject object;

   @BeforeEach void start() throws ReflectiveOperationException {
      Host.start();
      // The point 12.4,10.6,0 lies in square 12,10,0, and its Ask (640,360 on 1280x720) matches
      // Core's screen size.
      MousePick.hit = hit(12.4, 10.6, 0);
      render();
      object = new IsoObject(square(13, 10, 0));
   }

   /** Puts the object under the picks' screen point. */
   void pickable() { MouseTargets.objects.add(new ClickObject(object, 600, 300, 80, 80)); }

   /**
    * A reach of 3 covers square 12,10: its centre 12.5,10.5 is 2 units from the player at
    * 10.5,10.5.
    */
   static zombie.iso.IsoGridSquare target(boolean aimed) { return Bridge.target(player, aimed, 3); }

   /**
    * Six vertices of the flat quad give 12 values, x then y for each.
    */
   static List<Double> preview() { return Bridge.preview("tile", 12, 10, 0, 0); }

   @Test void loadExposesTheBridgeToLua() { assertEquals(Bridge.class, me.zed_0xff.zombie_buddy.Exposer.exposed.get("C1PVBridge")); }

   /**
    * A render while the view is off captures nothing, so preview stays empty until a render with
    * the view on. Turning on the free camera makes active() false without another render.
    */
   @Test void postRenderCapturesTheFrameWhileTheViewIsOn() {
      View.enabled = false;
      render();
      View.enabled = true;
      assertTrue(preview().isEmpty());
      render();
      assertTrue(Bridge.active());
      assertEquals("API disponible", Bridge.status());
      assertEquals(12, preview().size());
      viewpoint.render.WorldRenderer.freeCamera = true;
      assertFalse(Bridge.active());
   }

   /**
    * A frame of zero width does not replace the snapshot, even though it carries a new matrix.
    */
   @Test void aFrameWithoutASceneOrSizeKeepsThePreviousSnapshot() {
      List<Double> outline = preview();
      frame.viewProjection = new Matrix4f();
      frame.width = 0;
      render();
      assertEquals(outline, preview());
   }

   /**
    * The first argument is now and the second the time of capture, in nanoseconds. 0 counts as
    * never captured, and a time after now fails. 500_000_100 - 100 = 500 ms passes, while one
    * nanosecond more fails.
    */
   @Test void freshIsNonzeroNotFutureAndAtMost500Milliseconds() {
      assertFalse(Bridge.fresh(100, 0));
      assertFalse(Bridge.fresh(100, 101));
      assertTrue(Bridge.fresh(500_000_100L, 100));
      assertFalse(Bridge.fresh(500_000_101L, 100));
   }

   /**
    * The Ask is for 1280x800 while Core reports 1280x720, so target is null even right after
    * render. After 510 ms the frame is older than 500 ms and preview is empty. A new render
    * refreshes the frame, but the mismatched pick still gives null until a matching pick is
    * rendered.
    */
   @Test void aStalePickOrFrameOrAPickForAnotherScreenSizeGivesNothing() throws InterruptedException {
      MousePick.hit = new MousePick.Hit(12.4, 10.6, 0, 1, 0, new MousePick.Ask(640, 360, 1280, 800));
      render();
      assertNull(target(false));
      Thread.sleep(510);
      assertTrue(preview().isEmpty());
      render();
      assertNull(target(false));
      MousePick.hit = hit(12.4, 10.6, 0);
      render();
      assertNotNull(target(false));
   }

   @Test void targetIsTheSquareUnderTheMousePick() { assertSame(square(12, 10, 0), target(false)); }

   /**
    * The point 12.0,11.0 would fall in square 12,11. Stepping back along direction 1,1 lands at
    * about 11.99,10.99, so square 11,10.
    */
   @Test void aHitOnATileEdgeBacksOffAlongTheRay() {
      MousePick.hit = new MousePick.Hit(12.0, 11.0, 0, 1, 1, MousePick.hit.ask());
      render();
      assertSame(square(11, 10, 0), target(false));
   }

   /**
    * For a player on storey 1, z 0.5 lies within a storey of the player and gives storey 1. z 2.2
    * is more than a storey above and keeps its own storey 2.
    */
   @Test void hitsWithinAStoreySnapToThePlayersStorey() {
      zombie.characters.IsoPlayer upstairs = new zombie.characters.IsoPlayer(10.5f, 10.5f, 1);
      MousePick.hit = hit(12.4, 10.6, 0.5);
      render();
      assertSame(square(12, 10, 1), Bridge.target(upstairs, false, 3));
      MousePick.hit = hit(12.4, 10.6, 2.2);
      render();
      assertSame(square(12, 10, 2), Bridge.target(upstairs, false, 3));
   }

   /**
    * With no object under the pick, an aimed target falls back to the picked square 12,10,0.
    */
   @Test void anAimedTargetIsTheAimedObjectsSquare() {
      assertSame(square(12, 10, 0), target(true));
      object = new IsoObject(square(12, 10, 1));
      pickable();
      assertSame(square(12, 10, 1), target(true));
   }

   /**
    * Distance is from the square's centre: 12,10 gives 12.5,10.5, which is 2 from the player. A
    * reach of 2 passes and 1.99 fails. A storey difference of 1 passes and 2 fails. A reach of 0,
    * NaN or infinity fails even at distance 0.
    */
   @Test void reachIsFromTheSquaresCentreWithinAStorey() {
      assertTrue(Bridge.withinReach(10.5, 10.5, 0, 12, 10, 1, 2));
      assertFalse(Bridge.withinReach(10.5, 10.5, 0, 12, 10, 0, 1.99));
      assertFalse(Bridge.withinReach(10.5, 10.5, 0, 12, 10, 2, 3));
      for (double reach : new double[] { 0, Double.NaN, Double.POSITIVE_INFINITY }) assertFalse(Bridge.withinReach(10.5, 10.5, 0, 10, 10, 0, reach));
      assertNull(Bridge.target(player, false, 1.99));
   }

   /**
    * The rectangle 600..680 by 300..380 added by pickable holds the pick's screen point 640,360.
    */
   @Test void aimedObjectIsTheContextPickAtThePicksScreenPoint() {
      assertNull(Bridge.aimedObject());
      pickable();
      assertSame(object, Bridge.aimedObject());
   }

   /**
    * With look captured, target uses the aim hit, 11.4 giving square 11,10. The object is dropped
    * while the aim hit lies a unit from the mouse hit. It returns once the aim hit is within 0.05
    * on each axis.
    */
   @Test void whileLookIsCapturedTheAimPickIsUsedAndMustAgreeWithTheMouse() {
      pickable();
      MousePick.aimHit = hit(11.4, 10.6, 0);
      render();
      viewpoint.input.Look.captured = true;
      assertSame(square(11, 10, 0), target(false));
      assertNull(Bridge.aimedObject());
      MousePick.aimHit = hit(12.45, 10.55, 0.05);
      render();
      assertSame(object, Bridge.aimedObject());
   }

   /**
    * The offset is the pick minus the square: 12.4 - 12 = 0.4 and 10.6 - 10 = 0.6. For square 11
    * it is 1.4, clamped to 0.95. For square y 11 it is -0.4, clamped to 0.05. With no pick the
    * offset is the centre, 0.5.
    */
   @Test void itemOffsetsAreThePickWithinTheSquareClampedAndCentredWithoutAPick() {
      assertEquals(0.4, Bridge.itemOffsetX(square(12, 10, 0)), 1e-9);
      assertEquals(0.6, Bridge.itemOffsetY(square(12, 10, 0)), 1e-9);
      assertEquals(0.95, Bridge.itemOffsetX(square(11, 10, 0)));
      assertEquals(0.05, Bridge.itemOffsetY(square(10, 11, 0)));
      MousePick.hit = null;
      assertEquals(0.5, Bridge.itemOffsetX(square(12, 10, 0)));
   }

   @Test void previewProjectsTheSpritesMeshPlacedOnTheSquare() {
      // Each vertex takes 8 floats, with x at offset 0 and z at offset 2.
      float[] data = viewpoint.world.TileMeshes.meshes.get(tile).data;
      List<Double> outline = Bridge.preview("tile", 12, 10, 0, 0.25);
      assertEquals(12, outline.size());
      for (int vertex = 0; vertex < 6; vertex++) {
         // Square 12,10 stands at scene x -2.5 and z -0.5 from the origin; the height raises it a quarter storey, less the origin's 0.5.
         Vector4f point = Bridge.project(frame.viewProjection, -2.5 + data[vertex * 8], 0.25 * Bridge.STOREY - 0.5, -0.5 + data[vertex * 8 + 2], 1280, 720);
         assertEquals(point.x, outline.get(vertex * 2), 1e-3);
         assertEquals(point.y, outline.get(vertex * 2 + 1), 1e-3);
      }
   }

   /**
    * With the identity matrix, x 0.5 maps to (0.5+1)/2*1280 = 960 and y 0.5 maps to (1-0.5)/2*720
    * = 180, y counted down. An x of 2.9 is still kept, but 3.1 is dropped. Depth 1.1, w 0.01, and
    * a point behind a perspective camera are all rejected.
    */
   @Test void projectRejectsPointsBehindNearOutOfDepthOrAScreenBeyondAnEdgeAndAppliesPaniniWhenOn() {
      Matrix4f identity = new Matrix4f();
      assertEquals(new Vector4f(960, 180, 0, 1), Bridge.project(identity, 0.5, 0.5, 0, 1280, 720));
      assertNotNull(Bridge.project(identity, 2.9, -2.9, 0, 1280, 720));
      assertNull(Bridge.project(identity, 3.1, 0, 0, 1280, 720));
      assertNull(Bridge.project(identity, 0, 0, 1.1, 1280, 720));
      assertNull(Bridge.project(new Matrix4f().m33(0.01f), 0, 0, 0, 1280, 720));
      assertNull(Bridge.project(new Matrix4f().perspective(1, 1, 0.1f, 10), 0, 0, 1, 1280, 720));
      Vector4f plain = Bridge.project(identity, 0.8, 0.5, 0, 1280, 720);
      assertEquals(plain, Bridge.project(identity, 0.8, 0.5, 0, 1280, 720, new viewpoint.render.Panini(false, 1)));
      assertNotEquals(plain, Bridge.project(identity, 0.8, 0.5, 0, 1280, 720, new viewpoint.render.Panini(true, 1)));
   }

   /**
    * A vertex at x 500 fails to project, so the whole first triangle goes. The second triangle
    * repeats the first's corners, which is why it equals the first 6 values.
    */
   @Test void aTriangleWithACornerThatDoesNotProjectIsDroppedWhole() {
      List<Double> whole = preview();
      viewpoint.world.TileMeshes.meshes.put(tile, mesh(-.5f, -.5f, .5f, -.5f, .5f, .5f, 500, -.5f, .5f, .5f, -.5f, .5f));
      assertEquals(whole.subList(0, 6), preview());
   }

   @Test void anUnknownSpriteAnEmptyMeshOrTheViewOffGiveNothing() {
      assertTrue(Bridge.preview("unknown", 12, 10, 0, 0).isEmpty());
      View.enabled = false;
      assertTrue(preview().isEmpty());
      View.enabled = true;
      viewpoint.world.TileMeshes.meshes.put(tile, mesh());
      assertTrue(preview().isEmpty());
   }
}
