/*
 * The engine's stand-in: a JNI library that takes the place of the native optimization engine,
 * which cannot be had here. Each native method that ixtedex.EntryPoint and
 * ixtedex.modeler.EntryPoint call runs the static method of the same name and signature on
 * ixtedex.NativeStandIn or ixtedex.modeler.NativeStandIn and returns its result; an exception
 * thrown there passes through unchanged.
 */
#include <jni.h>

static jclass solverStandIn;
static jclass modelerStandIn;

/* Looks the method id up once; on failure the pending NoSuchMethodError is left to Java. */
#define METHOD(cls, name, sig) static jmethodID m; \
	if (!m && !(m = (*env)->GetStaticMethodID(env, cls, name, sig)))

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
	jclass s = (*env)->FindClass(env, "ixtedex/NativeStandIn");
	if (!s) return JNI_ERR;
	solverStandIn = (*env)->NewGlobalRef(env, s);
	jclass m = (*env)->FindClass(env, "ixtedex/modeler/NativeStandIn");
	if (!m) return JNI_ERR;
	modelerStandIn = (*env)->NewGlobalRef(env, m);
	return JNI_VERSION_1_8;
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createSolver(JNIEnv *env, jclass cls) {
	METHOD(solverStandIn, "createSolver", "()J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_deleteSolver(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "deleteSolver", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_state(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "state", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_solve(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "solve", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_stop(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "stop", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_saveEnvironment(JNIEnv *env, jclass cls, jlong ixtedex, jbyteArray fileName) {
	METHOD(solverStandIn, "saveEnvironment", "(J[B)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, fileName);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_loadEnvironment(JNIEnv *env, jclass cls, jlong ixtedex, jbyteArray fileName) {
	METHOD(solverStandIn, "loadEnvironment", "(J[B)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, fileName);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_stats(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "stats", "(J)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_params(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "params", "(J)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_bestSolution(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "bestSolution", "(J)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_toString(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "toString", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_computeIIS(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "computeIIS", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_iisCause(JNIEnv *env, jclass cls, jlong ixtedex, jint causeIndex) {
	METHOD(solverStandIn, "iisCause", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, causeIndex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_iisNbCauses(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "iisNbCauses", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_iisToString(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "iisToString", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_addCallback(JNIEnv *env, jclass cls, jlong ixtedex, jint typeIdx, jlong cb_ptr) {
	METHOD(solverStandIn, "addCallback", "(JIJ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, typeIdx, cb_ptr);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_removeCallback(JNIEnv *env, jclass cls, jlong ixtedex, jint typeIdx, jlong cb_ptr) {
	METHOD(solverStandIn, "removeCallback", "(JIJ)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, typeIdx, cb_ptr);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_setLogWriter(JNIEnv *env, jclass cls, jlong ixtedex, jlong logwriter, jint level) {
	METHOD(solverStandIn, "setLogWriter", "(JJI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, logwriter, level);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_addPhase(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "addPhase", "(J)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_phase(JNIEnv *env, jclass cls, jlong ixtedex, jint index) {
	METHOD(solverStandIn, "phase", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex, index);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_nbPhases(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "nbPhases", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_phaseParams(JNIEnv *env, jclass cls, jlong phase) {
	METHOD(solverStandIn, "phaseParams", "(J)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, phase);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_phaseToString(JNIEnv *env, jclass cls, jlong phase) {
	METHOD(solverStandIn, "phaseToString", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, phase);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_attrsIsDefined(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key) {
	METHOD(solverStandIn, "attrsIsDefined", "(J[B)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, attrs, key);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_attrsGetBool(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key) {
	METHOD(solverStandIn, "attrsGetBool", "(J[B)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, attrs, key);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_attrsSetBool(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key, jboolean b) {
	METHOD(solverStandIn, "attrsSetBool", "(J[BZ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, attrs, key, b);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_attrsGetInt(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key) {
	METHOD(solverStandIn, "attrsGetInt", "(J[B)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, attrs, key);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_attrsSetInt(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key, jint i) {
	METHOD(solverStandIn, "attrsSetInt", "(J[BI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, attrs, key, i);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_attrsGetLong(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key) {
	METHOD(solverStandIn, "attrsGetLong", "(J[B)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, attrs, key);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_attrsSetLong(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key, jlong l) {
	METHOD(solverStandIn, "attrsSetLong", "(J[BJ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, attrs, key, l);
}

JNIEXPORT jdouble JNICALL Java_ixtedex_EntryPoint_attrsGetDouble(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key) {
	METHOD(solverStandIn, "attrsGetDouble", "(J[B)D") return 0;
	return (*env)->CallStaticDoubleMethod(env, solverStandIn, m, attrs, key);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_attrsSetDouble(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key, jdouble d) {
	METHOD(solverStandIn, "attrsSetDouble", "(J[BD)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, attrs, key, d);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_attrsGetString(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key) {
	METHOD(solverStandIn, "attrsGetString", "(J[B)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, attrs, key);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_attrsSetString(JNIEnv *env, jclass cls, jlong attrs, jbyteArray key, jbyteArray s) {
	METHOD(solverStandIn, "attrsSetString", "(J[B[B)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, attrs, key, s);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_attrsToString(JNIEnv *env, jclass cls, jlong attrs) {
	METHOD(solverStandIn, "attrsToString", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, attrs);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_close(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "close", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_open(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "open", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_isClosed(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "isClosed", "(J)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createIntConstant(JNIEnv *env, jclass cls, jlong ixtedex, jlong value) {
	METHOD(solverStandIn, "createIntConstant", "(JJ)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, value);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createDoubleConstant(JNIEnv *env, jclass cls, jlong ixtedex, jdouble value) {
	METHOD(solverStandIn, "createDoubleConstant", "(JD)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, value);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createIntExternalFunction(JNIEnv *env, jclass cls, jlong ixtedex, jlong cb_ptr) {
	METHOD(solverStandIn, "createIntExternalFunction", "(JJ)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, cb_ptr);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createDoubleExternalFunction(JNIEnv *env, jclass cls, jlong ixtedex, jlong cb_ptr) {
	METHOD(solverStandIn, "createDoubleExternalFunction", "(JJ)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, cb_ptr);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createIntArrayExternalFunction(JNIEnv *env, jclass cls, jlong ixtedex, jlong cb_ptr) {
	METHOD(solverStandIn, "createIntArrayExternalFunction", "(JJ)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, cb_ptr);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createDoubleArrayExternalFunction(JNIEnv *env, jclass cls, jlong ixtedex, jlong cb_ptr) {
	METHOD(solverStandIn, "createDoubleArrayExternalFunction", "(JJ)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, cb_ptr);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createExpression(JNIEnv *env, jclass cls, jlong ixtedex, jint type) {
	METHOD(solverStandIn, "createExpression", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, type);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createExpression1(JNIEnv *env, jclass cls, jlong ixtedex, jint type, jint childIndex) {
	METHOD(solverStandIn, "createExpression1", "(JII)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, type, childIndex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createExpression2(JNIEnv *env, jclass cls, jlong ixtedex, jint type, jint child1, jint child2) {
	METHOD(solverStandIn, "createExpression2", "(JIII)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, type, child1, child2);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_createExpression3(JNIEnv *env, jclass cls, jlong ixtedex, jint type, jint child1, jint child2, jint child3) {
	METHOD(solverStandIn, "createExpression3", "(JIIII)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, type, child1, child2, child3);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_nbExpressions(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "nbExpressions", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_nbConstraints(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "nbConstraints", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_nbObjectives(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "nbObjectives", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_nbDecisions(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "nbDecisions", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_nbOperands(JNIEnv *env, jclass cls, jlong expression) {
	METHOD(solverStandIn, "nbOperands", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, expression);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_constraint(JNIEnv *env, jclass cls, jlong ixtedex, jint constraintIndex) {
	METHOD(solverStandIn, "constraint", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, constraintIndex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_addConstraint(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "addConstraint", "(JI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_removeConstraint(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "removeConstraint", "(JI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_removeConstraintWithExpr(JNIEnv *env, jclass cls, jlong ixtedex, jint constraintExprId) {
	METHOD(solverStandIn, "removeConstraintWithExpr", "(JI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, constraintExprId);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_objective(JNIEnv *env, jclass cls, jlong ixtedex, jint objectiveIndex) {
	METHOD(solverStandIn, "objective", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, objectiveIndex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_objectiveDirection(JNIEnv *env, jclass cls, jlong ixtedex, jint index) {
	METHOD(solverStandIn, "objectiveDirection", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, index);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_addObjective(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId, jint direction) {
	METHOD(solverStandIn, "addObjective", "(JII)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, exprId, direction);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_removeObjective(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "removeObjective", "(JI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_decision(JNIEnv *env, jclass cls, jlong ixtedex, jint index) {
	METHOD(solverStandIn, "decision", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, index);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_expressionWithName(JNIEnv *env, jclass cls, jlong ixtedex, jbyteArray name) {
	METHOD(solverStandIn, "expressionWithName", "(J[B)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, name);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_exprIsObjective(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprIsObjective", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_exprIsDecision(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprIsDecision", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_exprIsConstraint(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprIsConstraint", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_exprOperator(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprOperator", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_exprType(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprType", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_exprAttrs(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprAttrs", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_exprNbOperands(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprNbOperands", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_exprOperand(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId, jint index) {
	METHOD(solverStandIn, "exprOperand", "(JII)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, exprId, index);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_exprSetOperand(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId, jint index, jint operandId) {
	METHOD(solverStandIn, "exprSetOperand", "(JIII)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, exprId, index, operandId);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_exprAddOperand(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId, jint operandId) {
	METHOD(solverStandIn, "exprAddOperand", "(JII)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, exprId, operandId);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_exprName(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprName", "(JI)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_exprSetName(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId, jbyteArray name) {
	METHOD(solverStandIn, "exprSetName", "(JI[B)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, exprId, name);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_exprToString(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId) {
	METHOD(solverStandIn, "exprToString", "(JI)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, ixtedex, exprId);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_modelToString(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "modelToString", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_intObjectiveThreshold(JNIEnv *env, jclass cls, jlong ixtedex, jint objectiveIndex) {
	METHOD(solverStandIn, "intObjectiveThreshold", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex, objectiveIndex);
}

JNIEXPORT jdouble JNICALL Java_ixtedex_EntryPoint_doubleObjectiveThreshold(JNIEnv *env, jclass cls, jlong ixtedex, jint objectiveIndex) {
	METHOD(solverStandIn, "doubleObjectiveThreshold", "(JI)D") return 0;
	return (*env)->CallStaticDoubleMethod(env, solverStandIn, m, ixtedex, objectiveIndex);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_setIntObjectiveThreshold(JNIEnv *env, jclass cls, jlong ixtedex, jint objectiveIndex, jlong threshold) {
	METHOD(solverStandIn, "setIntObjectiveThreshold", "(JIJ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, objectiveIndex, threshold);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_setDoubleObjectiveThreshold(JNIEnv *env, jclass cls, jlong ixtedex, jint objectiveIndex, jdouble threshold) {
	METHOD(solverStandIn, "setDoubleObjectiveThreshold", "(JID)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, ixtedex, objectiveIndex, threshold);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createEvaluationPoint(JNIEnv *env, jclass cls, jlong ixtedex, jint externalFunctionId) {
	METHOD(solverStandIn, "createEvaluationPoint", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex, externalFunctionId);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_getNbEvaluationPoints(JNIEnv *env, jclass cls, jlong ixtedex, jint externalFunctionId) {
	METHOD(solverStandIn, "getNbEvaluationPoints", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, ixtedex, externalFunctionId);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_getEvaluationPoint(JNIEnv *env, jclass cls, jlong ixtedex, jint externalFunctionId, jint pointIndex) {
	METHOD(solverStandIn, "getEvaluationPoint", "(JII)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, ixtedex, externalFunctionId, pointIndex);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_solutionStatus(JNIEnv *env, jclass cls, jlong solution) {
	METHOD(solverStandIn, "solutionStatus", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, solution);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_solutionClear(JNIEnv *env, jclass cls, jlong solution) {
	METHOD(solverStandIn, "solutionClear", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, solution);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_solutionIsViolated(JNIEnv *env, jclass cls, jlong solution, jint exprId) {
	METHOD(solverStandIn, "solutionIsViolated", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, solution, exprId);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_solutionIsUndefined(JNIEnv *env, jclass cls, jlong solution, jint exprId) {
	METHOD(solverStandIn, "solutionIsUndefined", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, solution, exprId);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_solutionIntObjectiveBound(JNIEnv *env, jclass cls, jlong solution, jint objectiveIndex) {
	METHOD(solverStandIn, "solutionIntObjectiveBound", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, solution, objectiveIndex);
}

JNIEXPORT jdouble JNICALL Java_ixtedex_EntryPoint_solutionDoubleObjectiveBound(JNIEnv *env, jclass cls, jlong solution, jint objectiveIndex) {
	METHOD(solverStandIn, "solutionDoubleObjectiveBound", "(JI)D") return 0;
	return (*env)->CallStaticDoubleMethod(env, solverStandIn, m, solution, objectiveIndex);
}

JNIEXPORT jdouble JNICALL Java_ixtedex_EntryPoint_solutionObjectiveGap(JNIEnv *env, jclass cls, jlong solution, jint objectiveIndex) {
	METHOD(solverStandIn, "solutionObjectiveGap", "(JI)D") return 0;
	return (*env)->CallStaticDoubleMethod(env, solverStandIn, m, solution, objectiveIndex);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_solutionIntValue(JNIEnv *env, jclass cls, jlong solution, jint exprId) {
	METHOD(solverStandIn, "solutionIntValue", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, solution, exprId);
}

JNIEXPORT jdouble JNICALL Java_ixtedex_EntryPoint_solutionDoubleValue(JNIEnv *env, jclass cls, jlong solution, jint exprId) {
	METHOD(solverStandIn, "solutionDoubleValue", "(JI)D") return 0;
	return (*env)->CallStaticDoubleMethod(env, solverStandIn, m, solution, exprId);
}

JNIEXPORT jobject JNICALL Java_ixtedex_EntryPoint_solutionIntervalValue(JNIEnv *env, jclass cls, jlong solution, jint exprId) {
	METHOD(solverStandIn, "solutionIntervalValue", "(JI)Lixtedex/LSInterval;") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, solution, exprId);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_solutionBufferValue(JNIEnv *env, jclass cls, jlong solution, jint exprId) {
	METHOD(solverStandIn, "solutionBufferValue", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, solution, exprId);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_solutionSetIntValue(JNIEnv *env, jclass cls, jlong solution, jint exprId, jlong value) {
	METHOD(solverStandIn, "solutionSetIntValue", "(JIJ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, solution, exprId, value);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_solutionSetDoubleValue(JNIEnv *env, jclass cls, jlong solution, jint exprId, jdouble d) {
	METHOD(solverStandIn, "solutionSetDoubleValue", "(JID)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, solution, exprId, d);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_solutionSetIntervalValue(JNIEnv *env, jclass cls, jlong solution, jint exprId, jobject value) {
	METHOD(solverStandIn, "solutionSetIntervalValue", "(JILixtedex/LSInterval;)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, solution, exprId, value);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_solutionCollectionClear(JNIEnv *env, jclass cls, jlong solution, jint exprId) {
	METHOD(solverStandIn, "solutionCollectionClear", "(JI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, solution, exprId);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_solutionCollectionAdd(JNIEnv *env, jclass cls, jlong solution, jint exprId, jlong value) {
	METHOD(solverStandIn, "solutionCollectionAdd", "(JIJ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, solution, exprId, value);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_intervalToString(JNIEnv *env, jclass cls, jobject value) {
	METHOD(solverStandIn, "intervalToString", "(Lixtedex/LSInterval;)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, value);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_bufferCount(JNIEnv *env, jclass cls, jlong buffer) {
	METHOD(solverStandIn, "bufferCount", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, buffer);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_bufferType(JNIEnv *env, jclass cls, jlong buffer, jint valIdx) {
	METHOD(solverStandIn, "bufferType", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m, buffer, valIdx);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_bufferIsPosUndefined(JNIEnv *env, jclass cls, jlong buffer, jint valIdx) {
	METHOD(solverStandIn, "bufferIsPosUndefined", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, buffer, valIdx);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_bufferGetInt(JNIEnv *env, jclass cls, jlong buffer, jint valIdx) {
	METHOD(solverStandIn, "bufferGetInt", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, buffer, valIdx);
}

JNIEXPORT jdouble JNICALL Java_ixtedex_EntryPoint_bufferGetDouble(JNIEnv *env, jclass cls, jlong buffer, jint valIdx) {
	METHOD(solverStandIn, "bufferGetDouble", "(JI)D") return 0;
	return (*env)->CallStaticDoubleMethod(env, solverStandIn, m, buffer, valIdx);
}

JNIEXPORT jobject JNICALL Java_ixtedex_EntryPoint_bufferGetInterval(JNIEnv *env, jclass cls, jlong buffer, jint valIdx) {
	METHOD(solverStandIn, "bufferGetInterval", "(JI)Lixtedex/LSInterval;") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, buffer, valIdx);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_bufferGetBuffer(JNIEnv *env, jclass cls, jlong buffer, jint valIdx) {
	METHOD(solverStandIn, "bufferGetBuffer", "(JI)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, buffer, valIdx);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_bufferContainsInt(JNIEnv *env, jclass cls, jlong buffer, jlong value) {
	METHOD(solverStandIn, "bufferContainsInt", "(JJ)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, buffer, value);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_bufferCopyInt(JNIEnv *env, jclass cls, jlong buffer, jlongArray dest, jint count) {
	METHOD(solverStandIn, "bufferCopyInt", "(J[JI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, buffer, dest, count);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_bufferCopyDouble(JNIEnv *env, jclass cls, jlong buffer, jdoubleArray dest, jint count) {
	METHOD(solverStandIn, "bufferCopyDouble", "(J[DI)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, buffer, dest, count);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_EntryPoint_bufferToString(JNIEnv *env, jclass cls, jlong buffer) {
	METHOD(solverStandIn, "bufferToString", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, solverStandIn, m, buffer);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_bufferAddInt(JNIEnv *env, jclass cls, jlong buffer, jlong value) {
	METHOD(solverStandIn, "bufferAddInt", "(JJ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, buffer, value);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_bufferAddDouble(JNIEnv *env, jclass cls, jlong buffer, jdouble value) {
	METHOD(solverStandIn, "bufferAddDouble", "(JD)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, buffer, value);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_bufferSetInt(JNIEnv *env, jclass cls, jlong buffer, jint index, jlong value) {
	METHOD(solverStandIn, "bufferSetInt", "(JIJ)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, buffer, index, value);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_bufferSetDouble(JNIEnv *env, jclass cls, jlong buffer, jint index, jdouble value) {
	METHOD(solverStandIn, "bufferSetDouble", "(JID)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, buffer, index, value);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_bufferClear(JNIEnv *env, jclass cls, jlong buffer) {
	METHOD(solverStandIn, "bufferClear", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, buffer);
}

JNIEXPORT jint JNICALL Java_ixtedex_EntryPoint_versionCode(JNIEnv *env, jclass cls) {
	METHOD(solverStandIn, "versionCode", "()I") return 0;
	return (*env)->CallStaticIntMethod(env, solverStandIn, m);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_globals(JNIEnv *env, jclass cls) {
	METHOD(solverStandIn, "globals", "()J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkPausedOrStopped(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "checkPausedOrStopped", "(J)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkModelingOrStopped(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "checkModelingOrStopped", "(J)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkNotRunning(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "checkNotRunning", "(J)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkModeling(JNIEnv *env, jclass cls, jlong ixtedex) {
	METHOD(solverStandIn, "checkModeling", "(J)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkExprIndex(JNIEnv *env, jclass cls, jlong ixtedex, jint i) {
	METHOD(solverStandIn, "checkExprIndex", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, i);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkExprType(JNIEnv *env, jclass cls, jlong ixtedex, jint i, jint type) {
	METHOD(solverStandIn, "checkExprType", "(JII)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, i, type);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkExprSubType(JNIEnv *env, jclass cls, jlong ixtedex, jint i, jint subtype) {
	METHOD(solverStandIn, "checkExprSubType", "(JII)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, i, subtype);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkBufferType(JNIEnv *env, jclass cls, jlong ixtedex, jint i, jint type) {
	METHOD(solverStandIn, "checkBufferType", "(JII)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, i, type);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_EntryPoint_checkOperator(JNIEnv *env, jclass cls, jlong ixtedex, jint exprId, jint operator) {
	METHOD(solverStandIn, "checkOperator", "(JII)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, solverStandIn, m, ixtedex, exprId, operator);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_setExceptionCallback(JNIEnv *env, jclass cls, jlong hook_ptr) {
	METHOD(solverStandIn, "setExceptionCallback", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, hook_ptr);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createNativeExceptionHook(JNIEnv *env, jclass cls) {
	METHOD(solverStandIn, "createNativeExceptionHook", "()J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createNativeCallbackHook(JNIEnv *env, jclass cls, jobject cb) {
	METHOD(solverStandIn, "createNativeCallbackHook", "(Lixtedex/EntryPoint$NativeCallbackHook;)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, cb);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createIntNativeFunctionHook(JNIEnv *env, jclass cls, jobject cb) {
	METHOD(solverStandIn, "createIntNativeFunctionHook", "(Lixtedex/EntryPoint$IntNativeFunctionHook;)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, cb);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createDoubleNativeFunctionHook(JNIEnv *env, jclass cls, jobject cb) {
	METHOD(solverStandIn, "createDoubleNativeFunctionHook", "(Lixtedex/EntryPoint$DoubleNativeFunctionHook;)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, cb);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createArrayNativeFunctionHook(JNIEnv *env, jclass cls, jobject cb) {
	METHOD(solverStandIn, "createArrayNativeFunctionHook", "(Lixtedex/EntryPoint$ArrayNativeFunctionHook;)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, cb);
}

JNIEXPORT jlong JNICALL Java_ixtedex_EntryPoint_createNativeLogWriterHook(JNIEnv *env, jclass cls, jobject cb) {
	METHOD(solverStandIn, "createNativeLogWriterHook", "(Lixtedex/EntryPoint$LogWriterHook;)J") return 0;
	return (*env)->CallStaticLongMethod(env, solverStandIn, m, cb);
}

JNIEXPORT void JNICALL Java_ixtedex_EntryPoint_deleteNativeHook(JNIEnv *env, jclass cls, jlong hook) {
	METHOD(solverStandIn, "deleteNativeHook", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, solverStandIn, m, hook);
}

JNIEXPORT jlong JNICALL Java_ixtedex_modeler_EntryPoint_createModeler(JNIEnv *env, jclass cls) {
	METHOD(modelerStandIn, "createModeler", "()J") return 0;
	return (*env)->CallStaticLongMethod(env, modelerStandIn, m);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_deleteModeler(JNIEnv *env, jclass cls, jlong modeler) {
	METHOD(modelerStandIn, "deleteModeler", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, modeler);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_setStdStream(JNIEnv *env, jclass cls, jlong modeler, jint idx, jlong stream) {
	METHOD(modelerStandIn, "setStdStream", "(JIJ)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, modeler, idx, stream);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_createModule(JNIEnv *env, jclass cls, jlong modeler, jbyteArray moduleName) {
	METHOD(modelerStandIn, "createModule", "(J[B)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, modeler, moduleName);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_loadModuleFromFile(JNIEnv *env, jclass cls, jlong modeler, jbyteArray fileName, jbyteArray moduleName) {
	METHOD(modelerStandIn, "loadModuleFromFile", "(J[B[B)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, modeler, fileName, moduleName);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_addModuleLookupPath(JNIEnv *env, jclass cls, jlong modeler, jbyteArray path) {
	METHOD(modelerStandIn, "addModuleLookupPath", "(J[B)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, modeler, path);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_clearModuleLookupPaths(JNIEnv *env, jclass cls, jlong modeler) {
	METHOD(modelerStandIn, "clearModuleLookupPaths", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, modeler);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_getModule(JNIEnv *env, jclass cls, jlong modeler, jbyteArray moduleName) {
	METHOD(modelerStandIn, "getModule", "(J[B)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, modeler, moduleName);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_modeler_EntryPoint_moduleName(JNIEnv *env, jclass cls, jlong module) {
	METHOD(modelerStandIn, "moduleName", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, module);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_moduleGet(JNIEnv *env, jclass cls, jlong module, jbyteArray propertyName) {
	METHOD(modelerStandIn, "moduleGet", "(J[B)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, module, propertyName);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_moduleSet(JNIEnv *env, jclass cls, jlong module, jbyteArray propertyName, jobject value) {
	METHOD(modelerStandIn, "moduleSet", "(J[BLixtedex/modeler/LSPData;)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, module, propertyName, value);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_moduleRun(JNIEnv *env, jclass cls, jlong module, jlong solver, jbyteArray args, jint argsLength) {
	METHOD(modelerStandIn, "moduleRun", "(JJ[BI)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, module, solver, args, argsLength);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_moduleRunMain(JNIEnv *env, jclass cls, jlong module, jbyteArray args, jint argsLength) {
	METHOD(modelerStandIn, "moduleRunMain", "(J[BI)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, module, args, argsLength);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_createMap(JNIEnv *env, jclass cls, jlong modeler) {
	METHOD(modelerStandIn, "createMap", "(J)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, modeler);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_mapIsDefined(JNIEnv *env, jclass cls, jlong map, jobject key) {
	METHOD(modelerStandIn, "mapIsDefined", "(JLixtedex/modeler/LSPData;)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, map, key);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_mapGet(JNIEnv *env, jclass cls, jlong map, jobject key) {
	METHOD(modelerStandIn, "mapGet", "(JLixtedex/modeler/LSPData;)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, map, key);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_mapSet(JNIEnv *env, jclass cls, jlong map, jobject key, jobject value) {
	METHOD(modelerStandIn, "mapSet", "(JLixtedex/modeler/LSPData;Lixtedex/modeler/LSPData;)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, map, key, value);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_mapAdd(JNIEnv *env, jclass cls, jlong map, jobject value) {
	METHOD(modelerStandIn, "mapAdd", "(JLixtedex/modeler/LSPData;)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, map, value);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_mapClear(JNIEnv *env, jclass cls, jlong map) {
	METHOD(modelerStandIn, "mapClear", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, map);
}

JNIEXPORT jlong JNICALL Java_ixtedex_modeler_EntryPoint_mapCount(JNIEnv *env, jclass cls, jlong map) {
	METHOD(modelerStandIn, "mapCount", "(J)J") return 0;
	return (*env)->CallStaticLongMethod(env, modelerStandIn, m, map);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_createSolver(JNIEnv *env, jclass cls, jlong modeler) {
	METHOD(modelerStandIn, "createSolver", "(J)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, modeler);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_solverHandle(JNIEnv *env, jclass cls, jlong solver) {
	METHOD(modelerStandIn, "solverHandle", "(J)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, solver);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_solverReset(JNIEnv *env, jclass cls, jlong solver) {
	METHOD(modelerStandIn, "solverReset", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, solver);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_createExpr(JNIEnv *env, jclass cls, jlong handle, jint exprIndex) {
	METHOD(modelerStandIn, "createExpr", "(JI)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, handle, exprIndex);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_exprHandle(JNIEnv *env, jclass cls, jlong expr) {
	METHOD(modelerStandIn, "exprHandle", "(J)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, expr);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_exprIndex(JNIEnv *env, jclass cls, jlong expr) {
	METHOD(modelerStandIn, "exprIndex", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, expr);
}

JNIEXPORT jlong JNICALL Java_ixtedex_modeler_EntryPoint_handleSolver(JNIEnv *env, jclass cls, jlong handle) {
	METHOD(modelerStandIn, "handleSolver", "(J)J") return 0;
	return (*env)->CallStaticLongMethod(env, modelerStandIn, m, handle);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_createString(JNIEnv *env, jclass cls, jlong modeler, jbyteArray value) {
	METHOD(modelerStandIn, "createString", "(J[B)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, modeler, value);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_modeler_EntryPoint_getString(JNIEnv *env, jclass cls, jlong string) {
	METHOD(modelerStandIn, "getString", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, string);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_createFunction(JNIEnv *env, jclass cls, jlong modeler, jbyteArray functionName, jlong hook) {
	METHOD(modelerStandIn, "createFunction", "(J[BJ)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, modeler, functionName, hook);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_functionCall(JNIEnv *env, jclass cls, jlong function, jobject params, jint nbParams) {
	METHOD(modelerStandIn, "functionCall", "(JLjava/nio/ByteBuffer;I)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, function, params, nbParams);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_modeler_EntryPoint_functionName(JNIEnv *env, jclass cls, jlong function) {
	METHOD(modelerStandIn, "functionName", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, function);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_createIterator(JNIEnv *env, jclass cls, jlong iterable) {
	METHOD(modelerStandIn, "createIterator", "(J)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, iterable);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_iteratorNext(JNIEnv *env, jclass cls, jlong iterator, jobject key, jobject value) {
	METHOD(modelerStandIn, "iteratorNext", "(JLixtedex/modeler/LSPData;Lixtedex/modeler/LSPData;)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, iterator, key, value);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_incRef(JNIEnv *env, jclass cls, jlong object) {
	METHOD(modelerStandIn, "incRef", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, object);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_decRef(JNIEnv *env, jclass cls, jlong object) {
	METHOD(modelerStandIn, "decRef", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, object);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_type(JNIEnv *env, jclass cls, jlong type) {
	METHOD(modelerStandIn, "type", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, type);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_checkType(JNIEnv *env, jclass cls, jlong type, jint expected) {
	METHOD(modelerStandIn, "checkType", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, type, expected);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_getClass(JNIEnv *env, jclass cls, jobject object) {
	METHOD(modelerStandIn, "getClass", "(Lixtedex/modeler/LSPData;)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, object);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_modeler_EntryPoint_className(JNIEnv *env, jclass cls, jlong clazz) {
	METHOD(modelerStandIn, "className", "(J)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_isFinal(JNIEnv *env, jclass cls, jlong clazz) {
	METHOD(modelerStandIn, "isFinal", "(J)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, clazz);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_hasSuperClass(JNIEnv *env, jclass cls, jlong clazz) {
	METHOD(modelerStandIn, "hasSuperClass", "(J)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, clazz);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_superClass(JNIEnv *env, jclass cls, jlong clazz) {
	METHOD(modelerStandIn, "superClass", "(J)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_isSubclassOf(JNIEnv *env, jclass cls, jlong clazz, jlong superClass) {
	METHOD(modelerStandIn, "isSubclassOf", "(JJ)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, clazz, superClass);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_isInstanceOf(JNIEnv *env, jclass cls, jlong clazz, jobject object) {
	METHOD(modelerStandIn, "isInstanceOf", "(JLixtedex/modeler/LSPData;)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, clazz, object);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_newInstance(JNIEnv *env, jclass cls, jlong clazz, jobject params, jint nbParams) {
	METHOD(modelerStandIn, "newInstance", "(JLjava/nio/ByteBuffer;I)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz, params, nbParams);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_nbMembers(JNIEnv *env, jclass cls, jlong clazz) {
	METHOD(modelerStandIn, "nbMembers", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_memberType(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "memberType", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_modeler_EntryPoint_memberName(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "memberName", "(JI)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_findMember(JNIEnv *env, jclass cls, jlong clazz, jbyteArray memberName) {
	METHOD(modelerStandIn, "findMember", "(J[B)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz, memberName);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_memberId(JNIEnv *env, jclass cls, jlong clazz, jbyteArray memberName) {
	METHOD(modelerStandIn, "memberId", "(J[B)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz, memberName);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_memberMethod(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "memberMethod", "(JI)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_memberSlot(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "memberSlot", "(JI)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_memberGetProperty(JNIEnv *env, jclass cls, jlong clazz, jint row, jlong object) {
	METHOD(modelerStandIn, "memberGetProperty", "(JIJ)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz, row, object);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_memberSetProperty(JNIEnv *env, jclass cls, jlong clazz, jint row, jlong object, jobject value) {
	METHOD(modelerStandIn, "memberSetProperty", "(JIJLixtedex/modeler/LSPData;)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, clazz, row, object, value);
}

JNIEXPORT jboolean JNICALL Java_ixtedex_modeler_EntryPoint_memberIsReadOnlyProperty(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "memberIsReadOnlyProperty", "(JI)Z") return 0;
	return (*env)->CallStaticBooleanMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_checkProperty(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "checkProperty", "(JI)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_nbStaticMembers(JNIEnv *env, jclass cls, jlong clazz) {
	METHOD(modelerStandIn, "nbStaticMembers", "(J)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz);
}

JNIEXPORT jbyteArray JNICALL Java_ixtedex_modeler_EntryPoint_staticMemberName(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "staticMemberName", "(JI)[B") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_findStaticMember(JNIEnv *env, jclass cls, jlong clazz, jbyteArray memberName) {
	METHOD(modelerStandIn, "findStaticMember", "(J[B)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz, memberName);
}

JNIEXPORT jint JNICALL Java_ixtedex_modeler_EntryPoint_staticMemberId(JNIEnv *env, jclass cls, jlong clazz, jbyteArray memberName) {
	METHOD(modelerStandIn, "staticMemberId", "(J[B)I") return 0;
	return (*env)->CallStaticIntMethod(env, modelerStandIn, m, clazz, memberName);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_getStaticMember(JNIEnv *env, jclass cls, jlong clazz, jint row) {
	METHOD(modelerStandIn, "getStaticMember", "(JI)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, clazz, row);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_setStaticMember(JNIEnv *env, jclass cls, jlong clazz, jint row, jobject value) {
	METHOD(modelerStandIn, "setStaticMember", "(JILixtedex/modeler/LSPData;)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, clazz, row, value);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_checkClassInstance(JNIEnv *env, jclass cls, jlong clazz, jobject object) {
	METHOD(modelerStandIn, "checkClassInstance", "(JLixtedex/modeler/LSPData;)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, clazz, object);
}

JNIEXPORT jobject JNICALL Java_ixtedex_modeler_EntryPoint_refGetSlot(JNIEnv *env, jclass cls, jlong ref, jint row) {
	METHOD(modelerStandIn, "refGetSlot", "(JI)Lixtedex/modeler/LSPData;") return 0;
	return (*env)->CallStaticObjectMethod(env, modelerStandIn, m, ref, row);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_refSetSlot(JNIEnv *env, jclass cls, jlong ref, jint row, jobject value) {
	METHOD(modelerStandIn, "refSetSlot", "(JILixtedex/modeler/LSPData;)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, ref, row, value);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_setExceptionCallback(JNIEnv *env, jclass cls, jlong hook) {
	METHOD(modelerStandIn, "setExceptionCallback", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, hook);
}

JNIEXPORT jlong JNICALL Java_ixtedex_modeler_EntryPoint_createNativeExceptionHook(JNIEnv *env, jclass cls) {
	METHOD(modelerStandIn, "createNativeExceptionHook", "()J") return 0;
	return (*env)->CallStaticLongMethod(env, modelerStandIn, m);
}

JNIEXPORT jlong JNICALL Java_ixtedex_modeler_EntryPoint_createFunctionHook(JNIEnv *env, jclass cls, jobject hook) {
	METHOD(modelerStandIn, "createFunctionHook", "(Lixtedex/modeler/EntryPoint$NativeFunctionHook;)J") return 0;
	return (*env)->CallStaticLongMethod(env, modelerStandIn, m, hook);
}

JNIEXPORT jlong JNICALL Java_ixtedex_modeler_EntryPoint_createNativeStreamWriterHook(JNIEnv *env, jclass cls, jobject hook) {
	METHOD(modelerStandIn, "createNativeStreamWriterHook", "(Lixtedex/modeler/EntryPoint$StreamWriterHook;)J") return 0;
	return (*env)->CallStaticLongMethod(env, modelerStandIn, m, hook);
}

JNIEXPORT void JNICALL Java_ixtedex_modeler_EntryPoint_deleteNativeHook(JNIEnv *env, jclass cls, jlong hook) {
	METHOD(modelerStandIn, "deleteNativeHook", "(J)V") return;
	(*env)->CallStaticVoidMethod(env, modelerStandIn, m, hook);
}
