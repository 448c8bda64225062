package ixtedex;

/**
 *  Statistics of the last resolution of a IxteDex instance
 */
public class LSStatistics {

    /** Stores a reference to IxteDex */
    private final IxteDex ls;

    /** Stores a native pointer to a map of attributes */
    private final long attrsPtr;

    /**
     * Constructs statistics for IxteDex  
     */
    LSStatistics(IxteDex ls) {
        // Statistics share the solver's native stats map, so every getter reflects the last
        // resolution at the moment it is called, not when this object was created.
        this.ls = ls;
        this.attrsPtr = EntryPoint.stats(ls.solverPtr);
    }

    /**
     * Returns the IxteDex instance.
     */
    public IxteDex getIxteDex() {
        ls.checkEnv();
        return ls;
    }

    /**
     * Returns the running time of the last IxteDex resolution
     *
     * @return the running time of the last solve
     */
    public int getRunningTime() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("runningTime"));
    }

    /**
     * Returns the total number of iterations of last IxteDex resolution
     */
    public long getNbIterations() {
        ls.checkEnv();
        // Iteration counts are long; no narrowing happens here.
        return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("nbIterations"));
    }

    /**
     * Returns the total number of moves of last IxteDex resolution
     */
    @Deprecated
    public long getNbMoves() {
        ls.checkEnv();
        // The deprecated move counters still read their native keys; they depend on the native map
        // defining these attributes.
        return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("nbMoves"));
    }

    /**
     * Returns the total number of accepted moves of last IxteDex
     * resolution
     */
    @Deprecated
    public long getNbAcceptedMoves() {
        ls.checkEnv();
        return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("nbAcceptedMoves"));
    }

    /**
     * Returns the total number of improving moves of last IxteDex
     * resolution
     */
    @Deprecated
    public long getNbImprovingMoves() {
        ls.checkEnv();
        return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("nbImprovingMoves"));
    }

    /**
     * Returns the total number of rejected moves of last IxteDex
     * resolution
     */
    @Deprecated
    public long getNbRejectedMoves() {
        ls.checkEnv();
        return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("nbRejectedMoves"));
    }

    /**
     * Returns the total number of infeasible moves of last IxteDex
     * resolution
     */
    @Deprecated
    public long getNbInfeasibleMoves() {
        ls.checkEnv();
        return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("nbInfeasibleMoves"));
    }

    /**
     * Returns the percentage of accepted moves in last IxteDex resolution
     */
    @Deprecated
    public double getPercentAcceptedMoves() {
        ls.checkEnv();
        // Percentages come back as doubles.
        return EntryPoint.attrsGetDouble(attrsPtr, EntryPoint.encodeString("percentAcceptedMoves"));
    }

    /**
     * Returns the percentage of improving moves in last IxteDex resolution
     */
    @Deprecated
    public double getPercentImprovingMoves() {
        ls.checkEnv();
        return EntryPoint.attrsGetDouble(attrsPtr, EntryPoint.encodeString("percentImprovingMoves"));
    }

    /**
     * Returns the percentage of rejected moves in last IxteDex resolution
     */
    @Deprecated
    public double getPercentRejectedMoves() {
        ls.checkEnv();
        return EntryPoint.attrsGetDouble(attrsPtr, EntryPoint.encodeString("percentRejectedMoves"));
    }

    /**
     * Returns the percentage of infeasible moves in last IxteDex resolution
     */
    @Deprecated
    public double getPercentInfeasibleMoves() {
        ls.checkEnv();
        return EntryPoint.attrsGetDouble(attrsPtr, EntryPoint.encodeString("percentInfeasibleMoves"));
    }

    /**
     * Returns a textual representation of the statistics of the solver
     * 
     * @see Object#toString()
     * 
     * @return a string representing the statistics of the solver
     */
    public String toString() {
        ls.checkEnv();
        // Lists every statistic in the native map as text.
        return EntryPoint.decodeString(EntryPoint.attrsToString(attrsPtr));
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        int hash = 3;
        // The hash depends only on the solver, matching equals, which compares only the solver.
        hash = 59 * hash + (this.ls != null ? this.ls.hashCode() : 0);
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof LSStatistics)) return false;
        LSStatistics o = (LSStatistics)obj;
        // ls is assumed non-null here.
        return o.ls.equals(this.ls);
    }
}
