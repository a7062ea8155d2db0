/*
 * Runs ItemPreview.append on the frame given to Models.snapshot, after that method returns.
 */
package c1pv;

import me.zed_0xff.zombie_buddy.Patch;

/** Appends the item preview after Models.snapshot. */
@Patch(className = "viewpoint.models.Models", methodName = "snapshot")
public final class Patch_ItemPreview {
   @Patch.OnExit
   public static void exit(@Patch.Argument(0) viewpoint.core.Frame frame) {
      ItemPreview.append(frame);
   }
}
