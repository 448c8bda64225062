/*
 * Integer codes for expression value types, passed to EntryPoint.checkExprType before collection
 * or array values are read.
 */
package ixtedex;

class LSValueType 
{
	/**
	 * Each code is a distinct power of two, using one bit apiece.
	 */
	static final int BOOL = 1;
	static final int INT= 2;
	static final int DOUBLE= 4;
	static final int ARRAY= 8;
	static final int COLLECTION= 16;
	static final int FUNCTION= 32;
	static final int INTERVAL= 64;

	private LSValueType() {}
}
