package ixtedex;

/**
 * States of the IxteDex environment. IxteDex.getState indexes values() with the native state
 * number, so the order must stay fixed.
 */
public enum LSState {
	/**
	 * Modeling must stay first; a new environment reports it before anything runs.
	 */
	Modeling, Running, Paused, Stopped
}
