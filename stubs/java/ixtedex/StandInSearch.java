package ixtedex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The engine's stand-in: the search. Where every decision has a finite domain and the space is
 * small, it enumerates it all and so proves the optimum or the infeasibility; otherwise it runs a
 * local search from the current solution, one random change of one decision per iteration, kept
 * when not worse (constraint violation first, then the objectives in order).
 */
final class StandInSearch {
	/** Largest number of solutions enumerated. */
	static final long EXHAUSTIVE_LIMIT = 100_000;
	/** Iterations without improvement that end a search with no limit. */
	static final long STALL_LIMIT = 20_000;

	private final StandInSolver s;
	private final Random random;
	private final long start = System.nanoTime();
	private final long timeLimit;
	private final long iterationLimit;
	private final int verbosity;
	private final String logFile;
	private boolean logStarted;
	private Map<Integer, Object> current;
	private double[] currentKey;
	private int nbObjectives;
	private boolean proven;
	private boolean complete;
	private long iterations, accepted, improving, rejected, infeasible;
	private long nextDisplay, nextTimeTick;

	private StandInSearch(StandInSolver s) {
		this.s = s;
		StandInAttrs p = s.params;
		this.random = new Random(p.get("seed", Integer.class));
		this.timeLimit = p.get("timeLimit", Integer.class) * 1_000_000_000L;
		this.iterationLimit = p.get("iterationLimit", Long.class);
		this.verbosity = p.get("verbosity", Integer.class);
		this.logFile = p.get("logFile", String.class);
		this.nextDisplay = start + p.get("timeBetweenDisplays", Integer.class) * 1_000_000_000L;
		this.nextTimeTick = start + p.get("timeBetweenTicks", Integer.class) * 1_000_000_000L;
	}

	static void solve(StandInSolver s) {
		if (s.state == LSState.Running.ordinal() || s.state == LSState.Paused.ordinal()) {
			throw NativeStandIn.error(LSErrorCode.Api, "solve", "The solver is already running");
		}
		s.validate();
		s.state = LSState.Running.ordinal();
		s.stopRequested = false;
		for (StandInExpr e : s.exprs) e.calls = 0;
		try {
			new StandInSearch(s).run();
		} finally {
			s.state = LSState.Stopped.ordinal();
		}
	}

	private void run() {
		log("Engine stand-in: " + s.exprs.size() + " expressions, " + s.decisions.size() + " decisions, "
			+ s.constraints.size() + " constraints, " + s.objectives.size() + " objectives");
		log("Parameters: seed " + s.params.get("seed", Integer.class) + ", time limit " + timeLimit / 1_000_000_000L
			+ " s, iteration limit " + iterationLimit);
		current = new HashMap<>(s.solution.values);
		for (int d : s.decisions) current.computeIfAbsent(d, id -> StandInEval.lowest(s, s.expr(id)));
		nbObjectives = s.objectives.size();
		currentKey = key(current);
		List<StandInAttrs> phases = new ArrayList<>();
		for (long phase : s.phases) {
			StandInAttrs attrs = NativeStandIn.get(phase, StandInAttrs.class);
			if (attrs.get("enabled", Boolean.class)) phases.add(attrs);
		}
		if (s.phases.isEmpty()) phases.add(new StandInAttrs().with("timeLimit", 0).with("iterationLimit", 0L).with("optimizedObjective", -1));
		for (int i = 0; i < phases.size() && !ended(); i++) {
			StandInAttrs phase = phases.get(i);
			int optimized = phase.get("optimizedObjective", Integer.class);
			nbObjectives = optimized < 0 ? s.objectives.size() : Math.min(optimized + 1, s.objectives.size());
			callbacks(LSCallbackType.PhaseStarted);
			runPhase(i, phase.get("timeLimit", Integer.class) * 1_000_000_000L, phase.get("iterationLimit", Long.class));
			callbacks(LSCallbackType.PhaseEnded);
		}
		nbObjectives = s.objectives.size();
		currentKey = key(current);
		publish();
		boolean feasible = currentKey[0] == 0;
		s.solution.proven = proven && feasible;
		s.solution.status = (feasible ? proven || s.objectives.isEmpty() ? LSSolutionStatus.Optimal : LSSolutionStatus.Feasible
			: complete ? LSSolutionStatus.Inconsistent : LSSolutionStatus.Infeasible).ordinal();
		long moves = Math.max(1, iterations);
		s.stats.set("runningTime", (int) ((System.nanoTime() - start) / 1_000_000_000L));
		s.stats.set("nbIterations", iterations);
		s.stats.set("nbMoves", iterations);
		s.stats.set("nbAcceptedMoves", accepted);
		s.stats.set("nbImprovingMoves", improving);
		s.stats.set("nbRejectedMoves", rejected);
		s.stats.set("nbInfeasibleMoves", infeasible);
		s.stats.set("percentAcceptedMoves", 100.0 * accepted / moves);
		s.stats.set("percentImprovingMoves", 100.0 * improving / moves);
		s.stats.set("percentRejectedMoves", 100.0 * rejected / moves);
		s.stats.set("percentInfeasibleMoves", 100.0 * infeasible / moves);
		log("Status " + LSSolutionStatus.values()[s.solution.status] + ", objectives " + objectives() + ", "
			+ iterations + " iterations in " + s.stats.get("runningTime", Integer.class) + " s");
	}

	/** The objective values of the current solution, as text. */
	private String objectives() {
		StandInEval eval = new StandInEval(s, current, false);
		List<Object> values = new ArrayList<>();
		for (int o : s.objectives) values.add(eval.value(o));
		return values.toString();
	}

	private void runPhase(int index, long phaseTime, long phaseIterations) {
		long phaseStart = System.nanoTime(), phaseFirst = iterations;
		currentKey = key(current);
		List<Integer> decisions = s.decisions;
		List<List<Object>> domains = domains(s, decisions);
		boolean limited = timeLimit > 0 || iterationLimit > 0 || phaseTime > 0 || phaseIterations > 0;
		if (domains != null) {
			log("Phase " + index + ": exhaustive search");
			int[] at = new int[decisions.size()];
			Map<Integer, Object> candidate = new HashMap<>(current);
			boolean done;
			do {
				for (int i = 0; i < at.length; i++) candidate.put(decisions.get(i), domains.get(i).get(at[i]));
				step(new HashMap<>(candidate));
				done = !next(at, domains);
				if (s.objectives.isEmpty() && currentKey[0] == 0) break;
			} while (!done && !ended() && !phaseEnded(phaseStart, phaseFirst, phaseTime, phaseIterations));
			complete = done || (s.objectives.isEmpty() && currentKey[0] == 0);
			proven = complete && nbObjectives == s.objectives.size();
			return;
		}
		log("Phase " + index + ": local search");
		complete = false;
		proven = false;
		long stall = 0;
		while (!decisions.isEmpty() && !ended() && !phaseEnded(phaseStart, phaseFirst, phaseTime, phaseIterations)) {
			int d = decisions.get(random.nextInt(decisions.size()));
			Map<Integer, Object> candidate = new HashMap<>(current);
			candidate.put(d, neighbour(s.expr(d), current.get(d)));
			stall = step(candidate) ? 0 : stall + 1;
			if (!limited && stall >= STALL_LIMIT) break;
			if (s.objectives.isEmpty() && currentKey[0] == 0) break;
		}
	}

	/** Evaluates a candidate, keeps it when it is not worse; true when it improves. */
	private boolean step(Map<Integer, Object> candidate) {
		iterations++;
		double[] key = key(candidate);
		int c = Arrays.compare(key, currentKey);
		if (key[0] > 0) infeasible++;
		if (c <= 0) {
			accepted++;
			if (c < 0) improving++;
			current = candidate;
			currentKey = key;
		} else {
			rejected++;
		}
		ticks();
		return c < 0;
	}

	/** Violation first, then the optimized objectives, each to be minimized; NaN (undefined) is the worst. */
	private double[] key(Map<Integer, Object> values) {
		StandInEval eval = new StandInEval(s, values, true);
		double[] key = new double[nbObjectives + 1];
		key[0] = StandInSolution.violation(s, eval, s.constraints);
		for (int i = 0; i < nbObjectives; i++) {
			Object v = eval.value(s.objectives.get(i));
			double d = v == StandInEval.UNDEF ? Double.NaN : StandInEval.asDouble(v);
			key[i + 1] = s.directions.get(i) == LSObjectiveDirection.Maximize.ordinal() ? -d : d;
		}
		return key;
	}

	private boolean thresholdsReached() {
		if (s.thresholds.isEmpty() || currentKey[0] > 0) return false;
		StandInEval eval = new StandInEval(s, current, false);
		for (Map.Entry<Integer, Number> t : s.thresholds.entrySet()) {
			Object v = eval.value(s.objectives.get(t.getKey()));
			if (v == StandInEval.UNDEF) return false;
			double value = StandInEval.asDouble(v), threshold = t.getValue().doubleValue();
			boolean minimize = s.directions.get(t.getKey()) == LSObjectiveDirection.Minimize.ordinal();
			if (minimize ? value > threshold : value < threshold) return false;
		}
		return true;
	}

	private boolean ended() {
		return s.stopRequested || (timeLimit > 0 && System.nanoTime() - start >= timeLimit)
			|| (iterationLimit > 0 && iterations >= iterationLimit) || thresholdsReached();
	}

	private boolean phaseEnded(long phaseStart, long phaseFirst, long phaseTime, long phaseIterations) {
		return (phaseTime > 0 && System.nanoTime() - phaseStart >= phaseTime)
			|| (phaseIterations > 0 && iterations - phaseFirst >= phaseIterations);
	}

	private void ticks() {
		long ticks = s.params.get("iterationBetweenTicks", Long.class);
		if (ticks > 0 && iterations % ticks == 0) callbacks(LSCallbackType.IterationTicked);
		long now = System.nanoTime();
		if (s.params.get("timeBetweenTicks", Integer.class) > 0 && now >= nextTimeTick) {
			nextTimeTick = now + s.params.get("timeBetweenTicks", Integer.class) * 1_000_000_000L;
			callbacks(LSCallbackType.TimeTicked);
		}
		if (now >= nextDisplay) {
			nextDisplay = now + s.params.get("timeBetweenDisplays", Integer.class) * 1_000_000_000L;
			log("  " + (now - start) / 1_000_000_000L + " s: " + iterations + " iterations, infeasibility "
				+ currentKey[0] + ", objectives " + objectives());
			callbacks(LSCallbackType.Display);
		}
	}

	/**
	 * Shows the current solution as the best one. A collection of the solution keeps its object, its
	 * contents changed in place, so that the LSCollection views already read see them.
	 */
	private void publish() {
		Map<Integer, Object> values = s.solution.values;
		values.keySet().retainAll(current.keySet());
		for (Map.Entry<Integer, Object> v : current.entrySet()) {
			Object old = values.get(v.getKey());
			if (old instanceof StandInEval.Coll && v.getValue() instanceof StandInEval.Coll) {
				if (!old.equals(v.getValue())) {
					((StandInEval.Coll) old).clear();
					((StandInEval.Coll) old).addAll((StandInEval.Coll) v.getValue());
				}
			} else {
				values.put(v.getKey(), v.getValue() instanceof StandInEval.Coll ? new StandInEval.Coll((StandInEval.Coll) v.getValue()) : v.getValue());
			}
		}
		s.solution.changed();
	}

	private void callbacks(LSCallbackType type) {
		List<Long> hooks = s.callbacks.get(type.ordinal());
		if (hooks == null || hooks.isEmpty()) return;
		publish();
		s.state = LSState.Paused.ordinal();
		try {
			for (long hook : new ArrayList<>(hooks)) NativeStandIn.get(hook, EntryPoint.NativeCallbackHook.class).call();
		} finally {
			s.state = LSState.Running.ordinal();
		}
	}

	private void log(String line) {
		if (verbosity <= 0) return;
		byte[] text = (line + "\n").getBytes(StandardCharsets.UTF_8);
		try {
			if (s.logWriter != 0) NativeStandIn.get(s.logWriter, EntryPoint.LogWriterHook.class).write(text);
			if (!logFile.isEmpty()) {
				Files.write(Paths.get(logFile), text, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
					logStarted ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
				logStarted = true;
			}
		} catch (IOException ex) {
			throw NativeStandIn.error(LSErrorCode.File, "log", "Cannot write the log: " + ex.getMessage());
		}
	}

	/** A random change of a decision's value. */
	private Object neighbour(StandInExpr e, Object old) {
		double lo = s.bound(e, 0), hi = s.bound(e, 1);
		switch (e.operator()) {
		case Bool:
			return !(Boolean) old;
		case Int: {
			long l = (long) lo, h = (long) hi, v = (Long) old;
			if (h - l <= 20 || random.nextInt(3) == 0) return l + (long) (random.nextDouble() * (h - l + 1));
			long step = 1 + (long) (random.nextDouble() * Math.max(1, (h - l) / 10));
			return Math.max(l, Math.min(h, random.nextBoolean() ? v + step : v - step));
		}
		case Float: {
			if (random.nextInt(3) == 0) return lo + random.nextDouble() * (hi - lo);
			return Math.max(lo, Math.min(hi, (Double) old + random.nextGaussian() * (hi - lo) / 10));
		}
		case Interval: {
			long l = (long) lo, h = (long) hi;
			long start = l + (long) (random.nextDouble() * (h - l + 1));
			return new LSInterval(start, start + (long) (random.nextDouble() * (h - start + 1)));
		}
		default: {
			int n = (int) lo;
			StandInEval.Coll c = new StandInEval.Coll((StandInEval.Coll) old);
			if (n == 0) return c;
			long item = random.nextInt(n);
			if (e.op == LSOperator.Set.ordinal()) {
				if (!c.remove(item)) c.add(item);
				c.sort(null);
				return c;
			}
			int move = c.isEmpty() ? 0 : random.nextInt(c.size() < n ? 4 : 3);
			if (move == 3 || move == 0 && !c.contains(item)) {
				if (!c.contains(item)) c.add(random.nextInt(c.size() + 1), item);
			} else if (move == 0) {
				c.remove(random.nextInt(c.size()));
			} else {
				int i = random.nextInt(c.size()), j = random.nextInt(c.size());
				if (move == 1) c.set(i, c.set(j, c.get(i)));
				else c.add(j, c.remove(i));
			}
			return c;
		}
		}
	}

	/** Every value of each decision, or null when the space is too large to enumerate. */
	static List<List<Object>> domains(StandInSolver s, List<Integer> decisions) {
		List<List<Object>> domains = new ArrayList<>();
		double size = 1;
		for (int d : decisions) {
			StandInExpr e = s.expr(d);
			double lo = s.bound(e, 0), hi = s.bound(e, 1);
			List<Object> domain = new ArrayList<>();
			switch (e.operator()) {
			case Bool:
				domain.add(false);
				domain.add(true);
				break;
			case Int:
				if (hi - lo >= EXHAUSTIVE_LIMIT) return null;
				for (long v = (long) lo; v <= hi; v++) domain.add(v);
				break;
			case Float:
				if (lo != hi) return null;
				domain.add(lo);
				break;
			case Interval:
				if ((hi - lo) * (hi - lo) / 2 >= EXHAUSTIVE_LIMIT) return null;
				for (long a = (long) lo; a <= hi; a++) {
					for (long b = a; b <= hi; b++) domain.add(new LSInterval(a, b));
				}
				break;
			case Set:
				if (lo > 16) return null;
				for (long mask = 0; mask < 1L << (long) lo; mask++) {
					StandInEval.Coll c = new StandInEval.Coll();
					for (long v = 0; v < lo; v++) if ((mask >> v & 1) == 1) c.add(v);
					domain.add(c);
				}
				break;
			default:
				if (lo > 6) return null;
				arrangements(new StandInEval.Coll(), (long) lo, domain);
			}
			size *= domain.size();
			if (size > EXHAUSTIVE_LIMIT) return null;
			domains.add(domain);
		}
		return domains;
	}

	private static void arrangements(StandInEval.Coll prefix, long n, List<Object> out) {
		out.add(new StandInEval.Coll(prefix));
		for (long v = 0; v < n; v++) {
			if (prefix.contains(v)) continue;
			prefix.add(v);
			arrangements(prefix, n, out);
			prefix.remove(prefix.size() - 1);
		}
	}

	/** Moves to the next combination of domain values; false after the last one. */
	private static boolean next(int[] at, List<List<Object>> domains) {
		for (int i = 0; i < at.length; i++) {
			if (++at[i] < domains.get(i).size()) return true;
			at[i] = 0;
		}
		return false;
	}

	/**
	 * Tells whether some values of the decisions that the given constraints depend on satisfy
	 * them: TRUE, FALSE when none does, null when the space is too large to tell.
	 */
	static Boolean feasible(StandInSolver s, List<Integer> constraints) {
		List<Integer> decisions = new ArrayList<>();
		reached(s, constraints, new boolean[s.exprs.size()], decisions);
		List<List<Object>> domains = domains(s, decisions);
		if (domains == null) return null;
		int[] at = new int[domains.size()];
		do {
			Map<Integer, Object> values = new HashMap<>();
			for (int i = 0; i < at.length; i++) values.put(decisions.get(i), domains.get(i).get(at[i]));
			if (StandInSolution.violation(s, new StandInEval(s, values, false), constraints) == 0) return true;
		} while (next(at, domains));
		return false;
	}

	/** Adds the decisions that the given expressions depend on. */
	private static void reached(StandInSolver s, List<Integer> ids, boolean[] seen, List<Integer> decisions) {
		for (int id : ids) {
			if (seen[id]) continue;
			seen[id] = true;
			if (s.expr(id).isDecision()) decisions.add(id);
			reached(s, s.expr(id).operands, seen, decisions);
		}
	}

	/**
	 * Finds an irreducible set of constraints that has no solution: each constraint is dropped in
	 * turn and stays dropped while the rest is still proved infeasible.
	 */
	static void computeInconsistency(StandInSolver s) {
		s.validate();
		s.iis.clear();
		if (!Boolean.FALSE.equals(feasible(s, s.constraints))) return;
		List<Integer> kept = new ArrayList<>(s.constraints);
		for (int c : s.constraints) {
			int at = kept.indexOf(c);
			kept.remove(at);
			if (!Boolean.FALSE.equals(feasible(s, kept))) kept.add(at, c);
		}
		s.iis.addAll(kept);
	}
}
