/*
 * Exposes the attributes of one external function expression: integer and float bounds, nanability
 * and the surrogate modeling switch. The native attribute structure is looked up once, at
 * construction, from the function id, and every accessor then reads or writes it under a string
 * key. Setters first require the solver to be in its modeling state, getters do not, and each
 * bound or nanability accessor checks the function's value subtype before touching its key.
 */
package ixtedex;

/**
* Context of a IxteDex external function: bounds, nanability and surrogate modeling.
*/
public class LSExternalContext{
	//! Local solver object.
	private final IxteDex ls;
	//! Pointer to the attribute structure.
	private final long attrsPtr;
	//! Function id.
	private final int funcId;

	/**
	 * LSExpression.getExternalContext builds this after checking the ExternalFunction operator;
	 * two contexts made for the same function get the same attribute pointer and so compare equal.
	 */
	LSExternalContext(IxteDex ls, int funcId){
		this.ls = ls;
		this.funcId = funcId;
		this.attrsPtr = EntryPoint.exprAttrs(ls.solverPtr, funcId);
	}
	/**
	 * Writes the same intLowerBound key as setIntLowerBound; Java picks the overload by argument
	 * type, so setLowerBound(5) takes this integer path and fails the subtype check on a float
	 * function, while setLowerBound(5.0) writes doubleLowerBound instead.
	 */
	public void setLowerBound(long lowerBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		// Integer bounds apply only to integer-valued external functions.
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.INT);
		EntryPoint.attrsSetLong(attrsPtr, EntryPoint.encodeString("intLowerBound"), lowerBound);
	}
	public void setLowerBound(double lowerBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		// Double bounds and nanability apply only to float-valued functions.
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		EntryPoint.attrsSetDouble(attrsPtr, EntryPoint.encodeString("doubleLowerBound"), lowerBound);
	}
	public void setUpperBound(long upperBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.INT);
		EntryPoint.attrsSetLong(attrsPtr, EntryPoint.encodeString("intUpperBound"), upperBound);
	}
	public void setUpperBound(double upperBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		EntryPoint.attrsSetDouble(attrsPtr, EntryPoint.encodeString("doubleUpperBound"), upperBound);
	}
	/**
	 * Getters skip checkModeling, so bounds stay readable after modeling ends, as long as the
	 * environment check passes.
	 */
	public long getIntLowerBound(){
		ls.checkEnv();
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.INT);
		return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("intLowerBound"));
	}
	public void setIntLowerBound(long lowerBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.INT);
		EntryPoint.attrsSetLong(attrsPtr, EntryPoint.encodeString("intLowerBound"), lowerBound);
	}
	public long getIntUpperBound(){
		ls.checkEnv();
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.INT);
		return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("intUpperBound"));
	}
	public void setIntUpperBound(long upperBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.INT);
		EntryPoint.attrsSetLong(attrsPtr, EntryPoint.encodeString("intUpperBound"), upperBound);
	}
	public double getDoubleLowerBound(){
		ls.checkEnv();
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		return EntryPoint.attrsGetDouble(attrsPtr, EntryPoint.encodeString("doubleLowerBound"));
	}
	public void setDoubleLowerBound(double lowerBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		EntryPoint.attrsSetDouble(attrsPtr, EntryPoint.encodeString("doubleLowerBound"), lowerBound);
	}
	public double getDoubleUpperBound(){
		ls.checkEnv();
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		return EntryPoint.attrsGetDouble(attrsPtr, EntryPoint.encodeString("doubleUpperBound"));
	}
	public void setDoubleUpperBound(double upperBound){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		EntryPoint.attrsSetDouble(attrsPtr, EntryPoint.encodeString("doubleUpperBound"), upperBound);
	}
	/**
	 * Nanability is a float-only attribute; on an integer function this fails the DOUBLE subtype
	 * check.
	 */
	public boolean isNanable(){
		ls.checkEnv();
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		return EntryPoint.attrsGetBool(attrsPtr, EntryPoint.encodeString("nanable"));
	}
	public void setNanable(boolean nanable){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.checkExprSubType(ls.solverPtr, funcId, LSValueType.DOUBLE);
		EntryPoint.attrsSetBool(attrsPtr, EntryPoint.encodeString("nanable"), nanable);
	}
	/**
	 * Unlike the bound setters this checks no subtype, so integer and float functions can both
	 * enable it; the flag is only set to true here, and each call returns a new
	 * LSSurrogateParameters for the same function id.
	 */
	public LSSurrogateParameters enableSurrogateModeling(){
		ls.checkEnv();
		EntryPoint.checkModeling(ls.solverPtr);
		EntryPoint.attrsSetBool(attrsPtr, EntryPoint.encodeString("surrogateEnabled"), true);
		return new LSSurrogateParameters(ls, funcId);
	}
	@Override public int hashCode() {
		int hash = 7;
		hash = 53 * hash + (ls != null ? ls.hashCode() : 0);
		hash = 53 * hash + (int)(attrsPtr ^ (attrsPtr >>> 32));
		hash = 53 * hash + this.funcId;
		return hash;
	}
	/**
	 * Agrees with hashCode: equal only with the same environment, attribute pointer and function
	 * id.
	 */
	@Override public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSExternalContext)) {
			return false;
		}
		return ((LSExternalContext)obj).ls.equals(ls) && ((LSExternalContext)obj).attrsPtr == attrsPtr && ((LSExternalContext)obj).funcId == funcId;
	}
};
