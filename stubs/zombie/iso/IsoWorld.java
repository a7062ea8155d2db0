package zombie.iso;

/** Stand-in for the game's world: the loaded cell. */
public final class IsoWorld {
   public static final IsoWorld instance = new IsoWorld();
   public IsoCell currentCell;
}
