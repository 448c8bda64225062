/*
 * Wraps a callable modeler function and invokes it, with or without a receiver. Every call
 * overload turns its arguments into a List and ends in genericCall. genericCall packs the receiver
 * and each argument as a (value, type) pair of longs into a reusable direct buffer, passes the
 * buffer to EntryPoint.functionCall, and converts the returned LSPData through LSPUtils. The
 * constructor takes a reference with incRef and registers the object with the modeler; close
 * releases that reference once and sets data.value to 0.
 */
package ixtedex.modeler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * IxteDex modeler function.
 */
public class LSPFunction implements AutoCloseable {
    private final LSPModeler mod;
    final LSPData data;
    /**
     * Holds 16 bytes per call slot, and slot 0 is always the receiver. It is reused across calls,
     * so its contents mean something only during one genericCall.
     */
    private ByteBuffer argsBuffer;

    LSPFunction(LSPModeler mod, LSPData data) {
        this.mod = mod;
        this.data = data;
        allocateBuffer(16);
        EntryPoint.incRef(data.value);
        this.mod.registerCloseable(this);
    }

    void checkValidity() {
        mod.checkEnv();
        mod.checkRef(data.value);
    }

    private void allocateBuffer(int nbArgs) {
        // Reallocates only when the needed size exceeds the current capacity. The initial 16 slots
        // give 256 bytes, so a call with 20 arguments (21 slots, 336 bytes) grows the buffer,
        // while 3 arguments (64 bytes) just clear it.
        if (argsBuffer == null || 16 * nbArgs > argsBuffer.capacity()) {
            argsBuffer = ByteBuffer.allocateDirect(16 * nbArgs);
            // Native byte order, so the longs are laid out in the platform's own format.
            argsBuffer.order(ByteOrder.nativeOrder());
        } else {
            argsBuffer.clear();
        }
    }

    /**
     * Closes the function.
     */
    @Override
    public void close() {
        mod.checkEnv();
        if (data.value == 0) {
            return;
        }
        EntryPoint.decRef(data.value);
        data.value = 0;
    }

    public String getDeclaredName() {
        checkValidity();

        return EntryPoint.decodeString(EntryPoint.functionName(data.value));
    }

    public LSPValue callThis(LSPValue receiver) {
        return callThis(receiver, Collections.<LSPValue>emptyList());
    }

    public LSPValue call() {
        return call(Collections.<LSPValue>emptyList());
    }

    public LSPValue callThis(LSPValue receiver, LSPValue... args) {
        return callThis(receiver, Arrays.asList(args));
    }

    public LSPValue call(LSPValue... args) {
        return call(Arrays.asList(args));
    }

    public LSPValue callThis(LSPValue receiver, List<LSPValue> args) {
        checkValidity();

        return genericCall(receiver.data.value, receiver.data.type, args);
    }

    public LSPValue call(List<LSPValue> args) {
        checkValidity();

        // A call without a receiver fills the receiver slot with value 0 and type 0.
        return genericCall(0, 0, args);
    }

    private LSPValue genericCall(long recValue, long recType, List<LSPValue> args) {
        allocateBuffer(args.size() + 1);
        argsBuffer.putLong(recValue);
        argsBuffer.putLong(recType);
        for (LSPValue arg : args) {
            // Each argument is checked just before it is written. A check that fails mid-loop
            // leaves a partly filled buffer, which the next call clears.
            arg.checkValidity();
            argsBuffer.putLong(arg.data.value);
            argsBuffer.putLong(arg.data.type);
        }
        // The count includes the receiver slot, so it matches the number of pairs written.
        LSPData result = EntryPoint.functionCall(data.value, argsBuffer, args.size() + 1);
        return LSPUtils.retrieveValue(mod, result);
    }

    /**
     * Turns the function into an LSPValue.
     */
    public LSPValue asValue() {
        checkValidity();
        return new LSPValue(mod, data);
    }

    /**
     * Returns the hash code of this function.
     *
     * @return the hash code of this function.
     */
    @Override
    public int hashCode() {
        checkValidity();
        return 7 * 53 + data.hashCode();
    }

    /**
     * Checks if this function is equal to another object.
     */
    @Override
    public boolean equals(Object object) {
        checkValidity();

        if (object == null) {
            return false;
        }
        if (!(object instanceof LSPFunction)) {
            return false;
        }

        final LSPFunction other = (LSPFunction) object;
        other.checkValidity();
        // Identity rests on the value pointer alone; the type half of data is not compared.
        return this.data.value == other.data.value;
    }
}
