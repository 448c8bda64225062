/*
 * Checks that an environment written with saveEnvironment and read into a second environment with
 * loadEnvironment keeps the model's counts, text, objective directions, expression names and
 * types, and the parameters. It also checks that solving both gives the same status and value. It
 * then checks the error codes: File for a missing file, Api for loading a second time into the
 * same environment, and Api for saving a model that holds an external function.
 */
package ixtedex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnvironmentFileTest {
    /**
     * Packs the four model counts in a fixed order, so one assertion compares all of them.
     */
    private static List<Integer> counts(LSModel m) {
        return List.of(m.getNbExpressions(), m.getNbDecisions(), m.getNbConstraints(), m.getNbObjectives());
    }

    @Test
    void saveAndLoadEnvironment(@TempDir Path dir) {
        String file = dir.resolve("model.env").toString();
        try (IxteDex saved = new IxteDex(); IxteDex loaded = new IxteDex()) {
            LSModel m = saved.getModel();
            // Its operands come after it.
            LSExpression total = m.sum();
            LSExpression x = m.intVar(0, 9), y = m.intVar(-3, 4);
            // x mod 5 always falls in 0..4, so it indexes the five-entry constant array in range.
            // Multiplying y by 1.5 makes the total a double, which the isDouble check on the
            // loaded expression relies on.
            total.addOperands(m.at(m.array(3, 1, 4, 1, 5), m.mod(x, 5)), m.prod(y, 1.5));
            total.setName("total value");
            m.constraint(m.leq(m.sum(x, y), 7));
            m.maximize(total);
            m.minimize(x);
            m.close();
            saved.getParam().setSeed(7);
            saved.getParam().setVerbosity(0);
            saved.getParam().setLogFile(dir.resolve("a log.txt").toString());
            saved.saveEnvironment(file);
            saved.solve();

            loaded.loadEnvironment(file);
            LSModel l = loaded.getModel();
            assertEquals(counts(m), counts(l));
            assertEquals(m.toString(), l.toString());
            assertEquals(LSObjectiveDirection.Minimize, l.getObjectiveDirection(1));
            assertTrue(l.getExpression("total value").isDouble());
            assertEquals(saved.getParam().toString(), loaded.getParam().toString());
            loaded.solve();
            assertEquals(saved.getSolution().getStatus(), loaded.getSolution().getStatus());
            assertEquals(total.getDoubleValue(), l.getExpression("total value").getDoubleValue());
            assertEquals(LSErrorCode.Api, assertThrows(LSException.class, () -> loaded.loadEnvironment(file)).getErrorCode());
        }
        try (IxteDex other = new IxteDex()) {
            LSException e = assertThrows(LSException.class, () -> other.loadEnvironment(dir.resolve("missing.env").toString()));
            assertEquals(LSErrorCode.File, e.getErrorCode());
            other.getModel().createIntExternalFunction(args -> 1);
            assertEquals(LSErrorCode.Api, assertThrows(LSException.class, () -> other.saveEnvironment(file)).getErrorCode());
        }
    }
}
