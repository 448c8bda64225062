package ixtedex;

/**
 * The engine's stand-in: plain readable text of expressions and models.
 */
final class StandInText {
	private StandInText() {
	}

	/** An expression as an operand: its name, its constant value or its index. */
	static String ref(StandInSolver s, int id) {
		StandInExpr e = s.expr(id);
		if (e.name != null) return e.name;
		if (e.constant != null) return String.valueOf(e.constant);
		return "#" + id;
	}

	static String expr(StandInSolver s, int id) {
		StandInExpr e = s.expr(id);
		if (e.constant != null && e.name == null) return String.valueOf(e.constant);
		StringBuilder sb = new StringBuilder(e.name != null ? e.name : "#" + id).append(" <- ").append(e.operator()).append('(');
		for (int i = 0; i < e.operands.size(); i++) {
			if (i > 0) sb.append(", ");
			sb.append(ref(s, e.operands.get(i)));
		}
		if (e.constant != null) sb.append(e.constant);
		return sb.append(')').toString();
	}

	static String model(StandInSolver s) {
		StringBuilder sb = new StringBuilder("Model: ").append(s.exprs.size()).append(" expressions, ")
			.append(s.decisions.size()).append(" decisions, ").append(s.constraints.size()).append(" constraints, ")
			.append(s.objectives.size()).append(" objectives");
		for (int id = 0; id < s.exprs.size(); id++) {
			if (s.exprs.get(id).constant == null) sb.append('\n').append(expr(s, id));
		}
		for (int c : s.constraints) sb.append("\nconstraint ").append(ref(s, c));
		for (int i = 0; i < s.objectives.size(); i++) {
			sb.append('\n').append(LSObjectiveDirection.values()[s.directions.get(i)].name().toLowerCase())
				.append(' ').append(ref(s, s.objectives.get(i)));
		}
		return sb.toString();
	}
}
