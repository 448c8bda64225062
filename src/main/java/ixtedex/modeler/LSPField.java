/*
 * Gives typed read and write access to one slot, identified by slotId, of the instances of a
 * single modeler class held in classPtr. Every getter and setter goes through getSlot or setSlot,
 * and LSPUtils converts the raw LSPData in each direction. Those two methods check, in order, the
 * modeler environment, this field, the instance, and that the instance belongs to the class. The
 * constructor pairs EntryPoint.incRef with the decRef in close and registers the field with the
 * modeler. After close, classPtr is 0 and further closes do nothing.
 */
package ixtedex.modeler;

import ixtedex.LSExpression;

public class LSPField implements AutoCloseable {
    private final LSPModeler mod;
    /**
     * Not final because close sets it to 0, which marks the field as closed. hashCode and equals
     * both read it.
     */
    private long classPtr;
    private final int slotId;

    LSPField(LSPModeler mod, long classPtr, int slotId) {
        this.mod = mod;
        this.classPtr = classPtr;
        this.slotId = slotId;
        EntryPoint.incRef(classPtr);
        mod.registerCloseable(this);
    }

    /**
     * Runs first in every slot access and in hashCode and equals. It hands the environment and
     * pointer checks to the modeler.
     */
    void checkValidity() {
        mod.checkEnv();
        mod.checkRef(classPtr);
    }

    @Override
    public void close() {
        mod.checkEnv();
        // A second close returns here, so decRef runs only once for the constructor's incRef.
        if (classPtr == 0) {
            return;
        }
        EntryPoint.decRef(classPtr);
        classPtr = 0;
    }

    public LSPValue getValue(LSPValue instance) {
        return LSPUtils.retrieveValue(mod, getSlot(instance));
    }

    public long getInt(LSPValue instance) {
        return LSPUtils.retrieveInt(getSlot(instance));
    }

    public double getDouble(LSPValue instance) {
        return LSPUtils.retrieveDouble(getSlot(instance));
    }

    public boolean getBool(LSPValue instance) {
        return LSPUtils.retrieveBool(getSlot(instance));
    }

    public LSExpression getExpression(LSPValue instance) {
        return LSPUtils.retrieveExpression(mod, getSlot(instance));
    }

    public String getString(LSPValue instance) {
        return LSPUtils.retrieveString(getSlot(instance));
    }

    public LSPModule getModule(LSPValue instance) {
        return LSPUtils.retrieveModule(mod, getSlot(instance));
    }

    public LSPMap getMap(LSPValue instance) {
        return LSPUtils.retrieveMap(mod, getSlot(instance));
    }

    public LSPFunction getFunction(LSPValue instance) {
        return LSPUtils.retrieveFunction(mod, getSlot(instance));
    }

    public LSPClass getClass(LSPValue instance) {
        return LSPUtils.retrieveClass(mod, getSlot(instance));
    }

    private LSPData getSlot(LSPValue instance) {
        checkValidity();
        instance.checkValidity();
        // Confirms that the instance is of the class this field came from before slotId is used as
        // an index into it.
        EntryPoint.checkClassInstance(classPtr, instance.data);
        return EntryPoint.refGetSlot(instance.data.value, slotId);
    }

    public void setValue(LSPValue instance, LSPValue value) {
        value.checkValidity();
        setSlot(instance, value.data);
    }

    public void setInt(LSPValue instance, long i) {
        setSlot(instance, new LSPData(i));
    }

    public void setDouble(LSPValue instance, double d) {
        setSlot(instance, new LSPData(d));
    }

    public void setBool(LSPValue instance, boolean b) {
        setSlot(instance, new LSPData(b));
    }

    public void setExpression(LSPValue instance, LSExpression expression) {
        // The expression must pass checkAttachedSolver against this modeler. The slot is then
        // written inside the callback, which receives the expression's data form.
        mod.checkAttachedSolver(expression.getIxteDex());
        LSPUtils.protectExpressionV(mod, expression, (data) -> setSlot(instance, data));
    }

    public void setString(LSPValue instance, String string) {
        LSPUtils.protectStringV(mod, string, (data) -> setSlot(instance, data));
    }

    public void setModule(LSPValue instance, LSPModule module) {
        module.checkValidity();
        setSlot(instance, module.data);
    }

    public void setMap(LSPValue instance, LSPMap map) {
        map.checkValidity();
        setSlot(instance, map.data);
    }

    public void setFunction(LSPValue instance, LSPFunction function) {
        function.checkValidity();
        setSlot(instance, function.data);
    }

    public void setClass(LSPValue instance, LSPClass clazz) {
        clazz.checkValidity();
        setSlot(instance, clazz.data);
    }

    private void setSlot(LSPValue instance, LSPData data) {
        checkValidity();
        instance.checkValidity();
        EntryPoint.checkClassInstance(classPtr, instance.data);
        EntryPoint.refSetSlot(instance.data.value, slotId, data);
    }

    @Override
    public int hashCode() {
        checkValidity();
        int hash = 7;
        // Folds the 64-bit pointer into an int by xoring its two halves. For example, classPtr
        // 0x100000001 folds to 0, giving 53*7+0=371; with slotId 2 the result is 53*371+2=19665.
        hash = 53 * hash + (int) (this.classPtr ^ (this.classPtr >>> 32));
        hash = 53 * hash + this.slotId;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        checkValidity();
        if (object == null) {
            return false;
        }
        if (!(object instanceof LSPField)) {
            return false;
        }
        final LSPField other = (LSPField) object;
        other.checkValidity();
        // Two fields are equal only when they share both the class pointer and the slot index.
        if (this.classPtr != other.classPtr) {
            return false;
        }
        return this.slotId == other.slotId;
    }
}
