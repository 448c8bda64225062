/*
 * Tests loading, finding and running modeler modules from resource files, and inspecting the
 * classes they declare. moduleFiles covers typed module variables, lookup paths, and the error
 * details of missing or malformed files. runningModules runs a model file against a solver and
 * checks the solved values and the captured output. classes walks a class hierarchy's members,
 * instances, fields, properties and static members. The resource and refusal helpers come from
 * ModelerTest.
 */
package ixtedex.modeler;

import static ixtedex.modeler.ModelerTest.assertRefused;
import static ixtedex.modeler.ModelerTest.resource;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ixtedex.IxteDex;
import ixtedex.LSErrorCode;
import ixtedex.LSException;
import ixtedex.LSSolutionStatus;

class ModuleTest {
    @Test
    void moduleFiles(@TempDir Path dir) throws Exception {
        try (LSPModeler modeler = new LSPModeler()) {
            // Loading under the name "data" registers the module, so getModule("data") later
            // returns this same module.
            LSPModule data = modeler.loadModule(resource("data.groovy"), "data");
            assertEquals(3, data.getInt("count"));
            assertEquals(0.5, data.getDouble("ratio"));
            assertTrue(data.getBool("flag"));
            assertEquals("data", data.getString("label"));
            assertEquals(3, data.getMap("sizes").getInt("large"));
            assertTrue(data.isFunction("twice") && data.isNil("missing"));
            LSPFunction inc = modeler.createFunction((m, args) -> m.createInt(args.get(0).asInt() + 1));
            // twice applied to inc and 1 is expected to give 3, which is inc applied two times:
            // 1+1+1.
            assertEquals(3, data.getFunction("twice").call(inc.asValue(), modeler.createInt(1)).asInt());
            data.unset("twice");
            assertTrue(data.isNil("twice"));
            assertEquals(data, modeler.getModule("data"));

            // With the resource folder on the lookup path, getModule can load shapes by name
            // alone. Once the paths are cleared, knapsack, which was never loaded in this modeler,
            // cannot be resolved.
            modeler.addModuleLookupPath(Path.of(resource("data.groovy")).getParent().toString());
            LSPModule shapes = modeler.getModule("shapes");
            assertTrue(shapes.isClass("Square"));
            shapes.unset("Square");
            assertTrue(shapes.isNil("Square"));
            modeler.clearModuleLookupPaths();
            assertRefused(LSErrorCode.Api, () -> modeler.getModule("knapsack"));
            // A missing file is refused with the File code, whereas a file that exists but has bad
            // syntax gives Modeler.
            assertRefused(LSErrorCode.File, () -> modeler.loadModule(dir.resolve("missing.groovy").toString(), null));
            Path broken = Files.writeString(dir.resolve("broken.groovy"), "x = 1\ndef f( {\n");
            LSException e = assertThrows(LSException.class, () -> modeler.loadModule(broken.toString(), null));
            assertEquals(LSErrorCode.Modeler, e.getErrorCode());
            assertEquals(broken.toString(), e.getFileName());
            assertEquals(2, e.getLineNumber());
        }
    }

    @Test
    void runningModules() throws Exception {
        try (LSPModeler modeler = new LSPModeler()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            modeler.setStdOut(new PrintStream(out, true, StandardCharsets.UTF_8));
            LSPModule knapsack = modeler.loadModule(resource("knapsack.groovy"), null);
            IxteDex solver = modeler.createSolver();
            // The argument has the form name=value; a bare "capacity" is refused below. The run is
            // expected to end Optimal with value 205 and item 7 chosen.
            knapsack.run(solver, "capacity=50");
            assertEquals(LSSolutionStatus.Optimal, solver.getSolution().getStatus());
            assertEquals(205, knapsack.getExpression("value").getValue());
            assertEquals(1, knapsack.getMap("chosen").getExpression(7).getValue());
            knapsack.runMain("a", "b");
            // Stdout was set before loading, so the buffer holds the line printed during run
            // followed by the runMain line.
            assertEquals("value 205, weight 42 of 50\nmain a b\n", out.toString(StandardCharsets.UTF_8));
            // Running against a solver that this modeler did not create is refused with Api.
            assertRefused(LSErrorCode.Api, () -> knapsack.run(new IxteDex()));
            assertRefused(LSErrorCode.Api, () -> knapsack.run(modeler.createSolver(), "capacity"));
        }
    }

    @Test
    void classes() throws Exception {
        try (LSPModeler modeler = new LSPModeler()) {
            LSPModule shapes = modeler.loadModule(resource("shapes.groovy"), null);
            LSPClass square = shapes.getClass("Square");
            LSPClass shape = square.getSuperClass();
            assertEquals("Shape", shape.getDeclaredName());
            // Square is final and derives from Shape, which itself has no superclass.
            assertTrue(square.isFinal() && !shape.isFinal() && !shape.hasSuperClass());
            assertTrue(square.isSubClassOf(shape) && !shape.isSubClassOf(square));
            StringBuilder members = new StringBuilder();
            // Members are enumerated by index from 0 to getNbMembers minus 1. The expected order
            // places members that Shape also has, such as scale, ahead of the constructor, and the
            // next check requires scale to keep the same id in both classes.
            for (int i = 0; i < square.getNbMembers(); i++) members.append(square.getMemberName(i)).append(':').append(square.getMemberType(i)).append(' ');
            assertEquals("name:Property sides:Property tag:Property scale:Field data:Field Square:Constructor "
                    + "describe:Method side:Field area:Method ", members.toString());
            assertEquals(shape.findMemberId("scale"), square.findMemberId("scale"));
            // An unknown member name gives -1 rather than an error.
            assertEquals(-1, square.findMemberId("none"));

            LSPValue origin = shapes.getValue("origin");
            assertEquals("Square", origin.getLspClass().getDeclaredName());
            // The field handle is closed at the end of the block. origin's side is expected to be
            // 2.
            try (LSPField side = square.getField("side")) {
                assertEquals(2, side.getInt(origin));
            }
            LSPValue sq = square.newInstance(modeler.createInt(3));
            assertTrue(shape.isInstance(sq) && square.isInstance(sq));
            square.getField("scale").setDouble(sq, 2);
            // Side 3 with scale 2 is expected to give an area of 18.0.
            assertEquals(18.0, square.getMethod("area").callThis(sq).asDouble());
            LSPProperty sides = shape.getProperty("sides");
            sides.setInt(sq, 5);
            // describe reflects the sides property that was set just above, giving "square/5".
            assertEquals("square/5", square.getMethod("describe").callThis(sq).asString());
            LSPProperty name = shape.getProperty("name");
            assertTrue(name.isReadOnly() && !sides.isReadOnly());
            // name is read-only, so setting it is refused with Api.
            assertRefused(LSErrorCode.Api, () -> name.setString(sq, "other"));
            LSPValue triangle = shape.newInstance(modeler.createString("triangle"), modeler.createInt(3));
            // A Shape instance that is not a Square cannot be read through Square's side field.
            assertRefused(LSErrorCode.Api, () -> square.getField("side").getInt(triangle));

            // Static members are expected at indexes 0 and 1 as count then unit. unit holds a
            // function whose call returns a Square instance.
            assertEquals("count unit", shape.getStaticMemberName(0) + " " + shape.getStaticMemberName(1));
            assertEquals(3, shape.getStaticMember("count").asInt());
            assertTrue(square.isInstance(shape.getStaticMember("unit").asFunction().call()));
            shape.setStaticMember("count", modeler.createInt(0));
            assertEquals(0, shape.getStaticMember("count").asInt());
        }
    }
}
