package ixtedex;

//! Interface for lambda functions with two arguments
public interface LSLambdaFunction2{
	/**
	 * Builds and returns the lambda body expression from two arguments.
	 */
	public LSExpression call(LSExpression arg0, LSExpression arg1);
};
