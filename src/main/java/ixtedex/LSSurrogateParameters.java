package ixtedex;

/**
 *  Parameters of an external function
 */
public class LSSurrogateParameters {

    /** Stores a reference to IxteDex */
    private final IxteDex ls;

    /** Stores a native pointer to a map of attributes */
    private final long attrsPtr;

    /**
     * Identifies the external function; it is used both to fetch the attribute map and to address
     * evaluation points.
     */
    private final int funcId;

    /**
     *  Constructs parameters for an external function
     */
    LSSurrogateParameters(IxteDex ls, int funcId) {
        this.ls = ls;
        this.funcId = funcId;
        // The attribute map is looked up through the function's expression id.
        this.attrsPtr = EntryPoint.exprAttrs(ls.solverPtr, funcId);
    }

 
    /**
     * Sets the evaluation limit 
     *
     * @param evaluationLimit IxteDex will stop after <code> evaluationLimit </code> function calls
     */
    public void setEvaluationLimit(int evaluationLimit) {
        ls.checkEnv();
        // The evaluation limit can be changed only while the solver is modeling or stopped; the
        // native check raises an error otherwise.
        EntryPoint.checkModelingOrStopped(ls.solverPtr);
        EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("evaluationLimit"), evaluationLimit);
    }

    /**
     * Returns the evaluation limit 
     *
     * @return the evaluation limit
     */
    public int getEvaluationLimit() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("evaluationLimit"));
    }


    /**
     * Creates a new evaluation point for the function.
     *
     * @return a new evaluation point
     */
    public LSEvaluationPoint createEvaluationPoint() {
        ls.checkEnv();
        // Each call creates a new native point; the Java wrapper holds only its handle.
        return new LSEvaluationPoint(ls, EntryPoint.createEvaluationPoint(ls.solverPtr, funcId));
    }


    /**
     * Returns the number of evaluation points of the function
     *
     * @return the number of evaluation points of the function
     */
    public int getNbEvaluationPoints()
    {
        ls.checkEnv();
        return EntryPoint.getNbEvaluationPoints(ls.solverPtr, funcId);
    }


    /**
     * Returns one of the evaluation points of the function
     *
     * @param index an integer index between 0 and getNbEvaluationPoints()
     * @return an evaluation points of the function
     */
    public LSEvaluationPoint getEvaluationPoint(int index)
    {
        ls.checkEnv();
        // The index runs from 0 up to but not including getNbEvaluationPoints(); range checking is
        // done natively.
        return new LSEvaluationPoint(ls, EntryPoint.getEvaluationPoint(ls.solverPtr, funcId, index));
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + (this.ls != null ? this.ls.hashCode() : 0);
        hash = 53 * hash + (int)(this.attrsPtr ^ (this.attrsPtr >>> 32));
        // funcId is included in the hash because equals compares it.
        hash = 53 * hash + this.funcId;
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof LSSurrogateParameters)) return false;
        LSSurrogateParameters o = (LSSurrogateParameters)obj;
        return      o.ls.equals(this.ls) 
            && o.attrsPtr == this.attrsPtr && o.funcId == this.funcId;
    }
}
