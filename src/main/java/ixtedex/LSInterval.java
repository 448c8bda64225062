package ixtedex;

import java.util.Iterator;

/**
* Pair of integers of the form [s,e[. The interval
* is not closed at its end.
*/
public class LSInterval{
	//!  Start bounds.
	private final long start;
	//!  End bounds.
	private final long end;
	//!  Empty constructor, creates a void interval.
	public LSInterval(){
		// Start 1 and end 0 make start greater than end, the void state.
		this.start=1;
		this.end=0;
	}
	//!  Constructor.
	public LSInterval(long start, long end){
		this.start=start;
		this.end=end;
	}
	//!  Returns whether the interval is void or not, that is whether its start is after its end.
	public boolean isVoid() {
		// Any pair with start greater than end is void; start equal to end is degenerate, not
		// void.
		return start > end;
	}
	//!  Returns whether the start and end bounds are equal.
	public boolean isDegenerate() {
		return start == end;
	}
	//!  Returns the start bound. This is meaningless for a void interval and calling getStart on a void interval raises an exception.
	public long getStart() {
		if(isVoid()){
			throw new LSException(LSErrorCode.Api.ordinal(),
			  "LSInterval", "getStart",
			  "This interval is void and has no valid bounds" , -1);
		}
		return start;
	}
	//!  Returns the end bound. This is meaningless for a void interval and calling getEnd on a void interval raises an exception.
	public long getEnd() {
		if(isVoid()){
			throw new LSException(LSErrorCode.Api.ordinal(),
			  "LSInterval", "getEnd",
			  "This interval is void and has no valid bounds" , -1);
		}
		return end;
	}
	//!  Returns the range or distance between the two bounds, 0 for a void interval.
	public long count() {
		if (isVoid()) {
			return 0;
		} else {
			// End is excluded, so [2,5[ gives 3; this subtraction can overflow for extreme bounds.
			return end - start;
		}
	}
	//!  Tests whether an item is in the interval.
	public boolean contains(long item) {
		if (isVoid()) {
			return false;
		} else {
			// End is exclusive: [2,5[ contains 2, 3 and 4 but not 5.
			return start <= item && item < end;
		}
	}
	//!  Returns a human readable string of this interval.
	@Override public String toString(){
		return EntryPoint.decodeString(EntryPoint.intervalToString(this));
	}
	@Override public int hashCode(){
		// Every void interval hashes to 0, matching equals, which treats all void intervals as
		// equal.
		if (isVoid()) {
			return 0;
		}
		int hash = 1;
		hash = 31 * hash + (int)(start ^ (start >>> 32));
		hash = 31 * hash + (int)(end ^ (end >>> 32));
		return hash;
	}
	@Override public boolean equals(Object obj){
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSInterval)) {
			return false;
		}
		LSInterval other = (LSInterval)obj;
		if (isVoid() && other.isVoid()) {
			return true;
		}
		return other.start == start && other.end == end;
	}
	//!  Returns an iterator to the beginning of the interval.
	public Iterator<Long> iterator() {
		return new Iterator<Long>(){
			// Boxed Long; for a void interval hasNext is false at once since start is above end.
			Long idx = start;
			public boolean hasNext(){
				return idx < end;
			}
			public Long next(){
				Long c = idx;
				idx += 1;
				return c;
			}
			public void remove(){
				throw new UnsupportedOperationException();
			}
		};
	}
};
