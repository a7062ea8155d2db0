package zombie.core.textures;

/** Stand-in for the game's texture. */
public final class Texture {}
