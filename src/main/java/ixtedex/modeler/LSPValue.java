/*
 * Wraps one LSPData returned by the native layer. For object values it holds a native reference,
 * registers itself with the modeler as closeable, and gives the reference back in close. Every
 * accessor first checks the environment and the data through the modeler, then passes the
 * conversion and type check to LSPUtils.
 */
package ixtedex.modeler;

import ixtedex.LSExpression;

public class LSPValue implements AutoCloseable {
    private final LSPModeler mod;

    final LSPData data;

    LSPValue(LSPModeler mod, LSPData data) {
        this.mod = mod;
        this.data = data;

        // Only object values take a reference here. Scalars are stored inline in the data and need
        // no release.
        if ((data.type & 3L) == 3L) {
            EntryPoint.incRef(data.value);

            mod.registerCloseable(this);
        }
    }

    void checkValidity() {
        mod.checkEnv();
        mod.checkData(data);
    }

    @Override
    public void close() {
        mod.checkEnv();

        if ((data.type & 3L) == 3L) {
            // A zeroed value means this wrapper was already closed, so a second close does not
            // decrement the native count twice. For scalars, close only checks the environment.
            if (data.value == 0L) {
                return;
            }

            EntryPoint.decRef(data.value);
            data.value = 0L;
        }
    }

    public LSPType getType() {
        checkValidity();

        // The native type number is used as an index into LSPType.values(), so the enum's
        // declaration order must line up with the native numbering.
        return LSPType.values()[EntryPoint.type(data.type)];
    }

    public LSPClass getLspClass() {
        checkValidity();

        return LSPUtils.retrieveClass(mod, EntryPoint.getClass(data));
    }

    public boolean isObject() {
        checkValidity();

        return (data.type & 3L) == 3L;
    }

    public boolean isInt() {
        return getType() == LSPType.Int;
    }

    public boolean isDouble() {
        return getType() == LSPType.Double;
    }

    /**
     * True only for Int values 0 or 1, which matches the only values asBool can tell apart.
     */
    public boolean isBool() {
        if (isInt()) {
            long value = asInt();
            return value == 0 || value == 1;
        }
        return false;
    }

    public boolean isMap() {
        return getType() == LSPType.Map;
    }

    public boolean isClass() {
        return getType() == LSPType.Class;
    }

    public boolean isModule() {
        return getType() == LSPType.Module;
    }

    public boolean isExpression() {
        return getType() == LSPType.Expression;
    }

    public boolean isFunction() {
        return getType() == LSPType.Function;
    }

    public boolean isString() {
        return getType() == LSPType.String;
    }

    public boolean isNil() {
        return getType() == LSPType.Nil;
    }

    public long asInt() {
        checkValidity();

        return LSPUtils.retrieveInt(data);
    }

    public double asDouble() {
        checkValidity();

        return LSPUtils.retrieveDouble(data);
    }

    public boolean asBool() {
        checkValidity();

        return LSPUtils.retrieveBool(data);
    }

    public String asString() {
        checkValidity();

        return LSPUtils.retrieveString(data);
    }

    public LSPMap asMap() {
        checkValidity();

        return LSPUtils.retrieveMap(mod, data);
    }

    public LSPModule asModule() {
        checkValidity();

        return LSPUtils.retrieveModule(mod, data);
    }

    public LSPFunction asFunction() {
        checkValidity();

        return LSPUtils.retrieveFunction(mod, data);
    }

    public LSExpression asExpression() {
        checkValidity();

        return LSPUtils.retrieveExpression(mod, data);
    }

    public LSPClass asClass() {
        checkValidity();

        return LSPUtils.retrieveClass(mod, data);
    }

    @Override
    public int hashCode() {
        checkValidity();

        // 53 * 7 + data.hashCode(): equal data always gives an equal hash, so this stays
        // consistent with equals.
        final int prime = 53;
        int result = 7;
        result = prime * result + data.hashCode();

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        checkValidity();

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof LSPValue)) {
            return false;
        }

        ((LSPValue)obj).checkValidity();

        // Both operands are validated first, then equality is delegated entirely to
        // LSPData.equals.
        return this.data.equals(((LSPValue)obj).data);
    }
}
