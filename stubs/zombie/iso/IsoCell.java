package zombie.iso;

/** Stand-in for the game's cell: its squares, made on first request and kept. */
public final class IsoCell {
   private final java.util.Map<java.util.List<Integer>, IsoGridSquare> squares = new java.util.HashMap<>();

   /**
    * This stub makes a square for any coordinate; the game's cell gives null where none is loaded.
    */
   public IsoGridSquare getGridSquare(int x, int y, int z) { return squares.computeIfAbsent(java.util.List.of(x, y, z), key -> new IsoGridSquare(x, y, z)); }
}
