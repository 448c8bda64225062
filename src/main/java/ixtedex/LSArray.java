package ixtedex;

/**
 * Array of values in an expression.
 * <p>
 * This class allows to access the values in an array contained in an expression in Hexaly.
 * <p>
 * It is used to query values stored in operators such as ``at`` or in the arguments
 * of an external function.
 * <p>
 * It can be read using methods that depend on the type of value to be read:
 * <ul>
 *     <li> :meth:`getIntValue`.
 *     <li> :meth:`getDoubleValue`.
 *     <li> :meth:`getIntervalValue`.
 *     <li> :meth:`getArrayValue`.
 *     <li> :meth:`getCollectionValue`.
 * </ul>
 */
public class LSArray {

	private final IxteDex ls;
	private final long arrayPtr;//!< pointer to the native array

	LSArray(IxteDex ls, long arrayPtr) {
		this.ls = ls;
		this.arrayPtr = arrayPtr;
	}

	/**
	 * Number of values in this array.
	 *
	 * @return The number of values in this array
	 */
	public int count() {
		ls.checkEnv();
		return EntryPoint.bufferCount(arrayPtr);
	}

	/**
	 * 	Say if the array value at index valIdx is of type Bool.
	 *
	 * @param valIdx The index in the array of the value to consult.
	 * @return ``true`` if the array value is of type Bool, else ``false``.
	 */
	public boolean isBool(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferType(arrayPtr, valIdx) == LSValueType.BOOL;
	}

	/**
	 * 	Say if the array value at index valIdx is of an Integer type.
	 *
	 * @param valIdx The index in the array of the value to consult.
	 * @return ``true`` if the array value is of an Integer type, else ``false``.
	 */
	public boolean isInt(int valIdx) {
		ls.checkEnv();
		int type = EntryPoint.bufferType(arrayPtr, valIdx);
		// Bool counts as an integer here, so isInt is true for both BOOL and INT.
		return type == LSValueType.BOOL || type == LSValueType.INT;
	}

	/**
	 * 	Say if the array value at index valIdx is of type Float.
	 *
	 * @param valIdx The index in the array of the value to consult.
	 * @return ``true`` if the array value is of type Float, else ``false``.
	 */
	public boolean isDouble(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferType(arrayPtr, valIdx) == LSValueType.DOUBLE;
	}

	/**
	 * 	Say if the array value at index valIdx is of type Interval.
	 *
	 * @param valIdx The index in the array of the value to consult.
	 * @return ``true`` if the array value is of type Interval, else ``false``.
	 */
	public boolean isInterval(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferType(arrayPtr, valIdx) == LSValueType.INTERVAL;
	}

	/**
	 * 	Say if the array value at index valIdx is of type Array.
	 *
	 * @param valIdx The index in the array of the value to consult.
	 * @return ``true`` if the array value is of type Array, else ``false``.
	 */
	public boolean isArray(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferType(arrayPtr, valIdx) == LSValueType.ARRAY;
	}

	/**
	 * 	Say if the array value at index valIdx is of type Collection.
	 *
	 * @param valIdx The index in the array of the value to query.
	 * @return ``true`` if the array value is of type Collection, else ``false``.
	 */
	public boolean isCollection(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferType(arrayPtr, valIdx) == LSValueType.COLLECTION;
	}

	/**
	 * 	Say if the array value at index valIdx is undefined.
	 *
	 * @param valIdx The index in the array of the value to query.
	 * @return ``true`` if the array value is undefined, else ``false``.
	 */
	public boolean isUndefined(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferIsPosUndefined(arrayPtr, valIdx);
	}

	/**
	 * 	Read the array value at index valIdx.
	 *
	 * @param valIdx The index in the array of the value to read.
	 * @return The value as a long integer.
	 */
	public long getIntValue(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferGetInt(arrayPtr, valIdx);
	}

	/**
	 * 	Read the array value at index valIdx.
	 *
	 * @param valIdx The index in the array of the value to read.
	 * @return The value as a double.
	 */
	public double getDoubleValue(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferGetDouble(arrayPtr, valIdx);
	}

	/**
	 * 	Read the array value at index valIdx.
	 *
	 * @param valIdx The index in the array of the value to read.
	 * @return The value as an interval of floats.
	 */
	public LSInterval getIntervalValue(int valIdx) {
		ls.checkEnv();
		return EntryPoint.bufferGetInterval(arrayPtr, valIdx);
	}

	/**
	 * 	Read the array value at index valIdx.
	 *
	 * @param valIdx The index in the array of the value to read.
	 * @return The value as an array.
	 */
	public LSArray getArrayValue(int valIdx) {
		ls.checkEnv();
		// The nested buffer is wrapped as a new view; it shares the same solver and nothing is
		// copied.
		return new LSArray(ls, EntryPoint.bufferGetBuffer(arrayPtr, valIdx));
	}

	/**
	 * 	Read the collection value at index valIdx.
	 *
	 * @param valIdx The index in the array of the value to read.
	 * @return The value as a collection of integers.
	 */
	public LSCollection getCollectionValue(int valIdx) {
		ls.checkEnv();
		// Builds a collection through the two-argument constructor, so the result is read-only and
		// add and clear will throw.
		return new LSCollection(ls, EntryPoint.bufferGetBuffer(arrayPtr, valIdx));
	}

	/**
	 * Copies exactly dest.length values, so the caller sizes the array, typically using count().
	 */
	public void copyTo(long[] dest) {
		ls.checkEnv();
		EntryPoint.bufferCopyInt(arrayPtr, dest, dest.length);
	}

	public void copyTo(double[] dest) {
		ls.checkEnv();
		EntryPoint.bufferCopyDouble(arrayPtr, dest, dest.length);
	}

	/**
	 * 	\rststring Returns a string representation of the current array.
	 *
	 * @return string representation of the current array.
	 */
	@Override
	public String toString() {
		ls.checkEnv();
		return EntryPoint.decodeString(EntryPoint.bufferToString(arrayPtr));
	}

	@Override
	public int hashCode() {
		int hash = 3;
		hash = 47 * hash + (this.ls != null ? this.ls.hashCode() : 0);
		// Folds the 64-bit pointer into an int by XOR of its high and low halves, which is
		// consistent with equals comparing ls and arrayPtr.
		hash = 47 * hash + (int) (this.arrayPtr ^ (this.arrayPtr >>> 32));
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSArray)) {
			return false;
		}
		// Throws NullPointerException if this object's ls is null, even though hashCode allows a
		// null ls.
		return ((LSArray) obj).ls.equals(this.ls)
				&& ((LSArray) obj).arrayPtr == this.arrayPtr;
	}
}
