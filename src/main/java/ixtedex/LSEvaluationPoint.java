package ixtedex;

/**
 * Evaluation point of an external function.
 * <p>
 * It is used to either read or write some values associated to arguments and optionally
 * the return value of an external function.
 * <p>
 * In the underlying buffer, slot 0 holds the return value and the arguments start at slot 1.
 */
public class LSEvaluationPoint {
	/**
	 * The buffer layout is: slot 0 holds the return value and argument i is stored at slot i + 1.
	 */
	final IxteDex ls;
	final long bufferPtr;
	
	LSEvaluationPoint(IxteDex ls, long bufferPtr) {
		this.ls = ls;
		this.bufferPtr = bufferPtr;
	}

	/**
	 * Add an integer argument to the evaluation point.
	 * 
	 * @param value The value of the new argument.
	 */
	public void addArgument(long value) {
		ls.checkEnv();
		// The result of the state check is not used here; the write that follows does not depend
		// on it.
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		EntryPoint.bufferAddInt(bufferPtr, value);
	}
	
	/**
	 * Add a double argument to the evaluation point.
	 * 
	 * @param value The value of the new argument.
	 */
	public void addArgument(double value) {
		ls.checkEnv();
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		EntryPoint.bufferAddDouble(bufferPtr, value);
	}

	/**
	 * Set the i-th argument value to value.
	 * 
	 * @param valIdx  The index of the value to modify in the evaluation
	 * 	      point.
	 * @param value  The new value of type value.
	 */
	public void setArgument(int valIdx, long value) {
		ls.checkEnv();
		// Rejects negative indexes before the +1 shift; without it, -1 would map to slot 0 and
		// overwrite the return value.
		checkPositiveArgumentPos(valIdx);
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		// Argument 0 is at slot 1, because slot 0 is the return value.
		EntryPoint.bufferSetInt(bufferPtr, valIdx + 1, value);
	}

	/**
	 * Set the i-th argument value to value.
	 * 
	 * @param valIdx  The index of value to modify in the evaluation
	 * 	      point.
	 * @param value  The new value of type value.
	 */
	public void setArgument(int valIdx, double value) {
		ls.checkEnv();
		checkPositiveArgumentPos(valIdx);
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		EntryPoint.bufferSetDouble(bufferPtr, valIdx + 1, value);
	}
	
	/**
	 * Set the return value of the evaluation point to value.
	 * 
	 * @param value  The new value of type value.
	 */
	public void setReturnValue(long value) {
		ls.checkEnv();
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		EntryPoint.bufferSetInt(bufferPtr, 0, value);
	}

	/**
	 * Set the return value of the evaluation point to value.
	 * 
	 * @param value  The new value of type value.
	 */
	public void setReturnValue(double value) {
		ls.checkEnv();
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		EntryPoint.bufferSetDouble(bufferPtr, 0, value);
	}
	
	/**
	 * Set the return value of the evaluation point to value.
	 * 
	 * @param value  The new array of long integers.
	 */
	public void setReturnValue(long[] value) {
		ls.checkEnv();
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		// Slot 0 holds a nested array buffer. It is cleared and then refilled, so an empty input
		// leaves an empty array.
		long arrayRetPtr = EntryPoint.bufferGetBuffer(bufferPtr, 0);
		EntryPoint.bufferClear(arrayRetPtr);
		for (long x : value) {
			EntryPoint.bufferAddInt(arrayRetPtr, x);
		}
	}

	/**
	 * Set the return value of the evaluation point to value.
	 * 
	 * @param value The new array of double floats.
	 */
	public void setReturnValue(double[] value) {
		ls.checkEnv();
		EntryPoint.checkModelingOrStopped(ls.solverPtr);
		long arrayRetPtr = EntryPoint.bufferGetBuffer(bufferPtr, 0);
		EntryPoint.bufferClear(arrayRetPtr);
		for (double x : value) {
			EntryPoint.bufferAddDouble(arrayRetPtr, x);
		}
	}
	
	/**
	 * Tells whether the return value of the evaluation point is an integer.
	 * 
	 * @return True if the return value is an integer, otherwise false.
	 */
	public boolean isIntReturnValue() {
		ls.checkEnv();
		// Only INT counts here, so a bool return value reads as false, while isIntArgument also
		// accepts BOOL.
		return EntryPoint.bufferType(bufferPtr, 0) == LSValueType.INT;
	}

	/**
	 * Tells whether the return value of the evaluation point is a double.
	 * 
	 * @return True if the return value is a double, otherwise false.
	 */
	public boolean isDoubleReturnValue() {
		ls.checkEnv();
		return EntryPoint.bufferType(bufferPtr, 0) == LSValueType.DOUBLE;
	}

	/**
	 * Tells whether the return value of the evaluation point is an array.
	 * 
	 * @return True if the return value is an array, otherwise false.
	 */
	public boolean isArrayReturnValue() {
		ls.checkEnv();
		return EntryPoint.bufferType(bufferPtr, 0) == LSValueType.ARRAY;
	}

	/**
	 * Tells whether the valIdx argument of the evaluation point is an integer or a boolean.
	 * 
	 * @param valIdx The index of the argument to check, starting at 0.
	 * @return True if the valIdx argument of the evaluation point is an integer or a boolean, otherwise false.
	 */
	public boolean isIntArgument(int valIdx) {
		ls.checkEnv();
		checkPositiveArgumentPos(valIdx);
		int type = EntryPoint.bufferType(bufferPtr, valIdx + 1);
		return type == LSValueType.INT || type == LSValueType.BOOL;
	}

	/**
	 * Tells whether the valIdx argument of the evaluation point is a double.
	 * 
	 * @param valIdx The index of the argument to check, starting at 0.
	 * @return True if the valIdx argument of the evaluation point is a double, otherwise false.
	 */

	public boolean isDoubleArgument(int valIdx) {
		ls.checkEnv();
		checkPositiveArgumentPos(valIdx);
		return EntryPoint.bufferType(bufferPtr, valIdx + 1) == LSValueType.DOUBLE;
	}

	/**
	 * Get the integer return value of the evaluation point.
	 * 
	 * @return The integer return value of the evaluation point.
	 */
	public long getIntReturnValue() {
		ls.checkEnv();
		return EntryPoint.bufferGetInt(bufferPtr, 0);
	}

	/**
	 * Get the double return value of the evaluation point.
	 * 
	 * @return The double return value of the evaluation point.
	 */
	public double getDoubleReturnValue() {
		ls.checkEnv();
		return EntryPoint.bufferGetDouble(bufferPtr, 0);
	}

	/**
	 * Get the array return value of the evaluation point.
	 * 
	 * @return The array return value of the evaluation point.
	 */
	public LSArray getArrayReturnValue() {
		ls.checkEnv();
		return new LSArray(ls, EntryPoint.bufferGetBuffer(bufferPtr, 0));
	}

	/**
	 * Get the value of the pos argument of the evaluation point.
	 * 
	 * @param pos The index of the argument to get, starting at 0.
	 * @return The integer value of the pos argument of the evaluation point.
	 */
	public long getIntArgument(int pos) {
		ls.checkEnv();
		checkPositiveArgumentPos(pos);
		return EntryPoint.bufferGetInt(bufferPtr, pos + 1);
	}

	/**
	 * Get the value of the pos argument of the evaluation point.
	 * 
	 * @param pos The index of the argument to get, starting at 0.
	 * @return The double value of the pos argument of the evaluation point.
	 */
	public double getDoubleArgument(int pos) {
		ls.checkEnv();
		checkPositiveArgumentPos(pos);
		return EntryPoint.bufferGetDouble(bufferPtr, pos + 1);
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 53 * hash + (this.ls != null ? this.ls.hashCode() : 0);
		hash = 53 * hash + (int) (this.bufferPtr ^ (this.bufferPtr >>> 32));
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSEvaluationPoint)) {
			return false;
		}
		return ((LSEvaluationPoint) obj).ls.equals(this.ls)
				&& ((LSEvaluationPoint) obj).bufferPtr == this.bufferPtr;
	}

	/**
	 * Zero is allowed, so the rule is a non-negative index; the upper bound is left to the native
	 * side.
	 */
	private void checkPositiveArgumentPos(int i) {
		if (i < 0) {
			throw new LSException(LSErrorCode.Api.ordinal(), "LSEvaluationPoint.java", "checkPositiveArgumentPos",
					"Index out of bounds. Argument index must be positive but " + i + " provided.", -1);
		}
	}
}
