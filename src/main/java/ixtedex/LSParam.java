package ixtedex;

import java.io.PrintStream;

/**
 *  Param of a IxteDex instance
 */
public class LSParam {

    /** Stores a reference to IxteDex */
    private final IxteDex ls;

    /** Stores a native pointer to a map of attributes */
    private final long attrsPtr;

    /** Stores a reference to the PrintStream used for logging */
    private PrintStream logWriter;

    /**
     * Constructs a param for ixtedex
     */
    LSParam(IxteDex ls) {
        // Each LSParam shares the solver's native attribute map, so every instance built on the
        // same IxteDex reads and writes the same settings.
        this.ls = ls;
        // The attribute pointer is fetched once here and cached, so later setters write into this
        // one map rather than looking it up on each call.
        this.attrsPtr = EntryPoint.params(ls.solverPtr);
    }

    /**
     * Returns the IxteDex instance.
     */
    public IxteDex getIxteDex() {
        // Every public method calls checkEnv first, so the solver state is checked before any
        // native pointer is touched.
        ls.checkEnv();
        return ls;
    }

    /**
     * Sets the seed used by the solver
     */
    public void setSeed(int seed) {
        ls.checkEnv();
        // The key string must match the native attribute name exactly; a misspelled key is not
        // checked by this wrapper.
        EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("seed"), seed);
    }

    /**
     * Returns the seed used by the solver
     */
    public int getSeed() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("seed"));
    }

    /**
     * Sets the number of threads that IxteDex can use
     */
    public void setNbThreads(int nbThreads) {
        ls.checkEnv();
        EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("nbThreads"),
                nbThreads);
    }

    /**
     * Returns the number of threads that IxteDex can use
     */
    public int getNbThreads() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("nbThreads"));
    }

    /**
     * Sets the time limit after which IxteDex should stop the resolution
     * process
     */
    public void setTimeLimit(int timeLimit) {
        ls.checkEnv();
        EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("timeLimit"), timeLimit);
    }

    /**
     * Returns the time limit after which IxteDex should stop the resolution
     * process
     */
    public int getTimeLimit() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("timeLimit"));
    }

    /**
     * Sets the number of iterations without improvement after which IxteDex
     * should stop the the local search
     */
    public void setIterationLimit(long iterationLimit) {
        ls.checkEnv();
        // The iteration limit is stored as a long, so it goes through attrsSetLong rather than the
        // int setter used for the time limit.
        EntryPoint.attrsSetLong(attrsPtr, EntryPoint.encodeString("iterationLimit"),
                iterationLimit);
    }

    /**
     * Returns the number of iterations without improvement after which
     * IxteDex should stop the the local search
     */
    public long getIterationLimit() {
        ls.checkEnv();
        return EntryPoint.attrsGetLong(attrsPtr, EntryPoint.encodeString("iterationLimit"));
    }

    /**
     * Sets the level of verbosity of IxteDex
     */
    public void setVerbosity(int verbosity) {
        ls.checkEnv();
        EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("verbosity"), verbosity);
    }

    /**
     * Returns the level of verbosity of IxteDex
     */
    public int getVerbosity() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("verbosity"));
    }

    /**
     * Sets the minimal time between displays of new improving solutions in
     * verbose mode
     */
    public void setTimeBetweenDisplays(int timeBetweenDisplays) {
        ls.checkEnv();
        EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("timeBetweenDisplays"),
                timeBetweenDisplays);
    }

    /**
     * Returns the minimal time between displays of new improving solutions in
     * verbose mode
     */
    public int getTimeBetweenDisplays() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr,
                EntryPoint.encodeString("timeBetweenDisplays"));
    }

    /**
     * Sets the minimal time between ticks displays in verbose mode (0 for no
     * ticks display)
     */
    public void setTimeBetweenTicks(int timeBetweenTicks) {
        ls.checkEnv();
        EntryPoint.attrsSetInt(attrsPtr, EntryPoint.encodeString("timeBetweenTicks"),
                timeBetweenTicks);
    }

    /**
     * Returns the minimal time between ticks display in verbose mode
     * (0 for no ticks display)
     */
    public int getTimeBetweenTicks() {
        ls.checkEnv();
        return EntryPoint.attrsGetInt(attrsPtr, EntryPoint.encodeString("timeBetweenTicks"));
    }

    /**
     * Sets the number minimal of iterations between ticks displays in verbose
     * mode (0 for no ticks display)
     */
    public void setIterationBetweenTicks(long iterationBetweenTicks) 
    {
        ls.checkEnv();
        // The iteration tick interval uses the long setter, while the time tick interval above
        // uses the int setter.
        EntryPoint.attrsSetLong(attrsPtr, EntryPoint.encodeString("iterationBetweenTicks"),
                iterationBetweenTicks);
    }

    /**
     * Returns the number minimal of iterations between ticks displays in verbose
     * mode (0 for no ticks display)
     */
    public long getIterationBetweenTicks() 
    {
        ls.checkEnv();
        return EntryPoint.attrsGetLong(attrsPtr,
                EntryPoint.encodeString("iterationBetweenTicks"));
    }

    /**
     * Return the name of the log file
     * 
     * @return the name of the file used for logging
     */
    public String getLogFile()
    {
        ls.checkEnv();
        return EntryPoint.decodeString(EntryPoint.attrsGetString(attrsPtr,
                EntryPoint.encodeString("logFile")));
    }

    /**
     * Sets the name of a file where all printing will be redirected
     * 
     * @param logFile the name of the file used for logging
     */
    public void setLogFile(String logFile)
    {
        ls.checkEnv();
        // encodeStringNoNull is used because the log file name is stored as a native string value.
        EntryPoint.attrsSetString(attrsPtr, EntryPoint.encodeString("logFile"),
                EntryPoint.encodeStringNoNull(logFile));
    }

    /**
     * Sets a PrintStream used by ixtedex for printing by default on stdout
     * Setting the stream as null will discard all ixtedex prints
     * @param stream, a PrintStream on which the output will be redirected
     */
    public void setLogWriter(final PrintStream stream)
    {
        ls.checkEnv();
        // Color is enabled only when a console is attached and the stream is exactly System.out;
        // any other stream, including a wrapper around stdout, gets plain output.
        boolean useColor = false;
        // Only use colored console if stream is stdout.
        if (System.console() != null && System.out == stream)
            useColor = true;

        // The native side calls back into write with raw bytes, which are decoded into a Java
        // string before printing.
        long logWriterHook = EntryPoint.createNativeLogWriterHook(
            new EntryPoint.LogWriterHook() {
            public void write(byte [] b)
            {
                // A null stream is still registered as a hook, so solver output is produced and
                // then dropped here instead of falling back to stdout.
                if (stream == null)
                    return;
                stream.print(EntryPoint.decodeString(b));
                // Flushing after each write makes output appear right away, interleaved with any
                // other writes to the same stream.
                stream.flush();
            }
        });

        // The hook handle is added to the solver's hook list, which keeps it tied to the solver; a
        // new one is added on every call to setLogWriter.
        ls.hooks.add(logWriterHook);
        // Passing -1 enables colored output and 0 disables it, based on useColor.
        EntryPoint.setLogWriter(ls.solverPtr, logWriterHook, (useColor) ? -1 : 0);
        
        // Only the Java-side reference is recorded here; getLogWriter returns it unchanged, and it
        // is null if the stream was null.
        this.logWriter = stream;
    }

    /**
     * Returns the PrintStream used by ixtedex for printing
     *
     * @return a PrintStream or null
     */
    public PrintStream getLogWriter()
    {
        ls.checkEnv();
        return logWriter;
    }


    /**
     *  Sets an objective threshold 
     *
     * @param index Objective index (starting at 0)
     * @param threshold (integer type)
     */
    public void setObjectiveThreshold(int index, long threshold) 
    {
        ls.checkEnv();
        // Thresholds are set on the solver pointer rather than on the attribute map, indexed by
        // objective starting at 0.
        EntryPoint.setIntObjectiveThreshold(ls.solverPtr, index, threshold);
    }


    /**
     *  Sets an objective threshold 
     *
     * @param index Objective index (starting at 0)
     * @param threshold (double type)
     */
    public void setObjectiveThreshold(int index, double threshold) 
    {
        ls.checkEnv();
        EntryPoint.setDoubleObjectiveThreshold(ls.solverPtr, index, threshold);
    }

    /**
     *  Sets an objective threshold 
     *
     * @param index Objective index (starting at 0)
     * @param threshold (integer type)
     */
    public void setIntObjectiveThreshold(int index, long threshold) 
    {
        ls.checkEnv();
        EntryPoint.setIntObjectiveThreshold(ls.solverPtr, index, threshold);
    }


    /**
     *  Sets an objective threshold 
     *
     * @param index Objective index (starting at 0)
     * @param threshold (double type)
     */
    public void setDoubleObjectiveThreshold(int index, double threshold) 
    {
        ls.checkEnv();
        EntryPoint.setDoubleObjectiveThreshold(ls.solverPtr, index, threshold);
    }


    /**
     * Returns an objective threshold (integer type)
     *
     * @param index Objective index (starting at 0)
     * @return the objective threshold
     */
    public long getObjectiveThreshold(int index) 
    {
        ls.checkEnv();
        // This overload returns the integer threshold and matches getIntObjectiveThreshold.
        return EntryPoint.intObjectiveThreshold(ls.solverPtr, index);
    }


    /**
     * Returns an integer objective threshold
     *
     * @param index Objective index (starting at 0)
     * @return the objective threshold
     */
    public long getIntObjectiveThreshold(int index) 
    {
        ls.checkEnv();
        return EntryPoint.intObjectiveThreshold(ls.solverPtr, index);
    }


    /**
     * Returns an objective threshold (double type)
     *
     * @param index Objective index (starting at 0)
     * @return the objective threshold
     */
    public double getDoubleObjectiveThreshold(int index) 
    {
        ls.checkEnv();
        return EntryPoint.doubleObjectiveThreshold(ls.solverPtr, index);
    }


    /**
     * Sets the value of an advanced integer parameter.
     * Does nothing if the parameter is not defined.
     */
    public void setAdvancedParam(String key, int value) {
        ls.checkEnv();
		// A null key is encoded with the no-null variant before the defined-key check.
		byte[] key_ = EntryPoint.encodeStringNoNull(key);
		// Unknown keys are ignored silently instead of raising an error, so a typo in an advanced
		// parameter name has no visible effect.
		if (!EntryPoint.attrsIsDefined(attrsPtr, key_)) {
			return;
		}
        EntryPoint.attrsSetInt(attrsPtr, key_, value);
    }

    /**
     * Returns the value of an advanced integer parameter
     */
    public int getAdvancedParam(String key) {
        ls.checkEnv();
		byte[] key_ = EntryPoint.encodeStringNoNull(key);
		if (!EntryPoint.attrsIsDefined(attrsPtr, key_)) {
			// An undefined key returns 0, which cannot be told apart from a parameter whose value
			// really is 0; use the overload with a default to tell them apart.
			return 0;
		}
        return EntryPoint.attrsGetInt(attrsPtr, key_);
    }

    /**
     * Returns the value of an advanced integer parameter. 
     * If not defined, it returns defaultValue.
     */
    public int getAdvancedParam(String key, int defaultValue) {
        ls.checkEnv();
		byte[] key_ = EntryPoint.encodeStringNoNull(key);
		if (!EntryPoint.attrsIsDefined(attrsPtr, key_)) {
			return defaultValue;
		}
        return EntryPoint.attrsGetInt(attrsPtr, key_);
    }
	
    /**
     * Sets the value of an advanced double parameter.
     * Does nothing if the parameter is not defined.
     */
    public void setAdvancedParam(String key, double value) {
        ls.checkEnv();
		byte[] key_ = EntryPoint.encodeStringNoNull(key);
		if (!EntryPoint.attrsIsDefined(attrsPtr, key_)) {
			return;
		}
        EntryPoint.attrsSetDouble(attrsPtr, key_, value);
    }
	
    /**
     * Returns the value of an advanced double parameter
     */
    public double getAdvancedParam(String key, double defaultValue) {
        ls.checkEnv();
		byte[] key_ = EntryPoint.encodeStringNoNull(key);
		if (!EntryPoint.attrsIsDefined(attrsPtr, key_)) {
			return defaultValue;
		}
        return EntryPoint.attrsGetDouble(attrsPtr, key_);
    }

    /**
     * Sets the value of an advanced string parameter.
     * Does nothing if the parameter is not defined.
     */
    public void setAdvancedParam(String key, String value) {
        ls.checkEnv();
		byte[] key_ = EntryPoint.encodeStringNoNull(key);
		if (!EntryPoint.attrsIsDefined(attrsPtr, key_)) {
			return;
		}
        EntryPoint.attrsSetString(attrsPtr, key_, EntryPoint.encodeStringNoNull(value));
    }

    /**
     * Returns the value of an advanced string parameter. 
     * If not defined, it returns defaultValue.
     */
    public String getAdvancedParam(String key, String defaultValue) {
        ls.checkEnv();
		byte[] key_ = EntryPoint.encodeStringNoNull(key);
		if (!EntryPoint.attrsIsDefined(attrsPtr, key_)) {
			return defaultValue;
		}
        return EntryPoint.decodeString(EntryPoint.attrsGetString(attrsPtr, key_));
    }

	
    /**
     * Returns a textual representation of the parameters of the solver
     * 
     * @see Object#toString()
     * 
     * @return a string representing the parameters of the solver
     */
    public String toString() {
        ls.checkEnv();
        // Prints every attribute in the map, including ones set through the advanced setters.
        return EntryPoint.decodeString(EntryPoint.attrsToString(attrsPtr));
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // The hash depends only on the solver, which matches equals: two LSParam objects are equal
        // exactly when they belong to the same solver.
        int hash = 7;
        hash = 53 * hash + (this.ls != null ? this.ls.hashCode() : 0);
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof LSParam)) return false;
        LSParam o = (LSParam)obj;
        // ls is assumed non-null here, even though hashCode tolerates a null ls.
        return o.ls.equals(this.ls);
    }
}
