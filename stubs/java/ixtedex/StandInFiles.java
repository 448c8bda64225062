package ixtedex;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's stand-in: environment files. A file is plain text: a header line, then one line
 * for each expression in index order ("expr" and its operator, then its operand indices, or the
 * typed value of a constant), then "name", "constraint", "objective", "threshold" and "param"
 * lines. Strings are URL-encoded.
 */
final class StandInFiles {
	static final String HEADER = "IxteDex environment (engine stand-in)";

	private StandInFiles() {
	}

	static void save(StandInSolver s, String fileName) {
		StringBuilder sb = new StringBuilder(HEADER).append('\n');
		for (StandInExpr e : s.exprs) {
			if (e.op == LSOperator.ExternalFunction.ordinal()) {
				throw NativeStandIn.error(LSErrorCode.Api, "saveEnvironment", "A model with an external function cannot be saved");
			}
			sb.append("expr ").append(e.operator());
			if (e.constant != null) sb.append(' ').append(text(e.constant));
			for (int op : e.operands) sb.append(' ').append(op);
			sb.append('\n');
		}
		for (int id = 0; id < s.exprs.size(); id++) {
			String name = s.exprs.get(id).name;
			if (name != null) sb.append("name ").append(id).append(' ').append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('\n');
		}
		for (int c : s.constraints) sb.append("constraint ").append(c).append('\n');
		for (int i = 0; i < s.objectives.size(); i++) {
			sb.append("objective ").append(LSObjectiveDirection.values()[s.directions.get(i)]).append(' ').append(s.objectives.get(i)).append('\n');
		}
		for (Map.Entry<Integer, Number> t : s.thresholds.entrySet()) sb.append("threshold ").append(t.getKey()).append(' ').append(text(t.getValue())).append('\n');
		for (Map.Entry<String, Object> p : s.params.entries()) sb.append("param ").append(p.getKey()).append(' ').append(text(p.getValue())).append('\n');
		try {
			Files.write(Paths.get(fileName), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | InvalidPathException ex) {
			throw NativeStandIn.error(LSErrorCode.File, "saveEnvironment", "Cannot write " + fileName + ": " + ex);
		}
	}

	static void load(StandInSolver s, String fileName) {
		if (!s.isModeling() || !s.exprs.isEmpty()) {
			throw NativeStandIn.error(LSErrorCode.Api, "loadEnvironment", "An environment loads into an empty model in the Modeling state");
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8);
		} catch (IOException | InvalidPathException ex) {
			throw NativeStandIn.error(LSErrorCode.File, "loadEnvironment", "Cannot read " + fileName + ": " + ex);
		}
		if (lines.isEmpty() || !lines.get(0).equals(HEADER)) {
			throw NativeStandIn.error(LSErrorCode.File, "loadEnvironment", fileName + " is not an environment file");
		}
		List<List<Integer>> operands = new ArrayList<>();
		Map<String, Object> params = new LinkedHashMap<>();
		int n = 1;
		try {
			for (; n < lines.size(); n++) {
				String[] t = lines.get(n).split(" ", -1);
				switch (t[0]) {
				case "expr": {
					StandInExpr e = new StandInExpr(LSOperator.valueOf(t[1]).ordinal());
					List<Integer> ops = new ArrayList<>();
					if (e.op == LSOperator.Const.ordinal()) {
						e.constant = value(t[2], t[3]);
						e.type = e.constant instanceof Long ? StandInSolver.INT : StandInSolver.DOUBLE;
					} else {
						for (int i = 2; i < t.length; i++) ops.add(Integer.valueOf(t[i]));
					}
					operands.add(ops);
					s.add(e);
					break;
				}
				case "name": {
					int id = id(s, t[1]);
					s.expr(id).name = URLDecoder.decode(t[2], StandardCharsets.UTF_8);
					s.names.put(s.expr(id).name, id);
					break;
				}
				case "constraint":
					s.constraints.add(id(s, t[1]));
					break;
				case "objective": {
					int id = id(s, t[2]);
					s.directions.add(LSObjectiveDirection.valueOf(t[1]).ordinal());
					s.objectives.add(id);
					break;
				}
				case "threshold":
					s.objectives.get(Integer.parseInt(t[1]));
					s.thresholds.put(Integer.valueOf(t[1]), (Number) value(t[2], t[3]));
					break;
				case "param": {
					Object v = value(t[2], t[3]);
					s.params.get(t[1], v.getClass());
					params.put(t[1], v);
					break;
				}
				default:
					throw new IllegalArgumentException("unknown line " + lines.get(n));
				}
			}
			boolean[] linked = new boolean[operands.size()];
			for (int id = 0; id < operands.size(); id++) link(s, operands, linked, id);
		} catch (RuntimeException ex) {
			s.exprs.clear();
			s.decisions.clear();
			s.constraints.clear();
			s.objectives.clear();
			s.directions.clear();
			s.thresholds.clear();
			s.names.clear();
			throw NativeStandIn.error(LSErrorCode.File, "loadEnvironment", "Cannot load " + fileName
				+ (n < lines.size() ? ", line " + (n + 1) : "") + ": " + ex.getMessage());
		}
		for (Map.Entry<String, Object> p : params.entrySet()) s.params.set(p.getKey(), p.getValue());
		s.solution.changed();
	}

	private static int id(StandInSolver s, String text) {
		int id = Integer.parseInt(text);
		s.expr(id);
		return id;
	}

	/** Gives an expression its operands, once theirs are given, and types it again. */
	private static void link(StandInSolver s, List<List<Integer>> operands, boolean[] linked, int id) {
		if (linked[id]) return;
		linked[id] = true;
		for (int op : operands.get(id)) {
			s.expr(op);
			link(s, operands, linked, op);
		}
		StandInExpr e = s.expr(id);
		e.operands.addAll(operands.get(id));
		e.type = s.typeOf(e, false);
	}

	private static String text(Object value) {
		String v = value instanceof String ? URLEncoder.encode((String) value, StandardCharsets.UTF_8) : String.valueOf(value);
		return value.getClass().getSimpleName() + ' ' + v;
	}

	private static Object value(String type, String text) {
		switch (type) {
		case "Integer": return Integer.valueOf(text);
		case "Long": return Long.valueOf(text);
		case "Double": return Double.valueOf(text);
		case "Boolean": return Boolean.valueOf(text);
		case "String": return URLDecoder.decode(text, StandardCharsets.UTF_8);
		default: throw new IllegalArgumentException("unknown type " + type);
		}
	}
}
