package me.zed_0xff.zombie_buddy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the mod loader's patch annotations: names the method whose return runs the patch. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Patch {
   String className();
   String methodName();

   @Retention(RetentionPolicy.RUNTIME)
   @interface OnExit {}

   @Retention(RetentionPolicy.RUNTIME)
   @interface Argument { int value(); }
}
