package ixtedex;

//! Interface for lambda functions with three arguments
public interface LSLambdaFunction3{
	/**
	 * Builds and returns the lambda body expression from three arguments.
	 */
	public LSExpression call(LSExpression arg0, LSExpression arg1, LSExpression arg2);
};
