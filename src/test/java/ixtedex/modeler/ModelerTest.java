/*
 * Exercises the modeler API through JUnit: redirecting standard output and error, reference scopes
 * and deletion, scalar values, maps, host functions, module variables, and solver expressions
 * stored in modeler values. Each test builds its own LSPModeler, mostly in try-with-resources so
 * it is closed at the end. Refusals are checked by the LSErrorCode that the thrown LSException
 * carries. The two static helpers are shared with ModuleTest, which imports them.
 */
package ixtedex.modeler;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ixtedex.IxteDex;
import ixtedex.LSErrorCode;
import ixtedex.LSException;
import ixtedex.LSExpression;

class ModelerTest {
    /**
     * Resolves a classpath resource next to this class to a file system path string, because
     * loadModule takes a file name. A missing resource makes getResource return null, so the test
     * fails with a NullPointerException.
     */
    static String resource(String name) throws Exception {
        return Paths.get(ModelerTest.class.getResource(name).toURI()).toString();
    }

    /**
     * Requires the call to throw an LSException and then compares its error code, so a refusal
     * with the wrong code still fails the test.
     */
    static void assertRefused(LSErrorCode code, Runnable call) {
        assertEquals(code, assertThrows(LSException.class, call::run).getErrorCode());
    }

    @Test
    void modelerStreamsAndScopes() throws Exception {
        LSPModeler modeler = new LSPModeler();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stream = new PrintStream(out, true, StandardCharsets.UTF_8);
        modeler.setStdOut(stream);
        assertSame(stream, modeler.getStdOut());
        LSPModule knapsack = modeler.loadModule(resource("knapsack.groovy"), null);
        knapsack.runMain("a", "b");
        // With stdout set to null, the "muted" run must write nothing. The buffer therefore holds
        // only the first run's "main a b" line and its newline.
        modeler.setStdOut(null);
        knapsack.runMain("muted");
        assertEquals("main a b\n", out.toString(StandardCharsets.UTF_8));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        modeler.setStdErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        // Calling output with nil is expected to fail. The failure's explanation is expected to be
        // echoed, with a trailing newline, to the stderr stream set just before.
        LSException failure = assertThrows(LSException.class, () -> knapsack.getFunction("output").call(modeler.createNil()));
        assertEquals(failure.getExplanation() + "\n", err.toString(StandardCharsets.UTF_8));
        modeler.setStdErr(null);
        assertNull(modeler.getStdErr());

        // Values created while the scope is open are expected to be invalidated when it closes, so
        // the map then refuses count with an Api error.
        LSPReferenceScope scope = new LSPReferenceScope(modeler);
        LSPMap inScope = modeler.createMap();
        scope.close();
        assertRefused(LSErrorCode.Api, inScope::count);
        // The solver is created before delete so the test can check that deleting the modeler also
        // invalidates the solvers it created.
        IxteDex solver = modeler.createSolver();
        modeler.delete();
        assertRefused(LSErrorCode.Api, modeler::createMap);
        // After delete, the refusal is expected to name checkEnv as the failing function.
        assertEquals("checkEnv", assertThrows(LSException.class, () -> modeler.createString("x")).getFunctionName());
        assertRefused(LSErrorCode.Api, solver::getState);
    }

    @Test
    void values() {
        try (LSPModeler modeler = new LSPModeler()) {
            LSPValue i = modeler.createInt(42);
            LSPValue d = modeler.createDouble(2.5);
            LSPValue b = modeler.createBool(true);
            LSPValue s = modeler.createString("text");
            assertEquals(LSPType.Int, i.getType());
            assertEquals(42, i.asInt());
            assertEquals(LSPType.Double, d.getType());
            assertEquals(2.5, d.asDouble());
            // A boolean is expected to answer isInt as well, while still reading back through
            // asBool.
            assertTrue(b.isInt() && b.isBool() && b.asBool());
            assertTrue(s.isString() && s.isObject());
            assertEquals("text", s.asString());
            assertTrue(modeler.createNil().isNil());
            // Equality compares type as well as payload. A fresh int 42 equals i, but int 0 is not
            // nil, an int holding the raw bits of 2.5 is not the double 2.5, and true is not int
            // 1.
            assertEquals(i, modeler.createInt(42));
            assertNotEquals(i, d);
            assertNotEquals(modeler.createInt(0), modeler.createNil());
            assertNotEquals(modeler.createInt(Double.doubleToRawLongBits(2.5)), d);
            assertNotEquals(b, modeler.createInt(1));
            assertRefused(LSErrorCode.Api, s::asInt);
            assertRefused(LSErrorCode.Api, i::asMap);
            // Closing the value's handle makes later reads on it refuse with Api.
            s.close();
            assertRefused(LSErrorCode.Api, s::asString);
        }
    }

    @Test
    void maps() {
        try (LSPModeler modeler = new LSPModeler()) {
            // List elements get integer keys 0 to 3 in order. During iteration the true at key 3
            // later reports type Int.
            LSPMap map = modeler.createMap(Arrays.asList(1, 2.5, "three", true));
            assertEquals(4, map.count());
            assertEquals(1, map.getInt(0));
            assertEquals(2.5, map.getDouble(1));
            assertEquals("three", map.getString(2));
            assertTrue(map.getBool(3));
            LSPValue key = modeler.createString("key");
            map.setString("name", "knapsack");
            map.setInt(10, 7);
            map.setMap(key, modeler.createMap());
            // At this point the map holds 7 entries and its highest integer key is 10. The
            // appended 11 is expected at key 11, one past that highest key, not at key 7.
            map.addInt(11);
            assertEquals(11, map.getInt(11));
            assertTrue(map.isDefined("name") && map.isDefined(10) && map.isDefined(key));
            assertEquals(0, map.getMap(key).count());
            map.unset("name");
            map.unset(10);
            map.unset(key);
            assertFalse(map.isDefined("name") || map.isDefined(10) || map.isDefined(key));
            assertTrue(map.getValue("name").isNil());
            List<String> entries = new ArrayList<>();
            // Iteration after the unsets is expected to run in integer key order and to skip the
            // removed keys.
            for (LSPMap.Entry e : map) entries.add(e.getKey().asInt() + "=" + e.getValue().getType());
            assertEquals(List.of("0=Int", "1=Double", "2=String", "3=Int", "11=Int"), entries);
            map.clear();
            assertEquals(0, map.count());
            // A value that has no modeler counterpart, such as a plain Object, is refused with
            // Api.
            assertRefused(LSErrorCode.Api, () -> modeler.createMap(List.of(new Object())));
        }
    }

    @Test
    void functions() {
        try (LSPModeler modeler = new LSPModeler()) {
            // The lambda receives the modeler and the argument list. It reads args 0 and 1, so
            // calling add with fewer than two arguments would throw.
            LSPFunction add = modeler.createFunction("add", (m, args) -> m.createInt(args.get(0).asInt() + args.get(1).asInt()));
            assertEquals("add", add.getDeclaredName());
            assertEquals(5, add.call(modeler.createInt(2), modeler.createInt(3)).asInt());
            LSPFunction count = modeler.createFunction((m, args) -> m.createInt(args.size()));
            assertNull(count.getDeclaredName());
            // callThis passes the map as the receiver, and the receiver is not counted in args, so
            // one argument gives 1.
            assertEquals(1, count.callThis(modeler.createMap().asValue(), modeler.createInt(1)).asInt());
            LSPFunction fails = modeler.createFunction((m, args) -> {
                throw new IllegalStateException("fails");
            });
            // An exception thrown inside the host lambda is expected to reach the caller
            // unchanged, not wrapped in an LSException.
            assertEquals("fails", assertThrows(IllegalStateException.class, fails::call).getMessage());
            // The final one-element array lets the lambda call the function it is being assigned
            // to. The trace is fact(5) = 5*fact(4) = ... = 5*4*3*2*1 = 120, and any argument of 1
            // or less returns 1.
            LSPFunction[] fact = new LSPFunction[1];
            fact[0] = modeler.createFunction("fact", (m, args) -> {
                if (args.get(0).asInt() <= 1) return m.createInt(1);
                long rest = fact[0].call(m.createInt(args.get(0).asInt() - 1)).asInt();
                return m.createInt(args.get(0).asInt() * rest);
            });
            assertEquals(120, fact[0].call(modeler.createInt(5)).asInt());
        }
    }

    @Test
    void moduleVariables() {
        try (LSPModeler modeler = new LSPModeler()) {
            LSPModule module = modeler.createModule("vars");
            // getModule by name returns the module created under that name.
            assertEquals("vars", modeler.getModule("vars").getDeclaredName());
            LSPFunction f = modeler.createFunction("f", (m, args) -> m.createNil());
            module.setInt("i", 1);
            module.setDouble("d", 1.5);
            module.setBool("b", false);
            module.setString("s", "x");
            module.setMap("m", modeler.createMap(List.of(1)));
            module.setFunction("f", f);
            module.setModule("self", module);
            module.setValue("v", modeler.createInt(4));
            assertTrue(module.isInt("i") && module.isDouble("d") && module.isBool("b") && module.isString("s"));
            // isNil on a name that was never set is true, so absent variables read as nil.
            assertTrue(module.isMap("m") && module.isFunction("f") && module.isModule("self") && module.isNil("none"));
            assertEquals(1, module.getInt("i"));
            assertEquals(1.5, module.getDouble("d"));
            assertFalse(module.getBool("b"));
            assertEquals("x", module.getString("s"));
            assertEquals(1, module.getMap("m").count());
            // Stored function and module values are expected to compare equal to the objects that
            // were set.
            assertEquals(f, module.getFunction("f"));
            assertEquals(module, module.getModule("self"));
            assertEquals(4, module.getValue("v").asInt());
            LSPValue s = module.getValue("s");
            int held = s.hashCode();
            s.close();
            // Closing the only value that holds the string releases it, so it comes back under a new handle.
            assertNotEquals(held, module.getValue("s").hashCode());
            module.unset("i");
            assertTrue(module.isNil("i"));
            // Typed getters refuse a variable of another type instead of converting it: d holds a
            // double, so getString fails with Api.
            assertRefused(LSErrorCode.Api, () -> module.getString("d"));
            assertRefused(LSErrorCode.Api, () -> modeler.getModule("unknown"));
        }
    }

    @Test
    void expressionsAcrossTheModeler() throws Exception {
        // plain is a separate engine. It makes an expression that belongs to no solver of this
        // modeler.
        try (LSPModeler modeler = new LSPModeler(); IxteDex plain = new IxteDex()) {
            IxteDex solver = modeler.createSolver();
            LSExpression x = solver.getModel().intVar(0, 9);
            LSPModule module = modeler.createModule("exprs");
            module.setExpression("x", x);
            LSExpression back = module.getExpression("x");
            // The expression read back is expected to be bound to the same solver and to have the
            // same index. Only those two are compared, not object identity.
            assertSame(solver, back.getIxteDex());
            assertEquals(x.getIndex(), back.getIndex());
            LSPMap map = modeler.createMap();
            map.addExpression(x);
            assertEquals(x.getIndex(), map.getExpression(0).getIndex());
            LSPClass shape = modeler.loadModule(resource("shapes.groovy"), null).getClass("Shape");
            LSPValue instance = shape.newInstance(modeler.createString("s"), modeler.createInt(3));
            // Fields and properties of a class instance can both hold solver expressions. The
            // instance was built with two constructor arguments.
            shape.getField("data").setExpression(instance, x);
            shape.getProperty("tag").setExpression(instance, x);
            assertEquals(x.getIndex(), shape.getField("data").getExpression(instance).getIndex());
            assertSame(solver, shape.getProperty("tag").getExpression(instance).getIxteDex());
            LSExpression y = plain.getModel().boolVar();
            // An expression from a solver that this modeler did not create is refused with Api
            // when stored.
            assertRefused(LSErrorCode.Api, () -> map.setExpression("y", y));
        }
    }
}
