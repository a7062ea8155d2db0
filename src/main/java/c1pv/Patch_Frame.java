package c1pv;

import me.zed_0xff.zombie_buddy.Patch;

/** Captures the view transform after each SpriteRenderer.postRender. */
@Patch(className = "zombie.core.SpriteRenderer", methodName = "postRender")
public final class Patch_Frame {
   @Patch.OnExit
   public static void exit() { Bridge.capture(); }
}
