package zombie.inventory;

/** Stand-in for the game's inventory item: its rotation in the world, in degrees. */
public final class InventoryItem {
   public float worldXRotation, worldYRotation, worldZRotation;
}
