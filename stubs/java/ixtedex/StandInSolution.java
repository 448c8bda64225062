package ixtedex;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's stand-in: the best solution of an environment, the values of its decisions. A
 * decision never set reads as its lowest value.
 */
final class StandInSolution {
	final StandInSolver solver;
	final Map<Integer, Object> values = new HashMap<>();
	/** The status that the last search proved or found, or -1 once the solution changed. */
	int status = -1;
	/** True when the last search proved the optimum. */
	boolean proven;
	private StandInEval evaluation;
	private int evaluatedExprs = -1;

	StandInSolution(StandInSolver solver) {
		this.solver = solver;
	}

	/** Forgets what was computed from the values, after they or the model changed. */
	void changed() {
		status = -1;
		proven = false;
		evaluation = null;
	}

	StandInEval evaluation() {
		if (evaluation == null || evaluatedExprs != solver.exprs.size()) {
			evaluation = new StandInEval(solver, values, false);
			evaluatedExprs = solver.exprs.size();
		}
		return evaluation;
	}

	Object value(int id) {
		solver.expr(id);
		return evaluation().value(id);
	}

	/** How far the values are from feasible: 0 when every constraint holds. */
	static double violation(StandInSolver solver, StandInEval eval, Iterable<Integer> constraints) {
		double violation = 0;
		for (int c : constraints) {
			Object v = eval.value(c);
			if (v == StandInEval.UNDEF) {
				violation += 2;
			} else if (!StandInEval.truth(v)) {
				violation += 1;
				StandInExpr e = solver.expr(c);
				if (e.op >= LSOperator.Eq.ordinal() && e.op <= LSOperator.Lt.ordinal()) {
					Object a = eval.value(e.operands.get(0)), b = eval.value(e.operands.get(1));
					violation += Math.abs(StandInEval.asDouble(a) - StandInEval.asDouble(b));
				}
			}
		}
		return violation;
	}

	int status() {
		if (status >= 0) return status;
		return violation(solver, evaluation(), solver.constraints) == 0 ? LSSolutionStatus.Feasible.ordinal()
			: LSSolutionStatus.Infeasible.ordinal();
	}
}
