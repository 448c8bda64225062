package ixtedex;

//! Interface to implement to be called back by IxteDex during the solve.
public interface LSCallback{
	//! Called by the environment for the type of event the callback was added to.
	void callback(IxteDex ixtedex, LSCallbackType type);
};
