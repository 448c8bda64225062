package ixtedex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The engine's stand-in: the values of a model's expressions under the values of its decisions.
 * Values are Boolean, Long, Double, LSInterval, Coll (lists and sets), Arr (arrays), Fn
 * (functions) or UNDEF; an expression whose value doesn't exist is UNDEF, and so is what depends
 * on it.
 */
final class StandInEval {
	static final Object UNDEF = new Object() {
		@Override
		public String toString() {
			return "undefined";
		}
	};

	/** A list or set value. */
	static final class Coll extends ArrayList<Long> {
		private static final long serialVersionUID = 1L;

		Coll() {
		}

		Coll(Collection<Long> items) {
			super(items);
		}

		@Override
		public String toString() {
			return "{" + super.toString().substring(1, super.toString().length() - 1) + "}";
		}
	}

	/** An array value; also the stand-in's buffers. */
	static final class Arr extends ArrayList<Object> {
		private static final long serialVersionUID = 1L;
	}

	/** A function value, with the argument values it was defined under. */
	static final class Fn {
		final int id;
		final Map<Integer, Object> env;

		Fn(int id, Map<Integer, Object> env) {
			this.id = id;
			this.env = env;
		}
	}

	final StandInSolver solver;
	final Map<Integer, Object> decisions;
	private final Object[] cache;
	/** True while a solve evaluates: external calls then count and are kept. */
	final boolean solving;

	StandInEval(StandInSolver solver, Map<Integer, Object> decisions, boolean solving) {
		this.solver = solver;
		this.decisions = decisions;
		this.solving = solving;
		this.cache = new Object[solver.exprs.size()];
	}

	static int typeOf(Object v) {
		if (v instanceof Boolean) return StandInSolver.BOOL;
		if (v instanceof Long) return StandInSolver.INT;
		if (v instanceof Double) return StandInSolver.DOUBLE;
		if (v instanceof Arr) return StandInSolver.ARRAY;
		if (v instanceof Coll) return StandInSolver.COLLECTION;
		if (v instanceof Fn) return StandInSolver.FUNCTION;
		if (v instanceof LSInterval) return StandInSolver.INTERVAL;
		return 0;
	}

	static boolean isInt(Object v) {
		return v instanceof Long || v instanceof Boolean;
	}

	static long asLong(Object v) {
		if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
		return ((Number) v).longValue();
	}

	static double asDouble(Object v) {
		if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
		return ((Number) v).doubleValue();
	}

	static boolean truth(Object v) {
		return v instanceof Boolean ? (Boolean) v : asDouble(v) != 0;
	}

	/** A number of the given type, UNDEF when it isn't one. */
	static Object number(int type, double d, long l) {
		if (type == StandInSolver.DOUBLE) return Double.isNaN(d) ? UNDEF : (Object) d;
		if (type == StandInSolver.BOOL) return l != 0;
		return l;
	}

	/** The value of a decision never set: its lowest value. */
	static Object lowest(StandInSolver solver, StandInExpr e) {
		Object lo = e.operands.isEmpty() ? null : solver.expr(e.operands.get(0)).constant;
		switch (e.operator()) {
		case Bool: return false;
		case Int: return asLong(lo);
		case Float: return asDouble(lo);
		case Interval: return new LSInterval(asLong(lo), asLong(lo));
		default: return new Coll();
		}
	}

	Object value(int id) {
		return eval(id, null);
	}

	private Object eval(int id, Map<Integer, Object> env) {
		if (env == null) {
			if (id < cache.length && cache[id] != null) return cache[id];
			Object v = compute(id, null);
			if (id < cache.length) cache[id] = v;
			return v;
		}
		return compute(id, env);
	}

	Object apply(Object function, List<Object> args) {
		if (!(function instanceof Fn)) return UNDEF;
		Fn fn = (Fn) function;
		StandInExpr f = solver.expr(fn.id);
		if (f.op == LSOperator.ExternalFunction.ordinal()) return StandInExternal.call(this, f, args);
		Map<Integer, Object> env = fn.env == null ? new HashMap<>() : new HashMap<>(fn.env);
		int nbArgs = f.operands.size() - 1;
		if (args.size() != nbArgs) return UNDEF;
		for (int i = 0; i < nbArgs; i++) env.put(f.operands.get(i), args.get(i));
		return eval(f.operands.get(nbArgs), env);
	}

	private static List<Object> items(Object v) {
		List<Object> items = new ArrayList<>();
		if (v instanceof Coll || v instanceof Arr) items.addAll((Collection<?>) v);
		return items;
	}

	private Object compute(int id, Map<Integer, Object> env) {
		StandInExpr e = solver.expr(id);
		LSOperator op = e.operator();
		switch (op) {
		case Const:
			return e.constant;
		case Bool: case Int: case Float: case Interval: case List: case Set: {
			Object v = decisions.get(id);
			return v != null ? v : lowest(solver, e);
		}
		case Argument:
			return env != null && env.containsKey(id) ? env.get(id) : UNDEF;
		case LambdaFunction: case ExternalFunction:
			return new Fn(id, env);
		case If: {
			Object c = eval(e.operands.get(0), env);
			if (c == UNDEF) return UNDEF;
			Object v = eval(e.operands.get(truth(c) ? 1 : 2), env);
			return v == UNDEF || !(v instanceof Number || v instanceof Boolean) ? v : number(e.type, asDouble(v), asLong(v));
		}
		default:
			break;
		}
		List<Object> args = new ArrayList<>();
		for (int operand : e.operands) args.add(eval(operand, env));
		if (op == LSOperator.Array) {
			if (args.size() == 2 && args.get(1) instanceof Fn) return map(args);
			Arr a = new Arr();
			a.addAll(args);
			return a;
		}
		if (args.contains(UNDEF)) return UNDEF;
		int n = args.size();
		switch (op) {
		case Sum: case Prod: case Min: case Max: case And: case Or: case Xor:
			return aggregate(op, e.type, n == 2 && args.get(1) instanceof Fn ? map(args) : n == 1 && args.get(0) instanceof Arr ? items(args.get(0)) : args);
		case Sub: case Dist: {
			double d = asDouble(args.get(0)) - asDouble(args.get(1));
			long l = asLong(args.get(0)) - asLong(args.get(1));
			return op == LSOperator.Dist ? number(e.type, Math.abs(d), Math.abs(l)) : number(e.type, d, l);
		}
		case Eq: case Neq: case Geq: case Leq: case Gt: case Lt: {
			int c = isInt(args.get(0)) && isInt(args.get(1)) ? Long.compare(asLong(args.get(0)), asLong(args.get(1)))
				: Double.compare(asDouble(args.get(0)), asDouble(args.get(1)));
			switch (op) {
			case Eq: return c == 0;
			case Neq: return c != 0;
			case Geq: return c >= 0;
			case Leq: return c <= 0;
			case Gt: return c > 0;
			default: return c < 0;
			}
		}
		case Not:
			return !truth(args.get(0));
		case Abs:
			return number(e.type, Math.abs(asDouble(args.get(0))), Math.abs(asLong(args.get(0))));
		case Div: {
			double d = asDouble(args.get(1));
			return d == 0 ? UNDEF : (Object) (asDouble(args.get(0)) / d);
		}
		case Mod: {
			long d = asLong(args.get(1));
			return d == 0 ? UNDEF : (Object) (asLong(args.get(0)) % d);
		}
		case Ceil: return (long) Math.ceil(asDouble(args.get(0)));
		case Floor: return (long) Math.floor(asDouble(args.get(0)));
		case Round: return Math.round(asDouble(args.get(0)));
		case Sqrt: return number(e.type, Math.sqrt(asDouble(args.get(0))), 0);
		case Log: {
			double d = asDouble(args.get(0));
			return d <= 0 ? UNDEF : (Object) Math.log(d);
		}
		case Exp: return number(e.type, Math.exp(asDouble(args.get(0))), 0);
		case Cos: return Math.cos(asDouble(args.get(0)));
		case Sin: return Math.sin(asDouble(args.get(0)));
		case Tan: return Math.tan(asDouble(args.get(0)));
		case Pow: return number(e.type, Math.pow(asDouble(args.get(0)), asDouble(args.get(1))), 0);
		case At: {
			Object v = args.get(0);
			for (int i = 1; i < n; i++) {
				if (!(v instanceof List)) return UNDEF;
				List<?> list = (List<?>) v;
				long index = asLong(args.get(i));
				if (index < 0 || index >= list.size()) return UNDEF;
				v = list.get((int) index);
			}
			return v == UNDEF || !(v instanceof Number || v instanceof Boolean) ? v : number(e.type, asDouble(v), asLong(v));
		}
		case Scalar: {
			List<Object> a = items(args.get(0)), b = items(args.get(1));
			if (a.size() != b.size() || a.contains(UNDEF) || b.contains(UNDEF)) return UNDEF;
			double d = 0;
			long l = 0;
			for (int i = 0; i < a.size(); i++) {
				d += asDouble(a.get(i)) * asDouble(b.get(i));
				l += asLong(a.get(i)) * asLong(b.get(i));
			}
			return number(e.type, d, l);
		}
		case Piecewise: {
			List<Object> xs = items(args.get(0)), ys = items(args.get(1));
			double x = asDouble(args.get(2));
			for (int i = 0; i + 1 < xs.size() && xs.size() == ys.size(); i++) {
				double x0 = asDouble(xs.get(i)), x1 = asDouble(xs.get(i + 1));
				if (x0 <= x && x <= x1) {
					double y0 = asDouble(ys.get(i)), y1 = asDouble(ys.get(i + 1));
					return x1 == x0 ? y0 : y0 + (y1 - y0) * (x - x0) / (x1 - x0);
				}
			}
			return UNDEF;
		}
		case Count:
			return (long) items(args.get(0)).size();
		case IndexOf:
			return (long) ((Coll) args.get(0)).indexOf(asLong(args.get(1)));
		case Contains:
			return ((Coll) args.get(0)).contains(asLong(args.get(1)));
		case Find: {
			List<Object> colls = items(args.get(0));
			for (int i = 0; i < colls.size(); i++) {
				if (colls.get(i) instanceof Coll && ((Coll) colls.get(i)).contains(asLong(args.get(1)))) return (long) i;
			}
			return -1L;
		}
		case Partition: case Disjoint: case Cover: {
			List<Object> colls = n == 1 && args.get(0) instanceof Arr ? items(args.get(0)) : args;
			TreeSet<Long> union = new TreeSet<>();
			int total = 0;
			for (Object c : colls) {
				if (!(c instanceof Coll)) return UNDEF;
				union.addAll((Coll) c);
				total += ((Coll) c).size();
			}
			long bound = 0;
			for (int operand : e.operands) bound = Math.max(bound, bound(operand));
			boolean disjoint = union.size() == total;
			boolean cover = union.size() == bound && (union.isEmpty() || union.last() < bound);
			return op == LSOperator.Disjoint ? disjoint : op == LSOperator.Cover ? cover : disjoint && cover;
		}
		case Sort: {
			List<Object> a = items(args.get(0));
			List<Object> keys = n == 2 ? map(args) : a;
			if (keys.contains(UNDEF)) return UNDEF;
			List<Integer> order = new ArrayList<>();
			for (int i = 0; i < a.size(); i++) order.add(i);
			order.sort((i, j) -> Double.compare(asDouble(keys.get(i)), asDouble(keys.get(j))));
			Arr sorted = new Arr();
			for (int i : order) sorted.add(a.get(i));
			return sorted;
		}
		case Distinct: {
			List<Object> a = n == 2 ? map(args) : items(args.get(0));
			if (a.contains(UNDEF)) return UNDEF;
			TreeSet<Long> set = new TreeSet<>();
			for (Object v : a) set.add(asLong(v));
			return new Coll(set);
		}
		case Intersection: {
			if (args.get(0) instanceof LSInterval) {
				LSInterval a = (LSInterval) args.get(0), b = (LSInterval) args.get(1);
				if (a.isVoid() || b.isVoid()) return new LSInterval();
				long s = Math.max(a.getStart(), b.getStart()), t = Math.min(a.getEnd(), b.getEnd());
				return s <= t ? new LSInterval(s, t) : new LSInterval();
			}
			TreeSet<Long> set = new TreeSet<>((Coll) args.get(0));
			set.retainAll((Coll) args.get(1));
			return new Coll(set);
		}
		case Hull: {
			long s = Long.MAX_VALUE, t = Long.MIN_VALUE;
			for (Object v : n == 1 && args.get(0) instanceof Arr ? items(args.get(0)) : args) {
				if (!(v instanceof LSInterval)) return UNDEF;
				LSInterval i = (LSInterval) v;
				if (i.isVoid()) continue;
				s = Math.min(s, i.getStart());
				t = Math.max(t, i.getEnd());
			}
			return s > t ? new LSInterval() : new LSInterval(s, t);
		}
		case Start: case End: case Length: {
			LSInterval i = (LSInterval) args.get(0);
			if (i.isVoid()) return op == LSOperator.Length ? (Object) 0L : UNDEF;
			return op == LSOperator.Start ? i.getStart() : op == LSOperator.End ? i.getEnd() : i.count();
		}
		case StepArray: {
			List<Object> xs = items(args.get(0)), ys = items(args.get(1));
			if (xs.size() != ys.size() || xs.contains(UNDEF)) return UNDEF;
			Arr a = new Arr();
			long end = xs.isEmpty() ? 0 : asLong(xs.get(xs.size() - 1));
			for (long t = 0; t < end; t++) {
				Object v = UNDEF;
				for (int k = 0; k < xs.size() && asLong(xs.get(k)) <= t; k++) v = ys.get(k);
				a.add(v);
			}
			return a;
		}
		case Call:
			return apply(args.get(0), args.subList(1, n));
		case Range: {
			Arr a = new Arr();
			for (long i = asLong(args.get(0)); i < asLong(args.get(1)); i++) a.add(i);
			return a;
		}
		default:
			return UNDEF;
		}
	}

	/** The bound of a list or set decision, the size of the universe of its values. */
	private long bound(int id) {
		StandInExpr e = solver.expr(id);
		if (e.op == LSOperator.List.ordinal() || e.op == LSOperator.Set.ordinal()) return asLong(solver.expr(e.operands.get(0)).constant);
		long bound = 0;
		if (e.op == LSOperator.Array.ordinal()) for (int operand : e.operands) bound = Math.max(bound, bound(operand));
		return bound;
	}

	/** The function (second value) applied to each item of the first value. */
	private Arr map(List<Object> args) {
		Arr res = new Arr();
		for (Object item : items(args.get(0))) res.add(apply(args.get(1), List.of(item)));
		return res;
	}

	private static Object aggregate(LSOperator op, int type, List<Object> values) {
		if (values.contains(UNDEF)) return UNDEF;
		if (values.isEmpty()) {
			switch (op) {
			case Sum: return number(type, 0, 0);
			case Prod: return number(type, 1, 1);
			case And: return true;
			case Or: case Xor: return false;
			default: return UNDEF;
			}
		}
		double d = asDouble(values.get(0));
		long l = asLong(values.get(0));
		int trues = truth(values.get(0)) ? 1 : 0;
		for (Object v : values.subList(1, values.size())) {
			double vd = asDouble(v);
			long vl = asLong(v);
			switch (op) {
			case Sum: d += vd; l += vl; break;
			case Prod: d *= vd; l *= vl; break;
			case Min: d = Math.min(d, vd); l = Math.min(l, vl); break;
			case Max: d = Math.max(d, vd); l = Math.max(l, vl); break;
			default: trues += truth(v) ? 1 : 0;
			}
		}
		switch (op) {
		case And: return trues == values.size();
		case Or: return trues > 0;
		case Xor: return trues % 2 == 1;
		default: return number(type, d, l);
		}
	}
}
