/*
 * Exercises external functions: Java lambdas that the solver calls with an argument object during
 * solve. One test uses all four kinds (double, integer array, double array, integer) and their
 * bounds. One covers a NaN result that leaves a call undefined and an exception thrown from a
 * function. One covers surrogate modeling, where a capped number of real calls plus a supplied
 * evaluation point guide the search.
 */
package ixtedex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExternalFunctionTest {
    @Test
    void externalFunctionsOfEachKindAreCalledBySolve() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression x = model.intVar(0, 10);
            // (x-3)^2 is least at x=3, which is the optimum the test expects.
            LSExpression square = model.doubleExternalFunction(args -> Math.pow(args.getIntValue(0) - 3, 2));
            LSExpression pair = model.intArrayExternalFunction(args -> new long[] {args.getIntValue(0), 2 * args.getIntValue(0)});
            LSExpression scaled = model.doubleArrayExternalFunction(args -> {
                double[] values = new double[2];
                args.copyTo(values);
                return new double[] {values[0] * values[1]};
            });
            // Adds the integer argument to the count of the array argument, so with x=3 and a
            // two-element array the call gives 5.
            LSExpression sized = model.intExternalFunction(args -> args.getIntValue(0) + args.getArrayValue(1).count());
            model.minimize(model.call(square, x));
            LSExpression doubled = model.at(model.call(pair, x), 1);
            // The array function returns {x, 2x}. Index 1 is 2x, so 2x>=4 forces x>=2, and x=3
            // gives 6.
            model.constraint(model.geq(doubled, 4));
            // copyTo fills the two doubles from x and 0.5, so the product is x/2, bounded by 4.
            model.constraint(model.leq(model.at(model.call(scaled, x, model.createConstant(0.5)), 0), 4.0));
            LSExpression size = model.call(sized, x, model.array(model.createConstant(1.5), model.createConstant(2.5)));
            model.constraint(model.leq(size, 20));

            // square returns a double, so an integer lower bound on its context is refused while a
            // double bound is accepted.
            assertThrows(LSException.class, () -> square.getExternalContext().setLowerBound(0L));
            square.getExternalContext().setLowerBound(0.0);
            sized.getExternalContext().setUpperBound(20L);
            ixtedex.getParam().setVerbosity(0);
            ixtedex.solve();

            assertEquals(LSSolutionStatus.Optimal, ixtedex.getSolution().getStatus());
            assertEquals(3, x.getValue());
            assertEquals(6, doubled.getValue());
            assertEquals(5, size.getValue());
            assertEquals(0.0, square.getExternalContext().getDoubleLowerBound());
            assertEquals(20, sized.getExternalContext().getIntUpperBound());
        }
    }

    @Test
    void failingAndUndefinedCalls() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression x = model.intVar(0, 3);
            // At x=3 the function returns NaN, so the best defined value is at x=2. Forcing x to 3
            // afterwards leaves the call undefined.
            LSExpression f = model.doubleExternalFunction(args -> args.getIntValue(0) == 3 ? Double.NaN : args.getIntValue(0));
            LSExpression value = model.call(f, x);
            model.maximize(value);
            ixtedex.getParam().setVerbosity(0);
            ixtedex.solve();
            assertEquals(2, x.getValue());
            ixtedex.getSolution().setValue(x, 3);
            assertTrue(value.isUndefined());

            // Reopening the model allows a second objective. The lambda's exception reaches
            // solve's caller with its message, and the environment ends Stopped.
            ixtedex.getModel().open();
            model.minimize(model.call(model.intExternalFunction(args -> {
                throw new IllegalStateException("no value");
            }), x));
            IllegalStateException e = assertThrows(IllegalStateException.class, ixtedex::solve);
            assertEquals("no value", e.getMessage());
            assertEquals(LSState.Stopped, ixtedex.getState());
        }
    }

    @Test
    void surrogateModelingKeepsAndUsesEvaluationPoints() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression x = model.intVar(0, 1000);
            List<Long> calls = new ArrayList<>();
            LSExpression f = model.doubleExternalFunction(args -> {
                calls.add(args.getIntValue(0));
                return Math.abs(args.getIntValue(0) - 500);
            });
            LSExpression value = model.call(f, x);
            model.minimize(value);
            // The point for argument 0 with return -1 is supplied rather than computed. The lambda
            // is therefore never called at 0, yet 0 is still taken as best. The twenty real calls
            // become points 1 to 20 after it.
            LSSurrogateParameters surrogate = f.getExternalContext().enableSurrogateModeling();
            surrogate.setEvaluationLimit(20);
            LSEvaluationPoint known = surrogate.createEvaluationPoint();
            known.addArgument(0L);
            known.setReturnValue(-1.0);
            ixtedex.getParam().setVerbosity(0);
            ixtedex.solve();

            assertEquals(20, calls.size());
            assertFalse(calls.contains(0L));
            assertEquals(0, x.getValue());
            assertEquals(-1.0, value.getDoubleValue());
            assertEquals(21, surrogate.getNbEvaluationPoints());
            LSEvaluationPoint first = surrogate.getEvaluationPoint(1);
            assertEquals(calls.get(0), first.getIntArgument(0));
            assertEquals(Math.abs(calls.get(0) - 500), first.getDoubleReturnValue());
            assertEquals(20, calls.size());
        }
    }
}
