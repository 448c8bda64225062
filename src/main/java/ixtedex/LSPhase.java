package ixtedex;

/**
 * Representation of a phase of a IxteDex instance
 */
public class LSPhase {

	/** Stores a reference to IxteDex */
	private final IxteDex ls;

	/** Stores a native pointer to a map of attributes */
	private final long attrsPtr;

	/** Stores a native pointer to the phase */
	private final long phasePtr;

	/**
	 *  Constructs a phase for ixtedex
	 */
	LSPhase(IxteDex ls, long phasePtr) {
		// A phase is identified by its native pointer, and its settings live in a separate
		// attribute map fetched from that pointer.
		this.ls = ls;
		this.phasePtr = phasePtr;
		this.attrsPtr = EntryPoint.phaseParams(phasePtr);
	}

	/**
	 * Returns the IxteDex instance
	 *
	 * @return the IxteDex instance
	 */
	public IxteDex getIxteDex() {
		ls.checkEnv();
		return ls;
	}

	/**
	 * Sets the time limit after which IxteDex should stop the resolution
	 * process
	 * 
	 * @param timeLimit IxteDex will stop local search after this time limit
	 */
	public void setTimeLimit(int timeLimit) {
		ls.checkEnv();
		// Settings written here apply to this phase only, not to the solver-wide parameters in
		// LSParam.
		EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("timeLimit"),timeLimit);
	}

	/**
	 * Returns the time limit after which IxteDex should stop the resolution
	 * process
	 * 
	 * @return the time limit
	 */
	public int getTimeLimit() {
		ls.checkEnv();
		return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("timeLimit"));
	}

	/**
	 * Sets the number of iterations without improvement after which IxteDex
	 * should stop the the local search.
	 *
	 * @param iterationLimit IxteDex will stop the current phase after this number of iterations without improvement
	 */
	public void setIterationLimit(long iterationLimit) {
		ls.checkEnv();
		EntryPoint.attrsSetLong(attrsPtr, EntryPoint.encodeString("iterationLimit"),iterationLimit);
	}

	/**
	 * Returns the number of iterations without improvement after which
	 * IxteDex should stop the the current phase.
	 */
	public long getIterationLimit() {
		ls.checkEnv();
		return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("iterationLimit"));
	}

	/**
	 * Sets the objective to be optimized by the phase.
	 * 
	 * @param index The index of the objective to be optimized by the phase.
	 */
	public void setOptimizedObjective(int index) {
		ls.checkEnv();
		EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("optimizedObjective"), index);
	}

	/**
	 * Returns the objective to be optimized by the phase.
	 */
	public int getOptimizedObjective() {
		ls.checkEnv();
		return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("optimizedObjective"));
	}

	/**
	 * Enables or disables the phase. 
	 *
	 * @param enabled boolean value that indicates if the phase is activated or not.
	 */
	public void setEnabled(boolean enabled) {
		ls.checkEnv();
		// Booleans go through attrsSetBool; a disabled phase keeps its other settings.
		EntryPoint.attrsSetBool(attrsPtr, EntryPoint.encodeString("enabled"), enabled);
	}

	/**
	 * Returns true if the phase is enabled, false otherwise.
	 */
	public boolean isEnabled() {
		ls.checkEnv();
		return EntryPoint.attrsGetBool(attrsPtr, EntryPoint.encodeString("enabled"));
	}

	/**
	 * Returns a textual representation of the optimization phase
	 * 
	 * @see Object#toString()
	 * 
	 * @return a string representing the optimization phase
	 */
	public String toString() {
		ls.checkEnv();
		return EntryPoint.decodeString(EntryPoint.phaseToString(phasePtr));
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 1;
		hash = prime * hash + ((this.ls == null) ? 0 : this.ls.hashCode());
		// Folds the 64-bit pointer into an int by XORing its high and low halves, the standard
		// Long.hashCode formula.
		hash = prime * hash + (int) (this.phasePtr ^ (this.phasePtr >>> 32));
		return hash;
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof LSPhase))
			return false;
		// attrsPtr is derived from phasePtr, so comparing it as well adds no extra condition
		// beyond pointer and solver equality.
		return ((LSPhase)obj).ls.equals(this.ls)
			&& ((LSPhase)obj).phasePtr == this.phasePtr
			&& ((LSPhase)obj).attrsPtr == this.attrsPtr;
	}
}
