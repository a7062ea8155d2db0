/*
 * Loads the mod and prints the exposed Lua names. It sets up a 1280x720 frame with Panini on, a
 * mouse pick at 12.4,10.6, and an object whose 40-pixel rectangle centres on that pick's projected
 * screen point. It renders once and prints each Bridge query's result. Then it commits a two-item
 * preview and prints the snapshot's sphere centres, before and after clearing the request.
 */
import c1pv.Bridge;
import c1pv.Main;
import c1pv.Patch_Frame;
import c1pv.Patch_ItemPreview;

import me.zed_0xff.zombie_buddy.Exposer;
import me.zed_0xff.zombie_buddy.ZombieBuddy;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import viewpoint.models.Models;
import viewpoint.render.FrameContext;
import viewpoint.render.ModelDraws;
import viewpoint.render.MousePick;
import zombie.inventory.InventoryItem;
import zombie.iso.IsoCell;
import zombie.iso.IsoGridSquare;

/** The example host: loads the mod, renders a frame and makes the mod's Lua calls, one line each. */
public final class Example {
   public static void main(String[] arguments) throws ReflectiveOperationException {
      ZombieBuddy.load(Main.class, Patch_Frame.class, Patch_ItemPreview.class);
      Exposer.exposed.forEach((name, type) -> System.out.println(name + " -> " + type.getName()));
      // The player on square 10,10 looks along game x at square 12,10; the scene origin is game 10,10.
      zombie.core.Core.getInstance().screenWidth = 1280; zombie.core.Core.getInstance().screenHeight = 720;
      IsoCell cell = zombie.iso.IsoWorld.instance.currentCell = new IsoCell();
      zombie.characters.IsoPlayer player = new zombie.characters.IsoPlayer(10.5f, 10.5f, 0);
      FrameContext frame = viewpoint.render.WorldRenderer.frame = new FrameContext();
      frame.scene = new viewpoint.render.Scene(); frame.scene.originX = -10; frame.scene.originZ = -10;
      frame.width = 1280; frame.height = 720; frame.panini = new viewpoint.render.Panini(true, 0.5f);
      frame.viewProjection = new Matrix4f().perspective(1.2f, 1280 / 720f, 0.05f, 100).lookAt(-0.5f, 1.6f, -0.5f, -2.5f, 0, -0.5f, 0, 1, 0);
      viewpoint.core.View.enabled = true;
      // The mouse picks game point 12.4, 10.6, 0, where an object standing on square 13,10 covers the screen.
      Vector4f screen = Bridge.project(frame.viewProjection, -2.4, 0, -0.6, 1280, 720);
      MousePick.hit = new MousePick.Hit(12.4, 10.6, 0, 1, 0, new MousePick.Ask(screen.x, screen.y, 1280, 720));
      zombie.iso.IsoObject object = new zombie.iso.IsoObject(cell.getGridSquare(13, 10, 0));
      viewpoint.interact.MouseTargets.objects.add(new zombie.iso.IsoObjectPicker.ClickObject(object, screen.x - 20, screen.y - 20, 40, 40));
      // A flat tile: two triangles, 8 floats a vertex (position, normal, texture).
      zombie.iso.sprite.IsoSprite sprite = new zombie.iso.sprite.IsoSprite();
      zombie.iso.sprite.IsoSpriteManager.instance.namedMap.put("floors_01_0", sprite);
      viewpoint.world.TileMeshes.meshes.put(sprite, new viewpoint.world.TileMesh(-.5f, 0, -.5f, 0, 1, 0, 0, 0, .5f, 0, -.5f, 0, 1, 0, 1, 0,
            .5f, 0, .5f, 0, 1, 0, 1, 1, -.5f, 0, -.5f, 0, 1, 0, 0, 0, .5f, 0, .5f, 0, 1, 0, 1, 1, -.5f, 0, .5f, 0, 1, 0, 0, 1));
      zombie.core.SpriteRenderer.instance.postRender();
      System.out.println("active() = " + Bridge.active());
      System.out.println("status() = " + Bridge.status());
      IsoGridSquare picked = Bridge.target(player, false, 3);
      System.out.println("target(player, false, 3) = " + square(picked));
      System.out.println("aimedObject() = object on " + square(Bridge.aimedObject().getSquare()));
      System.out.println("target(player, true, 3) = " + square(Bridge.target(player, true, 3)));
      System.out.println("itemOffsetX(square) = " + Bridge.itemOffsetX(picked));
      System.out.println("itemOffsetY(square) = " + Bridge.itemOffsetY(picked));
      System.out.println("target(player, false, 1.5) = " + square(Bridge.target(player, false, 1.5)));
      System.out.println("preview(floors_01_0, 12, 10, 0, 0) = " + Bridge.preview("floors_01_0", 12, 10, 0, 0));
      System.out.println("preview(unknown, 12, 10, 0, 0) = " + Bridge.preview("unknown", 12, 10, 0, 0));
      InventoryItem lying = new InventoryItem(), standing = new InventoryItem();
      lying.worldZRotation = 90; standing.worldXRotation = 90;
      Bridge.beginItemPreview(); Bridge.addItemPreview(lying); Bridge.addItemPreview(standing);
      Bridge.commitItemPreview(picked, 12.4, 10.6, 0, 45);
      snapshot();
      Bridge.clearItemPreview();
      snapshot();
   }

   private static void snapshot() {
      viewpoint.core.Frame frame = new viewpoint.core.Frame();
      frame.camX = 10.5f; frame.camY = 10.5f;
      Models.snapshot(frame);
      float[] values = frame.scene.models.values;
      System.out.println("Models.snapshot(frame): " + frame.scene.models.count() + " item models");
      for (int at = ModelDraws.SPHERE; at < values.length; at += ModelDraws.VALUES) System.out.println("  sphere centre " + values[at] + ", " + values[at + 1] + ", " + values[at + 2]);
   }

   private static String square(IsoGridSquare square) { return square == null ? "nil" : square.getX() + "," + square.getY() + "," + square.getZ(); }

   private Example() {}
}
