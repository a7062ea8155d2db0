package me.zed_0xff.zombie_buddy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the mod loader's Lua exposer: records each exposed class under its Lua name. */
public final class Exposer {
   /** The exposed classes by Lua name, where the host reads them back. */
   public static final java.util.Map<String, Class<?>> exposed = new java.util.LinkedHashMap<>();

   @Retention(RetentionPolicy.RUNTIME)
   public @interface LuaClass { String name(); }

   public static void exposeClass(Class<?> type, String name) { exposed.put(name, type); }

   private Exposer() {}
}
