/*
 * Bridges Java values and native LSPData through EntryPoint. The protect methods create a native
 * expression or string, hold one reference on it while a callback runs, and always release it
 * afterwards. The retrieve methods check that an LSPData has the expected type tag, then turn it
 * into a Java scalar or a wrapper bound to the modeler. LSPValue and the other wrappers call these
 * methods to do their conversions.
 */
package ixtedex.modeler;

import java.util.function.Consumer;
import java.util.function.Function;

import ixtedex.LSExpression;
import ixtedex.IxteDex;

final class LSPUtils {
    /**
     * Releases one reference on object values (both low type bits set) and leaves scalar values
     * untouched.
     */
    static LSPData autoDecRef(LSPData d) {
        if ((d.type & 3L) == 3L) {
            EntryPoint.decRef(d.value);
        }
        return d;
    }

    static void protectExpressionV(LSPModeler mod, LSExpression expression, Consumer<LSPData> code) {
        LSPData expr = EntryPoint.createExpr(((LSPSolver) expression.getIxteDex()).handleModelerPtr, expression.getIndex());

        // The incRef keeps the created object alive while the callback uses it. The decRef in
        // finally releases it even when the callback throws. The callback must not keep the
        // LSPData after it returns, because the reference is gone by then.
        try {
            EntryPoint.incRef(expr.value);
            code.accept(expr);
        } finally {
            EntryPoint.decRef(expr.value);
        }
    }

    static void protectStringV(LSPModeler mod, String value, Consumer<LSPData> code) {
        LSPData string = EntryPoint.createString(mod.modelerPtr, EntryPoint.encodeString(value));

        try {
            EntryPoint.incRef(string.value);
            code.accept(string);
        } finally {
            EntryPoint.decRef(string.value);
        }
    }

    /**
     * Same reference handling as protectExpressionV, but the callback's result is returned after
     * the reference is released.
     */
    static <T> T protectExpression(LSPModeler mod, LSExpression expression, Function<LSPData, T> code) {
        LSPData expr = EntryPoint.createExpr(((LSPSolver) expression.getIxteDex()).handleModelerPtr, expression.getIndex());

        try {
            EntryPoint.incRef(expr.value);
            return code.apply(expr);
        } finally {
            EntryPoint.decRef(expr.value);
        }
    }

    static <T> T protectString(LSPModeler mod, String value, Function<LSPData, T> code) {
        LSPData string = EntryPoint.createString(mod.modelerPtr, EntryPoint.encodeString(value));

        try {
            EntryPoint.incRef(string.value);
            return code.apply(string);
        } finally {
            EntryPoint.decRef(string.value);
        }
    }

    /**
     * The LSPValue constructor takes the one reference held per retrieved object value.
     */
    static LSPValue retrieveValue(LSPModeler mod, LSPData v) {
        return new LSPValue(mod, v);
    }

    /**
     * Reads the expression's index and the handle of its owning model from the native object. The
     * modeler then maps that handle back to its IxteDex, so the new LSPExpression is bound to the
     * model that owns it rather than to the caller's.
     */
    static LSExpression retrieveExpression(LSPModeler mod, LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Expression.ordinal());

        int exprIndex = EntryPoint.exprIndex(v.value);
        LSPData handle = EntryPoint.exprHandle(v.value);

        IxteDex solver = mod.retrieveIxteDexFromHandle(handle.value);

        return new LSPExpression(solver.getModel(), exprIndex);
    }

    static LSPFunction retrieveFunction(LSPModeler mod, LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Function.ordinal());

        return new LSPFunction(mod, v);
    }

    static LSPMap retrieveMap(LSPModeler mod, LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Map.ordinal());

        return new LSPMap(mod, v);
    }

    static LSPModule retrieveModule(LSPModeler mod, LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Module.ordinal());

        return new LSPModule(mod, v);
    }

    static LSPClass retrieveClass(LSPModeler mod, LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Class.ordinal());

        return new LSPClass(mod, v);
    }

    /**
     * Only exactly 1 maps to true. Any other integer, such as 2, returns false without an error.
     */
    static boolean retrieveBool(LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Int.ordinal());

        return (v.value == 1L);
    }

    static long retrieveInt(LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Int.ordinal());

        return v.value;
    }

    /**
     * The payload holds raw IEEE 754 bits, so 0x3FF0000000000000 decodes to 1.0.
     */
    static double retrieveDouble(LSPData v) {
        EntryPoint.checkType(v.type, LSPType.Double.ordinal());

        return Double.longBitsToDouble(v.value);
    }

    static String retrieveString(LSPData v) {
        EntryPoint.checkType(v.type, LSPType.String.ordinal());

        return EntryPoint.decodeString(EntryPoint.getString(v.value));
    }

}
