package ixtedex;

/**
* This class handles the values of the arguments of an external function.
*
* When a ExternalFunction expression is evaluated, the argument values are mapped to an LSExternalArgumentValues object and
* then passed to the callback that was set to this function.
*/
public class LSExternalArgumentValues
{
    //! IxteDex environment.
	private IxteDex ls;
	//! Internal buffer.
	long bufferPtr;

	/**
	 * bufferPtr is left at zero here; it is assigned from elsewhere in the package before argument
	 * values are read.
	 */
	LSExternalArgumentValues(IxteDex ls){
		this.ls = ls;
	}
	//!  Returns the IxteDex environment.
	public IxteDex getIxteDex(){
		ls.checkEnv();
		return ls;
	}
    //!  Indicates whether the argument i is undefined or not.
	public boolean isUndefined(int i){
		ls.checkEnv();
		return EntryPoint.bufferIsPosUndefined(bufferPtr, i);
	}
    //!  Indicates whether the argument i is of boolean type or not.
	public boolean isBool(int i){
		ls.checkEnv();
		return EntryPoint.bufferType(bufferPtr, i) == LSValueType.BOOL;
	}
    //!  Indicates whether the argument i is of integer type or not.
	public boolean isInt(int i){
		ls.checkEnv();
		int exprType = EntryPoint.bufferType(bufferPtr, i);
		// A boolean argument also reports as integer.
		return exprType == LSValueType.BOOL || exprType == LSValueType.INT;
	}
    //!  Indicates whether the argument i is of floating-point type or not.
	public boolean isDouble(int i){
		ls.checkEnv();
		return EntryPoint.bufferType(bufferPtr, i) == LSValueType.DOUBLE;
	}
    //!  Indicates whether the argument i is of interval type or not.
	public boolean isInterval(int i){
		ls.checkEnv();
		return EntryPoint.bufferType(bufferPtr, i) == LSValueType.INTERVAL;
	}
    //!  Indicates whether the argument i is of collection type or not.
	public boolean isCollection(int i){
		ls.checkEnv();
		return EntryPoint.bufferType(bufferPtr, i) == LSValueType.COLLECTION;
	}
    //!  Indicates whether the argument i is of array type or not.
	public boolean isArray(int i){
		ls.checkEnv();
		return EntryPoint.bufferType(bufferPtr, i) == LSValueType.ARRAY;
	}
	//!  Returns the value of argument i as an integer.
	public long getIntValue(int i){
		ls.checkEnv();
		return EntryPoint.bufferGetInt(bufferPtr, i);
	}
    //!  Returns the value of argument i as a floating point value.
	public double getDoubleValue(int i){
		ls.checkEnv();
		return EntryPoint.bufferGetDouble(bufferPtr, i);
	}
    //!  Returns the value of argument i as an interval.
	public LSInterval getIntervalValue(int i){
		ls.checkEnv();
		return EntryPoint.bufferGetInterval(bufferPtr, i);
	}
	//!  Returns the value of argument i as a collection.
	public LSCollection getCollectionValue(int i){
		ls.checkEnv();
		// Checks the argument type before the buffer is wrapped, so a wrong type fails here.
		EntryPoint.checkBufferType(bufferPtr, i, LSValueType.COLLECTION);
		return new LSCollection(ls, EntryPoint.bufferGetBuffer(bufferPtr, i));
	}
	//!  Returns the value of argument i as an array.
	public LSArray getArrayValue(int i){
		ls.checkEnv();
		EntryPoint.checkBufferType(bufferPtr, i, LSValueType.ARRAY);
		return new LSArray(ls, EntryPoint.bufferGetBuffer(bufferPtr, i));
	}
	//!  Returns the number of arguments passed to the external function.
	public int count(){
		ls.checkEnv();
		return EntryPoint.bufferCount(bufferPtr);
	}
	//!  Copies the long values of the arguments in the given vector.
	public void copyTo(long[] values){
		ls.checkEnv();
		// Copies values.length entries; the array length sets how many arguments are read.
		EntryPoint.bufferCopyInt(bufferPtr, values, values.length);
	}
    //!  Copies the float values of the arguments in the given vector.
	public void copyTo(double[] values){
		ls.checkEnv();
		EntryPoint.bufferCopyDouble(bufferPtr, values, values.length);
	}
	@Override public int hashCode() {
		int hash = 7;
		hash = 53 * hash + (ls != null ? ls.hashCode() : 0);
		// Folds the 64-bit pointer into an int the same way Long.hashCode does.
		hash = 53 * hash + (int)(bufferPtr ^ (bufferPtr >>> 32));
		return hash;
	}
	@Override public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSExternalArgumentValues)) {
			return false;
		}
		return ((LSExternalArgumentValues)obj).ls.equals(ls) && ((LSExternalArgumentValues)obj).bufferPtr == bufferPtr;
	}
};
