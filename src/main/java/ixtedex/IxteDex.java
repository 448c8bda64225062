package ixtedex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * \brief IxteDex environment class
 */
public class IxteDex implements AutoCloseable
{
    /**
     * Callback informations for Java
     */
    private static class LSCallbackInfos
    {
        LSCallback callback;
        LSCallbackType type;
        long hook;

        public LSCallbackInfos(LSCallback callback, LSCallbackType type, long hook) {
            this.callback = callback;
            this.type = type;
            this.hook = hook;
        }
    };
    /**
     * Entries are matched by object identity in removeCallback, and each one carries the native
     * hook pointer needed to unregister that registration.
     */
    final List<LSCallbackInfos> callbacks = new ArrayList<IxteDex.LSCallbackInfos>();
    /**
     * Every native hook ever created by addCallback is listed here, removed ones included. The
     * hooks are only freed in delete().
     */
    final List<Long> hooks = new ArrayList<Long>();

    /**
     * Native pointer
     */
    long solverPtr;
    /**
     * True if created from scratch or false if agregated
     */
    boolean attached;

    private LSModel model;
    private LSSolution solution;
    private LSParam param;
    private LSStatistics statistics;

    /**
     * \internal \brief Internal method that checks that Local Solver has been
     * set
     */
    void checkEnv() {
        // A zero pointer marks a deleted environment, so every public method calls this check
        // first.
        if (solverPtr == 0) {
            throw new LSException(LSErrorCode.Api.ordinal(), "IxteDex", "checkEnv",
                "Cannot call this method on a deleted environment", -1);
        }
    }

    /**
     * \brief Constructs an optimizer environment.
     */
    public IxteDex()
    {
        solverPtr = EntryPoint.createSolver();
        attached = true;
        // getParam() runs checkEnv(), so solverPtr must be set before this line.
        getParam().setLogWriter(System.out);
    }

    /**
     * \internal \brief Internal constructor
     */
    protected IxteDex(long solverPtr)
    {
        this.solverPtr = solverPtr;
        // A wrapped environment does not own the native solver, so delete() will not free it.
        attached = false;
        getParam().setLogWriter(System.out);
    }

    /**
     * \brief Destroys the optimizer environment.
     */
    public void delete() {
        // Only an environment created by the public constructor frees the native solver. A wrapped
        // one just drops its pointer.
        if (solverPtr != 0 && attached) {
            EntryPoint.deleteSolver(solverPtr);
        }
        // Zeroing makes later calls fail in checkEnv() and makes a second delete() or close()
        // harmless.
        solverPtr = 0;
        attached = false;
        // Close hooks
        for (Long ptr : hooks) EntryPoint.deleteNativeHook(ptr);
        hooks.clear();
        callbacks.clear();
    }

    @Override
    public void close() {
        delete();
    }

    /**
     * \brief Returns the current state of the environment.
     * @return The current state of the environment.
     */
    public LSState getState() {
        checkEnv();
        int res = EntryPoint.state(solverPtr);
        // The native state number is used directly as an index into LSState, so the enum order
        // must match the native numbering.
        return LSState.values()[res];
    }

    /**
     * \brief Returns model attached to the environment.
     * @return Reference to the Local Solver model.
     */
    public LSModel getModel()
    {
        checkEnv();
        // Created on first use and cached, so every call returns the same model instance.
        if (model == null) model = new LSModel(this);
        return model;
    }

    /**
     * \brief Returns parameters used by the environment.
     * @return Parameters used by Local Solver.
     */
    public LSParam getParam() {
        checkEnv();
        if (param == null) param = new LSParam(this);
        return param;
    }

    /**
     * \brief Launches the solve of the model.
     */
    public void solve() {
        checkEnv();
        EntryPoint.solve(solverPtr);
    }

    /**
     * \brief Computes an Irreducible Infeasible Subset (IIS) of the given model.
     * @return The computed inconsistency.
     */
    public LSInconsistency computeInconsistency() {
        checkEnv();
        EntryPoint.computeIIS(solverPtr);
        return new LSInconsistency(getModel());
    }

    /**
     * \brief Stops the solving of the solver.
     */
    public void stop() {
        checkEnv();
        EntryPoint.stop(solverPtr);
    }

    /**
     * \brief Creates a new phase instance (used to configure the solving
     * process).
     * @return Reference to the new phase.
     */
    public LSPhase createPhase() {
        checkEnv();
        // Each call appends a new native phase. The count reported by getNbPhases() grows by one.
        return new LSPhase(this, EntryPoint.addPhase(solverPtr));
    }

    /**
     * \brief Retrieves a phase instance (used to configure the solving process)
     * from its index.
     * \param index Index of the wanted phase.
     * @return Reference to the wanted phase.
     */
    public LSPhase getPhase(int index) {
        checkEnv();
        // The index is passed to native code unchecked, and each call builds a new wrapper.
        long phase = EntryPoint.phase(solverPtr, index);
        return new LSPhase(this, phase);
    }

    /**
     * \brief Gets the number of phases.
     * @return The number of phases known by the optimizer.
     */
    public int getNbPhases() {
        checkEnv();
        return EntryPoint.nbPhases(solverPtr);
    }

    /**
     * \brief Returns the best solution found by the optimizer.
     * <p>
     * Next calls to the method will give the same result.
     * @return Reference to the solution instance.
     */
    public LSSolution getSolution() {
        checkEnv();
        // The best-solution handle is fetched once. Later calls return the cached wrapper.
        if (solution == null) solution = new LSSolution(this, EntryPoint.bestSolution(solverPtr));
        return solution;
    }

    /**
     * \brief Gets the statistics of the last solve.
     * @return Statistics about the optimization process for the current
     * instance.
     */
    public LSStatistics getStatistics() {
        checkEnv();
        if (statistics == null) statistics = new LSStatistics(this);
        return statistics;
    }

    /**
     * \brief Returns information about current state of Local Solver environment
     * in the form of a character string.
     * @return String containing complete information.
     */
    @Override
    public String toString() {
        checkEnv();
        return EntryPoint.decodeString(EntryPoint.toString(solverPtr));
    }

    /**
     * \brief Saves the solver environment in a file.
     * @param fileName : path of the environment file.
     */
    public void saveEnvironment(String fileName) {
        checkEnv();
        EntryPoint.saveEnvironment(solverPtr, EntryPoint.encodeStringNoNull(fileName));
    }

    /**
     * \brief Loads a solver environment from a file.
     * @param fileName : path of the environment file.
     */
    public void loadEnvironment(String fileName) {
        checkEnv();
        EntryPoint.loadEnvironment(solverPtr, EntryPoint.encodeStringNoNull(fileName));
    }

    /**
     * \brief Adds a callback to a callback type.
     * @param type Type of callback corresponding to a type of solving part.
     * @param callback Callback that will be added to callback type.
     */
    public void addCallback(final LSCallbackType type, final LSCallback callback) {
        checkEnv();
        // Rejecting null before the native hook is created means a null callback leaves nothing to
        // free.
        Objects.requireNonNull(callback);

        // The hook captures the type and callback and forwards each native call together with this
        // environment.
        EntryPoint.NativeCallbackHook hook = new EntryPoint.NativeCallbackHook() {
            @Override public void call() {
                callback.callback(IxteDex.this, type);
            }
        };
        long hookPtr = EntryPoint.createNativeCallbackHook(hook);
        // The ordinal is the native callback code, so LSCallbackType order must match it.
        EntryPoint.addCallback(solverPtr, type.ordinal(), hookPtr);

        callbacks.add(new LSCallbackInfos(callback, type, hookPtr));
        hooks.add(hookPtr);
    }

    /**
     * \brief Removes a callback from a type of callback.
     * @return True if callback has been correctly deleted, false otherwise
     */
    public boolean removeCallback(LSCallbackType type, LSCallback callback) {
        checkEnv();
        int count = 0;
        Iterator<LSCallbackInfos> it = callbacks.iterator();
        while (it.hasNext()) {
            LSCallbackInfos ci = it.next();
            // Matching is by identity. The same callback added twice under one type is removed
            // twice, and the method returns true once either copy is found.
            if (ci.callback == callback && ci.type == type) {
                it.remove();
                // The hook pointer stays in hooks and is freed only by delete().
                EntryPoint.removeCallback(solverPtr, type.ordinal(), ci.hook);
                count++;
            }
        }
        return count > 0;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // The 64-bit pointer is folded as in Long.hashCode, in line with equals(), which compares
        // pointers. Two deleted environments (pointer 0) are equal.
        hash = 89 * hash + (int)(solverPtr ^ (solverPtr >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        if (!(object instanceof IxteDex)) return false;
        IxteDex other = (IxteDex)object;
        return other.solverPtr == solverPtr;
    }
};
