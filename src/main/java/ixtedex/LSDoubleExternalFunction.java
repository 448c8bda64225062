package ixtedex;

/**
 * Interface of the evaluator of an external function returning a double.
 */
public interface LSDoubleExternalFunction {
	/**
	 * \rststring
	 * Callback that evaluates an external double function.
	 */
	public double call(LSExternalArgumentValues args);

}
