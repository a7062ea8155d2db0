package zombie.iso;

/** Stand-in for the game's grid square: its coordinates. */
public final class IsoGridSquare {
   private final int x, y, z;

   public IsoGridSquare(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
   public int getX() { return x; }
   public int getY() { return y; }
   public int getZ() { return z; }
}
