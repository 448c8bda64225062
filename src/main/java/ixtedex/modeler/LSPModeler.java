package ixtedex.modeler;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import ixtedex.LSErrorCode;
import ixtedex.IxteDex;

/**
 * The LSPModeler manages modules, functions, maps and values of the modeling
 * language.
 * It is also used to add a custom output for the standard streams and to
 * create solvers attached to it.
 *
 * <p>
 *
 * LSPModeler instances must be properly disposed of through the delete
 * method with the following signature:
 *
 * <pre>{@code public void delete()}</pre>
 *
 * Any method call on a deleted modeler will result in a runtime error.
 * Objects registered to the modeler are closed when the modeler is deleted.
 *
 * <p>
 *
 * LSPModeler can be used with {@code try-with-resources} statement.
 *
 * <pre>{@code
 * try (LSPModeler lsModel = new LSPModeler()) {
 *     // Your code here
 * }
 * }</pre>
 *
 * The above code will automatically call {@code delete} to free up internal data structures and native resources.
 */
public class LSPModeler implements AutoCloseable {
    /**
     * Native hook handles created for functions and stream writers; they are released only after
     * the native modeler itself is deleted in delete().
     */
    private final List<Long> hooks = new ArrayList<>();
    /**
     * Stack of open scopes; new closeables always go to the last one, and delete closes them from
     * last to first.
     */
    private final List<LSPReferenceScope> referenceScopes = new ArrayList<>();
    /**
     * May still hold solvers already deleted; createSolver prunes those whose handleModelerPtr is
     * 0.
     */
    private final List<LSPSolver> attachedSolvers = new ArrayList<>();
    private PrintStream stdOut;
    private PrintStream stdErr;

    /**
     * Zero marks a deleted modeler, which checkEnv rejects and delete treats as already done.
     */
    long modelerPtr = EntryPoint.createModeler();

    void removeReferenceScope(LSPReferenceScope scope) {
        referenceScopes.remove(scope);
    }

    void addReferenceScope(LSPReferenceScope scope) {
        referenceScopes.add(scope);
    }

    void registerCloseable(AutoCloseable closeable) {
        // Requires at least one open scope; the constructor opens the first one, so this only
        // fails once every scope has been closed.
        referenceScopes.get(referenceScopes.size() - 1).add(closeable);
    }

    void checkEnv() {
        if (modelerPtr == 0) {
            throw new LSPException(LSErrorCode.Api.ordinal(), "LSPModeler", "checkEnv",
                    "Cannot call this method on a deleted environment", -1);
        }
    }

    void checkRef(long data) {
        if (data == 0) {
            throw new LSPException(LSErrorCode.Api.ordinal(), "LSPModeler", "checkRef",
                    "Cannot call this method on a disposed object.", -1);
        }
    }

    void checkData(LSPData data) {
        // Data whose low two type bits are both set carries a reference, so a zero value there
        // means the object was already disposed.
        if ((data.type & 3L) == 3L && data.value == 0) {
            throw new LSPException(LSErrorCode.Api.ordinal(), "LSPModeler", "checkData",
                    "Cannot call this method on a disposed object.", -1);
        }
    }

    void checkAttachedSolver(IxteDex solver) {
        // Only solvers made by createSolver are accepted, and a deleted one is rejected because
        // delete zeroes handleModelerPtr.
        if (!(solver instanceof LSPSolver) || ((LSPSolver) solver).handleModelerPtr == 0) {
            throw new LSPException(LSErrorCode.Api.ordinal(), "LSPModeler", "checkAttachedSolver",
                    "The solver is not associated to a modeler. "
                        + "Create your solver with the method LSPModeler.createSolver() instead.", -1);
        }
    }

    /**
     * Maps a native solver handle back to its Java solver so expressions resolve to the same
     * instance; throws if the solver was not created through this modeler.
     */
    IxteDex retrieveIxteDexFromHandle(long ptr) {
        for (LSPSolver solver : attachedSolvers) {
            if (solver.handleModelerPtr == ptr) {
                return solver;
            }
        }

        throw new LSPException(LSErrorCode.Api.ordinal(), "LSPModeler", "retrieveIxteDexFromHandle",
                "Unable to retrieve LSExpressions based on a IxteDex model that was not created in the Java API.",
                -1);
    }

    /**
     * Default constructor.
     */
    public LSPModeler() {
        // The root scope must exist before anything calls registerCloseable, and the stream hooks
        // below need the modeler pointer already set.
        new LSPReferenceScope(this);
        setStdOut(System.out);
        setStdErr(System.err);
    }

    /**
     * Delete the LSPModeler and free all associated resources.
     */
    public void delete() {
        // A second delete or close call does nothing.
        if (modelerPtr == 0) {
            return;
        }
        // Scopes close newest first, so objects are released before the scopes that enclose them
        // and while modelerPtr is still valid, since close() calls checkEnv.
        for (int i = referenceScopes.size() - 1; i >= 0; i--) {
            referenceScopes.get(i).close();
        }
        // Hooks are freed only after the modeler is gone, so native code can no longer call a hook
        // that has been freed.
        EntryPoint.deleteModeler(modelerPtr);
        modelerPtr = 0;
        for (Long hook : hooks) {
            EntryPoint.deleteNativeHook(hook);
        }
        hooks.clear();
    }

    @Override
    public void close() {
        delete();
    }

    /**
     * Load a module from a file.
     *
     * @return the loaded module
     */
    public LSPModule loadModule(String fileName, String source) {
        checkEnv();
        LSPData value = EntryPoint.loadModuleFromFile(modelerPtr, EntryPoint.encodeStringNoNull(fileName),
                EntryPoint.encodeStringNoNull(source));
        return new LSPModule(this, value);
    }

    public LSPModule createModule(String name) {
        checkEnv();
        LSPData value = EntryPoint.createModule(modelerPtr, EntryPoint.encodeStringNoNull(name));
        return new LSPModule(this, value);
    }

    public LSPModule getModule(String name) {
        checkEnv();
        LSPData value = EntryPoint.getModule(modelerPtr, EntryPoint.encodeStringNoNull(name));
        return new LSPModule(this, value);
    }

    public void addModuleLookupPath(String path) {
        checkEnv();
        EntryPoint.addModuleLookupPath(modelerPtr, EntryPoint.encodeStringNoNull(path));
    }

    public void clearModuleLookupPaths() {
        checkEnv();
        EntryPoint.clearModuleLookupPaths(modelerPtr);
    }

    /**
     * Create a solver instance that is associated to this modeler.
     * Solvers that were already deleted are dropped from the attached solvers.
     *
     * @return the solver instance created
     */
    public IxteDex createSolver() {
        checkEnv();
        // Drop solvers already deleted so the list stays small and handle lookups skip dead
        // entries.
        for (Iterator<LSPSolver> i = attachedSolvers.iterator(); i.hasNext();) {
            if (i.next().handleModelerPtr == 0) {
                i.remove();
            }
        }
        // The returned data holds the modeler-side solver; its handle and the underlying solver
        // pointer are derived from it in turn.
        long solverPtrData = EntryPoint.createSolver(modelerPtr).value;
        long privateHandle = EntryPoint.solverHandle(solverPtrData).value;
        long solver = EntryPoint.handleSolver(privateHandle);
        LSPSolver ls = new LSPSolver(solver, privateHandle, solverPtrData);
        attachedSolvers.add(ls);
        // The solver joins the newest scope, so closing that scope deletes it.
        registerCloseable(ls);
        return ls;
    }

    /**
     * Create a scripted function with an associated functor instance.
     * @param name the name of the function
     * @param functor the called functor
     * @return the function instance created
     */
    public LSPFunction createFunction(String name, final LSPFunctor functor) {
        checkEnv();
        Objects.requireNonNull(functor);
        final LSPModeler modeler = this;

        long hook = EntryPoint.createFunctionHook(new EntryPoint.NativeFunctionHook() {
            @Override
            public LSPData call(ByteBuffer buffer, int size) {
                // Each call gets its own argument view, so a nested call cannot change it.
                LSPArrayData arrayData = new LSPArrayData(modeler);
                arrayData.buffer = buffer;
                arrayData.buffer.clear();
                arrayData.buffer.order(ByteOrder.nativeOrder());
                // Each argument takes 16 bytes in the native buffer.
                arrayData.buffer.limit(size * 16);
                LSPValue value = functor.call(modeler, arrayData);
                // A returned value that was already disposed is rejected here rather than handed
                // to native code.
                value.checkValidity();
                return value.data;
            }
        });
        // The hook is recorded before native registration, so delete frees it even if that fails.
        hooks.add(hook);
        LSPData value = EntryPoint.createFunction(modelerPtr, EntryPoint.encodeStringNoNull(name), hook);
        return new LSPFunction(this, value);
    }

    /**
     * Create an anonymous scripted function with an associated functor instance.
     * @param functor the called functor
     * @return the function instance created
     */
    public LSPFunction createFunction(final LSPFunctor functor) {
        // A null name gives an anonymous function.
        return createFunction(null, functor);
    }

    public LSPMap createMap() {
        checkEnv();
        LSPData value = EntryPoint.createMap(modelerPtr);
        return new LSPMap(this, value);
    }

    /**
     * An empty list yields an empty map. Elements are appended in list order; a null or
     * unsupported element throws, leaving earlier elements already added.
     */
    public <E> LSPMap createMap(List<E> list) {
        LSPMap sub = createMap();
        if (list.isEmpty()) {
            return sub;
        }

        for (E item : list) {
            // Byte, Short, Integer and Long are all widened to the map's 64-bit integer, and Float
            // to double.
            if (item instanceof Byte) {
                sub.addInt((Byte) item);
            } else if (item instanceof Short) {
                sub.addInt((Short) item);
            } else if (item instanceof Integer) {
                sub.addInt((Integer) item);
            } else if (item instanceof Long) {
                sub.addInt((Long) item);
            } else if (item instanceof Float) {
                sub.addDouble((Float) item);
            } else if (item instanceof Double) {
                sub.addDouble((Double) item);
            } else if (item instanceof Boolean) {
                sub.addBool((Boolean) item);
            } else if (item instanceof String) {
                sub.addString((String) item);
            } else if (item instanceof LSPFunction) {
                sub.addFunction((LSPFunction) item);
            } else if (item instanceof LSPModule) {
                sub.addModule((LSPModule) item);
            } else if (item instanceof LSPMap) {
                sub.addMap((LSPMap) item);
            } else if (item instanceof LSPValue) {
                sub.addValue((LSPValue) item);
            } else {
                throw new LSPException(LSErrorCode.Api.ordinal(), "LSPModeler", "createMap",
                        "Cannot fill map because the input list contains an unsupported type.", -1);
            }
        }
        return sub;
    }

    /**
     * Factory method for LSPValue of the Null type
     * @return an initialized LSPValue with a Null value
     */
    public LSPValue createNil() {
        checkEnv();
        LSPData data = new LSPData();
        return new LSPValue(this, data);
    }

    /**
     * Factory method for LSPValue of the Integer type
     * @param value the value to set
     * @return an initialized LSPValue with an integer value
     */
    public LSPValue createInt(long value) {
        checkEnv();
        LSPData data = new LSPData(value);
        return new LSPValue(this, data);
    }

    /**
     * Factory method for LSPValue of the Double type
     * @param value the value to set
     * @return an initialized LSPValue with a double value
     */
    public LSPValue createDouble(double value) {
        checkEnv();
        LSPData data = new LSPData(value);
        return new LSPValue(this, data);
    }

    /**
     * Factory method for LSPValue of the Boolean type
     * @param value the value to set
     * @return an initialized LSPValue with a boolean value
     */
    public LSPValue createBool(boolean value) {
        checkEnv();
        LSPData data = new LSPData(value);
        return new LSPValue(this, data);
    }

    /**
     * Factory method for LSPValue of the String type
     * @param value the value to set
     * @return an initialized LSPValue with a string value
     */
    public LSPValue createString(String value) {
        checkEnv();
        // The encoding here is allowed to take a null string.
        LSPData data = EntryPoint.createString(modelerPtr, EntryPoint.encodeString(value));
        return new LSPValue(this, data);
    }

    /**
     * Gets the current standard output stream.
     * It defaults to System.out.
     * @return The current standard output stream.
     * @see #setStdOut
     */
    public PrintStream getStdOut() {
        checkEnv();
        return stdOut;
    }


    /**
     * Sets the standard output stream of this modeler.
     * Set to null to mute standard output.
     *
     * @param stdOut the new print stream to use
     */
    public void setStdOut(PrintStream stdOut) {
        checkEnv();
        // Each call makes a new native hook, and the old one stays in hooks until delete.
        setStream(1, stdOut);
        this.stdOut = stdOut;
    }

    /**
     * Gets the current standard error stream.
     * It is System.err by default.
     * @return The current standard error stream.
     * @see #setStdErr
     */
    public PrintStream getStdErr() {
        checkEnv();
        return stdErr;
    }

    /**
     * Sets the standard error stream of this modeler.
     * Set to null to mute standard error.
     *
     * @param stdErr the new print stream to use
     */
    public void setStdErr(PrintStream stdErr) {
        checkEnv();
        setStream(2, stdErr);
        this.stdErr = stdErr;
    }

    /**
     * id 1 is the output stream and id 2 the error stream. A null stream makes the hook discard
     * writes and flushes.
     */
    private void setStream(int id, final PrintStream stream) {
        long hook = EntryPoint.createNativeStreamWriterHook(new EntryPoint.StreamWriterHook() {
            @Override
            public void write(byte[] data) {
                if (stream == null) {
                    return;
                }

                stream.print(EntryPoint.decodeString(data));
            }

            @Override
            public void flush() {
                if (stream == null) {
                    return;
                }

                stream.flush();
            }
        });
        hooks.add(hook);
        EntryPoint.setStdStream(modelerPtr, id, hook);
    }


    /**
     * Hash code based on the native modeler pointer.
     *
     * @return The hash code as an integer value.
     */
    @Override
    public int hashCode() {
        // Follows the pointer, so it changes once the modeler is deleted and the pointer becomes
        // 0.
        return 89 * 3 + (int) (modelerPtr ^ (modelerPtr >>> 32));
    }

    /**
     * Two modelers are equal if they refer to the same native modeler.
     *
     * @param other Another object.
     * @return true if both refer to the same native modeler
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof LSPModeler)) {
            return false;
        }
        // Every deleted modeler has pointer 0, so all deleted modelers compare equal.
        return ((LSPModeler) other).modelerPtr == this.modelerPtr;
    }
}
