package c1pv;

/** Entry point: exposes the bridge to Lua. */
public final class Main {
   public static void main(String[] arguments) {
      // Registers Bridge under the same Lua name its annotation declares.
      me.zed_0xff.zombie_buddy.Exposer.exposeClass(Bridge.class, "C1PVBridge");
      System.out.println("[C1PV] Construction 1P Viewpoint 0.1.7 loaded");
   }
}
