/*
 * Wraps one native module handle held in data.value, letting callers run it and read or write its
 * named variables. The constructor takes a native reference and files the module in the modeler's
 * newest reference scope, and close releases that reference and zeroes the handle. Every getter
 * and setter first calls checkValidity, then goes through retrieveData or pushData, with LSPUtils
 * converting between LSPData and Java or wrapper types. Once the module or its modeler is gone,
 * checkValidity throws instead of touching native memory.
 */
package ixtedex.modeler;

import java.util.Arrays;

import ixtedex.LSExpression;
import ixtedex.IxteDex;

public class LSPModule implements AutoCloseable {
    private final LSPModeler mod;
    final LSPData data;

    LSPModule(LSPModeler mod, LSPData data) {
        this.mod = mod;
        this.data = data;
        // The reference taken here is the one close gives back; registering afterwards lets the
        // current reference scope close this module when the scope or the modeler ends.
        EntryPoint.incRef(data.value);
        mod.registerCloseable(this);
    }

    void checkValidity() {
        mod.checkEnv();
        mod.checkRef(data.value);
    }

    @Override
    public void close() {
        // This is checked before the zero test, so closing after the modeler is deleted throws;
        // the modeler's own delete closes its scopes before zeroing its pointer, so those closes
        // still pass.
        mod.checkEnv();

        if (data.value == 0) {
            return;
        }

        EntryPoint.decRef(data.value);
        // Zeroing makes a second close a no-op and makes checkValidity reject any further use of
        // this module.
        data.value = 0;
    }

    public String getDeclaredName() {
        checkValidity();
        return EntryPoint.decodeString(EntryPoint.moduleName(data.value));
    }

    public void run(IxteDex solver, Iterable<String> args) {
        checkValidity();
        // Only solvers built by LSPModeler.createSolver pass this check; the module runs against
        // that solver's modeler-side pointer, not its IxteDex pointer.
        mod.checkAttachedSolver(solver);
        byte[] buffer = EntryPoint.encodeStringsNoNull(args);
        long solverPtrData = ((LSPSolver) solver).solverModelerPtr;
        EntryPoint.moduleRun(data.value, solverPtrData, buffer, buffer.length);
    }

    public void run(IxteDex solver, String... args) {
        run(solver, Arrays.asList(args));
    }

    public void runMain(Iterable<String> args) {
        checkValidity();
        byte[] buffer = EntryPoint.encodeStringsNoNull(args);
        EntryPoint.moduleRunMain(data.value, buffer, buffer.length);
    }

    public void runMain(String... args) {
        runMain(Arrays.asList(args));
    }

    public LSPType getType(String name) {
        checkValidity();
        // The native type code is used as an index into LSPType.values(), so the enum's
        // declaration order must keep matching the native codes.
        return LSPType.values()[EntryPoint.type(retrieveData(name).type)];
    }

    public LSPValue getValue(String name) {
        checkValidity();
        return LSPUtils.retrieveValue(mod, retrieveData(name));
    }

    public long getInt(String name) {
        checkValidity();
        return LSPUtils.retrieveInt(retrieveData(name));
    }

    public double getDouble(String name) {
        checkValidity();
        return LSPUtils.retrieveDouble(retrieveData(name));
    }

    public boolean getBool(String name) {
        checkValidity();
        return LSPUtils.retrieveBool(retrieveData(name));
    }

    public LSExpression getExpression(String name) {
        checkValidity();
        return LSPUtils.retrieveExpression(mod, retrieveData(name));
    }

    public String getString(String name) {
        checkValidity();
        return LSPUtils.retrieveString(retrieveData(name));
    }

    public LSPFunction getFunction(String name) {
        checkValidity();
        return LSPUtils.retrieveFunction(mod, retrieveData(name));
    }

    public LSPMap getMap(String name) {
        checkValidity();
        return LSPUtils.retrieveMap(mod, retrieveData(name));
    }

    public LSPModule getModule(String name) {
        checkValidity();
        return LSPUtils.retrieveModule(mod, retrieveData(name));
    }

    public LSPClass getClass(String name) {
        checkValidity();
        return LSPUtils.retrieveClass(mod, retrieveData(name));
    }

    public void setValue(String name, LSPValue value) {
        checkValidity();
        value.checkValidity();
        pushData(name, value.data);
    }

    public void setInt(String name, long value) {
        checkValidity();
        pushData(name, new LSPData(value));
    }

    public void setDouble(String name, double value) {
        checkValidity();
        pushData(name, new LSPData(value));
    }

    public void setBool(String name, boolean value) {
        checkValidity();
        pushData(name, new LSPData(value));
    }

    public void setExpression(String name, final LSExpression expression) {
        checkValidity();
        // The expression's LSPData is only available inside the callback given to LSPUtils, so the
        // push happens there; unlike LSPProperty.setExpression, no attached-solver check is made
        // first.
        LSPUtils.protectExpressionV(mod, expression, (LSPData data) -> pushData(name, data));
    }

    public void setString(String name, final String value) {
        checkValidity();
        LSPUtils.protectStringV(mod, value, (LSPData data) -> pushData(name, data));
    }

    public void setFunction(String name, LSPFunction value) {
        checkValidity();
        value.checkValidity();
        pushData(name, value.data);
    }

    public void setMap(String name, LSPMap value) {
        checkValidity();
        value.checkValidity();
        pushData(name, value.data);
    }

    public void setModule(String name, LSPModule value) {
        checkValidity();
        value.checkValidity();
        pushData(name, value.data);
    }

    public void setClass(String name, LSPClass value) {
        checkValidity();
        value.checkValidity();
        pushData(name, value.data);
    }

    public void setNil(String name) {
        checkValidity();
        pushData(name, new LSPData());
    }

    public void unset(String name) {
        // There is no separate removal: unsetting stores Nil under the name.
        setNil(name);
    }

    public boolean isInt(String name) {
        return getType(name) == LSPType.Int;
    }

    public boolean isDouble(String name) {
        return getType(name) == LSPType.Double;
    }

    public boolean isBool(String name) {
        checkValidity();
        LSPData data = retrieveData(name);
        // Booleans are read as Int values, so any Int equal to 0 or 1 counts as a bool; for
        // example a variable holding 1 makes both isInt and isBool true, while 2 makes only isInt
        // true.
        return EntryPoint.type(data.type) == LSPType.Int.ordinal() && (data.value == 0 || data.value == 1);
    }

    public boolean isExpression(String name) {
        return getType(name) == LSPType.Expression;
    }

    public boolean isString(String name) {
        return getType(name) == LSPType.String;
    }

    public boolean isFunction(String name) {
        return getType(name) == LSPType.Function;
    }

    public boolean isMap(String name) {
        return getType(name) == LSPType.Map;
    }

    public boolean isModule(String name) {
        return getType(name) == LSPType.Module;
    }

    public boolean isClass(String name) {
        return getType(name) == LSPType.Class;
    }

    public boolean isNil(String name) {
        return getType(name) == LSPType.Nil;
    }

    public LSPValue asValue() {
        checkValidity();
        // The returned value wraps this module's own LSPData object.
        return new LSPValue(mod, data);
    }

    private LSPData retrieveData(String name) {
        return EntryPoint.moduleGet(data.value, EntryPoint.encodeStringNoNull(name));
    }

    private void pushData(String name, LSPData value) {
        EntryPoint.moduleSet(data.value, EntryPoint.encodeStringNoNull(name), value);
    }

    /**
     * Hash code based on the module data.
     *
     * @return The hash code.
     */
    @Override
    public int hashCode() {
        // Throws on a closed module instead of hashing; equals likewise checks both this and the
        // other module.
        checkValidity();
        return 53 * 7 + data.hashCode();
    }

    /**
     * Two modules are equal if they refer to the same native module.
     *
     * @param obj The object.
     * @return true if both refer to the same native module
     */
    @Override
    public boolean equals(Object obj) {
        checkValidity();
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof LSPModule)) {
            return false;
        }
        ((LSPModule) obj).checkValidity();
        // Native handles are compared, not the LSPData objects, so distinct wrappers over one
        // native module compare equal.
        return data.value == ((LSPModule) obj).data.value;
    }
}
