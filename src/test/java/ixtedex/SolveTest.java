/*
 * Checks solving. It covers a small model with a known optimum, and parameters: log output,
 * verbosity, seed, iteration limit and objective threshold. It also covers move statistics after a
 * fixed number of iterations, phases that each optimize up to one objective, and callbacks that
 * watch and stop the search. Several tests share largeModel and cap its run by iterations or by a
 * callback, so they expect a Feasible status rather than Optimal.
 */
package ixtedex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SolveTest {
    /** Minimizes |x - target| over a domain too large to enumerate; returns the objective. */
    private static LSExpression largeModel(IxteDex ixtedex, long target) {
        LSModel model = ixtedex.getModel();
        LSExpression objective = model.abs(model.sub(model.intVar(0, 1_000_000_000), target));
        model.minimize(objective);
        return objective;
    }

    @Test
    void solveReachesTheKnownOptimum() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression x = model.intVar(0, 10), y = model.intVar(0, 10);
            // With x,y<=10 and x+y<=12, 3x+2y is largest at x=10, y=2, where it is 34. So ratio is
            // 34/4=8.5, and the bound equals 34 with zero gap.
            LSExpression capacity = model.leq(model.sum(x, y), 12);
            model.constraint(capacity);
            LSExpression value = model.sum(model.prod(3, x), model.prod(2, y));
            LSExpression ratio = model.div(value, 4);
            model.maximize(value);
            ixtedex.getParam().setVerbosity(0);
            ixtedex.solve();
            LSSolution solution = ixtedex.getSolution();
            assertEquals(LSState.Stopped, ixtedex.getState());
            assertEquals(LSSolutionStatus.Optimal, solution.getStatus());
            assertEquals(10, solution.getIntValue(x));
            assertEquals(2, y.getValue());
            assertEquals(8.5, solution.getDoubleValue(ratio));
            assertEquals(34, solution.getObjectiveBound(0));
            assertEquals(0.0, solution.getObjectiveGap(0));
            assertFalse(capacity.isViolated());
            assertFalse(ratio.isUndefined());
        }
    }

    @Test
    void parametersLimitSeedLogAndThresholds(@TempDir Path dir) throws IOException {
        // Two runs with the same seed and iteration limit must reach the same objective. They
        // differ only in verbosity: 0 in the first run, 1 in the second.
        long[] found = new long[2];
        for (int run = 0; run < 2; run++) {
            try (IxteDex ixtedex = new IxteDex()) {
                LSExpression objective = largeModel(ixtedex, 123_456_789);
                LSParam param = ixtedex.getParam();
                ByteArrayOutputStream log = new ByteArrayOutputStream();
                // At verbosity 0 the stream stays empty and no log file is made. At verbosity 1
                // both hold the same text.
                param.setLogWriter(new PrintStream(log, true));
                param.setLogFile(dir.resolve("solve.log").toString());
                param.setVerbosity(run);
                param.setAdvancedParam("seed", 3);
                // An unknown advanced parameter is accepted without error, yet reading it back
                // returns the default passed in, 7.
                param.setAdvancedParam("noSuchParam", 1);
                param.setIterationLimit(500);
                ixtedex.solve();
                found[run] = objective.getValue();
                assertEquals(LSSolutionStatus.Feasible, ixtedex.getSolution().getStatus());
                assertEquals(500, ixtedex.getStatistics().getNbIterations());
                assertEquals(3, param.getSeed());
                assertEquals(7, param.getAdvancedParam("noSuchParam", 7));
                assertTrue(param.toString().contains("iterationLimit"));
                if (run == 0) {
                    assertEquals(0, log.size());
                    assertFalse(Files.exists(dir.resolve("solve.log")));
                } else {
                    assertTrue(log.toString().contains("Feasible"));
                    assertEquals(log.toString(), Files.readString(dir.resolve("solve.log")));
                }
            }
        }
        assertEquals(found[0], found[1]);

        try (IxteDex ixtedex = new IxteDex()) {
            LSExpression objective = largeModel(ixtedex, 500_000_000);
            ixtedex.getParam().setVerbosity(0);
            ixtedex.getParam().setIterationLimit(1_000_000);
            // A threshold of ten million on objective 0 lets the search stop before the
            // million-iteration limit once the objective is at or below it.
            ixtedex.getParam().setObjectiveThreshold(0, 10_000_000L);
            ixtedex.solve();
            assertTrue(objective.getValue() <= 10_000_000);
            assertTrue(ixtedex.getStatistics().getNbIterations() < 1_000_000);
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    void statisticsAfterASolve() {
        try (IxteDex ixtedex = new IxteDex()) {
            largeModel(ixtedex, 500_000_000);
            ixtedex.getParam().setVerbosity(0);
            ixtedex.getParam().setIterationLimit(1000);
            ixtedex.solve();
            LSStatistics stats = ixtedex.getStatistics();
            assertEquals(1000, stats.getNbIterations());
            // With a limit of 1000, each iteration is one move, and each move is either accepted
            // or rejected. Improving moves are a subset of accepted ones, and since there are no
            // constraints, none is infeasible.
            assertEquals(1000, stats.getNbMoves());
            assertEquals(1000, stats.getNbAcceptedMoves() + stats.getNbRejectedMoves());
            assertTrue(stats.getNbImprovingMoves() > 0 && stats.getNbImprovingMoves() <= stats.getNbAcceptedMoves());
            assertEquals(0, stats.getNbInfeasibleMoves());
            // The two percentages add to 100 only within floating-point rounding, hence the
            // tolerance.
            assertEquals(100.0, stats.getPercentAcceptedMoves() + stats.getPercentRejectedMoves(), 1e-9);
            assertEquals(0.0, stats.getPercentInfeasibleMoves());
            assertTrue(stats.getRunningTime() >= 0);
            assertTrue(stats.toString().contains("nbIterations"));
        }
    }

    @Test
    void phasesOptimizeUpToTheirObjective() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression x = model.intVar(0, 3), y = model.intVar(0, 3);
            model.minimize(x);
            model.minimize(y);
            ixtedex.getParam().setVerbosity(0);
            // Phase 0 optimizes objective 0 for 5 iterations, and phase 1 optimizes up to
            // objective 1. The test expects 5 + 16 iterations in all, with both objectives at 0.
            LSPhase first = ixtedex.createPhase();
            first.setOptimizedObjective(0);
            first.setIterationLimit(5);
            ixtedex.createPhase().setOptimizedObjective(1);
            assertEquals(2, ixtedex.getNbPhases());
            LSPhase second = ixtedex.getPhase(1);
            assertEquals(1, second.getOptimizedObjective());
            assertTrue(second.toString().contains("optimizedObjective"));
            ixtedex.solve();
            assertEquals(LSSolutionStatus.Optimal, ixtedex.getSolution().getStatus());
            assertEquals(0, x.getValue());
            assertEquals(0, y.getValue());
            assertEquals(5 + 16, ixtedex.getStatistics().getNbIterations());

            // With the second phase disabled and the solution cleared, only the 5-iteration phase
            // runs, and the status is Feasible.
            second.setEnabled(false);
            ixtedex.getSolution().clear();
            ixtedex.solve();
            assertEquals(LSSolutionStatus.Feasible, ixtedex.getSolution().getStatus());
        }
    }

    @Test
    void callbacksSeeThePausedSearchAndCanStopIt() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSExpression objective = largeModel(ixtedex, 42);
            LSParam param = ixtedex.getParam();
            param.setVerbosity(0);
            param.setIterationLimit(100_000);
            // Ticks come every 100 iterations, so three ticks mean 300 iterations.
            param.setIterationBetweenTicks(100);
            param.setTimeBetweenTicks(0);
            List<String> events = new ArrayList<>();
            // Records each event with the state seen inside it, which is Paused throughout. It
            // reads the objective while paused and calls stop on the third tick, which is the
            // fourth recorded event after PhaseStarted.
            LSCallback record = (solver, type) -> {
                events.add(type + " " + solver.getState());
                objective.getValue();
                if (type == LSCallbackType.IterationTicked && events.size() == 4) solver.stop();
            };
            // The recorder is added for every callback type. A second callback is added and then
            // removed, and it must never run.
            for (LSCallbackType type : LSCallbackType.values()) ixtedex.addCallback(type, record);
            LSCallback removed = (solver, type) -> fail("a removed callback was called");
            ixtedex.addCallback(LSCallbackType.IterationTicked, removed);
            assertTrue(ixtedex.removeCallback(LSCallbackType.IterationTicked, removed));
            ixtedex.solve();
            assertEquals(List.of("PhaseStarted Paused", "IterationTicked Paused", "IterationTicked Paused",
                "IterationTicked Paused", "PhaseEnded Paused"), events);
            // Stopping on the third tick ends the run at 300 iterations, well short of the limit,
            // and a PhaseEnded event is still sent.
            assertEquals(300, ixtedex.getStatistics().getNbIterations());
            assertEquals(LSSolutionStatus.Feasible, ixtedex.getSolution().getStatus());
        }
    }
}
