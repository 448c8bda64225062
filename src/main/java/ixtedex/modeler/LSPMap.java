/*
 * Exposes a modeler map to Java code. It can read, write, append, remove and test entries under
 * String, long or LSPValue keys, and iterate over (key, value) entries. Every map operation runs
 * checkValidity first and validates any wrapper it receives, then calls EntryPoint with
 * data.value. String keys, String values and LSExpression values are converted through the
 * LSPUtils protect helpers, and the native call happens inside their callbacks; long keys are
 * wrapped in a new LSPData directly. Reads come back through the LSPUtils retrieve helpers. The
 * constructor's incRef is balanced by close, after which data.value is 0.
 */
package ixtedex.modeler;

import java.util.Iterator;
import java.util.NoSuchElementException;

import ixtedex.LSExpression;

/**
 * IxteDex modeler map.
 */
public class LSPMap implements Iterable<LSPMap.Entry>, AutoCloseable {
    private final LSPModeler mod;
    /**
     * Passed to asValue and to mapAdd or mapSet when this map is stored inside another map. close
     * writes 0 into its value.
     */
    final LSPData data;

    LSPMap(LSPModeler mod, LSPData data) {
        this.mod = mod;
        this.data = data;
        EntryPoint.incRef(data.value);
        mod.registerCloseable(this);
    }

    void checkValidity() {
        mod.checkEnv();
        mod.checkRef(data.value);
    }

    /**
     * Closes the map.
     */
    @Override
    public void close() {
        mod.checkEnv();
        // Makes close idempotent, so decRef runs once for the constructor's incRef.
        if (data.value == 0) {
            return;
        }
        EntryPoint.decRef(data.value);
        data.value = 0;
    }

    /**
     * Pairs a key and value that are already converted. Only the iterator builds entries, because
     * the constructor is private.
     */
    public static class Entry {
        private final LSPValue key;
        private final LSPValue value;

        private Entry(LSPValue key, LSPValue value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Returns the key of this entry.
         */
        public LSPValue getKey() {
            return key;
        }

        /**
         * Returns the value of this entry.
         */
        public LSPValue getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            final int PRIME = 31;
            int result = 1;
            // A null part hashes as 0. For example, with both hashes 0 the result is
            // 31*(31*1+0)+0=961.
            result = PRIME * result + ((key == null) ? 0 : key.hashCode());
            result = PRIME * result + ((value == null) ? 0 : value.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (!(object instanceof Entry)) {
                return false;
            }
            final Entry other = (Entry) object;
            // Delegates to LSPValue.equals for both the key and the value.
            return other.getKey().equals(key) && other.getValue().equals(value);
        }
    }

    /**
     * Walks a native iterator created by LSPMap.iterator. It holds its own reference to that
     * iterator and is registered with the modeler like the map. It fetches one entry ahead:
     * nextEntry is what next() will return, or null once the native side reports no more entries.
     */
    private static class LSPMapIterator implements Iterator<Entry>, AutoCloseable {
        private final LSPModeler mod;
        /**
         * The native iterator's data, not the map's. close sets its value to 0 independently of
         * the map.
         */
        private final LSPData data;
        private Entry nextEntry;

        private LSPMapIterator(LSPModeler mod, LSPData data) {
            this.mod = mod;
            this.data = data;
            // The reference is taken before the first advanceCursor, which already runs
            // checkValidity on data.value.
            EntryPoint.incRef(data.value);
            mod.registerCloseable(this);
            // Loads the first entry.
            advanceCursor();
        }

        void checkValidity() {
            mod.checkEnv();
            mod.checkRef(data.value);
        }

        @Override
        public void close() {
            mod.checkEnv();
            if (data.value == 0) {
                return;
            }
            EntryPoint.decRef(data.value);
            data.value = 0;
        }

        /**
         * Checks if the iterator has a next element.
         */
        @Override
        public boolean hasNext() {
            // True exactly when a prefetched entry is waiting, so no native call is made.
            return nextEntry != null;
        }

        /**
         * Return the next element of the iterator.
         */
        @Override
        public Entry next() {
            // Past the end, nextEntry stays null and every further call throws.
            if (nextEntry == null) {
                throw new NoSuchElementException();
            }
            // The current entry is saved first, because advanceCursor overwrites nextEntry.
            Entry result = nextEntry;
            advanceCursor();
            return result;
        }

        @Override
        public void remove() {
            // Entries cannot be removed through the iterator; unset on the map removes keys
            // instead.
            throw new UnsupportedOperationException();
        }

        /**
         * Moves the internal data pointer to the next entry in the table.
         */
        private void advanceCursor() {
            checkValidity();

            LSPData keyData = new LSPData();
            LSPData valueData = new LSPData();

            // iteratorNext fills the two fresh LSPData holders, and a false result ends iteration.
            // Both holders are converted at once, so key and value each become an LSPValue.
            if (EntryPoint.iteratorNext(data.value, keyData, valueData))
                nextEntry = new Entry(LSPUtils.retrieveValue(mod, keyData), LSPUtils.retrieveValue(mod, valueData));
            else
                nextEntry = null;
        }
    }

    /**
     * Returns the number of elements in the map.
     */
    public long count() {
        checkValidity();
        // The count comes straight from the native map as a long.
        return EntryPoint.mapCount(data.value);
    }

    public void clear() {
        checkValidity();
        EntryPoint.mapClear(data.value);
    }

    public void addValue(LSPValue value) {
        checkValidity();
        value.checkValidity();

        // mapAdd takes no key, unlike mapSet. The value wrapper is validated before the map call.
        EntryPoint.mapAdd(data.value, value.data);
    }

    public void addInt(long i) {
        checkValidity();
        EntryPoint.mapAdd(data.value, new LSPData(i));
    }

    public void addDouble(double d) {
        checkValidity();
        EntryPoint.mapAdd(data.value, new LSPData(d));
    }

    public void addBool(boolean b) {
        checkValidity();
        EntryPoint.mapAdd(data.value, new LSPData(b));
    }

    public void addExpression(LSExpression expression) {
        checkValidity();
        mod.checkAttachedSolver(expression.getIxteDex());

        // The lambda parameter shadows the data field, hence this.data.value for the map pointer.
        LSPUtils.protectExpressionV(mod, expression, (data) -> EntryPoint.mapAdd(this.data.value, data));
    }

    public void addMap(LSPMap map) {
        checkValidity();
        map.checkValidity();

        // Storing a map, module, class or function passes that wrapper's own LSPData, after
        // checking that the wrapper is still valid.
        EntryPoint.mapAdd(data.value, map.data);
    }

    public void addModule(LSPModule module) {
        checkValidity();
        module.checkValidity();

        EntryPoint.mapAdd(data.value, module.data);
    }

    public void addClass(LSPClass clazz) {
        checkValidity();
        clazz.checkValidity();

        EntryPoint.mapAdd(data.value, clazz.data);
    }

    public void addString(String string) {
        checkValidity();

        LSPUtils.protectStringV(mod, string, (data) -> EntryPoint.mapAdd(this.data.value, data));
    }

    public void addFunction(LSPFunction function) {
        checkValidity();
        function.checkValidity();

        EntryPoint.mapAdd(data.value, function.data);
    }

    /**
     * Callers must run checkValidity first. The key string is converted only for the duration of
     * the mapGet callback, and the resulting LSPData is returned out of it.
     */
    private LSPData retrieveData(String key) {
        return LSPUtils.protectString(mod, key, (data) -> EntryPoint.mapGet(this.data.value, data));
    }

    public LSPValue getValue(String key) {
        checkValidity();
        return LSPUtils.retrieveValue(mod, retrieveData(key));
    }

    /**
     * Each String-key getter validates the map, then retrieveData converts the key, and the
     * retrieve helper produces the Java type.
     */
    public long getInt(String key) {
        checkValidity();
        return LSPUtils.retrieveInt(retrieveData(key));
    }

    public double getDouble(String key) {
        checkValidity();
        return LSPUtils.retrieveDouble(retrieveData(key));
    }

    public boolean getBool(String key) {
        checkValidity();
        return LSPUtils.retrieveBool(retrieveData(key));
    }

    public String getString(String key) {
        checkValidity();
        return LSPUtils.retrieveString(retrieveData(key));
    }

    public LSPModule getModule(String key) {
        checkValidity();
        return LSPUtils.retrieveModule(mod, retrieveData(key));
    }

    public LSPClass getClass(String key) {
        checkValidity();
        return LSPUtils.retrieveClass(mod, retrieveData(key));
    }

    public LSPFunction getFunction(String key) {
        checkValidity();
        return LSPUtils.retrieveFunction(mod, retrieveData(key));
    }

    public LSPMap getMap(String key) {
        checkValidity();
        return LSPUtils.retrieveMap(mod, retrieveData(key));
    }

    public LSExpression getExpression(String key) {
        checkValidity();
        // Expressions, like modules, classes, functions and maps, are converted with the modeler.
        // Ints, doubles, bools and strings need only the data.
        return LSPUtils.retrieveExpression(mod, retrieveData(key));
    }

    /**
     * Relies on the caller's validity check, as retrieveData does. The converted key exists only
     * inside the callback that performs mapSet.
     */
    private void pushData(String key, LSPData value) {
        LSPUtils.protectStringV(mod, key, (data) -> EntryPoint.mapSet(this.data.value, data, value));
    }

    public void setValue(String key, LSPValue value) {
        checkValidity();
        value.checkValidity();

        pushData(key, value.data);
    }

    public void setInt(String key, long i) {
        checkValidity();
        pushData(key, new LSPData(i));
    }

    public void setDouble(String key, double d) {
        checkValidity();

        pushData(key, new LSPData(d));
    }

    public void setBool(String key, boolean b) {
        checkValidity();
        pushData(key, new LSPData(b));
    }

    public void setString(String key, String string) {
        checkValidity();

        // Two conversions nest here: the value string is converted first, and pushData converts
        // the key inside that callback, so both are live when mapSet runs.
        LSPUtils.protectStringV(mod, string, (data) -> pushData(key, data));
    }

    public void setModule(String key, LSPModule module) {
        checkValidity();
        module.checkValidity();

        pushData(key, module.data);
    }

    public void setClass(String key, LSPClass clazz) {
        checkValidity();
        clazz.checkValidity();

        pushData(key, clazz.data);
    }

    public void setFunction(String key, LSPFunction function) {
        checkValidity();
        function.checkValidity();

        pushData(key, function.data);
    }

    public void setMap(String key, LSPMap map) {
        checkValidity();
        map.checkValidity();

        pushData(key, map.data);
    }

    public void setExpression(String key, LSExpression expression) {
        checkValidity();
        mod.checkAttachedSolver(expression.getIxteDex());

        // Uses the same nesting as setString: the key is converted inside the expression's
        // callback.
        LSPUtils.protectExpressionV(mod, expression, (data) -> pushData(key, data));
    }

    private LSPData retrieveData(long key) {
        // Long keys are wrapped in a new LSPData on each call, with no protect callback around
        // them.
        return EntryPoint.mapGet(data.value, new LSPData(key));
    }

    public LSPValue getValue(long key) {
        checkValidity();
        return LSPUtils.retrieveValue(mod, retrieveData(key));
    }

    public long getInt(long key) {
        checkValidity();
        return LSPUtils.retrieveInt(retrieveData(key));
    }

    public double getDouble(long key) {
        checkValidity();
        return LSPUtils.retrieveDouble(retrieveData(key));
    }

    public boolean getBool(long key) {
        checkValidity();
        return LSPUtils.retrieveBool(retrieveData(key));
    }

    public String getString(long key) {
        checkValidity();
        return LSPUtils.retrieveString(retrieveData(key));
    }

    public LSPModule getModule(long key) {
        checkValidity();
        return LSPUtils.retrieveModule(mod, retrieveData(key));
    }

    public LSPClass getClass(long key) {
        checkValidity();
        return LSPUtils.retrieveClass(mod, retrieveData(key));
    }

    public LSPFunction getFunction(long key) {
        checkValidity();
        return LSPUtils.retrieveFunction(mod, retrieveData(key));
    }

    public LSPMap getMap(long key) {
        checkValidity();
        return LSPUtils.retrieveMap(mod, retrieveData(key));
    }

    public LSExpression getExpression(long key) {
        checkValidity();
        return LSPUtils.retrieveExpression(mod, retrieveData(key));
    }

    private void pushData(long key, LSPData value) {
        // Has the same precondition as retrieveData: the caller must already have run
        // checkValidity.
        EntryPoint.mapSet(data.value, new LSPData(key), value);
    }

    public void setValue(long key, LSPValue value) {
        checkValidity();
        value.checkValidity();

        pushData(key, value.data);
    }

    public void setInt(long key, long i) {
        checkValidity();
        pushData(key, new LSPData(i));
    }

    public void setDouble(long key, double d) {
        checkValidity();
        pushData(key, new LSPData(d));
    }

    public void setBool(long key, boolean b) {
        checkValidity();
        pushData(key, new LSPData(b));
    }

    public void setString(long key, String string) {
        checkValidity();

        // Only the value string needs a callback here, because pushData wraps the long key
        // directly.
        LSPUtils.protectStringV(mod, string, (data) -> pushData(key, data));
    }

    public void setModule(long key, LSPModule module) {
        checkValidity();
        module.checkValidity();

        pushData(key, module.data);
    }

    public void setClass(long key, LSPClass clazz) {
        checkValidity();
        clazz.checkValidity();

        pushData(key, clazz.data);
    }

    public void setFunction(long key, LSPFunction function) {
        checkValidity();
        function.checkValidity();

        pushData(key, function.data);
    }

    public void setMap(long key, LSPMap map) {
        checkValidity();
        map.checkValidity();

        pushData(key, map.data);
    }

    public void setExpression(long key, LSExpression expression) {
        checkValidity();
        mod.checkAttachedSolver(expression.getIxteDex());

        LSPUtils.protectExpressionV(mod, expression, (data) -> pushData(key, data));
    }

    private LSPData retrieveData(LSPValue key) {
        // The key's LSPData goes to mapGet as it is. Callers validate both the map and the key
        // beforehand.
        return EntryPoint.mapGet(data.value, key.data);
    }

    public LSPValue getValue(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveValue(mod, retrieveData(key));
    }

    public long getInt(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveInt(retrieveData(key));
    }

    public double getDouble(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveDouble(retrieveData(key));
    }

    public boolean getBool(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveBool(retrieveData(key));
    }

    public String getString(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveString(retrieveData(key));
    }

    public LSPModule getModule(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveModule(mod, retrieveData(key));
    }

    public LSPClass getClass(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveClass(mod, retrieveData(key));
    }

    public LSPFunction getFunction(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveFunction(mod, retrieveData(key));
    }

    public LSPMap getMap(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveMap(mod, retrieveData(key));
    }

    public LSExpression getExpression(LSPValue key) {
        checkValidity();
        key.checkValidity();
        return LSPUtils.retrieveExpression(mod, retrieveData(key));
    }

    private void pushData(LSPValue key, LSPData value) {
        // Has the same precondition as retrieveData(LSPValue): the caller validates both the map
        // and the key.
        EntryPoint.mapSet(data.value, key.data, value);
    }

    public void setValue(LSPValue key, LSPValue value) {
        checkValidity();
        key.checkValidity();
        value.checkValidity();

        pushData(key, value.data);
    }

    public void setInt(LSPValue key, long i) {
        checkValidity();
        key.checkValidity();

        pushData(key, new LSPData(i));
    }

    public void setDouble(LSPValue key, double d) {
        checkValidity();
        key.checkValidity();

        pushData(key, new LSPData(d));
    }

    public void setBool(LSPValue key, boolean b) {
        checkValidity();
        key.checkValidity();

        pushData(key, new LSPData(b));
    }

    public void setString(LSPValue key, String string) {
        checkValidity();
        key.checkValidity();

        LSPUtils.protectStringV(mod, string, (data) -> pushData(key, data));
    }

    public void setModule(LSPValue key, LSPModule module) {
        checkValidity();
        key.checkValidity();
        module.checkValidity();

        pushData(key, module.data);
    }

    public void setClass(LSPValue key, LSPClass clazz) {
        checkValidity();
        key.checkValidity();
        clazz.checkValidity();

        pushData(key, clazz.data);
    }

    public void setFunction(LSPValue key, LSPFunction function) {
        checkValidity();
        key.checkValidity();
        function.checkValidity();

        pushData(key, function.data);
    }

    public void setMap(LSPValue key, LSPMap map) {
        checkValidity();
        key.checkValidity();
        map.checkValidity();

        pushData(key, map.data);
    }

    public void setExpression(LSPValue key, LSExpression expression) {
        checkValidity();
        key.checkValidity();
        mod.checkAttachedSolver(expression.getIxteDex());

        LSPUtils.protectExpressionV(mod, expression, (data) -> pushData(key, data));
    }

    /**
     * Removes a key from the map.
     */
    public void unset(String key) {
        checkValidity();

        // Removal is expressed as mapSet with a default-constructed LSPData as the value; the long
        // and LSPValue overloads do the same.
        LSPUtils.protectStringV(mod, key, (data) ->
                EntryPoint.mapSet(this.data.value, data, new LSPData()));
    }

    /**
     * Removes a key from the map.
     */
    public void unset(long key) {
        checkValidity();
        // The long key is wrapped directly and paired with the same default-constructed removal
        // value.
        EntryPoint.mapSet(data.value, new LSPData(key), new LSPData());
    }

    /**
     * Removes a key from the map.
     */
    public void unset(LSPValue key) {
        checkValidity();
        key.checkValidity();

        EntryPoint.mapSet(data.value, key.data, new LSPData());
    }

    /**
     * Checks if a key is defined.
     */
    public boolean isDefined(String key) {
        checkValidity();
        // Returns the native answer from inside the key's conversion callback.
        return LSPUtils.protectString(mod, key, (data) -> EntryPoint.mapIsDefined(this.data.value, data));
    }

    /**
     * Checks if a key is defined.
     */
    public boolean isDefined(int key) {
        checkValidity();
        // This overload takes an int key, whereas the get, set and unset families take long.
        return EntryPoint.mapIsDefined(data.value, new LSPData(key));
    }

    /**
     * Checks if a key is defined.
     */
    public boolean isDefined(LSPValue key) {
        checkValidity();
        key.checkValidity();

        // The key wrapper must itself be valid before the lookup uses it.
        return EntryPoint.mapIsDefined(data.value, key.data);
    }

    @Override
    public Iterator<Entry> iterator() {
        checkValidity();
        // Each call creates a fresh native iterator. The LSPMapIterator takes its own reference to
        // it and registers itself with the modeler, and its close releases that reference.
        LSPData iteratorData = EntryPoint.createIterator(data.value);
        return new LSPMapIterator(mod, iteratorData);
    }

    /**
     * Turns the map into an LSPValue.
     */
    public LSPValue asValue() {
        checkValidity();
        // Builds the value from this map's own data, giving a generic handle on the same map.
        return new LSPValue(mod, data);
    }

    /**
     * Returns the hash code of this map.
     *
     * @return the hash code of this map.
     */
    @Override
    public int hashCode() {
        checkValidity();
        return 7 * 53 + data.hashCode();
    }

    /**
     * Checks if this map is equal to another object.
     */
    @Override
    public boolean equals(Object object) {
        // Validates this map before the type test, so equals on a closed map goes through
        // checkValidity even when the argument is not a map.
        checkValidity();

        if (object == null) {
            return false;
        }
        if (!(object instanceof LSPMap)) {
            return false;
        }

        final LSPMap other = (LSPMap) object;
        other.checkValidity();
        // Equality rests on the value pointer alone, so separate wrappers over the same pointer
        // compare equal.
        return this.data.value == other.data.value;
    }
}
