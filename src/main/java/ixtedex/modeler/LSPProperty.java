/*
 * Gives read and write access to one member of a native class, named by classPtr and memberId, on
 * instances passed as LSPValue. The constructor takes a native reference on the class and
 * registers with the modeler's newest reference scope; close releases it and zeroes classPtr.
 * Every get and set funnels through getProperty or setProperty, which check this property, the
 * instance and the instance's class membership before the native member call, and LSPUtils
 * converts the result.
 */
package ixtedex.modeler;

import ixtedex.LSExpression;

/**
 * Property.
 */
public class LSPProperty implements AutoCloseable {
    private final LSPModeler mod;
    private long classPtr;
    /**
     * Not validated here; it is passed as-is with classPtr to each native member call and to
     * hashCode and equals.
     */
    private final int memberId;

    LSPProperty(LSPModeler mod, long classPtr, int memberId) {
        this.mod = mod;
        this.classPtr = classPtr;
        this.memberId = memberId;
        EntryPoint.incRef(classPtr);
        mod.registerCloseable(this);
    }

    void checkValidity() {
        mod.checkEnv();
        mod.checkRef(classPtr);
    }

    public void close() {
        mod.checkEnv();

        if (classPtr == 0) {
            return;
        }

        EntryPoint.decRef(classPtr);
        // A zero classPtr marks the property closed, so checkValidity throws and a second close
        // does nothing.
        classPtr = 0;
    }

    public LSPValue getValue(LSPValue instance) {
        return LSPUtils.retrieveValue(mod, getProperty(instance));
    }

    public long getInt(LSPValue instance) {
        return LSPUtils.retrieveInt(getProperty(instance));
    }

    public double getDouble(LSPValue instance) {
        return LSPUtils.retrieveDouble(getProperty(instance));
    }

    public boolean getBool(LSPValue instance) {
        return LSPUtils.retrieveBool(getProperty(instance));
    }

    public LSExpression getExpression(LSPValue instance) {
        return LSPUtils.retrieveExpression(mod, getProperty(instance));
    }

    public String getString(LSPValue instance) {
        return LSPUtils.retrieveString(getProperty(instance));
    }

    public LSPModule getModule(LSPValue instance) {
        return LSPUtils.retrieveModule(mod, getProperty(instance));
    }

    public LSPMap getMap(LSPValue instance) {
        return LSPUtils.retrieveMap(mod, getProperty(instance));
    }

    public LSPFunction getFunction(LSPValue instance) {
        return LSPUtils.retrieveFunction(mod, getProperty(instance));
    }

    public LSPClass getClass(LSPValue instance) {
        return LSPUtils.retrieveClass(mod, getProperty(instance));
    }

    private LSPData getProperty(LSPValue value) {
        checkValidity();
        value.checkValidity();
        // The native class check on the instance runs before its handle is used for the member
        // read; setProperty keeps the same order.
        EntryPoint.checkClassInstance(classPtr, value.data);
        return EntryPoint.memberGetProperty(classPtr, memberId, value.data.value);
    }

    public void setValue(LSPValue instance, LSPValue value) {
        // The new value is validated before setProperty validates the property and the instance.
        value.checkValidity();
        setProperty(instance, value.data);
    }

    public void setInt(LSPValue instance, long value) {
        setProperty(instance, new LSPData(value));
    }

    public void setDouble(LSPValue instance, double value) {
        setProperty(instance, new LSPData(value));
    }

    public void setBool(LSPValue instance, boolean value) {
        setProperty(instance, new LSPData(value));
    }

    public void setExpression(LSPValue instance, final LSExpression expression) {
        // Only expressions whose solver came from LSPModeler.createSolver are accepted, and the
        // expression's LSPData is pushed from inside the LSPUtils callback.
        mod.checkAttachedSolver(expression.getIxteDex());
        LSPUtils.protectExpressionV(mod, expression, (LSPData data) -> setProperty(instance, data));
    }

    public void setString(LSPValue instance, final String value) {
        LSPUtils.protectStringV(mod, value, (LSPData data) -> setProperty(instance, data));
    }

    public void setModule(LSPValue instance, LSPModule value) {
        value.checkValidity();
        setProperty(instance, value.data);
    }

    public void setMap(LSPValue instance, LSPMap value) {
        value.checkValidity();
        setProperty(instance, value.data);
    }

    public void setFunction(LSPValue instance, LSPFunction value) {
        value.checkValidity();
        setProperty(instance, value.data);
    }

    public void setClass(LSPValue instance, LSPClass value) {
        value.checkValidity();
        setProperty(instance, value.data);
    }

    private void setProperty(LSPValue instance, LSPData value) {
        checkValidity();
        instance.checkValidity();
        EntryPoint.checkClassInstance(classPtr, instance.data);
        EntryPoint.memberSetProperty(classPtr, memberId, instance.data.value, value);
    }

    public boolean isReadOnly() {
        checkValidity();
        return EntryPoint.memberIsReadOnlyProperty(classPtr, memberId);
    }

    /**
     * Hash code based on the class pointer and the member id.
     *
     * @return The hash code.
     */
    @Override
    public int hashCode() {
        checkValidity();
        // Folds classPtr's two 32-bit halves together: classPtr 0x100000002 gives 3, so memberId 4
        // hashes to 53 * (371 + 3) + 4 = 19826.
        return 53 * (53 * 7 + (int) (classPtr ^ (classPtr >>> 32))) + memberId;
    }

    /**
     * Two properties are equal if they refer to the same class and member.
     *
     * @param obj The object.
     * @return true if both refer to the same class and member
     */
    @Override
    public boolean equals(Object obj) {
        checkValidity();
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof LSPProperty)) {
            return false;
        }
        ((LSPProperty) obj).checkValidity();
        // Equal only when class handle and memberId both match; both sides are validated first, so
        // a closed property throws.
        if (classPtr != ((LSPProperty) obj).classPtr) {
            return false;
        }
        return memberId == ((LSPProperty) obj).memberId;
    }
}
