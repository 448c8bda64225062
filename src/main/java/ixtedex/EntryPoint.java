/*
 * Declares the JNI bindings to the native solver library and a few UTF-8 string helpers. Loading
 * the class loads the library and registers a native exception hook once. After that, every method
 * is a direct native call. These calls pass long handles (solver, phase, attribute set, solution,
 * buffer) and int expression ids instead of Java objects. Wrapper classes such as LSArray,
 * LSCollection and LSEvaluationPoint keep these handles and forward each call here after
 * IxteDex.checkEnv. Strings cross the boundary as byte arrays, converted with encodeString,
 * encodeStringNoNull and decodeString.
 */
package ixtedex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The class is package-private, so only classes in ixtedex can reach these native methods.
 */
@SuppressWarnings("all")
class EntryPoint {
	static {
		// Runs once, on first use of the class. A missing library throws UnsatisfiedLinkError out
		// of the initializer, and any later use of the class then fails with NoClassDefFoundError.
		System.loadLibrary("hexaly135");
		// This must follow loadLibrary because both calls are native methods. Class initialization
		// finishes before any other static method of this class can run, so the hook is in place
		// before any other native call.
		setExceptionCallback(createNativeExceptionHook());
	}

	/**
	 * Returns the solver handle. Most methods below take it as their first argument under the name
	 * ixtedex.
	 */
	public static final native long createSolver();

	public static final native void deleteSolver(long ixtedex);

	public static final native int state(long ixtedex);

	public static final native void solve(long ixtedex);

	public static final native void stop(long ixtedex);

	/**
	 * The file name is passed as bytes rather than a String; encodeString or encodeStringNoNull
	 * produce them.
	 */
	public static final native void saveEnvironment(long ixtedex, byte[] fileName);

	public static final native void loadEnvironment(long ixtedex, byte[] fileName);

	/**
	 * stats, params and bestSolution return further native handles, not values.
	 */
	public static final native long stats(long ixtedex);

	public static final native long params(long ixtedex);

	public static final native long bestSolution(long ixtedex);

	/**
	 * The text comes back as raw bytes; decodeString turns it into a String.
	 */
	public static final native byte[] toString(long ixtedex);

	public static final native void computeIIS(long ixtedex);

	public static final native int iisCause(long ixtedex, int causeIndex);

	public static final native int iisNbCauses(long ixtedex);

	public static final native byte[] iisToString(long ixtedex);

	public static final native void addCallback(long ixtedex, int typeIdx, long cb_ptr);

	public static final native boolean removeCallback(long ixtedex, int typeIdx, long cb_ptr);

	public static final native void setLogWriter(long ixtedex, long logwriter, int level);

	public static final native long addPhase(long ixtedex);

	public static final native long phase(long ixtedex, int index);

	public static final native int nbPhases(long ixtedex);

	public static final native long phaseParams(long phase);

	public static final native byte[] phaseToString(long phase);

	/**
	 * The attrs methods take an attribute-set handle and a byte-encoded key. There is one getter
	 * and setter pair per value type, and attrsType reports which type a key holds.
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

	public static final native void close(long ixtedex);

	public static final native void open(long ixtedex);

	public static final native boolean isClosed(long ixtedex);

	/**
	 * Constants, external functions and expressions are identified by the int ids these methods
	 * return, not by long handles.
	 */
	public static final native int createIntConstant(long ixtedex, long value);

	public static final native int createDoubleConstant(long ixtedex, double value);

	public static final native int createIntExternalFunction(long ixtedex, long cb_ptr);

	public static final native int createDoubleExternalFunction(long ixtedex, long cb_ptr);

	public static final native int createIntArrayExternalFunction(long ixtedex, long cb_ptr);

	public static final native int createDoubleArrayExternalFunction(long ixtedex, long cb_ptr);

	public static final native int createExpression(long ixtedex, int type);

	/**
	 * The 1-, 2- and 3-operand variants avoid building an array; createExpressionN takes an array
	 * of operand ids.
	 */
	public static final native int createExpression1(long ixtedex, int type, int childIndex);

	public static final native int createExpression2(long ixtedex, int type, int child1, int child2);

	public static final native int createExpression3(long ixtedex, int type, int child1, int child2, int child3);

	/**
	 * The element count is passed separately from the array, the same pattern bufferCopyInt
	 * follows when LSArray.copyTo passes dest.length.
	 */
	public static final native int createExpressionN(long ixtedex, int type, int[] children, int count);

	public static final native int nbExpressions(long ixtedex);

	public static final native int nbConstraints(long ixtedex);

	public static final native int nbObjectives(long ixtedex);

	public static final native int nbDecisions(long ixtedex);

	public static final native int nbOperands(long ixtedex);

	public static final native int constraint(long ixtedex, int constraintIndex);

	public static final native void addConstraint(long ixtedex, int exprId);

	public static final native void removeConstraint(long ixtedex, int exprId);

	public static final native void removeConstraintWithExpr(long ixtedex, int constraintExprId);

	public static final native int objective(long ixtedex, int objectiveIndex);

	public static final native int objectiveDirection(long ixtedex, int index);

	public static final native void addObjective(long ixtedex, int exprId, int direction);

	public static final native void removeObjective(long ixtedex, int exprId);

	public static final native int decision(long ixtedex, int index);

	public static final native int expressionWithName(long ixtedex, byte[] name);

	public static final native boolean exprIsObjective(long ixtedex, int exprId);

	public static final native boolean exprIsDecision(long ixtedex, int exprId);

	public static final native boolean exprIsConstraint(long ixtedex, int exprId);

	public static final native int exprOperator(long ixtedex, int exprId);

	public static final native int exprType(long ixtedex, int exprId);

	public static final native int exprSubType(long ixtedex, int exprId);

	public static final native long exprAttrs(long ixtedex, int exprId);

	public static final native int exprNbOperands(long ixtedex, int exprId);

	public static final native int exprOperand(long ixtedex, int exprId, int index);

	public static final native void exprSetOperand(long ixtedex, int exprId, int index, int operandId);

	public static final native void exprAddOperand(long ixtedex, int exprId, int operandId);

	public static final native void exprAddOperands(long ixtedex, int exprId, int[] operandIds, int operandCount);

	public static final native byte[] exprName(long ixtedex, int exprId);

	public static final native void exprSetName(long ixtedex, int exprId, byte[] name);

	public static final native byte[] exprToString(long ixtedex, int exprId);

	public static final native byte[] modelToString(long ixtedex);

	/**
	 * Objective thresholds come in separate long and double get/set pairs, one for each numeric
	 * kind of objective.
	 */
	public static final native long intObjectiveThreshold(long ixtedex, int objectiveIndex);

	public static final native double doubleObjectiveThreshold(long ixtedex, int objectiveIndex);

	public static final native void setIntObjectiveThreshold(long ixtedex, int objectiveIndex, long threshold);

	public static final native void setDoubleObjectiveThreshold(long ixtedex, int objectiveIndex, double threshold);

	public static final native long createEvaluationPoint(long ixtedex, int externalFunctionId);

	public static final native int getNbEvaluationPoints(long ixtedex, int externalFunctionId);

	public static final native long getEvaluationPoint(long ixtedex, int externalFunctionId, int pointIndex);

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
	 * Intervals are returned as LSInterval objects built on the native side, unlike the other
	 * values, which are primitives or handles.
	 */
	public static final native LSInterval solutionIntervalValue(long solution, int exprId);

	public static final native long solutionBufferValue(long solution, int exprId);

	public static final native void solutionSetIntValue(long solution, int exprId, long value);

	public static final native void solutionSetDoubleValue(long solution, int exprId, double d);

	public static final native void solutionSetIntervalValue(long solution, int exprId, LSInterval value);

	/**
	 * LSCollection.add and clear call these with their solutionPtr and exprId. A collection built
	 * without an expression has exprId -1 and throws before reaching them.
	 */
	public static final native void solutionCollectionClear(long solution, int exprId);

	public static final native void solutionCollectionAdd(long solution, int exprId, long value);

	public static final native byte[] intervalToString(LSInterval value);

	/**
	 * LSCollection's iterator calls this again on every hasNext, so the count is reread at each
	 * step.
	 */
	public static final native int bufferCount(long buffer);

	/**
	 * Callers compare the result with LSValueType constants. For example, LSArray.isInt accepts
	 * both BOOL and INT.
	 */
	public static final native int bufferType(long buffer, int valIdx);

	public static final native boolean bufferIsPosUndefined(long buffer, int valIdx);

	public static final native long bufferGetInt(long buffer, int valIdx);

	public static final native double bufferGetDouble(long buffer, int valIdx);

	public static final native LSInterval bufferGetInterval(long buffer, int valIdx);

	/**
	 * Returns the handle of a nested buffer. LSArray wraps it as LSArray or LSCollection, and
	 * LSEvaluationPoint reads its array return value from slot 0.
	 */
	public static final native long bufferGetBuffer(long buffer, int valIdx);

	public static final native boolean bufferContainsInt(long buffer, long value);

	public static final native boolean bufferContainsDouble(long buffer, double value);

	/**
	 * The caller chooses the count; both copyTo methods pass dest.length.
	 */
	public static final native void bufferCopyInt(long buffer, long[] dest, int count);

	public static final native void bufferCopyDouble(long buffer, double[] dest, int count);

	public static final native byte[] bufferToString(long buffer);

	/**
	 * LSEvaluationPoint.setReturnValue calls bufferClear and then one add per element. This order
	 * ensures the old contents never mix with the new ones.
	 */
	public static final native void bufferAddInt(long buffer, long value);

	public static final native void bufferAddDouble(long buffer, double value);

	/**
	 * bufferSetInt and bufferSetDouble take a raw slot index. LSEvaluationPoint passes valIdx + 1
	 * for arguments because slot 0 holds the return value.
	 */
	public static final native void bufferSetInt(long buffer, int index, long value);

	public static final native void bufferSetDouble(long buffer, int index, double value);

	public static final native void bufferSetInterval(long buffer, int index, LSInterval value);

	public static final native void bufferClear(long buffer);

	public static final native int versionCode();

	public static final native long globals();

	/**
	 * Each check method returns a boolean. LSEvaluationPoint calls checkModelingOrStopped before
	 * each buffer write.
	 */
	public static final native boolean checkPausedOrStopped(long ixtedex);

	public static final native boolean checkModelingOrStopped(long ixtedex);

	public static final native boolean checkNotRunning(long ixtedex);

	public static final native boolean checkModeling(long ixtedex);

	public static final native boolean checkStopped(long ixtedex);

	public static final native boolean checkExprIndex(long ixtedex, int i);

	public static final native boolean checkExprType(long ixtedex, int i, int type);

	public static final native boolean checkExprSubType(long ixtedex, int i, int subtype);

	public static final native boolean checkBufferType(long buffer, int valIdx, int type);

	public static final native boolean checkOperator(long ixtedex, int exprId, int operator);

	/**
	 * Called once from the static initializer with the handle from createNativeExceptionHook.
	 */
	public static final native void setExceptionCallback(long hook_ptr);

	public static final native long createNativeExceptionHook();

	/**
	 * Each create hook method wraps a Java object in a native hook and returns its handle as a
	 * long. deleteNativeHook takes such a handle.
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

	/**
	 * Returns nothing; both arguments are longs.
	 */
	static interface ArrayNativeFunctionHook {public void call(long arg, long res);}

	/**
	 * The only hook interface here that declares a checked exception.
	 */
	static interface LogWriterHook {public void write(byte[] message) throws IOException;}

	public static final byte[] encodeStringNoNull(String s) {
		if (s == null) return null;
		if (s.indexOf(0) != -1) throw new LSException(LSErrorCode.Api.ordinal(), "EntryPoint", "encodeStringNoNull", "String contains an unauthorized NULL character", -1);
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Unlike encodeStringNoNull, this method does not check for U+0000, so embedded zero
	 * characters are encoded as zero bytes.
	 */
	public static final byte[] encodeString(String s) {
		if (s == null) return null;
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Null maps to null. Byte sequences that are not valid UTF-8 decode to the replacement
	 * character U+FFFD instead of throwing.
	 */
	public static final String decodeString(byte[] bytes) {
		if (bytes == null) return null;
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
