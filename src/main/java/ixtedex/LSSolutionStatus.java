package ixtedex;

/**
 * Statuses of a solution. LSSolution.getStatus indexes values() with the native status code, so
 * the order must stay fixed.
 */
public enum LSSolutionStatus {
	/**
	 * The position is the native code: Inconsistent is 0 and Optimal is 3.
	 */
	Inconsistent, Infeasible, Feasible, Optimal
}
