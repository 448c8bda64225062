package ixtedex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The engine's stand-in: one environment, with its state, its model, its solution, its
 * parameters, statistics and phases, its callbacks and its log.
 */
final class StandInSolver {
	static final int BOOL = LSValueType.BOOL, INT = LSValueType.INT, DOUBLE = LSValueType.DOUBLE,
		ARRAY = LSValueType.ARRAY, COLLECTION = LSValueType.COLLECTION,
		FUNCTION = LSValueType.FUNCTION, INTERVAL = LSValueType.INTERVAL;

	int state = LSState.Modeling.ordinal();
	final List<StandInExpr> exprs = new ArrayList<>();
	final List<Integer> decisions = new ArrayList<>();
	final List<Integer> constraints = new ArrayList<>();
	final List<Integer> objectives = new ArrayList<>();
	final List<Integer> directions = new ArrayList<>();
	final Map<Integer, Number> thresholds = new HashMap<>();
	final Map<String, Integer> names = new HashMap<>();

	final StandInSolution solution = new StandInSolution(this);
	final long solutionHandle = NativeStandIn.register(solution);
	final StandInAttrs params = new StandInAttrs().with("seed", 0).with("nbThreads", 0)
		.with("timeLimit", 0).with("iterationLimit", 0L).with("verbosity", 1)
		.with("timeBetweenDisplays", 1).with("timeBetweenTicks", 1)
		.with("iterationBetweenTicks", 10000L).with("logFile", "");
	final long paramsHandle = NativeStandIn.register(params);
	final StandInAttrs stats = newStats();
	final long statsHandle = NativeStandIn.register(stats);
	/** Phases: the handle of each phase's attributes, in creation order. */
	final List<Long> phases = new ArrayList<>();
	/** Callback hooks by LSCallbackType ordinal. */
	final Map<Integer, List<Long>> callbacks = new LinkedHashMap<>();
	long logWriter;
	volatile boolean stopRequested;
	/** Constraints of the last computed inconsistency. */
	final List<Integer> iis = new ArrayList<>();

	static StandInAttrs newStats() {
		StandInAttrs stats = new StandInAttrs().with("runningTime", 0).with("nbIterations", 0L);
		for (String moves : new String[] {"Moves", "AcceptedMoves", "ImprovingMoves", "RejectedMoves", "InfeasibleMoves"}) {
			stats.with("nb" + moves, 0L);
		}
		for (String moves : new String[] {"AcceptedMoves", "ImprovingMoves", "RejectedMoves", "InfeasibleMoves"}) {
			stats.with("percent" + moves, 0.0);
		}
		return stats;
	}

	StandInExpr expr(int id) {
		if (id < 0 || id >= exprs.size()) {
			throw NativeStandIn.error(LSErrorCode.Api, "expr", "Expression index " + id + " out of range");
		}
		return exprs.get(id);
	}

	int type(int id) {
		return expr(id).type;
	}

	/** The constant value of a decision's operand i (its bounds, or a collection's size); 0 when it has none. */
	double bound(StandInExpr e, int i) {
		return e.operands.size() <= i ? 0 : StandInEval.asDouble(expr(e.operands.get(i)).constant);
	}

	boolean isModeling() {
		return state == LSState.Modeling.ordinal();
	}

	void checkModeling() {
		if (!isModeling()) {
			throw NativeStandIn.error(LSErrorCode.Api, "checkModeling", "The model is not open: this operation needs the Modeling state");
		}
	}

	int add(StandInExpr e) {
		checkModeling();
		exprs.add(e);
		int id = exprs.size() - 1;
		try {
			e.type = typeOf(e, false);
		} catch (LSException ex) {
			exprs.remove(id);
			throw ex;
		}
		if (e.isDecision()) decisions.add(id);
		return id;
	}

	void setOperand(int id, int index, int operand) {
		checkModeling();
		StandInExpr e = expr(id);
		if (dependsOn(operand, id)) {
			throw NativeStandIn.error(LSErrorCode.Model, "setOperand", "Expression " + operand + " depends on expression " + id + ": no cycle allowed");
		}
		List<Integer> saved = new ArrayList<>(e.operands);
		if (index == e.operands.size()) e.operands.add(operand);
		else e.operands.set(index, operand);
		try {
			e.type = typeOf(e, false);
		} catch (LSException ex) {
			e.operands.clear();
			e.operands.addAll(saved);
			throw ex;
		}
	}

	/** True when expression from is expression to or has it among its operands, directly or not. */
	private boolean dependsOn(int from, int to) {
		expr(from);
		Deque<Integer> todo = new ArrayDeque<>(List.of(from));
		Set<Integer> seen = new HashSet<>();
		while (!todo.isEmpty()) {
			int id = todo.pop();
			if (id == to) return true;
			if (seen.add(id)) todo.addAll(exprs.get(id).operands);
		}
		return false;
	}

	/** Checks every expression as complete before a solve. */
	void validate() {
		for (StandInExpr e : exprs) e.type = typeOf(e, true);
	}

	private static boolean numeric(int t) {
		return t == BOOL || t == INT || t == DOUBLE;
	}

	private static boolean iterable(int t) {
		return t == ARRAY || t == COLLECTION;
	}

	/** INT or DOUBLE for numeric operands (BOOL when keepBool and all are BOOL). */
	private static int numericType(int[] t, int from, boolean keepBool) {
		int res = keepBool ? BOOL : INT;
		for (int i = from; i < t.length; i++) {
			if (!numeric(t[i])) return 0;
			if (t[i] == DOUBLE) res = DOUBLE;
			else if (t[i] == INT && res == BOOL) res = INT;
		}
		return res;
	}

	int bodyType(int function) {
		StandInExpr f = expr(function);
		if (f.op == LSOperator.ExternalFunction.ordinal()) return f.subtype;
		if (f.operands.isEmpty()) return INT;
		return type(f.operands.get(f.operands.size() - 1));
	}

	/** The type of the items of an array expression, depth levels down. */
	int typeAt(int id, int depth) {
		StandInExpr e = expr(id);
		if (depth == 0) return e.type;
		List<Integer> ops = e.operands;
		switch (e.operator()) {
		case Array:
			if (ops.size() == 2 && type(ops.get(1)) == FUNCTION) return depth == 1 ? bodyType(ops.get(1)) : INT;
			if (ops.isEmpty()) return INT;
			if (depth > 1) return typeAt(ops.get(0), depth - 1);
			int[] t = ops.stream().mapToInt(this::type).toArray();
			int n = numericType(t, 0, true);
			return n != 0 ? n : t[0];
		case Sort: case If:
			return typeAt(ops.get(e.op == LSOperator.If.ordinal() ? 1 : 0), depth);
		case StepArray:
			return typeAt(ops.get(1), depth);
		case At:
			return typeAt(ops.get(0), depth + ops.size() - 1);
		case Call: {
			StandInExpr f = expr(ops.get(0));
			if (f.op == LSOperator.ExternalFunction.ordinal()) return f.elem;
			return typeAt(f.operands.get(f.operands.size() - 1), depth);
		}
		default:
			return INT;
		}
	}

	private static void need(boolean condition, StandInExpr e, String what) {
		if (!condition) {
			throw NativeStandIn.error(LSErrorCode.Model, "typeOf", "Invalid operands for operator " + e.operator() + ": " + what);
		}
	}

	/**
	 * The type of an expression from its operator and its operands. When complete is false the
	 * operands may still be a prefix of the expected ones.
	 */
	int typeOf(StandInExpr e, boolean complete) {
		List<Integer> ops = e.operands;
		int n = ops.size();
		int[] t = new int[n];
		for (int i = 0; i < n; i++) t[i] = type(ops.get(i));
		int numeric;
		switch (e.operator()) {
		case Bool:
			need(n == 0, e, "no operand expected");
			return BOOL;
		case Int: case Float: case Interval:
			need(n <= 2, e, "two bounds expected");
			for (int op : ops) need(expr(op).constant != null, e, "constant bounds expected");
			need(!complete || n == 2, e, "two bounds expected");
			return e.op == LSOperator.Float.ordinal() ? DOUBLE : e.op == LSOperator.Int.ordinal() ? INT : INTERVAL;
		case List: case Set:
			need(n <= 1 && (n == 0 || expr(ops.get(0)).constant instanceof Long), e, "an integer bound expected");
			need(!complete || n == 1, e, "an integer bound expected");
			return COLLECTION;
		case Const: case ExternalFunction:
			need(n == 0 && e.type != 0, e, "made by its own factory, without operands");
			return e.type;
		case Sum: case Prod: case Min: case Max: case And: case Or: case Xor: {
			boolean logical = e.op == LSOperator.And.ordinal() || e.op == LSOperator.Or.ordinal() || e.op == LSOperator.Xor.ordinal();
			int res;
			if (n >= 1 && iterable(t[0])) {
				need(n <= 2 && (n == 1 || t[1] == FUNCTION), e, "a collection or an array, then a function");
				need(!complete || n == 2 || t[0] == ARRAY, e, "a collection needs a function");
				res = n == 2 ? bodyType(ops.get(1)) : t[0] == ARRAY ? typeAt(ops.get(0), 1) : INT;
				need(numeric(res), e, "numeric items expected");
			} else {
				res = numericType(t, 0, logical);
				need(res != 0, e, "numeric operands expected");
			}
			if (logical) {
				need(res == BOOL, e, "boolean operands expected");
				return BOOL;
			}
			return res == DOUBLE ? DOUBLE : INT;
		}
		case Not:
			need(n <= 1 && numericType(t, 0, true) == BOOL && (!complete || n == 1), e, "one boolean operand expected");
			return BOOL;
		case Sub: case Dist: case Div: case Pow: case Eq: case Neq: case Geq: case Leq: case Gt: case Lt: case Mod:
			numeric = numericType(t, 0, false);
			need(n <= 2 && numeric != 0 && (!complete || n == 2), e, "two numeric operands expected");
			if (e.op == LSOperator.Mod.ordinal()) {
				need(numeric == INT, e, "integer operands expected");
				return INT;
			}
			if (e.op >= LSOperator.Eq.ordinal() && e.op <= LSOperator.Lt.ordinal()) return BOOL;
			if (e.op == LSOperator.Div.ordinal() || e.op == LSOperator.Pow.ordinal()) return DOUBLE;
			return numeric;
		case Abs: case Ceil: case Floor: case Round: case Sqrt: case Log: case Exp: case Cos: case Sin: case Tan:
			numeric = numericType(t, 0, false);
			need(n <= 1 && numeric != 0 && (!complete || n == 1), e, "one numeric operand expected");
			if (e.op == LSOperator.Abs.ordinal()) return numeric;
			return e.op <= LSOperator.Round.ordinal() ? INT : DOUBLE;
		case If:
			need(n <= 3 && (n == 0 || t[0] == BOOL) && (!complete || n == 3), e, "a condition and two values expected");
			if (n < 3) return n == 2 ? t[1] : INT;
			numeric = numericType(t, 1, true);
			need(numeric != 0 || t[1] == t[2], e, "values of the same type expected");
			return numeric != 0 ? numeric : t[1];
		case Array:
			need(!(n == 2 && t[1] == FUNCTION) || iterable(t[0]), e, "a collection or an array, then a function");
			return ARRAY;
		case At:
			need(n == 0 || iterable(t[0]), e, "an array or a collection expected");
			need(numericType(t, 1, false) == INT && (!complete || n >= 2), e, "integer indices expected");
			return n < 2 || t[0] == COLLECTION ? INT : typeAt(ops.get(0), n - 1);
		case Scalar:
			need(n <= 2 && (n == 0 || t[0] == ARRAY) && (n < 2 || t[1] == ARRAY) && (!complete || n == 2), e, "two arrays expected");
			return n == 2 && (typeAt(ops.get(0), 1) == DOUBLE || typeAt(ops.get(1), 1) == DOUBLE) ? DOUBLE : INT;
		case Piecewise:
			need(n <= 3 && (!complete || n == 3), e, "two arrays and a number expected");
			for (int i = 0; i < n; i++) need(i < 2 ? t[i] == ARRAY : numeric(t[i]), e, "two arrays and a number expected");
			return DOUBLE;
		case Count:
			need(n <= 1 && (n == 0 || iterable(t[0])) && (!complete || n == 1), e, "a collection or an array expected");
			return INT;
		case IndexOf: case Contains: case Find:
			need(n <= 2 && (n == 0 || (e.op == LSOperator.Find.ordinal() ? t[0] == ARRAY : t[0] == COLLECTION)), e, "a collection and an integer expected");
			need((n < 2 || numericType(t, 1, false) == INT) && (!complete || n == 2), e, "a collection and an integer expected");
			return e.op == LSOperator.Contains.ordinal() ? BOOL : INT;
		case Partition: case Disjoint: case Cover:
			for (int i = 0; i < n; i++) need(t[i] == COLLECTION || (n == 1 && t[i] == ARRAY), e, "collections expected");
			return BOOL;
		case Sort: case Distinct:
			need(n <= 2 && (n == 0 || iterable(t[0])) && (n < 2 || t[1] == FUNCTION), e, "an array, then a function");
			need(!complete || n == 2 || (n == 1 && t[0] == ARRAY), e, "an array, then a function");
			return e.op == LSOperator.Sort.ordinal() ? ARRAY : COLLECTION;
		case Intersection:
			need(n <= 2 && (n == 0 || t[0] == COLLECTION || t[0] == INTERVAL) && (n < 2 || t[1] == t[0]) && (!complete || n == 2), e, "two collections or two intervals expected");
			return n > 0 && t[0] == INTERVAL ? INTERVAL : COLLECTION;
		case Hull:
			for (int i = 0; i < n; i++) need(t[i] == INTERVAL || (n == 1 && t[i] == ARRAY), e, "intervals expected");
			return INTERVAL;
		case Start: case End: case Length:
			need(n <= 1 && (n == 0 || t[0] == INTERVAL) && (!complete || n == 1), e, "an interval expected");
			return INT;
		case StepArray:
			need(n <= 2, e, "two arrays expected");
			for (int i = 0; i < n; i++) need(t[i] == ARRAY, e, "two arrays expected");
			need(!complete || n == 2, e, "two arrays expected");
			return ARRAY;
		case Call:
			need(n == 0 || t[0] == FUNCTION, e, "a function expected first");
			need(!complete || n >= 1, e, "a function expected first");
			need(!complete || expr(ops.get(0)).op != LSOperator.LambdaFunction.ordinal() || expr(ops.get(0)).operands.size() == n, e, "one value for each argument of the function");
			return n == 0 ? INT : bodyType(ops.get(0));
		case LambdaFunction:
			for (int i = 0; i + 1 < n; i++) need(expr(ops.get(i)).op == LSOperator.Argument.ordinal(), e, "arguments, then a body");
			need(!complete || n >= 1, e, "a body expected");
			return FUNCTION;
		case Argument:
			need(n == 0, e, "no operand expected");
			return INT;
		case Range:
			need(n <= 2 && numericType(t, 0, false) == INT && (!complete || n == 2), e, "two integers expected");
			return ARRAY;
		default:
			throw NativeStandIn.error(LSErrorCode.Model, "typeOf", "Operator " + e.operator() + " is not supported");
		}
	}
}
