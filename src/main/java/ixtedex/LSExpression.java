package ixtedex;

import java.util.Arrays;

/**
* This class handles modeling expressions of a LSModel.
*
* <p> An expression can be inspected (operator, type, operands, name) and modified
* (operands, name), and gives access to its value in the best solution.
*/
public class LSExpression {
	//! Model to which the expression belongs.
	final LSModel model;
	//! Expression ID.
	final int exprId;
	/**
	 * Rejects creating any wrapper while the solver is running, so getOperand and getCause fail in
	 * that state too.
	 */
	protected LSExpression(LSModel model, int exprId){
		EntryPoint.checkNotRunning (model.solverPtr);
		this.model = model;
		this.exprId = exprId;
	}
	//!  Returns the model that contains this expression.
	public LSModel getModel(){
		model.ls.checkEnv();
		return model;
	}
	//!  Returns the IxteDex environment of this expression.
	public IxteDex getIxteDex(){
		model.ls.checkEnv();
		return model.ls;
	}
	//!  Returns the operator.
	public LSOperator getOperator(){
		model.ls.checkEnv();
		int exprOperator = EntryPoint.exprOperator(model.solverPtr, exprId);
		// The native operator code is used as an ordinal of LSOperator, so the enum order must
		// match the native numbering exactly.
		return LSOperator.values()[exprOperator];
	}
	//!  Returns the index of this expression in this model.
	public int getIndex(){
		model.ls.checkEnv();
		return exprId;
	}
	//!  Tells whether this expression is a constant.
	public boolean isConstant(){
		model.ls.checkEnv();
		// Compares against the Const ordinal rather than building the enum, avoiding an array
		// lookup.
		return EntryPoint.exprOperator(model.solverPtr, exprId) == LSOperator.Const.ordinal();
	}
	//!  Tells whether this expression is a decision.
	public boolean isDecision(){
		model.ls.checkEnv();
		return EntryPoint.exprIsDecision(model.solverPtr, exprId);
	}
	//!  Tells whether this expression is a constraint.
	public boolean isConstraint(){
		model.ls.checkEnv();
		return EntryPoint.exprIsConstraint(model.solverPtr, exprId);
	}
	//!  Tells whether this expression is an objective.
	public boolean isObjective(){
		model.ls.checkEnv();
		return EntryPoint.exprIsObjective(model.solverPtr, exprId);
	}
	//!  Tells whether this expression is of float type or not.
	public boolean isDouble(){
		model.ls.checkEnv();
		return EntryPoint.exprType(model.solverPtr, exprId) == LSValueType.DOUBLE;
	}
	//!  Tells whether this expression is of integer type or not.
	public boolean isInt(){
		model.ls.checkEnv();
		int exprType = EntryPoint.exprType(model.solverPtr, exprId);
		// A boolean also counts as integer, so a boolean expression answers true to both isBool and
		// isInt.
		return exprType == LSValueType.BOOL || exprType == LSValueType.INT;
	}
	//!  Tells whether this expression is of boolean or not.
	public boolean isBool(){
		model.ls.checkEnv();
		return EntryPoint.exprType(model.solverPtr, exprId) == LSValueType.BOOL;
	}
	//!  Tells whether this expression is of interval type or not.
	public boolean isInterval(){
		model.ls.checkEnv();
		return EntryPoint.exprType(model.solverPtr, exprId) == LSValueType.INTERVAL;
	}
	//!  Tells whether this expression is of array type or not.
	public boolean isArray(){
		model.ls.checkEnv();
		return EntryPoint.exprType(model.solverPtr, exprId) == LSValueType.ARRAY;
	}
	//!  Tells whether this expression is of collection type or not.
	public boolean isCollection(){
		model.ls.checkEnv();
		return EntryPoint.exprType(model.solverPtr, exprId) == LSValueType.COLLECTION;
	}
	//!  Tells whether this expression is a function or not.
	public boolean isFunction(){
		model.ls.checkEnv();
		return EntryPoint.exprType(model.solverPtr, exprId) == LSValueType.FUNCTION;
	}
	//!  Adds an operand to the arguments of this expression.
	public void addOperand(LSExpression expression){
		model.ls.checkEnv();
		model.checkSameModel(expression);
		EntryPoint.exprAddOperand(model.solverPtr, exprId, expression.exprId);
	}
	//!  Adds an integer operand to the arguments of this expression.
	public void addOperand(long operand){
		model.ls.checkEnv();
		// Each call creates a new constant expression in the model, even when the same value was
		// added before.
		EntryPoint.exprAddOperand(model.solverPtr, exprId, EntryPoint.createIntConstant(model.solverPtr, operand));
	}
	//!  Adds a float operand to the arguments of this expression.
	public void addOperand(double operand){
		model.ls.checkEnv();
		EntryPoint.exprAddOperand(model.solverPtr, exprId, EntryPoint.createDoubleConstant(model.solverPtr, operand));
	}
	//!  Adds several operands to the arguments of this expression. The operation can be done with any iterable of expressions.
	public void addOperands(Iterable<LSExpression> operands){
		model.ls.checkEnv();
		// Checks and adds one operand at a time, so a foreign-model operand midway throws after
		// the earlier ones were already added.
		for(LSExpression operand : operands){
			model.checkSameModel(operand);
			EntryPoint.exprAddOperand(model.solverPtr, exprId, operand.exprId);
		}
	}
	//!  Adds several long operands to the arguments of this expression.
	public void addOperands(long... operands){
		model.ls.checkEnv();
		for(long operand : operands){
			EntryPoint.exprAddOperand(model.solverPtr, exprId, EntryPoint.createIntConstant(model.solverPtr, operand));
		}
	}
	//!  Adds several floating-point operands to the arguments of this expression.
	public void addOperands(double... operands){
		model.ls.checkEnv();
		for(double operand : operands){
			EntryPoint.exprAddOperand(model.solverPtr, exprId, EntryPoint.createDoubleConstant(model.solverPtr, operand));
		}
	}
	//!  Adds several operands to the arguments of this expression.
	public void addOperands(LSExpression... operands){
		// Delegates to the Iterable overload so each operand still goes through the same-model
		// check.
		addOperands(Arrays.asList(operands));
	}
	//!  Retrieves one operand of this expression by its index.
	public LSExpression getOperand(int operandIndex){
		model.ls.checkEnv();
		// Returns a new wrapper on each call; compare results with equals, not ==, since equality
		// is by model and index.
		return new LSExpression(model, EntryPoint.exprOperand(model.solverPtr, exprId, operandIndex));
	}
	//!  Sets the value of one operand of this expression by its index.
	public void setOperand(int operandIndex, LSExpression operand){
		model.ls.checkEnv();
		model.checkSameModel(operand);
		EntryPoint.exprSetOperand(model.solverPtr, exprId, operandIndex, operand.exprId);
	}
	//!  Sets the value of one operand of this expression by its index.
	public void setOperand(int operandIndex, long operand){
		model.ls.checkEnv();
		EntryPoint.exprSetOperand(model.solverPtr, exprId, operandIndex, EntryPoint.createIntConstant(model.solverPtr, operand));
	}
	//!  Sets the value of one operand of this expression by its index.
	public void setOperand(int operandIndex, double operand){
		model.ls.checkEnv();
		EntryPoint.exprSetOperand(model.solverPtr, exprId, operandIndex, EntryPoint.createDoubleConstant(model.solverPtr, operand));
	}
	//!  Returns the number of operands of this expression.
	public int getNbOperands(){
		model.ls.checkEnv();
		return EntryPoint.exprNbOperands(model.solverPtr, exprId);
	}
	//!  Sets the long value of this expression in the best solution.
	public void setValue(long constValue){
		model.ls.checkEnv();
		// Writes into the best solution, not into the expression itself; setValue and setIntValue
		// call the same native function.
		EntryPoint.solutionSetIntValue(EntryPoint.bestSolution(model.solverPtr), exprId, constValue);
	}
	//!  Sets the floating-point value of this expression in the best solution.
	public void setValue(double constValue){
		model.ls.checkEnv();
		EntryPoint.solutionSetDoubleValue(EntryPoint.bestSolution(model.solverPtr), exprId, constValue);
	}
	//!  Sets the interval value of this expression in the best solution.
	public void setValue(LSInterval constValue){
		model.ls.checkEnv();
		EntryPoint.solutionSetIntervalValue(EntryPoint.bestSolution(model.solverPtr), exprId, constValue);
	}
	//!  Sets the long value of this expression in the best solution.
	public void setIntValue(long constValue){
		model.ls.checkEnv();
		EntryPoint.solutionSetIntValue(EntryPoint.bestSolution(model.solverPtr), exprId, constValue);
	}
	//!  Sets the floating-point value of this expression in the best solution.
	public void setDoubleValue(double constValue){
		model.ls.checkEnv();
		EntryPoint.solutionSetDoubleValue(EntryPoint.bestSolution(model.solverPtr), exprId, constValue);
	}
	//!  Sets the interval value of this expression in the best solution.
	public void setIntervalValue(LSInterval constValue){
		model.ls.checkEnv();
		EntryPoint.solutionSetIntervalValue(EntryPoint.bestSolution(model.solverPtr), exprId, constValue);
	}
	//!  Returns the long value of this expression in the best solution.
	public long getValue(){
		model.ls.checkEnv();
		// getValue and getIntValue are identical and both read the integer value.
		return EntryPoint.solutionIntValue(EntryPoint.bestSolution(model.solverPtr), exprId);
	}
	//!  Returns the long value of this expression in the best solution.
	public long getIntValue(){
		model.ls.checkEnv();
		return EntryPoint.solutionIntValue(EntryPoint.bestSolution(model.solverPtr), exprId);
	}
	//!  Returns the floating-point value of this expression in the best solution.
	public double getDoubleValue(){
		model.ls.checkEnv();
		return EntryPoint.solutionDoubleValue(EntryPoint.bestSolution(model.solverPtr), exprId);
	}
	//!  Returns the interval value of this expression in the best solution.
	public LSInterval getIntervalValue(){
		model.ls.checkEnv();
		return EntryPoint.solutionIntervalValue(EntryPoint.bestSolution(model.solverPtr), exprId);
	}
	//!  Returns the collection value of this expression in the best solution.
	public LSCollection getCollectionValue(){
		model.ls.checkEnv();
		// Collection and array values need the solver paused or stopped and the matching type code
		// before the buffer is read.
		EntryPoint.checkPausedOrStopped(model.solverPtr);
		EntryPoint.checkExprType(model.solverPtr, exprId, LSValueType.COLLECTION);
		long bestSolution = EntryPoint.bestSolution(model.solverPtr);
		long bufferPtr = EntryPoint.solutionBufferValue(bestSolution, exprId);
		// The collection keeps the solution pointer and expression index in addition to the
		// buffer.
		return new LSCollection(model.ls, bufferPtr, bestSolution, exprId);
	}
	//!  Returns the array value of this expression in the best solution.
	public LSArray getArrayValue(){
		model.ls.checkEnv();
		EntryPoint.checkPausedOrStopped(model.solverPtr);
		EntryPoint.checkExprType(model.solverPtr, exprId, LSValueType.ARRAY);
		long bufferPtr = EntryPoint.solutionBufferValue(EntryPoint.bestSolution(model.solverPtr), exprId);
		return new LSArray(model.ls, bufferPtr);
	}
	//!  Returns the external context object.
	public LSExternalContext getExternalContext(){
		model.ls.checkEnv();
		// Only an ExternalFunction expression has an external context; any other operator is
		// rejected before a context is built.
		EntryPoint.checkOperator(model.solverPtr, exprId, LSOperator.ExternalFunction.ordinal());
		return new LSExternalContext(model.ls, exprId);
	}
	//!  Returns whether this expression is currently violated or not.
	public boolean isViolated(){
		model.ls.checkEnv();
		return EntryPoint.solutionIsViolated(EntryPoint.bestSolution(model.solverPtr), exprId);
	}
	//!  Returns whether this expression is currently undefined or not.
	public boolean isUndefined(){
		model.ls.checkEnv();
		return EntryPoint.solutionIsUndefined(EntryPoint.bestSolution(model.solverPtr), exprId);
	}
	//!  Sets the name of this expression.
	public void setName(String name){
		model.ls.checkEnv();
		// Name is encoded with encodeStringNoNull, unlike other string encodings in this package.
		EntryPoint.exprSetName(model.solverPtr, exprId, EntryPoint.encodeStringNoNull(name));
	}
	//!  Tells whether this expression has a name or not.
	public boolean isNamed(){
		model.ls.checkEnv();
		byte[] name = EntryPoint.exprName(model.solverPtr, exprId);
		// A missing (null) or zero-length native name both count as unnamed.
		return name != null && name.length > 0;
	}
	//!  Returns the name of this expression.
	public String getName(){
		model.ls.checkEnv();
		return EntryPoint.decodeString(EntryPoint.exprName(model.solverPtr, exprId));
	}
	//!  Returns a human readable string of this expression.
	@Override public String toString(){
		model.ls.checkEnv();
		return EntryPoint.decodeString(EntryPoint.exprToString(model.solverPtr, exprId));
	}
	@Override public int hashCode() {
		int hash = 3;
		// Combines model and index, matching equals, which compares the same two fields.
		hash = 47 * hash + (this.model != null ? this.model.hashCode() : 0);
		hash = 47 * hash + this.exprId;
		return hash;
	}
	@Override public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof LSExpression)) {
			return false;
		}
		// Casts after the instanceof test; a subclass instance with the same model and index
		// compares equal.
		return ((LSExpression)obj).model.equals(model) && ((LSExpression)obj).exprId == exprId;
	}
}
