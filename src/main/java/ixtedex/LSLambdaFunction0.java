package ixtedex;

//! Interface for lambda functions with no argument
public interface LSLambdaFunction0{
	/**
	 * Builds and returns the lambda body expression with no arguments.
	 */
	public LSExpression call();
};
