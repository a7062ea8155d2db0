package zombie.iso;

/** Stand-in for the game's world object: the square it stands on. */
public final class IsoObject {
   private final IsoGridSquare square;

   public IsoObject(IsoGridSquare square) { this.square = square; }
   public IsoGridSquare getSquare() { return square; }
}
