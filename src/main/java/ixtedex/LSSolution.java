package ixtedex;

/**
 *  Representation of a solution for ls expressions
 */
public class LSSolution {

    /** Stores a reference to IxteDex */
    private final IxteDex ls;

    /** Stores a pointer to a native solution object */
    final private long solutionPtr;

    /**
     * Constructs a solution  
     */
    LSSolution(IxteDex ls, long solutionPtr) {
        this.ls = ls;
        this.solutionPtr = solutionPtr;
    }

    /**
     * Rejects expressions created by another IxteDex instance; their exprId would refer to the
     * wrong model.
     */
    void checkSameModel(LSExpression e)
    {
        // A null expression passes this check, so the null dereference happens afterwards at
        // e.exprId, as a NullPointerException rather than an LSException.
        if (e != null) 
        {
            // Instances are compared by native solver pointer, not by Java reference equality.
            if (ls.solverPtr != e.model.ls.solverPtr)
            {
                // The trailing -1 is passed as the last LSException argument.
                throw new LSException(LSErrorCode.Api.ordinal(), "LSSolution",
                        "checkSameModel",
                        "The given element does not belong to the same IxteDex instance", -1);
            }
        }
    }

    /**
     * Returns the IxteDex instance
     */
    public IxteDex getIxteDex() {
        ls.checkEnv();
        return ls;
    }

    /**
     * Modifies the value of an integer variable
     * 
     * @param e,  LSNode handle for the variable we want to modify
     * @param value, integer value
     */
    public void setValue(LSExpression e, long value) {
        ls.checkEnv();
        checkSameModel(e);
        // Values are addressed by the expression's numeric id inside this solution.
        EntryPoint.solutionSetIntValue(solutionPtr, e.exprId, value);

    }

    /**
     * Modifies the value of a floating point variable
     * 
     * @param e, LSNode handle for the variable we want to modify
     * @param value, the new value
     */
    public void setValue (LSExpression e, double value) {
        ls.checkEnv();
        checkSameModel(e);
        EntryPoint.solutionSetDoubleValue(solutionPtr, e.exprId, value);
    }

    /**
     * Modifies the value of a interval variable
     * 
     * @param e, LSExpression handle for the interval variable we want to modify
     * @param value, the new value
     */
    public void setValue (LSExpression e, LSInterval value) {
        ls.checkEnv();
        checkSameModel(e);
        EntryPoint.solutionSetIntervalValue(solutionPtr, e.exprId, value);
    }


    /**
     * Modifies the value of an integer variable
     * 
     * @param e,  LSNode handle for the variable we want to modify
     * @param value, integer value
     */
    public void setIntValue(LSExpression e, long value) {
        ls.checkEnv();
        checkSameModel(e);
        EntryPoint.solutionSetIntValue(solutionPtr, e.exprId, value);

    }

    /**
     * Modifies the value of a floating point variable
     * 
     * @param e, LSNode handle for the variable we want to modify
     * @param value, the new value
     */
    public void setDoubleValue(LSExpression e, double value) {
        ls.checkEnv();
        checkSameModel(e);
        EntryPoint.solutionSetDoubleValue(solutionPtr, e.exprId, value);
    }

    /**
     * Modifies the value of a interval variable
     * 
     * @param e, LSNode handle for the interval variable we want to modify
     * @param value, the new value
     */
    public void setIntervalValue(LSExpression e, LSInterval value) {
        ls.checkEnv();
        checkSameModel(e);
        EntryPoint.solutionSetIntervalValue(solutionPtr, e.exprId, value);
    }


    /**
     * Retrieves the value of a variable in the solution
     * 
     * @param e, LSNode handle for the variable we want to read
     */
    public long getValue(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        return EntryPoint.solutionIntValue(solutionPtr, e.exprId);
    }

    /**
     * Retrieves the value of a floating point variable in the solution
     * 
     * @param e, LSNode handle for the floating point variable we want to read
     */
    public double getDoubleValue(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        return EntryPoint.solutionDoubleValue(solutionPtr, e.exprId);
    }

    /**
     * Retrieves the value of a variable in the solution
     * 
     * @param e, LSNode handle for the variable we want to read
     */
    public long getIntValue(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        return EntryPoint.solutionIntValue(solutionPtr, e.exprId);
    }

    /**
     * Retrieves the value of an interval variable in the solution
     * 
     * @param e, LSExpression handle for the interval variable we want to read
     */
    public LSInterval getIntervalValue(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        return EntryPoint.solutionIntervalValue(solutionPtr, e.exprId);
    }

    /**
     * Retrieve the value of a collection expression in the solution
     * 
     * @param e, LSExpression handle of a collection expression
     */
    public LSCollection getCollectionValue(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        // The expression type is checked natively before the buffer is wrapped, so a
        // non-collection expression fails here.
        EntryPoint.checkExprType(ls.solverPtr, e.exprId, 
                LSValueType.COLLECTION
                );
        // The collection keeps solutionPtr and exprId as well as the buffer; the array below is
        // built from the buffer only.
        return new LSCollection(ls, EntryPoint.solutionBufferValue(solutionPtr, e.exprId),
                solutionPtr, e.exprId
                );

    }

    /**
     * Retrieve the value of an array expression in the solution
     * 
     * @param e, LSExpression handle of an array expression
     */
    public LSArray getArrayValue(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        // Same type guard as for collections, checking for ARRAY.
        EntryPoint.checkExprType(
                ls.solverPtr,
                e.exprId,
                LSValueType.ARRAY
                );
        return new LSArray(ls,
                EntryPoint.solutionBufferValue(solutionPtr, e.exprId)
                );
    }

    /**
     * Tests if the solution violates the defining equation of a decision expression.
     *
     * - A decision expression \c e does not violate its defining equation if its value computed using its array
     *   (access or range) is equal to its value modified directly in the solution.
     * - Rule variables never violate their defining equation.
     * - An array or collection never violates its definition.
     * 
     * This method is typically called to identify which decisions should be rearranged after modifying values 
     * of some of these decisions in the solution. These violated decisions can then be fixed before 
     * starting a local search.
     * 
     * @param e, LSExpression handle of the expression we want to test
     */
    public boolean isViolated(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        // Returns true only for decisions whose stored value disagrees with their defining
        // expression; arrays, collections and rule variables always give false.
        return EntryPoint.solutionIsViolated(solutionPtr, e.exprId);
    }

    /**
     * Tests if the solution is defined, ie the value of all decisions is 
     * within their domain.
     *
     * - The value of a decision is valid if it lies between its BoundLower and its BoundUpper.
     * - Rule variables are never undefined.
     * - An array or collection is never undefined.
     * 
     * @param e, LSNode handle of the expression we want to test
     */
    public boolean isUndefined(LSExpression e) {
        ls.checkEnv();
        checkSameModel(e);
        return EntryPoint.solutionIsUndefined(solutionPtr, e.exprId);
    }

    /**
     * Returns the status of a solution
     */
    public LSSolutionStatus getStatus() {
        ls.checkEnv();
        int status = EntryPoint.solutionStatus(solutionPtr);
        // The native status code is used directly as an index into the enum's declared order;
        // reordering LSSolutionStatus would map codes to the wrong values, and an out-of-range
        // code throws.
        return LSSolutionStatus.values()[status];
    }

    /**
     * Récupère la borne de la valeur de l'objectif
     */
    public long getObjectiveBound(int index)
    {
        ls.checkEnv();
        // getObjectiveBound and getIntObjectiveBound call the same native function; use the double
        // variant for floating-point objectives.
        return EntryPoint.solutionIntObjectiveBound(solutionPtr, index);
    }

    /**
     * Récupère la borne de la valeur de l'objectif (entier)
     */
    public long getIntObjectiveBound(int index)
    {
        ls.checkEnv();
        return EntryPoint.solutionIntObjectiveBound(solutionPtr, index);
    }

    /**
     * Récupère la borne de la valeur de l'objectif (flottant)
     */
    public double getDoubleObjectiveBound(int index)
    {
        ls.checkEnv();
        return EntryPoint.solutionDoubleObjectiveBound(solutionPtr, index);
    }

    /**
     * Récupère l'écart relatif entre la borne et la valeur de l'objectif dans la solution
     */
    public double getObjectiveGap(int index)
    {
        ls.checkEnv();
        // Returns the relative gap between the objective's bound and its value in this solution.
        return EntryPoint.solutionObjectiveGap(solutionPtr, index);
    }

    /**
     * Réinitialise la solution afin de ne plus contenir de valeur définie.
     */
    public void clear()
    {
        ls.checkEnv();
        // Afterwards the solution holds no defined values.
        EntryPoint.solutionClear(solutionPtr);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + (this.ls == null ? 0 : this.ls.hashCode());
        // Combines the solver hash with the folded 64-bit solution pointer.
        hash = 31 * hash + (int)(this.solutionPtr ^ (this.solutionPtr >>> 32));
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof LSSolution)) return false;
        return ((LSSolution)obj).ls.equals(ls) && ((LSSolution)obj).solutionPtr == solutionPtr;
    }

}
