package zombie.core;

/** Stand-in for the game's sprite renderer: the end of a rendered frame, where the loader's patches run. */
public final class SpriteRenderer {
   public static final SpriteRenderer instance = new SpriteRenderer();

   public void postRender() { me.zed_0xff.zombie_buddy.ZombieBuddy.exit("zombie.core.SpriteRenderer", "postRender"); }
}
