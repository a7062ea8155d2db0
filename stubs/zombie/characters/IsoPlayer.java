package zombie.characters;

/** Stand-in for the game's player: a position. */
public final class IsoPlayer {
   private final float x, y, z;

   public IsoPlayer(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
   public float getX() { return x; }
   public float getY() { return y; }
   public float getZ() { return z; }
}
