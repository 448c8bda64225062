package ixtedex;

/**
 * Interface of the evaluator of an external function returning an array of doubles.
 */
public interface LSDoubleArrayExternalFunction {
	/**
	 * \rststring
	 * Callback that evaluates an external array function with double values.
	 */
	public double[] call(LSExternalArgumentValues args);
}
