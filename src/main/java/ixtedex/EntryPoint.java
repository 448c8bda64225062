package ixtedex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

@SuppressWarnings("all")
class EntryPoint {
	static {
		// Loads the native library before any native method of this class can be called; the hook
		// registered next is itself native, so the order cannot be swapped.
		System.loadLibrary("hexaly135");
		// Registers the native exception hook once per class load, so errors raised in native code
		// reach Java as exceptions from the first call on.
		setExceptionCallback(createNativeExceptionHook());
	}

	/**
	 * Returns a native handle that every other solver method takes as its first argument; it stays
	 * valid until passed to deleteSolver.
	 */
	public static final native long createSolver();

	public static final native void deleteSolver(long ixtedex);

	public static final native int state(long ixtedex);

	public static final native void solve(long ixtedex);

	public static final native void stop(long ixtedex);

	/**
	 * Strings cross this boundary as byte arrays; callers encode them with the helpers at the end
	 * of this class.
	 */
	public static final native void saveEnvironment(long ixtedex, byte[] trace);

	public static final native void loadEnvironment(long ixtedex, byte[] trace);

	public static final native long stats(long ixtedex);

	public static final native long params(long ixtedex);

	public static final native long bestSolution(long ixtedex);

	/**
	 * Text comes back as UTF-8 bytes and is turned into a String with decodeString.
	 */
	public static final native byte[] toString(long ixtedex);

	public static final native void computeIIS(long ixtedex);

	public static final native int iisCause(long ixtedex, int causeIndex);

	public static final native int iisNbCauses(long ixtedex);

	public static final native byte[] iisToString(long ixtedex);

	/**
	 * The type index and the hook pointer together name the registration, so removeCallback has to
	 * be given the same pair.
	 */
	public static final native void addCallback(long ixtedex, int typeIdx, long cb_ptr);

	public static final native boolean removeCallback(long ixtedex, int typeIdx, long cb_ptr);

	public static final native void setLogWriter(long ixtedex, long logwriter, int level);

	public static final native long addPhase(long ixtedex);

	public static final native long phase(long ixtedex, int index);

	public static final native int nbPhases(long ixtedex);

	public static final native long phaseParams(long phase);

	public static final native byte[] phaseToString(long phase);

	/**
	 * Attribute keys are encoded with encodeStringNoNull or encodeString before they are passed
	 * here.
	 */
	public static final native boolean attrsIsDefined(long attrs, byte[] key);

	public static final native int attrsType(long attrs, byte[] key);

	public static final native boolean attrsGetBool(long attrs, byte[] key);

	public static final native void attrsSetBool(long attrs, byte[] key, boolean b);

	public static final native int attrsGetInt(long attrs, byte[] key);

	public static final native void attrsSetInt(long attrs, byte[] key, int i);

	public static final native long attrsGetLong(long attrs, byte[] key);

	public static final native void attrsSetLong(long attrs, byte[] key, long l);

	public static final native double attrsGetDouble(long attrs, byte[] key);

	public static final native void attrsSetDouble(long attrs, byte[] key, double d);

	public static final native byte[] attrsGetString(long attrs, byte[] key);

	public static final native void attrsSetString(long attrs, byte[] key, byte[] s);

	public static final native byte[] attrsToString(long attrs);

	public static final native void close(long expr);

	public static final native void open(long expr);

	public static final native boolean isClosed(long expr);

	public static final native int createIntConstant(long expr, long value);

	public static final native int createDoubleConstant(long expr, double value);

	public static final native int createIntExternalFunction(long expr, long cb_ptr);

	public static final native int createDoubleExternalFunction(long expr, long cb_ptr);

	public static final native int createIntArrayExternalFunction(long expr, long cb_ptr);

	public static final native int createDoubleArrayExternalFunction(long expr, long cb_ptr);

	/**
	 * Expressions are referred to by int ids inside the model handle rather than by pointers.
	 */
	public static final native int createExpression(long expr, int type);

	public static final native int createExpression1(long expr, int type, int childIndex);

	public static final native int createExpression2(long expr, int type, int child1, int child2);

	public static final native int createExpression3(long expr, int type, int child1, int child2, int child3);

	/**
	 * The count is passed on its own, so the native side is told how many entries of the array to
	 * read.
	 */
	public static final native int createExpressionN(long expr, int type, int[] children, int count);

	public static final native int nbExpressions(long expr);

	public static final native int nbConstraints(long expr);

	public static final native int nbObjectives(long expr);

	public static final native int nbDecisions(long expr);

	public static final native int nbOperands(long expression);

	public static final native int constraint(long expr, int constraintIndex);

	public static final native void addConstraint(long expr, int exprId);

	public static final native void removeConstraint(long expr, int exprId);

	public static final native void removeConstraintWithExpr(long expr, int constraintExprId);

	public static final native int objective(long expr, int objectiveIndex);

	public static final native int objectiveDirection(long expr, int index);

	public static final native void addObjective(long expr, int exprId, int direction);

	public static final native void removeObjective(long expr, int exprId);

	public static final native int decision(long expr, int index);

	public static final native int expressionWithName(long expr, byte[] name);

	public static final native boolean exprIsObjective(long expr, int exprId);

	public static final native boolean exprIsDecision(long expr, int exprId);

	public static final native boolean exprIsConstraint(long expr, int exprId);

	public static final native int exprOperator(long expr, int exprId);

	public static final native int exprType(long expr, int exprId);

	public static final native int exprSubType(long expr, int exprId);

	public static final native long exprAttrs(long expr, int exprId);

	public static final native int exprNbOperands(long expr, int exprId);

	public static final native int exprOperand(long expr, int exprId, int index);

	public static final native void exprSetOperand(long expr, int exprId, int index, int operandId);

	public static final native void exprAddOperand(long expr, int exprId, int operandId);

	public static final native void exprAddOperands(long expr, int exprId, int[] operandIds, int operandCount);

	public static final native byte[] exprName(long expr, int exprId);

	public static final native void exprSetName(long expr, int exprId, byte[] name);

	public static final native byte[] exprToString(long expr, int exprId);

	public static final native byte[] modelToString(long expr);

	public static final native long intObjectiveThreshold(long expr, int objectiveIndex);

	public static final native double doubleObjectiveThreshold(long expr, int objectiveIndex);

	public static final native void setIntObjectiveThreshold(long expr, int objectiveIndex, long threshold);

	public static final native void setDoubleObjectiveThreshold(long expr, int objectiveIndex, double threshold);

	public static final native long createEvaluationPoint(long expr, int nbArguments);

	public static final native int getNbEvaluationPoints(long expr, int externalFunctionId);

	public static final native long getEvaluationPoint(long expr, int externalFunctionId, int pointIndex);

	public static final native int solutionStatus(long solution);

	public static final native void solutionClear(long solution);

	public static final native boolean solutionIsViolated(long solution, int exprId);

	public static final native boolean solutionIsUndefined(long solution, int exprId);

	public static final native long solutionIntObjectiveBound(long solution, int objectiveIndex);

	public static final native double solutionDoubleObjectiveBound(long solution, int objectiveIndex);

	public static final native double solutionObjectiveGap(long solution, int objectiveIndex);

	public static final native long solutionIntValue(long solution, int exprId);

	public static final native double solutionDoubleValue(long solution, int exprId);

	/**
	 * The interval is passed as a Java object, while every other value crosses as a primitive or a
	 * handle.
	 */
	public static final native LSInterval solutionIntervalValue(long solution, int exprId);

	public static final native long solutionBufferValue(long solution, int exprId);

	public static final native void solutionSetIntValue(long solution, int exprId, long value);

	public static final native void solutionSetDoubleValue(long solution, int exprId, double d);

	public static final native void solutionSetIntervalValue(long solution, int exprId, LSInterval value);

	public static final native void solutionCollectionClear(long solution, int exprId);

	public static final native void solutionCollectionAdd(long solution, int exprId, long value);

	public static final native byte[] intervalToString(LSInterval value);

	public static final native int bufferCount(long buffer);

	public static final native int bufferType(long buffer, int valIdx);

	public static final native boolean bufferIsPosUndefined(long buffer, int valIdx);

	public static final native long bufferGetInt(long buffer, int valIdx);

	public static final native double bufferGetDouble(long buffer, int valIdx);

	public static final native LSInterval bufferGetInterval(long buffer, int valIdx);

	public static final native long bufferGetBuffer(long buffer, int valIdx);

	public static final native boolean bufferContainsInt(long buffer, long value);

	public static final native boolean bufferContainsDouble(long buffer, double value);

	/**
	 * The count is given explicitly; callers in this package pass the length of the destination
	 * array.
	 */
	public static final native void bufferCopyInt(long buffer, long[] dest, int count);

	public static final native void bufferCopyDouble(long buffer, double[] dest, int count);

	public static final native byte[] bufferToString(long buffer);

	public static final native void bufferAddInt(long buffer, long value);

	public static final native void bufferAddDouble(long buffer, double value);

	public static final native void bufferSetInt(long buffer, int index, long value);

	public static final native void bufferSetDouble(long buffer, int index, double value);

	public static final native void bufferSetInterval(long buffer, int index, LSInterval value);

	public static final native void bufferClear(long buffer);

	public static final native int versionCode();

	public static final native long globals();

	/**
	 * The check methods return booleans, but callers in this package ignore the result.
	 */
	public static final native boolean checkPausedOrStopped(long expr);

	public static final native boolean checkModelingOrStopped(long expr);

	public static final native boolean checkNotRunning(long expr);

	public static final native boolean checkModeling(long expr);

	public static final native boolean checkStopped(long expr);

	public static final native boolean checkExprIndex(long expr, int i);

	public static final native boolean checkExprType(long expr, int i, int type);

	public static final native boolean checkExprSubType(long expr, int i, int subtype);

	public static final native boolean checkBufferType(long expr, int i, int type);

	public static final native boolean checkOperator(long expr, int exprId, int operator);

	public static final native void setExceptionCallback(long hook_ptr);

	public static final native long createNativeExceptionHook();

	/**
	 * Each create hook method wraps a Java object in a native pointer, which is released with
	 * deleteNativeHook.
	 */
	public static final native long createNativeCallbackHook(NativeCallbackHook cb);

	public static final native long createIntNativeFunctionHook(IntNativeFunctionHook cb);

	public static final native long createDoubleNativeFunctionHook(DoubleNativeFunctionHook cb);

	public static final native long createArrayNativeFunctionHook(ArrayNativeFunctionHook cb);

	public static final native long createNativeLogWriterHook(LogWriterHook cb);

	public static final native void deleteNativeHook(long hook);

	static interface NativeCallbackHook {public void call();}

	static interface IntNativeFunctionHook {public long call(long arg);}

	static interface DoubleNativeFunctionHook {	public double call(long arg);}

	static interface ArrayNativeFunctionHook {public void call(long arg, long res);}

	/**
	 * Only the log writer hook declares IOException, so writing a log message may fail with a
	 * checked exception.
	 */
	static interface LogWriterHook {public void write(byte[] message) throws IOException;}

	/**
	 * Rejects an embedded U+0000, because the native side may treat that byte as the end of the
	 * string. A null input gives null rather than an exception.
	 */
	public static final byte[] encodeStringNoNull(String s) {
		if (s == null) return null;
		if (s.indexOf(0) != -1) throw new LSException(LSErrorCode.Api.ordinal(), "EntryPoint", "encodeStringNoNull", "String contains an unauthorized NULL character", -1);
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Unlike encodeStringNoNull, this keeps embedded NUL characters. It is used for text that does
	 * not need that check.
	 */
	public static final byte[] encodeString(String s) {
		if (s == null) return null;
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Gives back null for a null array, so a missing native string stays null instead of becoming
	 * an empty one.
	 */
	public static final String decodeString(byte[] bytes) {
		if (bytes == null) return null;
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
