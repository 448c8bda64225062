package ixtedex;

//! Interface to use to wrap IxteDex long-based external functions in Java.
public interface LSIntExternalFunction{
	//! Evaluates the function and returns a long value.
	long call(LSExternalArgumentValues mapping);
};
