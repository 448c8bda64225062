package ixtedex;

import java.util.List;

/**
 * The engine's stand-in: calls of external functions. The arguments go to the Java function
 * through a buffer; with surrogate modeling, a known evaluation point answers in its place, and
 * the calls made during a solve are kept as points and bounded by the evaluation limit.
 */
final class StandInExternal {
	private StandInExternal() {
	}

	static StandInAttrs context() {
		return new StandInAttrs().with("intLowerBound", Long.MIN_VALUE).with("intUpperBound", Long.MAX_VALUE)
			.with("doubleLowerBound", Double.NEGATIVE_INFINITY).with("doubleUpperBound", Double.POSITIVE_INFINITY)
			.with("nanable", false).with("surrogateEnabled", false).with("evaluationLimit", 0);
	}

	private static boolean sameArguments(List<Object> point, List<Object> args) {
		if (point.size() != args.size() + 1 || point.get(0) == StandInEval.UNDEF) return false;
		for (int i = 0; i < args.size(); i++) {
			Object a = point.get(i + 1), b = args.get(i);
			if (!(a instanceof Number || a instanceof Boolean) || !(b instanceof Number || b instanceof Boolean)
				|| StandInEval.asDouble(a) != StandInEval.asDouble(b)) return false;
		}
		return true;
	}

	static Object call(StandInEval eval, StandInExpr f, List<Object> args) {
		boolean surrogate = f.attrs.get("surrogateEnabled", Boolean.class);
		if (surrogate) {
			for (List<Object> point : f.points) {
				if (sameArguments(point, args)) return point.get(0);
			}
		}
		int limit = f.attrs.get("evaluationLimit", Integer.class);
		if (surrogate && eval.solving && limit > 0 && f.calls >= limit) {
			eval.solver.stopRequested = true;
			return StandInEval.UNDEF;
		}
		StandInEval.Arr buffer = new StandInEval.Arr();
		buffer.addAll(args);
		long argsHandle = NativeStandIn.register(buffer);
		Object result;
		try {
			if (f.subtype == StandInSolver.ARRAY) {
				StandInEval.Arr out = new StandInEval.Arr();
				long outHandle = NativeStandIn.register(out);
				try {
					NativeStandIn.get(f.hook, EntryPoint.ArrayNativeFunctionHook.class).call(argsHandle, outHandle);
				} finally {
					NativeStandIn.release(outHandle);
				}
				result = out;
			} else if (f.subtype == StandInSolver.INT) {
				result = NativeStandIn.get(f.hook, EntryPoint.IntNativeFunctionHook.class).call(argsHandle);
			} else {
				double d = NativeStandIn.get(f.hook, EntryPoint.DoubleNativeFunctionHook.class).call(argsHandle);
				result = Double.isNaN(d) && !f.attrs.get("nanable", Boolean.class) ? StandInEval.UNDEF : (Object) d;
			}
		} finally {
			NativeStandIn.release(argsHandle);
		}
		if (eval.solving) {
			f.calls++;
			if (surrogate) {
				List<Object> point = new StandInEval.Arr();
				point.add(result);
				point.addAll(args);
				f.points.add(point);
			}
		}
		return result;
	}
}
