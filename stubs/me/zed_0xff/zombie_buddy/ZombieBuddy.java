package me.zed_0xff.zombie_buddy;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

/**
 * Stand-in for the mod loader: starts a mod and runs its patches. The stand-ins' patched methods call
 * {@link #exit} as they return, where the real loader patches their bytecode.
 */
public final class ZombieBuddy {
   private static final java.util.Set<Class<?>> patches = new java.util.LinkedHashSet<>();

   public static void load(Class<?> main, Class<?>... patchClasses) throws ReflectiveOperationException {
      patches.addAll(java.util.List.of(patchClasses));
      main.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
   }

   /** Runs the {@code @Patch.OnExit} methods of every loaded patch of that class's method. */
   public static void exit(String className, String methodName, Object... arguments) {
      for (Class<?> type : patches) {
         Patch patch = type.getAnnotation(Patch.class);
         if (patch == null || !patch.className().equals(className) || !patch.methodName().equals(methodName)) continue;
         for (Method method : type.getMethods()) if (method.isAnnotationPresent(Patch.OnExit.class)) {
            Parameter[] parameters = method.getParameters();
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) if (parameters[i].isAnnotationPresent(Patch.Argument.class)) values[i] = arguments[parameters[i].getAnnotation(Patch.Argument.class).value()];
            try { method.invoke(null, values); } catch (ReflectiveOperationException error) { throw new IllegalStateException(error); }
         }
      }
   }

   private ZombieBuddy() {}
}
