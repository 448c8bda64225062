package ixtedex;

/**
* Represents an Irreducible Infeasible Subset of a LSModel.
*/
public class LSInconsistency{
	//!  Local solver model.
	private final LSModel model;
	//! Pointer to the solver.
	private final long solverPtr;

	LSInconsistency(LSModel model){
		this.model = model;
		// Caches the solver pointer from the model's environment at construction.
		this.solverPtr = model.ls.solverPtr;
	}
	//! Returns the number of causes of an inconsistency.
	public int getNbCauses(){
		model.ls.checkEnv();
		// Queries solver-wide state, not a value stored in this object.
		return EntryPoint.iisNbCauses(solverPtr);
	}
	//! Returns a cause of the inconsistency.
	public LSExpression getCause(int causeIdx){
		model.ls.checkEnv();
		return new LSExpression(model, EntryPoint.iisCause(solverPtr, causeIdx));
	}
	//!  Returns a human readable cause of inconsistency.
	@Override public String toString(){
		model.ls.checkEnv();
		return EntryPoint.decodeString(EntryPoint.iisToString(solverPtr));
	}
	@Override public int hashCode() {
		// Hash uses only the model, matching equals, so two inconsistencies of one model are
		// equal.
		return model != null ? model.hashCode() : 0;
	}
	@Override public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSInconsistency)) {
			return false;
		}
		return ((LSInconsistency)obj).model.equals(model);
	}
};
