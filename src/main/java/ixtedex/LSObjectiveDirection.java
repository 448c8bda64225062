package ixtedex;

/**
 * Directions of an objective. LSModel passes the ordinal to native code and reads it back as an
 * index into values(), so the order must stay fixed.
 */
public enum LSObjectiveDirection {
	/**
	 * Swapping these two would invert the direction of every objective.
	 */
	Minimize, Maximize
}
