/*
 * Enumerates five callback event kinds, from phase boundaries to ticks.
 */
package ixtedex;

public enum LSCallbackType {
	PhaseStarted, PhaseEnded, Display, TimeTicked, IterationTicked
}
