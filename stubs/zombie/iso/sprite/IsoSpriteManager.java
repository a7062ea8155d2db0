package zombie.iso.sprite;

/** Stand-in for the game's sprite manager: the sprites by name. */
public final class IsoSpriteManager {
   public static final IsoSpriteManager instance = new IsoSpriteManager();
   public final java.util.HashMap<String, IsoSprite> namedMap = new java.util.HashMap<>();
}
