package ixtedex;

import java.util.Iterator;

/**
 * Collection of values in an expression.
 *
 * <p>
 * This class allows to create, read or modify a collection contained in an expression in Hexaly.
 * <p>
 * It is used to query values stored in operators such as ``at`` or could return values.
 * <p>
 * It can be read using :meth:`count`, :meth:`get` and :meth:`contains`.
 * <p>
 * It can be modified using :meth:`clear` and :meth:`add`.
 */
public class LSCollection implements Iterable<Long>{
	/**
	 * An exprId of -1 marks a read-only view with a zero solution pointer. Writes need both the
	 * solution and the expression id.
	 */
	final IxteDex ls;	//!< IxteDex object
	final long bufferPtr;	//!< pointer to the native buffer
	final long solutionPtr;	//!< pointer to the native solution
	final int exprId;		//!< id of the expression containing this collection, -1 if read-only

	LSCollection(IxteDex ls, long bufferPtr, long solutionPtr, int exprId) {
		this.ls = ls;
		this.bufferPtr = bufferPtr;
		this.solutionPtr = solutionPtr;
		this.exprId = exprId;
	}

	LSCollection(IxteDex ls, long bufferPtr) {
		this.ls = ls;
		this.bufferPtr = bufferPtr;
		this.solutionPtr = 0;
		this.exprId = -1;
	}

	/**
	 * Guards every write, because a read-only collection has no solution to modify.
	 */
	private void checkReadWriteCollection() {
		if (exprId == -1) {
			throw new LSException(LSErrorCode.Api.ordinal(), "LSCollection.java", "checkReadWriteCollection", "This collection is read-only and cannot be modified",
					-1);
		}
	}

	/* Modify the collection */
	/**
	 * Add a value to the collection.
	 *
	 * @param value Value to add to the collection.
	 */
	public void add(long value) {
		ls.checkEnv();
		checkReadWriteCollection();
		// The write goes to the solution through the expression id, not to bufferPtr, so reads see
		// it only if the buffer reflects that solution.
		EntryPoint.solutionCollectionAdd(solutionPtr, exprId, value);
	}

	/**
	 * Clear the values of the collection.
	 */
	public void clear() {
		ls.checkEnv();
		checkReadWriteCollection();
		EntryPoint.solutionCollectionClear(solutionPtr, exprId);
	}

	/* Consult the collection */

	/**
	 * Number of values in the collection.
	 *
	 * @return number of values in the collection.
	 */
	public int count() {
		ls.checkEnv();
		return EntryPoint.bufferCount(bufferPtr);
	}

	/**
	 * Returns the value of the element at index in the collection.
	 */
	public long get(int index) {
		ls.checkEnv();
		return EntryPoint.bufferGetInt(bufferPtr, index);
	}

	/**
	 * Returns true if value is contained in the collection else false.
	 */
	public boolean contains(long value) {
		// Unlike the other readers, contains and toString skip checkEnv.
		return EntryPoint.bufferContainsInt(bufferPtr, value);
	}

	/**
	 * Copies the collection values into the dest array.
	 *
	 * @param dest The array receiving the collection values.
	 */
	public void copyTo(long[] dest) {
		ls.checkEnv();
		EntryPoint.bufferCopyInt(bufferPtr, dest, dest.length);
	}

	/* misc */
	/**
	 * \rststring Returns a string representation of the current collection.
	 */
	@Override
	public String toString() {
		return EntryPoint.decodeString(EntryPoint.bufferToString(bufferPtr));
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = 31 * hash + (int) (this.bufferPtr ^ (this.bufferPtr >>> 32));
		hash = 31 * hash + this.exprId;
		hash = 31 * hash + (this.ls == null ? 0 : this.ls.hashCode());
		hash = 31 * hash + (int) (this.solutionPtr ^ (this.solutionPtr >>> 32));
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSCollection)) {
			return false;
		}
		return ((LSCollection) obj).ls.equals(this.ls)
				&& ((LSCollection) obj).bufferPtr == this.bufferPtr
				&& ((LSCollection) obj).solutionPtr == this.solutionPtr
				&& ((LSCollection) obj).exprId == this.exprId;
	}

	@Override
	public Iterator<Long> iterator() {
		return new Iterator<Long>(){
			int idx = 0;
			@Override
			public boolean hasNext() {
				// Calls count() on every step, so the iterator sees the live size and each call is
				// a native round trip.
				return idx < count();
			}

			@Override
			public Long next() {
				// Autoboxes to Long; the caller must not call next() past count(), because no
				// check is made here.
				long val = get(idx);
				idx++;
				return val;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
