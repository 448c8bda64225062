package ixtedex;

//! Interface to use to wrap IxteDex long vector-based external functions in Java.
public interface LSIntArrayExternalFunction{
	//! Evaluates the function and returns a long vector.
	long[] call(LSExternalArgumentValues mapping);
};
