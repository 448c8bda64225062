/*
 * Checks model building in four tests. The first creates each kind of decision and reads back
 * names, types, operators and operands. The second checks the result type each operator takes from
 * its operands. The third adds, removes and indexes constraints and objectives. The fourth checks
 * which changes are refused with a Model error (ill-typed or cyclic expressions, an unclosable
 * model) or with an Api error (bad names or indexes, or any change after closing).
 */
package ixtedex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ModelTest {
    @Test
    void buildAndReadBackAModel() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression b = model.boolVar(), x = model.intVar(0, 9), f = model.floatVar(0, 1.5);
            LSExpression interval = model.intervalVar(0, 10), list = model.listVar(4), set = model.setVar(4);
            x.setName("x");
            LSExpression sum = model.sum(x, b);
            LSExpression times = model.lambdaFunction(v -> model.prod(v, x));
            // The six decisions keep creation order (boolean, integer, float, interval, list,
            // set), so index 4 is the list.
            assertEquals(6, model.getNbDecisions());
            assertEquals(list, model.getDecision(4));
            assertEquals(x, model.getExpression("x"));
            assertTrue(b.isBool() && b.isInt() && x.isInt() && !x.isBool() && f.isDouble() && interval.isInterval());
            assertTrue(list.isCollection() && set.isCollection() && times.isFunction() && x.isDecision() && !sum.isDecision());
            assertEquals(LSOperator.Sum, sum.getOperator());
            assertEquals(x, sum.getOperand(0));
            // A lambda's first operand is an Argument expression standing for v.
            assertEquals(LSOperator.Argument, times.getOperand(0).getOperator());
            sum.addOperand(f);
            // Adding the float decision turns the integer sum into a double. Replacing that
            // operand with the boolean makes it integer again, still with three operands.
            assertTrue(sum.isDouble());
            sum.setOperand(2, b);
            assertTrue(sum.isInt());
            assertEquals(3, sum.getNbOperands());
            assertEquals(18, model.getNbExpressions());
            assertEquals(15, model.getNbOperands());
            assertTrue(sum.toString().contains("x") && model.toString().contains(sum.toString()));
            model.close();
            assertTrue(model.isClosed());
            // Closing the model moves the environment from Modeling to Stopped, and open makes the
            // model changeable again.
            assertEquals(LSState.Stopped, ixtedex.getState());
            model.open();
            assertFalse(model.isClosed());
        }
    }

    @Test
    void everyOperatorIsTypedFromItsOperands() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel m = ixtedex.getModel();
            LSExpression b = m.boolVar(), x = m.intVar(0, 9), f = m.floatVar(0, 1), iv = m.intervalVar(0, 9);
            LSExpression l = m.listVar(3), s = m.setVar(3), ints = m.array(1, 2), half = m.lambdaFunction(v -> m.div(v, 2));
            // Each entry must be integer but not boolean. Integer and boolean operands, integer
            // arrays, collection queries and interval bounds all give integers.
            LSExpression[] integers = {m.sum(x, b), m.sub(x, 1), m.prod(x, x), m.max(x, b), m.min(ints), m.abs(x),
                m.dist(x, 2), m.mod(x, 2), m.ceil(f), m.floor(f), m.round(f), m.count(l), m.indexOf(l, 1), m.at(l, 0),
                m.at(ints, x), m.scalar(ints, ints), m.find(m.array(l, s), 1), m.start(iv), m.end(iv), m.length(iv),
                m.iif(b, x, 1), m.call(m.lambdaFunction((u, v) -> m.sub(u, v)), x, x)};
            // A double operand, a division, a math function or a dividing lambda makes the result
            // double. The last entry sums half of each element of a range.
            LSExpression[] doubles = {m.sum(x, f), m.sub(x, 0.5), m.min(x, f), m.abs(f), m.dist(f, x), m.div(x, 2),
                m.pow(x, 2), m.sqrt(x), m.log(x), m.exp(x), m.cos(x), m.sin(x), m.tan(x), m.iif(b, x, f),
                m.at(m.array(0.5, 1.5), x), m.piecewise(ints, ints, f), m.sum(m.range(0, x), half)};
            // Comparisons, logical operators and collection predicates give booleans, and iif over
            // three booleans stays boolean.
            LSExpression[] booleans = {m.eq(x, f), m.neq(x, 1), m.geq(x, 1), m.leq(x, 1), m.gt(x, 1), m.lt(x, 1),
                m.not(b), m.and(b, m.gt(x, 1)), m.or(b, b), m.xor(b, b), m.contains(s, 1), m.partition(l, s),
                m.disjoint(l, s), m.cover(l), m.iif(b, b, b)};
            for (LSExpression e : integers) assertTrue(e.isInt() && !e.isBool(), e.toString());
            for (LSExpression e : doubles) assertTrue(e.isDouble(), e.toString());
            for (LSExpression e : booleans) assertTrue(e.isBool(), e.toString());
            assertTrue(m.distinct(ints).isCollection() && m.intersection(l, s).isCollection());
            assertTrue(m.intersection(iv, iv).isInterval() && m.hull(iv, iv).isInterval());
            assertTrue(m.sort(ints).isArray() && m.stepArray(ints, ints).isArray() && m.range(0, 3).isArray());
            assertTrue(m.at(m.array(m.range(0, 3), half), 1).isDouble());
            m.close();
        }
    }

    @Test
    void constraintsAndObjectives() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression x = model.intVar(0, 9), y = model.intVar(0, 9), total = model.sum(x, y);
            LSExpression c1 = model.leq(total, 10), c2 = model.neq(x, y), c3 = model.gt(x, 2);
            model.constraint(c1);
            model.addConstraint(c2);
            model.constraint(c3);
            model.minimize(total);
            model.maximize(x);
            // addObjective with Minimize acts like minimize here, giving three objectives: total,
            // x and y.
            model.addObjective(y, LSObjectiveDirection.Minimize);
            assertEquals(3, model.getNbConstraints());
            assertEquals(c2, model.getConstraint(1));
            assertTrue(c2.isConstraint() && total.isObjective() && !c2.isObjective());
            model.removeConstraint(c2);
            assertFalse(c2.isConstraint());
            // After c2 is gone, index 0 is c1, so only c3 remains.
            model.removeConstraint(0);
            assertEquals(1, model.getNbConstraints());
            assertEquals(c3, model.getConstraint(0));
            // Removing objective 0 shifts the rest down, so x becomes objective 0 and y objective
            // 1.
            model.removeObjective(0);
            assertEquals(2, model.getNbObjectives());
            assertEquals(x, model.getObjective(0));
            assertEquals(LSObjectiveDirection.Maximize, model.getObjectiveDirection(0));
            assertEquals(LSObjectiveDirection.Minimize, model.getObjectiveDirection(1));
        }
    }

    /**
     * Asserts that each call throws LSException carrying the given error code.
     */
    private static void refused(LSErrorCode code, Executable... calls) {
        for (Executable call : calls) assertEquals(code, assertThrows(LSException.class, call).getErrorCode());
    }

    @Test
    void refusedChanges() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression x = model.intVar(0, 9), list = model.listVar(3), sum = model.sum(x, 1), eq = model.eq(x, 1);
            x.setName("x");
            // Model errors: a non-boolean constraint, indexing an integer, adding a list to a sum,
            // a sum that contains itself, and maximizing a list.
            refused(LSErrorCode.Model, () -> model.constraint(x), () -> model.at(x, 0), () -> sum.addOperand(list),
                () -> sum.addOperand(model.prod(sum, 2)), () -> model.maximize(list));
            // Api errors: a duplicate name, an unknown name, removing an expression that is not a
            // constraint, and indexes past the end.
            refused(LSErrorCode.Api, () -> model.boolVar().setName("x"), () -> model.getExpression("y"),
                () -> model.removeConstraint(eq), () -> model.getConstraint(0), () -> sum.getOperand(2));
            LSExpression sumOfList = model.sum(list);
            // Closing fails while the list sum has no lambda, and the model stays open. Once a
            // lambda operand is added, the later close succeeds.
            refused(LSErrorCode.Model, model::close);
            assertFalse(model.isClosed());
            sumOfList.addOperand(model.lambdaFunction(v -> v));
            model.constraint(eq);
            model.close();
            // Once the model is closed, creating expressions and changing operands, constraints,
            // objectives or names are all refused.
            refused(LSErrorCode.Api, () -> model.createConstant(1), () -> model.boolVar(), () -> sum.addOperand(x),
                () -> sum.setOperand(0, x), () -> model.constraint(eq), () -> model.removeConstraint(0),
                () -> model.minimize(x), () -> x.setName("z"));
        }
    }
}
