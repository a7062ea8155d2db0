package zombie.core.skinnedmodel.model;

/** Stand-in for the game's world item drawer: places an item's model and hands it on to be drawn. */
public final class WorldItemModelDrawer {
   public final ItemModelRenderer renderer = new ItemModelRenderer();

   public static void renderMain(zombie.inventory.InventoryItem item, zombie.iso.IsoGridSquare square, zombie.iso.IsoGridSquare renderSquare,
         float x, float y, float z, float flipAngle, float angle, boolean bRendererMasked) {
      WorldItemModelDrawer drawer = new WorldItemModelDrawer();
      drawer.renderer.x = x; drawer.renderer.y = y; drawer.renderer.z = z;
      drawer.renderer.angle.set(0, angle, 0);
      viewpoint.models.Models.draw(drawer);
   }
}
