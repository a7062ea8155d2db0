package zombie.iso;

/** Stand-in for the game's directions. */
public enum IsoDirections { N }
