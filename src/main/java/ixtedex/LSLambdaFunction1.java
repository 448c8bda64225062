package ixtedex;

//! Interface for lambda functions with one argument
public interface LSLambdaFunction1{
	/**
	 * Builds and returns the lambda body expression from one argument.
	 */
	public LSExpression call(LSExpression arg0);
};
