package c1pv;

import org.joml.Matrix4f;

import viewpoint.render.FrameContext;
import viewpoint.render.MousePick;
import viewpoint.world.TileMesh;

/** The tests' host: a player on square 10,10 looks along game x at square 12,10; the scene origin is game 10,10, half a unit up. */
final class Host {
   static final zombie.characters.IsoPlayer player = new zombie.characters.IsoPlayer(10.5f, 10.5f, 0);
   static final FrameContext frame = new FrameContext();
   static final zombie.iso.sprite.IsoSprite tile = new zombie.iso.sprite.IsoSprite();

   /** Loads the mod; resets the view, the frame, the picks and the sprite "tile", a flat quad. */
   static void start() throws ReflectiveOperationException {
      // Runs Main, which exposes the bridge, and registers the patches that render() and
      // Models.snapshot run as they return.
      me.zed_0xff.zombie_buddy.ZombieBuddy.load(Main.class, Patch_Frame.class, Patch_ItemPreview.class);
      zombie.core.Core.getInstance().screenWidth = 1280; zombie.core.Core.getInstance().screenHeight = 720;
      zombie.iso.IsoWorld.instance.currentCell = new zombie.iso.IsoCell();
      frame.scene = new viewpoint.render.Scene(); frame.scene.originX = -10; frame.scene.originY = 0.5; frame.scene.originZ = -10;
      frame.width = 1280; frame.height = 720;
      // The camera stands over the player's square and looks toward square 12,10, at scene -2.5,
      // 0, -0.5.
      frame.viewProjection = new Matrix4f().perspective(1.2f, 1280 / 720f, 0.05f, 100).lookAt(-0.5f, 1.6f, -0.5f, -2.5f, 0, -0.5f, 0, 1, 0);
      viewpoint.render.WorldRenderer.frame = frame; viewpoint.render.WorldRenderer.freeCamera = false;
      viewpoint.core.View.enabled = true; viewpoint.input.Look.captured = false;
      MousePick.hit = MousePick.aimHit = null;
      viewpoint.interact.MouseTargets.objects.clear();
      zombie.iso.sprite.IsoSpriteManager.instance.namedMap.put("tile", tile);
      viewpoint.world.TileMeshes.meshes.put(tile, mesh(-.5f, -.5f, .5f, -.5f, .5f, .5f, -.5f, -.5f, .5f, .5f, -.5f, .5f));
   }

   /** A mesh of floor vertices at these x, z pairs. */
   static TileMesh mesh(float... xz) {
      // Each x, z pair fills one 8-float vertex; every other float stays 0, so 12 values give 6
      // vertices.
      float[] data = new float[xz.length * 4];
      for (int i = 0; i < xz.length / 2; i++) { data[i * 8] = xz[i * 2]; data[i * 8 + 2] = xz[i * 2 + 1]; }
      return new TileMesh(data);
   }

   /**
    * Asked at the centre of a screen the size Core reports, with the ray along game +x.
    */
   static MousePick.Hit hit(double x, double y, double z) { return new MousePick.Hit(x, y, z, 1, 0, new MousePick.Ask(640, 360, 1280, 720)); }

   static zombie.iso.IsoGridSquare square(int x, int y, int z) { return zombie.iso.IsoWorld.instance.currentCell.getGridSquare(x, y, z); }

   static void render() { zombie.core.SpriteRenderer.instance.postRender(); }

   private Host() {}
}
