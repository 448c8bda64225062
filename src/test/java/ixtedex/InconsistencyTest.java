/*
 * Checks computeInconsistency. With x+y>=5 but x<=1 and y<=1, the three conflicting constraints
 * are reported in the order they were added, while the satisfiable z>=2 is left out. Removing one
 * of the three leaves no cause.
 */
package ixtedex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class InconsistencyTest {
    @Test
    void causesOfAnInfeasibleModel() {
        try (IxteDex ixtedex = new IxteDex()) {
            LSModel m = ixtedex.getModel();
            LSExpression x = m.intVar(0, 5), y = m.intVar(0, 5), z = m.intVar(0, 5);
            LSExpression atLeast5 = m.geq(m.sum(x, y), 5), xAtMost1 = m.leq(x, 1), yAtMost1 = m.leq(y, 1);
            LSExpression other = m.geq(z, 2);
            m.constraint(other);
            m.constraint(atLeast5);
            m.constraint(xAtMost1);
            m.constraint(yAtMost1);
            // Decisions with large domains that no constraint uses.
            m.maximize(m.sum(m.floatVar(0, 1), m.intVar(0, 10_000_000)));
            m.close();
            LSInconsistency iis = ixtedex.computeInconsistency();
            // Under the two upper bounds x+y reaches at most 2, short of 5.
            assertEquals(3, iis.getNbCauses());
            assertEquals(List.of(atLeast5, xAtMost1, yAtMost1), List.of(iis.getCause(0), iis.getCause(1), iis.getCause(2)));
            assertTrue(iis.toString().contains(yAtMost1.toString()));
            assertFalse(iis.toString().contains(other.toString()));

            // The model must be reopened before a constraint can be removed.
            m.open();
            m.removeConstraint(yAtMost1);
            assertEquals(0, ixtedex.computeInconsistency().getNbCauses());
        }
    }
}
