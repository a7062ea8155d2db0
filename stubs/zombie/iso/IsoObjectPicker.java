package zombie.iso;

/** Stand-in for the game's object picker. */
public final class IsoObjectPicker {
   /** An object and the screen rectangle it covers. */
   public static final class ClickObject {
      public IsoObject tile;
      public float x, y, width, height;

      public ClickObject(IsoObject tile, float x, float y, float width, float height) { this.tile = tile; this.x = x; this.y = y; this.width = width; this.height = height; }
      public boolean contains(float px, float py) { return px >= x && px < x + width && py >= y && py < y + height; }
   }

   private IsoObjectPicker() {}
}
