package ixtedex;

//! Interface for lambda functions with a variable number of LSExpression arguments
public interface LSLambdaFunction{
	/**
	 * Receives the lambda's arguments as an array; its length is the arity.
	 */
	public LSExpression call(LSExpression[] args);
};
