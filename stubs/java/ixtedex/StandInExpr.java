package ixtedex;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's stand-in: one expression of a model, an operator with its operands, referred to by
 * its index in the model.
 */
final class StandInExpr {
	final int op;
	final List<Integer> operands = new ArrayList<>();
	String name;
	/** The value of a constant: a Long or a Double. */
	Object constant;
	/** LSValueType code, computed from the operator and the operands. */
	int type;
	/** The return type of an external function, and the type of its items for an array one. */
	int subtype;
	int elem;
	/** The hook of an external function, and its context with the context's handle. */
	long hook;
	StandInAttrs attrs;
	long attrsHandle;
	/** Evaluation points of an external function: buffers, return value first. */
	final List<List<Object>> points = new ArrayList<>();
	/** Calls of an external function during the current solve. */
	int calls;

	StandInExpr(int op) {
		this.op = op;
	}

	LSOperator operator() {
		return LSOperator.values()[op];
	}

	boolean isDecision() {
		switch (operator()) {
		case Bool: case Int: case Float: case Interval: case List: case Set:
			return true;
		default:
			return false;
		}
	}
}
