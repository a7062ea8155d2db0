package zombie.iso.sprite;

/** Stand-in for the game's sprite: one texture. */
public final class IsoSprite {
   private final zombie.core.textures.Texture texture = new zombie.core.textures.Texture();

   public zombie.core.textures.Texture getTextureForCurrentFrame(zombie.iso.IsoDirections direction) { return texture; }
}
