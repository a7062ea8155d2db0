package zombie.core;

/** Stand-in for the game's core: holds the screen size. */
public final class Core {
   private static final Core instance = new Core();
   public int screenWidth = 1280, screenHeight = 720;

   public static Core getInstance() { return instance; }
   public int getScreenWidth() { return screenWidth; }
   public int getScreenHeight() { return screenHeight; }
}
