package ixtedex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine's stand-in: the static methods that the JNI library of stubs/ calls for each native
 * method of EntryPoint, with the same names and signatures. Handles are non-zero keys of one
 * registry of Java objects, which the modeler's stand-in shares.
 */
public final class NativeStandIn {
	private static final Map<Long, Object> REGISTRY = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT_HANDLE = new AtomicLong();
	private static final StandInAttrs GLOBALS = new StandInAttrs().with("majorVersion", 13).with("minorVersion", 5)
		.with("buildDate", 20261201).with("platform", System.getProperty("os.name") + "-" + System.getProperty("os.arch"))
		.with("version", "13.5 (engine stand-in)").with("copyright", "IxteDex Java API, engine stand-in")
		.with("info", "Stand-in for the optimization engine: models are evaluated and searched in Java")
		.with("licensePath", "").with("licenseContent", "");
	private static final long GLOBALS_HANDLE = register(GLOBALS);
	/** The exception hook is only recorded: the stand-in throws its errors itself. */
	static long exceptionHook;

	private NativeStandIn() {
	}

	public static long register(Object o) {
		long handle = NEXT_HANDLE.incrementAndGet();
		REGISTRY.put(handle, o);
		return handle;
	}

	public static <T> T get(long handle, Class<T> type) {
		Object o = REGISTRY.get(handle);
		if (!type.isInstance(o)) throw error(LSErrorCode.Api, "handle", "Invalid handle " + handle);
		return type.cast(o);
	}

	public static void release(long handle) {
		REGISTRY.remove(handle);
	}

	static LSException error(LSErrorCode code, String function, String explanation) {
		return new LSException(code.ordinal(), "NativeStandIn".getBytes(StandardCharsets.UTF_8),
			function.getBytes(StandardCharsets.UTF_8), explanation.getBytes(StandardCharsets.UTF_8), -1);
	}

	private static byte[] bytes(Object o) {
		return String.valueOf(o).getBytes(StandardCharsets.UTF_8);
	}

	private static String string(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	static StandInSolver solver(long handle) {
		return get(handle, StandInSolver.class);
	}

	private static StandInSolution solution(long handle) {
		return get(handle, StandInSolution.class);
	}

	@SuppressWarnings("unchecked")
	private static List<Object> buffer(long handle) {
		return get(handle, List.class);
	}

	/* Environment */

	public static long createSolver() {
		return register(new StandInSolver());
	}

	public static void deleteSolver(long ixtedex) {
		StandInSolver s = solver(ixtedex);
		release(s.solutionHandle);
		release(s.paramsHandle);
		release(s.statsHandle);
		for (long phase : s.phases) release(phase);
		release(ixtedex);
	}

	public static int state(long ixtedex) {
		return solver(ixtedex).state;
	}

	public static void solve(long ixtedex) {
		StandInSearch.solve(solver(ixtedex));
	}

	public static void stop(long ixtedex) {
		solver(ixtedex).stopRequested = true;
	}

	public static void saveEnvironment(long ixtedex, byte[] fileName) {
		StandInFiles.save(solver(ixtedex), string(fileName));
	}

	public static void loadEnvironment(long ixtedex, byte[] fileName) {
		StandInFiles.load(solver(ixtedex), string(fileName));
	}

	public static long stats(long ixtedex) {
		return solver(ixtedex).statsHandle;
	}

	public static long params(long ixtedex) {
		return solver(ixtedex).paramsHandle;
	}

	public static long bestSolution(long ixtedex) {
		return solver(ixtedex).solutionHandle;
	}

	public static byte[] toString(long ixtedex) {
		StandInSolver s = solver(ixtedex);
		return bytes("IxteDex environment (engine stand-in): state " + LSState.values()[s.state] + ", "
			+ s.exprs.size() + " expressions, " + s.decisions.size() + " decisions, " + s.constraints.size()
			+ " constraints, " + s.objectives.size() + " objectives");
	}

	public static void computeIIS(long ixtedex) {
		StandInSearch.computeInconsistency(solver(ixtedex));
	}

	public static int iisCause(long ixtedex, int causeIndex) {
		List<Integer> iis = solver(ixtedex).iis;
		if (causeIndex < 0 || causeIndex >= iis.size()) throw error(LSErrorCode.Api, "iisCause", "Cause index " + causeIndex + " out of range");
		return iis.get(causeIndex);
	}

	public static int iisNbCauses(long ixtedex) {
		return solver(ixtedex).iis.size();
	}

	public static byte[] iisToString(long ixtedex) {
		StandInSolver s = solver(ixtedex);
		StringBuilder sb = new StringBuilder(s.iis.isEmpty() ? "No inconsistency found" : "Inconsistency: " + s.iis.size() + " causes");
		for (int c : s.iis) sb.append('\n').append(StandInText.expr(s, c));
		return bytes(sb);
	}

	public static void addCallback(long ixtedex, int typeIdx, long cb_ptr) {
		solver(ixtedex).callbacks.computeIfAbsent(typeIdx, t -> new ArrayList<>()).add(cb_ptr);
	}

	public static boolean removeCallback(long ixtedex, int typeIdx, long cb_ptr) {
		List<Long> hooks = solver(ixtedex).callbacks.get(typeIdx);
		return hooks != null && hooks.remove(cb_ptr);
	}

	public static void setLogWriter(long ixtedex, long logwriter, int level) {
		solver(ixtedex).logWriter = logwriter;
	}

	/* Phases */

	public static long addPhase(long ixtedex) {
		StandInSolver s = solver(ixtedex);
		s.phases.add(register(new StandInAttrs().with("timeLimit", 0).with("iterationLimit", 0L)
			.with("optimizedObjective", -1).with("enabled", true)));
		return s.phases.get(s.phases.size() - 1);
	}

	public static long phase(long ixtedex, int index) {
		List<Long> phases = solver(ixtedex).phases;
		if (index < 0 || index >= phases.size()) throw error(LSErrorCode.Api, "phase", "Phase index " + index + " out of range");
		return phases.get(index);
	}

	public static int nbPhases(long ixtedex) {
		return solver(ixtedex).phases.size();
	}

	public static long phaseParams(long phase) {
		get(phase, StandInAttrs.class);
		return phase;
	}

	public static byte[] phaseToString(long phase) {
		return bytes("Phase\n" + get(phase, StandInAttrs.class));
	}

	/* Attributes */

	private static StandInAttrs attrs(long attrs) {
		return get(attrs, StandInAttrs.class);
	}

	public static boolean attrsIsDefined(long attrs, byte[] key) {
		return attrs(attrs).isDefined(string(key));
	}

	public static boolean attrsGetBool(long attrs, byte[] key) {
		return attrs(attrs).get(string(key), Boolean.class);
	}

	public static void attrsSetBool(long attrs, byte[] key, boolean b) {
		attrs(attrs).set(string(key), b);
	}

	public static int attrsGetInt(long attrs, byte[] key) {
		return attrs(attrs).get(string(key), Integer.class);
	}

	public static void attrsSetInt(long attrs, byte[] key, int i) {
		attrs(attrs).set(string(key), i);
	}

	public static long attrsGetLong(long attrs, byte[] key) {
		return attrs(attrs).get(string(key), Long.class);
	}

	public static void attrsSetLong(long attrs, byte[] key, long l) {
		attrs(attrs).set(string(key), l);
	}

	public static double attrsGetDouble(long attrs, byte[] key) {
		return attrs(attrs).get(string(key), Double.class);
	}

	public static void attrsSetDouble(long attrs, byte[] key, double d) {
		attrs(attrs).set(string(key), d);
	}

	public static byte[] attrsGetString(long attrs, byte[] key) {
		return bytes(attrs(attrs).get(string(key), String.class));
	}

	public static void attrsSetString(long attrs, byte[] key, byte[] s) {
		if (s == null) throw error(LSErrorCode.Api, "attrsSetString", "A null string cannot be set");
		attrs(attrs).set(string(key), string(s));
	}

	public static byte[] attrsToString(long attrs) {
		return bytes(attrs(attrs));
	}

	/* Model */

	public static void close(long ixtedex) {
		StandInSolver s = solver(ixtedex);
		if (s.state == LSState.Modeling.ordinal()) {
			s.validate();
			s.state = LSState.Stopped.ordinal();
		} else if (s.state != LSState.Stopped.ordinal()) {
			throw error(LSErrorCode.Api, "close", "The model cannot be closed while the solver runs");
		}
	}

	public static void open(long ixtedex) {
		StandInSolver s = solver(ixtedex);
		if (s.state == LSState.Stopped.ordinal()) {
			s.state = LSState.Modeling.ordinal();
			s.solution.changed();
		} else if (s.state != LSState.Modeling.ordinal()) throw error(LSErrorCode.Api, "open", "The model cannot be opened while the solver runs");
	}

	public static boolean isClosed(long ixtedex) {
		return !solver(ixtedex).isModeling();
	}

	private static int constant(long solver, Object value) {
		StandInExpr e = new StandInExpr(LSOperator.Const.ordinal());
		e.constant = value;
		e.type = value instanceof Long ? StandInSolver.INT : StandInSolver.DOUBLE;
		return solver(solver).add(e);
	}

	public static int createIntConstant(long ixtedex, long value) {
		return constant(ixtedex, value);
	}

	public static int createDoubleConstant(long ixtedex, double value) {
		return constant(ixtedex, value);
	}

	private static int externalFunction(long solver, long hook, int subtype, int elem) {
		get(hook, Object.class);
		StandInExpr e = new StandInExpr(LSOperator.ExternalFunction.ordinal());
		e.type = StandInSolver.FUNCTION;
		e.subtype = subtype;
		e.elem = elem;
		e.hook = hook;
		e.attrs = StandInExternal.context();
		e.attrsHandle = register(e.attrs);
		return solver(solver).add(e);
	}

	public static int createIntExternalFunction(long ixtedex, long cb_ptr) {
		return externalFunction(ixtedex, cb_ptr, StandInSolver.INT, 0);
	}

	public static int createDoubleExternalFunction(long ixtedex, long cb_ptr) {
		return externalFunction(ixtedex, cb_ptr, StandInSolver.DOUBLE, 0);
	}

	public static int createIntArrayExternalFunction(long ixtedex, long cb_ptr) {
		return externalFunction(ixtedex, cb_ptr, StandInSolver.ARRAY, StandInSolver.INT);
	}

	public static int createDoubleArrayExternalFunction(long ixtedex, long cb_ptr) {
		return externalFunction(ixtedex, cb_ptr, StandInSolver.ARRAY, StandInSolver.DOUBLE);
	}

	public static int createExpression(long ixtedex, int type) {
		return createExpression(ixtedex, type, new int[0]);
	}

	private static int createExpression(long ixtedex, int type, int... children) {
		StandInSolver s = solver(ixtedex);
		if (type < 0 || type >= LSOperator.values().length) throw error(LSErrorCode.Api, "createExpression", "Unknown operator " + type);
		StandInExpr e = new StandInExpr(type);
		for (int child : children) {
			s.expr(child);
			e.operands.add(child);
		}
		return s.add(e);
	}

	public static int createExpression1(long ixtedex, int type, int childIndex) {
		return createExpression(ixtedex, type, new int[] {childIndex});
	}

	public static int createExpression2(long ixtedex, int type, int child1, int child2) {
		return createExpression(ixtedex, type, new int[] {child1, child2});
	}

	public static int createExpression3(long ixtedex, int type, int child1, int child2, int child3) {
		return createExpression(ixtedex, type, new int[] {child1, child2, child3});
	}

	public static int nbExpressions(long ixtedex) {
		return solver(ixtedex).exprs.size();
	}

	public static int nbConstraints(long ixtedex) {
		return solver(ixtedex).constraints.size();
	}

	public static int nbObjectives(long ixtedex) {
		return solver(ixtedex).objectives.size();
	}

	public static int nbDecisions(long ixtedex) {
		return solver(ixtedex).decisions.size();
	}

	public static int nbOperands(long ixtedex) {
		int n = 0;
		for (StandInExpr e : solver(ixtedex).exprs) n += e.operands.size();
		return n;
	}

	private static int at(List<Integer> list, int index, String what) {
		if (index < 0 || index >= list.size()) throw error(LSErrorCode.Api, what, what + " index " + index + " out of range");
		return list.get(index);
	}

	public static int constraint(long ixtedex, int constraintIndex) {
		return at(solver(ixtedex).constraints, constraintIndex, "constraint");
	}

	public static void addConstraint(long ixtedex, int exprId) {
		StandInSolver s = solver(ixtedex);
		s.checkModeling();
		if (s.type(exprId) != StandInSolver.BOOL) throw error(LSErrorCode.Model, "addConstraint", "A constraint must be a boolean expression");
		if (!s.constraints.contains(exprId)) s.constraints.add(exprId);
		s.solution.changed();
	}

	public static void removeConstraint(long ixtedex, int exprId) {
		StandInSolver s = solver(ixtedex);
		s.checkModeling();
		at(s.constraints, exprId, "constraint");
		s.constraints.remove(exprId);
		s.solution.changed();
	}

	public static void removeConstraintWithExpr(long ixtedex, int constraintExprId) {
		StandInSolver s = solver(ixtedex);
		s.checkModeling();
		if (!s.constraints.remove((Integer) constraintExprId)) throw error(LSErrorCode.Api, "removeConstraint", "The expression is not a constraint");
		s.solution.changed();
	}

	public static int objective(long ixtedex, int objectiveIndex) {
		return at(solver(ixtedex).objectives, objectiveIndex, "objective");
	}

	public static int objectiveDirection(long ixtedex, int index) {
		StandInSolver s = solver(ixtedex);
		at(s.objectives, index, "objective");
		return s.directions.get(index);
	}

	public static void addObjective(long ixtedex, int exprId, int direction) {
		StandInSolver s = solver(ixtedex);
		s.checkModeling();
		int t = s.type(exprId);
		if (t != StandInSolver.BOOL && t != StandInSolver.INT && t != StandInSolver.DOUBLE) {
			throw error(LSErrorCode.Model, "addObjective", "An objective must be a numeric expression");
		}
		s.objectives.add(exprId);
		s.directions.add(direction);
		s.solution.changed();
	}

	public static void removeObjective(long ixtedex, int exprId) {
		StandInSolver s = solver(ixtedex);
		s.checkModeling();
		at(s.objectives, exprId, "objective");
		s.objectives.remove(exprId);
		s.directions.remove(exprId);
		s.thresholds.clear();
		s.solution.changed();
	}

	public static int decision(long ixtedex, int index) {
		return at(solver(ixtedex).decisions, index, "decision");
	}

	public static int expressionWithName(long ixtedex, byte[] name) {
		String n = name == null ? "" : string(name);
		Integer id = solver(ixtedex).names.get(n);
		if (id == null) throw error(LSErrorCode.Api, "expressionWithName", "No expression named " + n);
		return id;
	}

	public static boolean exprIsObjective(long ixtedex, int exprId) {
		return solver(ixtedex).objectives.contains(exprId);
	}

	public static boolean exprIsDecision(long ixtedex, int exprId) {
		return solver(ixtedex).expr(exprId).isDecision();
	}

	public static boolean exprIsConstraint(long ixtedex, int exprId) {
		return solver(ixtedex).constraints.contains(exprId);
	}

	public static int exprOperator(long ixtedex, int exprId) {
		return solver(ixtedex).expr(exprId).op;
	}

	public static int exprType(long ixtedex, int exprId) {
		return solver(ixtedex).type(exprId);
	}

	public static long exprAttrs(long ixtedex, int exprId) {
		checkOperator(ixtedex, exprId, LSOperator.ExternalFunction.ordinal());
		return solver(ixtedex).expr(exprId).attrsHandle;
	}

	public static int exprNbOperands(long ixtedex, int exprId) {
		return solver(ixtedex).expr(exprId).operands.size();
	}

	public static int exprOperand(long ixtedex, int exprId, int index) {
		return at(solver(ixtedex).expr(exprId).operands, index, "operand");
	}

	public static void exprSetOperand(long ixtedex, int exprId, int index, int operandId) {
		StandInSolver s = solver(ixtedex);
		at(s.expr(exprId).operands, index, "operand");
		s.setOperand(exprId, index, operandId);
		s.solution.changed();
	}

	public static void exprAddOperand(long ixtedex, int exprId, int operandId) {
		StandInSolver s = solver(ixtedex);
		s.setOperand(exprId, s.expr(exprId).operands.size(), operandId);
		s.solution.changed();
	}

	public static byte[] exprName(long ixtedex, int exprId) {
		String name = solver(ixtedex).expr(exprId).name;
		return name == null ? null : bytes(name);
	}

	public static void exprSetName(long ixtedex, int exprId, byte[] name) {
		StandInSolver s = solver(ixtedex);
		s.checkModeling();
		StandInExpr e = s.expr(exprId);
		String n = name == null ? "" : string(name);
		if (n.isEmpty()) throw error(LSErrorCode.Api, "setName", "An expression name cannot be empty");
		Integer other = s.names.get(n);
		if (other != null && other != exprId) throw error(LSErrorCode.Api, "setName", "The name " + n + " is already used");
		if (e.name != null) s.names.remove(e.name);
		e.name = n;
		s.names.put(n, exprId);
	}

	public static byte[] exprToString(long ixtedex, int exprId) {
		return bytes(StandInText.expr(solver(ixtedex), exprId));
	}

	public static byte[] modelToString(long ixtedex) {
		return bytes(StandInText.model(solver(ixtedex)));
	}

	/* Objective thresholds */

	private static Number threshold(StandInSolver s, int objectiveIndex) {
		at(s.objectives, objectiveIndex, "objective");
		Number threshold = s.thresholds.get(objectiveIndex);
		if (threshold != null) return threshold;
		boolean minimize = s.directions.get(objectiveIndex) == LSObjectiveDirection.Minimize.ordinal();
		return s.type(s.objectives.get(objectiveIndex)) == StandInSolver.DOUBLE
			? (Number) (minimize ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY)
			: (Number) (minimize ? Long.MIN_VALUE : Long.MAX_VALUE);
	}

	public static long intObjectiveThreshold(long ixtedex, int objectiveIndex) {
		return threshold(solver(ixtedex), objectiveIndex).longValue();
	}

	public static double doubleObjectiveThreshold(long ixtedex, int objectiveIndex) {
		return threshold(solver(ixtedex), objectiveIndex).doubleValue();
	}

	public static void setIntObjectiveThreshold(long ixtedex, int objectiveIndex, long threshold) {
		StandInSolver s = solver(ixtedex);
		at(s.objectives, objectiveIndex, "objective");
		s.thresholds.put(objectiveIndex, threshold);
	}

	public static void setDoubleObjectiveThreshold(long ixtedex, int objectiveIndex, double threshold) {
		StandInSolver s = solver(ixtedex);
		at(s.objectives, objectiveIndex, "objective");
		s.thresholds.put(objectiveIndex, threshold);
	}

	/* Evaluation points */

	public static long createEvaluationPoint(long ixtedex, int externalFunctionId) {
		StandInSolver s = solver(ixtedex);
		checkOperator(ixtedex, externalFunctionId, LSOperator.ExternalFunction.ordinal());
		StandInExpr f = s.expr(externalFunctionId);
		StandInEval.Arr point = new StandInEval.Arr();
		point.add(f.subtype == StandInSolver.ARRAY ? new StandInEval.Arr() : StandInEval.UNDEF);
		f.points.add(point);
		return register(point);
	}

	public static int getNbEvaluationPoints(long ixtedex, int externalFunctionId) {
		checkOperator(ixtedex, externalFunctionId, LSOperator.ExternalFunction.ordinal());
		return solver(ixtedex).expr(externalFunctionId).points.size();
	}

	public static long getEvaluationPoint(long ixtedex, int externalFunctionId, int pointIndex) {
		checkOperator(ixtedex, externalFunctionId, LSOperator.ExternalFunction.ordinal());
		List<List<Object>> points = solver(ixtedex).expr(externalFunctionId).points;
		if (pointIndex < 0 || pointIndex >= points.size()) throw error(LSErrorCode.Api, "getEvaluationPoint", "Point index " + pointIndex + " out of range");
		return register(points.get(pointIndex));
	}

	/* Solution */

	public static int solutionStatus(long solution) {
		return solution(solution).status();
	}

	public static void solutionClear(long solution) {
		StandInSolution sol = solution(solution);
		// Collections are emptied in place, so that the LSCollection views already read see it.
		sol.values.values().removeIf(v -> !(v instanceof StandInEval.Coll));
		sol.values.values().forEach(v -> ((StandInEval.Coll) v).clear());
		sol.changed();
	}

	public static boolean solutionIsViolated(long solution, int exprId) {
		StandInSolution sol = solution(solution);
		Object v = sol.value(exprId);
		return sol.solver.constraints.contains(exprId) && (v == StandInEval.UNDEF || !StandInEval.truth(v));
	}

	public static boolean solutionIsUndefined(long solution, int exprId) {
		return solution(solution).value(exprId) == StandInEval.UNDEF;
	}

	private static Object objectiveValue(StandInSolution sol, int objectiveIndex) {
		return sol.value(at(sol.solver.objectives, objectiveIndex, "objective"));
	}

	/** The proven bound, or the infinite one of the objective's direction. */
	private static double bound(StandInSolution sol, int objectiveIndex) {
		Object v = objectiveValue(sol, objectiveIndex);
		if (sol.proven && v != StandInEval.UNDEF) return StandInEval.asDouble(v);
		return sol.solver.directions.get(objectiveIndex) == LSObjectiveDirection.Minimize.ordinal()
			? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
	}

	public static long solutionIntObjectiveBound(long solution, int objectiveIndex) {
		double b = bound(solution(solution), objectiveIndex);
		return b == Double.NEGATIVE_INFINITY ? Long.MIN_VALUE : b == Double.POSITIVE_INFINITY ? Long.MAX_VALUE : (long) b;
	}

	public static double solutionDoubleObjectiveBound(long solution, int objectiveIndex) {
		return bound(solution(solution), objectiveIndex);
	}

	public static double solutionObjectiveGap(long solution, int objectiveIndex) {
		StandInSolution sol = solution(solution);
		Object v = objectiveValue(sol, objectiveIndex);
		double b = bound(sol, objectiveIndex);
		if (v == StandInEval.UNDEF || Double.isInfinite(b)) return Double.POSITIVE_INFINITY;
		double value = StandInEval.asDouble(v);
		return value == b ? 0 : Math.abs(value - b) / Math.max(1e-10, Math.abs(value));
	}

	private static Object read(long solution, int exprId, int type, String function) {
		StandInSolution sol = solution(solution);
		int t = sol.solver.type(exprId);
		if (t != type && !(type == StandInSolver.INT && t == StandInSolver.BOOL)) {
			throw error(LSErrorCode.Api, function, "Expression " + exprId + " is not of the type read");
		}
		return sol.value(exprId);
	}

	public static long solutionIntValue(long solution, int exprId) {
		Object v = read(solution, exprId, StandInSolver.INT, "getIntValue");
		return v == StandInEval.UNDEF ? 0 : StandInEval.asLong(v);
	}

	public static double solutionDoubleValue(long solution, int exprId) {
		Object v = read(solution, exprId, StandInSolver.DOUBLE, "getDoubleValue");
		return v == StandInEval.UNDEF ? Double.NaN : StandInEval.asDouble(v);
	}

	public static LSInterval solutionIntervalValue(long solution, int exprId) {
		Object v = read(solution, exprId, StandInSolver.INTERVAL, "getIntervalValue");
		return v == StandInEval.UNDEF ? new LSInterval() : (LSInterval) v;
	}

	public static long solutionBufferValue(long solution, int exprId) {
		StandInSolution sol = solution(solution);
		int t = sol.solver.type(exprId);
		if (t != StandInSolver.ARRAY && t != StandInSolver.COLLECTION) throw error(LSErrorCode.Api, "solutionBufferValue", "Expression " + exprId + " is neither an array nor a collection");
		StandInExpr e = sol.solver.expr(exprId);
		if (e.isDecision()) {
			// The decision's own collection, so that add and clear show through the buffer.
			return register(sol.values.computeIfAbsent(exprId, id -> StandInEval.lowest(sol.solver, e)));
		}
		Object v = sol.value(exprId);
		return register(v == StandInEval.UNDEF ? (t == StandInSolver.ARRAY ? new StandInEval.Arr() : new StandInEval.Coll()) : v);
	}

	/** Checks that a value may be set on a decision of the given operators. */
	private static StandInExpr settable(StandInSolution sol, int exprId, String function, LSOperator... ops) {
		StandInSolver s = sol.solver;
		if (s.state == LSState.Running.ordinal()) throw error(LSErrorCode.Api, function, "Values cannot be set while the solver runs");
		StandInExpr e = s.expr(exprId);
		for (LSOperator op : ops) {
			if (e.op == op.ordinal()) {
				sol.changed();
				return e;
			}
		}
		throw error(LSErrorCode.Api, function, "Expression " + exprId + " is not a decision of this kind");
	}

	private static void checkDomain(boolean inside, String function, Object value) {
		if (!inside) throw error(LSErrorCode.Api, function, "Value " + value + " is outside the decision's domain");
	}

	public static void solutionSetIntValue(long solution, int exprId, long value) {
		StandInSolution sol = solution(solution);
		StandInExpr e = settable(sol, exprId, "setIntValue", LSOperator.Bool, LSOperator.Int);
		if (e.op == LSOperator.Bool.ordinal()) {
			checkDomain(value == 0 || value == 1, "setIntValue", value);
			sol.values.put(exprId, value == 1);
		} else {
			checkDomain(sol.solver.bound(e, 0) <= value && value <= sol.solver.bound(e, 1), "setIntValue", value);
			sol.values.put(exprId, value);
		}
	}

	public static void solutionSetDoubleValue(long solution, int exprId, double d) {
		StandInSolution sol = solution(solution);
		StandInExpr e = settable(sol, exprId, "setDoubleValue", LSOperator.Float);
		checkDomain(sol.solver.bound(e, 0) <= d && d <= sol.solver.bound(e, 1), "setDoubleValue", d);
		sol.values.put(exprId, d);
	}

	public static void solutionSetIntervalValue(long solution, int exprId, LSInterval value) {
		StandInSolution sol = solution(solution);
		StandInExpr e = settable(sol, exprId, "setIntervalValue", LSOperator.Interval);
		checkDomain(!value.isVoid() && sol.solver.bound(e, 0) <= value.getStart() && value.getEnd() <= sol.solver.bound(e, 1),
			"setIntervalValue", value);
		sol.values.put(exprId, value);
	}

	private static StandInEval.Coll collection(StandInSolution sol, int exprId, String function) {
		settable(sol, exprId, function, LSOperator.List, LSOperator.Set);
		return (StandInEval.Coll) sol.values.computeIfAbsent(exprId, id -> new StandInEval.Coll());
	}

	public static void solutionCollectionClear(long solution, int exprId) {
		collection(solution(solution), exprId, "clear").clear();
	}

	public static void solutionCollectionAdd(long solution, int exprId, long value) {
		StandInSolution sol = solution(solution);
		StandInEval.Coll c = collection(sol, exprId, "add");
		StandInExpr e = sol.solver.expr(exprId);
		checkDomain(0 <= value && value < sol.solver.bound(e, 0), "add", value);
		if (c.contains(value)) throw error(LSErrorCode.Api, "add", "Value " + value + " is already in the collection");
		c.add(value);
		if (e.op == LSOperator.Set.ordinal()) c.sort(null);
	}

	public static byte[] intervalToString(LSInterval value) {
		return bytes(value.isVoid() ? "void" : "[" + value.getStart() + ", " + value.getEnd() + ")");
	}

	/* Buffers */

	private static Object item(long buffer, int valIdx) {
		List<Object> b = buffer(buffer);
		if (valIdx < 0 || valIdx >= b.size()) throw error(LSErrorCode.Api, "buffer", "Index " + valIdx + " out of range");
		return b.get(valIdx);
	}

	private static Object item(long buffer, int valIdx, int type, String function) {
		Object v = item(buffer, valIdx);
		int t = StandInEval.typeOf(v);
		if (t != type && !(type == StandInSolver.INT && t == StandInSolver.BOOL)) throw error(LSErrorCode.Api, function, "Item " + valIdx + " is not of the type read");
		return v;
	}

	public static int bufferCount(long buffer) {
		return buffer(buffer).size();
	}

	public static int bufferType(long buffer, int valIdx) {
		return StandInEval.typeOf(item(buffer, valIdx));
	}

	public static boolean bufferIsPosUndefined(long buffer, int valIdx) {
		return item(buffer, valIdx) == StandInEval.UNDEF;
	}

	public static long bufferGetInt(long buffer, int valIdx) {
		return StandInEval.asLong(item(buffer, valIdx, StandInSolver.INT, "getIntValue"));
	}

	public static double bufferGetDouble(long buffer, int valIdx) {
		return StandInEval.asDouble(item(buffer, valIdx, StandInSolver.DOUBLE, "getDoubleValue"));
	}

	public static LSInterval bufferGetInterval(long buffer, int valIdx) {
		return (LSInterval) item(buffer, valIdx, StandInSolver.INTERVAL, "getIntervalValue");
	}

	public static long bufferGetBuffer(long buffer, int valIdx) {
		Object v = item(buffer, valIdx);
		if (!(v instanceof List)) throw error(LSErrorCode.Api, "bufferGetBuffer", "Item " + valIdx + " is neither an array nor a collection");
		return register(v);
	}

	public static boolean bufferContainsInt(long buffer, long value) {
		for (Object v : buffer(buffer)) {
			if (StandInEval.isInt(v) && StandInEval.asLong(v) == value) return true;
		}
		return false;
	}

	public static void bufferCopyInt(long buffer, long[] dest, int count) {
		for (int i = 0; i < count && i < bufferCount(buffer); i++) dest[i] = bufferGetInt(buffer, i);
	}

	public static void bufferCopyDouble(long buffer, double[] dest, int count) {
		for (int i = 0; i < count && i < bufferCount(buffer); i++) {
			Object v = item(buffer, i);
			if (!(v instanceof Number || v instanceof Boolean)) throw error(LSErrorCode.Api, "copyTo", "Item " + i + " is not a number");
			dest[i] = StandInEval.asDouble(v);
		}
	}

	public static byte[] bufferToString(long buffer) {
		List<Object> b = buffer(buffer);
		StringBuilder sb = new StringBuilder();
		for (Object v : b) {
			if (sb.length() > 0) sb.append(", ");
			sb.append(v instanceof LSInterval ? string(intervalToString((LSInterval) v)) : v);
		}
		return bytes((Object) b instanceof StandInEval.Coll ? "{" + sb + "}" : "[" + sb + "]");
	}

	public static void bufferAddInt(long buffer, long value) {
		buffer(buffer).add(value);
	}

	public static void bufferAddDouble(long buffer, double value) {
		buffer(buffer).add(value);
	}

	private static void set(long buffer, int index, Object value) {
		List<Object> b = buffer(buffer);
		if (index < 0) throw error(LSErrorCode.Api, "buffer", "Index " + index + " out of range");
		while (b.size() <= index) b.add(StandInEval.UNDEF);
		b.set(index, value);
	}

	public static void bufferSetInt(long buffer, int index, long value) {
		set(buffer, index, value);
	}

	public static void bufferSetDouble(long buffer, int index, double value) {
		set(buffer, index, value);
	}

	public static void bufferClear(long buffer) {
		buffer(buffer).clear();
	}

	/* Version and globals */

	public static int versionCode() {
		return GLOBALS.get("majorVersion", Integer.class) * 100 + GLOBALS.get("minorVersion", Integer.class);
	}

	public static long globals() {
		return GLOBALS_HANDLE;
	}

	/* Checks */

	private static boolean checkState(long ixtedex, String function, LSState... states) {
		StandInSolver s = solver(ixtedex);
		for (LSState state : states) {
			if (s.state == state.ordinal()) return true;
		}
		throw error(LSErrorCode.Api, function, "Not allowed in state " + LSState.values()[s.state]);
	}

	public static boolean checkPausedOrStopped(long ixtedex) {
		return checkState(ixtedex, "checkPausedOrStopped", LSState.Paused, LSState.Stopped);
	}

	public static boolean checkModelingOrStopped(long ixtedex) {
		return checkState(ixtedex, "checkModelingOrStopped", LSState.Modeling, LSState.Stopped);
	}

	public static boolean checkNotRunning(long ixtedex) {
		return checkState(ixtedex, "checkNotRunning", LSState.Modeling, LSState.Paused, LSState.Stopped);
	}

	public static boolean checkModeling(long ixtedex) {
		return checkState(ixtedex, "checkModeling", LSState.Modeling);
	}

	public static boolean checkExprIndex(long ixtedex, int i) {
		solver(ixtedex).expr(i);
		return true;
	}

	public static boolean checkExprType(long ixtedex, int i, int type) {
		if (solver(ixtedex).type(i) != type) throw error(LSErrorCode.Api, "checkExprType", "Expression " + i + " is not of type " + type);
		return true;
	}

	public static boolean checkExprSubType(long ixtedex, int i, int subtype) {
		if (solver(ixtedex).expr(i).subtype != subtype) throw error(LSErrorCode.Api, "checkExprSubType", "External function " + i + " does not return type " + subtype);
		return true;
	}

	public static boolean checkBufferType(long buffer, int valIdx, int type) {
		item(buffer, valIdx, type, "checkBufferType");
		return true;
	}

	public static boolean checkOperator(long ixtedex, int exprId, int operator) {
		if (solver(ixtedex).expr(exprId).op != operator) throw error(LSErrorCode.Api, "checkOperator", "Expression " + exprId + " is not a " + LSOperator.values()[operator]);
		return true;
	}

	/* Hooks */

	public static void setExceptionCallback(long hook_ptr) {
		exceptionHook = hook_ptr;
	}

	public static long createNativeExceptionHook() {
		return register(new Object());
	}

	public static long createNativeCallbackHook(EntryPoint.NativeCallbackHook cb) {
		return register(cb);
	}

	public static long createIntNativeFunctionHook(EntryPoint.IntNativeFunctionHook cb) {
		return register(cb);
	}

	public static long createDoubleNativeFunctionHook(EntryPoint.DoubleNativeFunctionHook cb) {
		return register(cb);
	}

	public static long createArrayNativeFunctionHook(EntryPoint.ArrayNativeFunctionHook cb) {
		return register(cb);
	}

	public static long createNativeLogWriterHook(EntryPoint.LogWriterHook cb) {
		return register(cb);
	}

	public static void deleteNativeHook(long hook) {
		release(hook);
	}
}
