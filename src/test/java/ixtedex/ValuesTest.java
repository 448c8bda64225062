/*
 * Checks reading and writing values in a solution outside any solve. Decisions are set directly or
 * through LSSolution, and dependent expressions, undefined values, violation and status follow
 * them. It also reads collection, nested array and interval values, and lists the reads and writes
 * refused with an Api error.
 */
package ixtedex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ValuesTest {
    @Test
    void expressionValuesFollowTheDecisions() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel m = ixtedex.getModel();
            LSSolution solution = ixtedex.getSolution();
            LSExpression b = m.boolVar(), x = m.intVar(0, 9), f = m.floatVar(0, 2);
            LSExpression iv = m.intervalVar(0, 20), other = m.intervalVar(0, 20), list = m.listVar(5), set = m.setVar(5);
            LSExpression sum = m.sum(x, b, f), choice = m.iif(b, x, 0), at = m.at(m.array(10, 20, 30), m.sub(x, 2));
            LSExpression count = m.count(list), index = m.indexOf(list, 1), has = m.contains(set, 2);
            LSExpression start = m.start(iv), end = m.end(iv), length = m.length(iv);
            LSExpression squares = m.sum(m.range(0, x), m.lambdaFunction(v -> m.prod(v, v)));
            LSExpression diff = m.call(m.lambdaFunction((u, v) -> m.sub(u, v)), x, m.createConstant(1));
            LSExpression ratio = m.div(1, m.sub(x, 1)), afterAt = m.sum(at, 1), voidStart = m.start(m.intersection(iv, other));
            LSExpression limit = m.leq(x, 3);
            m.constraint(limit);
            // x=4 breaks the constraint x<=3, so the status reads Infeasible until x is set to 1.
            x.setValue(4);
            b.setIntValue(1);
            solution.setDoubleValue(f, 0.5);
            iv.setIntervalValue(new LSInterval(3, 7));
            solution.setIntervalValue(other, new LSInterval(10, 12));
            LSCollection items = solution.getCollectionValue(list);
            items.add(3);
            items.add(1);
            solution.getCollectionValue(set).add(2);
            // 4 + 1 + 0.5 = 5.5, and the index x-2=2 picks 30 from {10,20,30}.
            assertEquals(5.5, sum.getDoubleValue());
            assertEquals(4, choice.getValue());
            assertEquals(30, at.getIntValue());
            assertEquals(2, count.getValue());
            assertEquals(1, index.getValue());
            assertEquals(1, has.getValue());
            // The interval [3,7) gives start 3, end 7 and length 4.
            assertEquals(List.of(3L, 7L, 4L), List.of(start.getValue(), end.getValue(), length.getValue()));
            // range(0,4) is 0..3, whose squares sum to 0+1+4+9=14. diff is 4-1=3, and ratio is
            // 1/(4-1).
            assertEquals(14, squares.getValue());
            assertEquals(3, diff.getValue());
            assertEquals(1 / 3.0, ratio.getDoubleValue(), 1e-12);
            assertTrue(limit.isViolated());
            assertEquals(LSSolutionStatus.Infeasible, solution.getStatus());
            // [3,7) and [10,12) do not overlap, so their intersection is void and its start
            // undefined.
            assertTrue(voidStart.isUndefined());
            x.setValue(1);
            // At x=1 the index x-2 is -1, out of range, and 1/(x-1) divides by zero. Both are
            // undefined, and so are expressions built on them, while the sum stays defined.
            assertTrue(at.isUndefined() && afterAt.isUndefined() && ratio.isUndefined() && !sum.isUndefined());
            assertFalse(limit.isViolated());
            assertEquals(LSSolutionStatus.Feasible, solution.getStatus());
            // clear resets every decision: the collection fetched earlier empties, integers read 0
            // and the interval becomes [0,0).
            solution.clear();
            assertEquals(0, items.count());
            assertEquals(0, solution.getIntValue(x));
            assertEquals(new LSInterval(0, 0), iv.getIntervalValue());
        }
    }

    @Test
    void collectionArrayAndIntervalValues() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel m = ixtedex.getModel();
            LSExpression list = m.listVar(4), set = m.setVar(4), iv = m.intervalVar(2, 9);
            LSExpression nested = m.array(m.array(1, 2), m.array(0.5, 1.5), m.array(list, set), m.array(new LSExpression[] {iv}));
            m.constraint(m.eq(m.count(list), 3));
            m.constraint(m.eq(m.at(list, 0), 2));
            m.close();
            LSCollection items = list.getCollectionValue(), members = set.getCollectionValue();
            // The list keeps insertion order 2,0,3. Reading element 0 of the set gives 1 even
            // though 3 was added first.
            items.add(2);
            items.add(0);
            items.add(3);
            members.add(3);
            members.add(1);
            List<Long> seen = new ArrayList<>();
            for (long item : items) seen.add(item);
            assertEquals(List.of(2L, 0L, 3L), seen);
            long[] copy = new long[3];
            items.copyTo(copy);
            assertArrayEquals(new long[] {2, 0, 3}, copy);
            assertTrue(items.contains(3) && !items.contains(1));
            LSArray value = nested.getArrayValue();
            LSArray ints = value.getArrayValue(0), doubles = value.getArrayValue(1), colls = value.getArrayValue(2);
            assertEquals(4, value.count());
            assertTrue(value.isArray(3) && ints.isInt(1) && doubles.isDouble(0) && colls.isCollection(1));
            double[] reals = new double[2];
            doubles.copyTo(reals);
            assertArrayEquals(new double[] {0.5, 1.5}, reals);
            assertEquals(items.toString(), colls.getCollectionValue(0).toString());
            assertEquals(1, colls.getCollectionValue(1).get(0));
            LSInterval lowest = value.getArrayValue(3).getIntervalValue(0);
            // The interval decision's unset value is degenerate but not void: it holds no point,
            // not even 2, the lower end of its domain.
            assertTrue(lowest.isDegenerate() && !lowest.isVoid() && lowest.count() == 0 && !lowest.contains(2));
            items.clear();
            assertEquals(0, items.count());
            // The solved list meets count 3 with first item 2, and the collection object fetched
            // before the solve shows the solved values.
            items.add(1);
            ixtedex.getParam().setVerbosity(0);
            ixtedex.solve();
            assertEquals(2, items.get(0));
            assertEquals(list.getCollectionValue().toString(), items.toString());
            // A default LSInterval is void: it is empty, yields nothing when iterated, and refuses
            // getStart. [2,5) holds 2, 3 and 4 but not 5.
            LSInterval none = new LSInterval(), range = new LSInterval(2, 5);
            assertTrue(none.isVoid() && none.count() == 0 && !none.contains(1) && !none.iterator().hasNext());
            assertThrows(LSException.class, none::getStart);
            assertTrue(range.contains(4) && !range.contains(5) && range.count() == 3);
            assertNotEquals(none.toString(), range.toString());
        }
    }

    @Test
    void refusedReadsAndWrites() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel m = ixtedex.getModel();
            LSSolution solution = ixtedex.getSolution();
            LSExpression b = m.boolVar(), x = m.intVar(0, 9), f = m.floatVar(0, 1), iv = m.intervalVar(0, 9);
            LSExpression list = m.listVar(3), reals = m.array(m.array(new double[] {0.5}), m.array(new LSExpression[] {list}));
            LSCollection items = solution.getCollectionValue(list);
            items.add(1);
            LSArray value = solution.getArrayValue(reals);
            // Each call is refused with Api. The list covers values outside a domain or type: 10
            // for 0..9, 2 for a boolean, 0.5 for an integer, and an interval past 9. It also
            // covers reading a double as an integer or an integer as a collection, and adding an
            // out-of-range or duplicate item. Finally it covers reading the list through the
            // expression while the model is still open, reading a double array element as an
            // integer, and changing a collection held inside an array value.
            for (Executable call : new Executable[] {() -> x.setValue(10), () -> b.setValue(2), () -> x.setValue(0.5),
                    () -> iv.setValue(new LSInterval(5, 12)), () -> f.getIntValue(), () -> solution.getCollectionValue(x),
                    () -> items.add(3), () -> items.add(1), () -> list.getCollectionValue(),
                    () -> value.getArrayValue(0).getIntValue(0), () -> value.getArrayValue(1).getCollectionValue(0).add(2)}) {
                assertEquals(LSErrorCode.Api, assertThrows(LSException.class, call).getErrorCode());
            }
        }
    }
}
