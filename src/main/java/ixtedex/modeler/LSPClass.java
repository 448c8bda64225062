package ixtedex.modeler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

/**
 * Classes are specifications of the type of their contents which can hold instances.
 */
public class LSPClass implements AutoCloseable
{
    /**
     * Holds one native reference, taken in the constructor and released by close().
     */
    private final LSPModeler mod;
    final LSPData data;
    private ByteBuffer argsBuffer;

    LSPClass(LSPModeler mod, LSPData data) {
        this.mod = mod;
        this.data = data;
        // The reference is taken before registration so that close() has exactly one decRef to
        // balance.
        EntryPoint.incRef(data.value);
        mod.registerCloseable(this);
    }

    /**
     * Throws if the modeler is deleted or this handle is rejected by checkRef.
     */
    void checkValidity() {
        mod.checkEnv();
        mod.checkRef(data.value);
    }

    private void allocateBuffer(int nbParams) {
        // The buffer is reused when it is large enough and replaced at exact size otherwise, so it
        // never shrinks. Each entry takes 16 bytes, e.g. 3 params plus the leading entry need 64.
        if (argsBuffer == null || 16 * nbParams > argsBuffer.capacity()) {
            argsBuffer = ByteBuffer.allocateDirect(16 * nbParams);
            // Native byte order, since native code reads the direct buffer as is.
            argsBuffer.order(ByteOrder.nativeOrder());
        } else {
            // clear() resets the position to 0 so writes start at the leading entry. Stale bytes
            // past the new entries are bounded by the count passed to native code.
            argsBuffer.clear();
        }
    }

    @Override
    public void close() {
        mod.checkEnv();
        // Close is idempotent: a zero handle means already released. checkEnv() runs first, so
        // closing after the modeler is deleted throws.
        if (data.value == 0L) return;
        EntryPoint.decRef(data.value);
        data.value = 0L;
    }

    /**
     * Returns a new instance of the represented type.
     * <p>
     * A call to this method will create an object of the represented type and execute the corresponding constructor.
     * @param params Parameters used to create the instance.
     * @return The created instance.
     */
    public LSPValue newInstance(LSPValue... params) {
        return newInstance(Arrays.asList(params));
    }

    /**
     * Returns a new instance of the represented type.
     * <p>
     * A call to this method will create an object of the represented type and execute the corresponding constructor.
     * @param params Parameters used to create the instance.
     * @return The created instance.
     */
    public LSPValue newInstance(List<LSPValue> params) {
        checkValidity();
        // One extra slot for the leading entry, which is written as zero value and zero type.
        allocateBuffer(params.size() + 1);
        argsBuffer.putLong(0L);
        argsBuffer.putLong(0L);
        for (LSPValue param : params) {
            // Each parameter is checked before its handle is written. A failure leaves a partly
            // filled buffer, which the next call's clear() overwrites.
            param.checkValidity();
            argsBuffer.putLong(param.data.value);
            argsBuffer.putLong(param.data.type);
        }
        // The count includes the leading entry, e.g. 2 params are passed as 3.
        LSPData newInstance = EntryPoint.newInstance(data.value, argsBuffer, params.size() + 1);
        return LSPUtils.retrieveValue(mod, newInstance);
    }

    /**
     * Get the name of this class as declared inside the definition.
     * @return The name of this class as declared inside the definition of the class.
     */
    public String getDeclaredName() {
        checkValidity();
        return EntryPoint.decodeString(EntryPoint.className(data.value));
    }

    /**
     * Returns true if this class has the final qualifier of the class definition.
     * @return True if this class is declared final, false otherwise.
     */
    public boolean isFinal() {
        checkValidity();
        return EntryPoint.isFinal(data.value);
    }

    /**
     * Checks if this class is a subclass of the supplied class.
     * @param superType The class to check.
     * @return True if this class is a subclass of the supplied class, false otherwise.
     */
    public boolean isSubClassOf(LSPClass superType) {
        checkValidity();
        superType.checkValidity();
        return EntryPoint.isSubclassOf(data.value, superType.data.value);
    }

    /**
     * Returns true if this class has a parent class.
     * @return True if this class has a parent class, false otherwise.
     */
    public boolean hasSuperClass() {
        checkValidity();
        return EntryPoint.hasSuperClass(data.value);
    }

    /**
     * Get the parent class of this class.
     * @return The parent class of this class.
     */
    public LSPClass getSuperClass() {
        checkValidity();
        LSPData superClass = EntryPoint.superClass(data.value);
        // Each call builds a new wrapper holding its own reference, which needs its own close().
        return new LSPClass(mod, superClass);
    }

    /**
     * Checks if an objects is an instance of this class.
     * @param object The object to check.
     * @return True if the supplied object is an instance of this class, false otherwise.
     */
    public boolean isInstance(LSPValue object) {
        checkValidity();
        object.checkValidity();
        return EntryPoint.isInstanceOf(data.value, object.data);
    }

    /**
     * Get the number of members of this class.
     * @return The number of members of this class.
     */
    public int getNbMembers() {
        checkValidity();
        return EntryPoint.nbMembers(data.value);
    }

    /**
     * Get the name of a member.
     * @param memberIndex The index of the member.
     * @return The name of the member.
     */
    public String getMemberName(int memberIndex) {
        checkValidity();
        return EntryPoint.decodeString(EntryPoint.memberName(data.value, memberIndex));
    }

    /**
     * Finds the member index of the supplied member name.
     * @param memberName The member name to search for.
     * @return The member index of the member name in the class.
     */
    public int findMemberId(String memberName) {
        checkValidity();
        // Returns -1 when the name is not a member.
        return EntryPoint.findMember(data.value, EntryPoint.encodeStringNoNull(memberName));
    }

    /**
     * Checks if a member is defined in this class.
     * @param memberName The member name to look for.
     * @return True if the member name is defined in this class, false otherwise.
     */
    public boolean isMember(String memberName) {
        checkValidity();
        return (EntryPoint.findMember(data.value, EntryPoint.encodeStringNoNull(memberName)) != -1);
    }

    /**
     * Checks if a member is a method.
     * @param methodName The name of the member.
     * @return True if the member is a method, false otherwise.
     */
    public boolean isMethod(String methodName) {
        return isMemberType(methodName, LSPMemberType.Method);
    }

    /**
     * Checks if a member is a method.
     * @param methodId The member index.
     * @return True if the member is a method, false otherwise.
     */
    public boolean isMethod(int methodId) {
        return isMemberType(methodId, LSPMemberType.Method);
    }

    /**
     * Checks if a member is a field.
     * @param fieldName The name of the field.
     * @return True if the member is a field, false otherwise.
     */
    public boolean isField(String fieldName) {
        return isMemberType(fieldName, LSPMemberType.Field);
    }

    /**
     * Checks if a member is a field.
     * @param fieldId The member index of the field.
     * @return True if the member is a field, false otherwise.
     */
    public boolean isField(int fieldId) {
        return isMemberType(fieldId, LSPMemberType.Field);
    }

    /**
     * Checks if a member is a property.
     * @param propertyName The name of the property.
     * @return True if the member is a property, false otherwise.
     */
    public boolean isProperty(String propertyName) {
        return isMemberType(propertyName, LSPMemberType.Property);
    }

    /**
     * Checks if a member is a property.
     * @param propertyId The member index of the property.
     * @return True if the member is a property, false otherwise.
     */
    public boolean isProperty(int propertyId) {
        return isMemberType(propertyId, LSPMemberType.Property);
    }

    /**
     * Returns the type of a member.
     * @param memberIndex The index of the member.
     * @return The type of the member.
     */
    public LSPMemberType getMemberType(int memberIndex) {
        checkValidity();
        // The native member type is used as an index into LSPMemberType, so the enum order must
        // match.
        return LSPMemberType.values()[EntryPoint.memberType(data.value, memberIndex)];
    }

    /**
     * Returns the type of a member.
     * @param memberName The name of the member.
     * @return The type of the member.
     */
    public LSPMemberType getMemberType(String memberName) {
        checkValidity();
        int mbIndex = EntryPoint.memberId(data.value, EntryPoint.encodeStringNoNull(memberName));
        return LSPMemberType.values()[EntryPoint.memberType(data.value, mbIndex)];
    }

    /**
     * Returns the corresponding method for the member name.
     * @param methodName The name of the method to search for.
     * @return The corresponding method.
     */
    public LSPFunction getMethod(String methodName) {
        checkValidity();
        int mbIndex = EntryPoint.memberId(data.value, EntryPoint.encodeStringNoNull(methodName));
        return LSPUtils.retrieveFunction(mod, EntryPoint.memberMethod(data.value, mbIndex));
    }

    /**
     * Returns the corresponding method for the member id.
     * @param methodId The member index of the method.
     * @return The corresponding method.
     */
    public LSPFunction getMethod(int methodId) {
        checkValidity();
        return LSPUtils.retrieveFunction(mod, EntryPoint.memberMethod(data.value, methodId));
    }

    /**
     * Returns the corresponding field for the member name.
     * @param fieldName The name of the field to search for.
     * @return The corresponding field.
     */
    public LSPField getField(String fieldName) {
        checkValidity();
        int mbIndex = EntryPoint.memberId(data.value, EntryPoint.encodeStringNoNull(fieldName));
        // Fields are addressed by slot, whereas properties are addressed by member index.
        int mbSlot  = EntryPoint.memberSlot(data.value, mbIndex);
        return new LSPField(mod, data.value, mbSlot);
    }

    /**
     * Returns the corresponding field for the member id.
     * @param fieldId The member index of the field.
     * @return The corresponding field.
     */
    public LSPField getField(int fieldId) {
        checkValidity();
        int mbSlot  = EntryPoint.memberSlot(data.value, fieldId);
        return new LSPField(mod, data.value, mbSlot);
    }

    /**
     * Returns the corresponding property for the member name.
     * @param propertyName The name of the property to search for.
     * @return The corresponding property.
     */
    public LSPProperty getProperty(String propertyName) {
        checkValidity();
        int mbIndex = EntryPoint.memberId(data.value, EntryPoint.encodeStringNoNull(propertyName));
        // The member is checked natively as a property before a wrapper is built.
        EntryPoint.checkProperty(data.value, mbIndex);
        return new LSPProperty(mod, data.value, mbIndex);
    }

    /**
     * Returns the corresponding property for the member id.
     * @param propertyId The member index of the property.
     * @return The corresponding property.
     */
    public LSPProperty getProperty(int propertyId) {
        checkValidity();
        EntryPoint.checkProperty(data.value, propertyId);
        return new LSPProperty(mod, data.value, propertyId);
    }

    /**
     * Get the number of static members of this class.
     * @return The number of static members of this class.
     */
    public int getNbStaticMembers() {
        checkValidity();
        return EntryPoint.nbStaticMembers(data.value);
    }

    /**
     * Get the name of a static member.
     * @param memberIndex The index of the static member.
     * @return The name of the static member.
     */
    public String getStaticMemberName(int memberIndex) {
        checkValidity();
        return EntryPoint.decodeString(EntryPoint.staticMemberName(data.value, memberIndex));
    }

    /**
     * Finds the member id of the supplied static member name.
     * @param memberName The static member name to search for.
     * @return The member index of the static member name in the class.
     */
    public int findStaticMemberId(String memberName) {
        checkValidity();
        return EntryPoint.findStaticMember(data.value, EntryPoint.encodeStringNoNull(memberName));
    }

    /**
     * Checks if a static member is defined in this class.
     * @param memberName The static member name to look for.
     * @return True if the static member name is defined in this class, false otherwise.
     */
    public boolean isStaticMember(String memberName) {
        checkValidity();
        return EntryPoint.findStaticMember(data.value, EntryPoint.encodeStringNoNull(memberName)) != -1;
    }

    /**
     * Returns the value of the corresponding static member.
     * @param staticMemberName The name of the static member to search.
     * @return The value of the corresponding static member name.
     */
    public LSPValue getStaticMember(String staticMemberName) {
        checkValidity();
        int mbIndex = EntryPoint.staticMemberId(data.value, EntryPoint.encodeStringNoNull(staticMemberName));
        return LSPUtils.retrieveValue(mod, EntryPoint.getStaticMember(data.value, mbIndex));
    }

    /**
     * Returns the value of the corresponding static member.
     * @param staticMemberId The index of the static member name to search.
     * @return The value of the corresponding static member name.
     */
    public LSPValue getStaticMember(int staticMemberId) {
        checkValidity();
        return LSPUtils.retrieveValue(mod, EntryPoint.getStaticMember(data.value, staticMemberId));
    }

    /**
     * Sets the value of the corresponding static member.
     * @param staticMemberName The name of the static member to search.
     * @param staticMemberValue The value of the static member.
     */
    public void setStaticMember(String staticMemberName, LSPValue staticMemberValue) {
        checkValidity();
        int mbIndex = EntryPoint.staticMemberId(data.value, EntryPoint.encodeStringNoNull(staticMemberName));
        EntryPoint.setStaticMember(data.value, mbIndex, staticMemberValue.data);
    }

    /**
     * Sets the value of the corresponding static member.
     * @param staticMemberId The index of the static member name to search.
     * @param staticMemberValue The value of the static member.
     */
    public void setStaticMember(int staticMemberId, LSPValue staticMemberValue) {
        checkValidity();
        EntryPoint.setStaticMember(data.value, staticMemberId, staticMemberValue.data);
    }

    /**
     * Returns the corresponding value for the class
     * @return The corresponding value.
     */
    public LSPValue asValue() {
        checkValidity();
        // Wraps the same handle as this class.
        return new LSPValue(mod, data);
    }

    private boolean isMemberType(String name, LSPMemberType type) {
        checkValidity();
        int index = EntryPoint.findMember(data.value, EntryPoint.encodeStringNoNull(name));
        // Short-circuits, so memberType is only queried for a name that was found.
        return (index != -1) && (EntryPoint.memberType(data.value, index) == type.ordinal());
    }

    private boolean isMemberType(int index, LSPMemberType type) {
        checkValidity();
        return EntryPoint.memberType(data.value, index) == type.ordinal();
    }

    @Override
    public int hashCode() {
        // Both hashCode and equals run checkValidity, so they throw once the class or its modeler
        // is gone.
        checkValidity();
        int hash = 7;
        hash = 53 * hash + data.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        checkValidity();
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof LSPClass)) {
            return false;
        }
        ((LSPClass)obj).checkValidity();

        // Equality compares native handles only.
        return data.value == ((LSPClass)obj).data.value;
    }
}
