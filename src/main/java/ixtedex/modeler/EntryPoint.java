/*
 * Static bridge to the native library used by the modeler classes. Native objects cross it as long
 * handles, values as LSPData value/type pairs, argument lists as a direct ByteBuffer plus a count,
 * and text as UTF-8 byte arrays made and read by the utility methods at the end. The static
 * initializer loads the library and registers the exception hook before any other method of the
 * class can run. Java objects are handed to native code through the hook interfaces, each wrapped
 * into a long handle by a create*Hook method. LSPClass keeps a handle alive with incRef when built
 * and releases it with decRef on close.
 */
package ixtedex.modeler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import ixtedex.LSErrorCode;

class EntryPoint {

    static {
        // Must run before any native method below, including the two on the next line, or those
        // calls fail with UnsatisfiedLinkError; the name is mapped to a platform file name and
        // searched on java.library.path.
        System.loadLibrary("hexaly135");
        // The hook is made and registered while the class initializes, so it is in place before
        // any caller can reach another method of this class.
        setExceptionCallback(createNativeExceptionHook());
    }

    /**
     * Java side of a native function: it receives nbArgs encoded values in args and returns its
     * result as an LSPData; createFunctionHook turns it into a handle.
     */
    static interface NativeFunctionHook {
        LSPData call(ByteBuffer args, int nbArgs);
    }

    /**
     * Java sink for bytes written by native code; both methods may throw IOException.
     */
    static interface StreamWriterHook {
        void write(byte[] buf) throws IOException;
        void flush() throws IOException;
    }

    /*
     * S-Objects instantiation
     */

    public static final native long createModeler();
    public static final native void deleteModeler(long modeler);
    public static final native long solver(long modeler);


    public static final native void setStdStream(long modeler, int idx, long stream);

    public static final native LSPData createModule(long modeler, byte[] moduleName);
    public static final native LSPData loadModuleFromFile(long modeler, byte[] fileName, byte[] moduleName);
    public static final native void addModuleLookupPath(long modeler, byte[] path);
    public static final native void clearModuleLookupPaths(long modeler);

    public static final native LSPData getModule(long modeler, byte[] moduleName);

    public static final native byte[] moduleName(long module);

    public static final native LSPData moduleGet(long module, byte[] propertyName);
    public static final native void moduleSet(long module, byte[] propertyName, LSPData value);
    public static final native void moduleRun(long module, long solver, byte[] args, int argsLength);
    public static final native void moduleRunMain(long module, byte[] args, int argsLength);

    public static final native LSPData createMap(long modeler);

    public static final native boolean mapIsDefined(long map, LSPData key);

    public static final native LSPData mapGet(long map, LSPData key);
    public static final native void mapSet(long map, LSPData key, LSPData value);
    public static final native void mapAdd(long map, LSPData value);

    public static final native void mapClear(long map);

    public static final native long mapCount(long map);

    public static final native LSPData createSolver(long modeler);

    public static final native LSPData solverHandle(long solver);

    public static final native void solverReset(long solver);

    public static final native LSPData createExpr(long handle, int exprIndex);

    public static final native LSPData exprHandle(long expr);

    public static final native int exprIndex(long expr);

    public static final native long handleSolver(long handle);

    public static final native LSPData createString(long modeler, byte[] value);

    public static final native byte[] getString(long string);

    public static final native LSPData createFunction(long modeler, byte[] functionName, long hook);

    public static final native LSPData functionCall(long function, ByteBuffer params, int nbParams);

    public static final native byte[] functionName(long function);

    /*
     * ITERATOR
     */

    public static final native LSPData createIterator(long iterable);
    public static final native boolean iteratorNext(long iterator, LSPData key, LSPData value);

    /*
     * Alive objects
     */
    public static final native void incRef(long object);
    /**
     * LSPClass calls incRef in its constructor and decRef once in close, then zeroes its handle so
     * a second close skips the decrement.
     */
    public static final native void decRef(long object);

    /*
     * Private
     */

    public static final native int type(long type);
    public static final native boolean checkType(long type, int expected);

    public static final native long refModeler(long object);


    /*
     * CLASS
     */

    public static final native LSPData getClass(LSPData object);
    public static final native byte[] className(long clazz);
    public static final native boolean isFinal(long clazz);
    public static final native boolean hasSuperClass(long clazz);
    public static final native LSPData superClass(long clazz);
    public static final native boolean isSubclassOf(long clazz, long superClass);
    public static final native boolean isInstanceOf(long clazz, LSPData object);
    /**
     * LSPClass.newInstance fills params with 16-byte value/type pairs in native byte order, the
     * first pair all zero, and nbParams counts that leading pair too: two user arguments give
     * nbParams 3.
     */
    public static final native LSPData newInstance(long clazz, ByteBuffer params, int nbParams);

    // NON STATIC MEMBER

    public static final native int nbMembers(long clazz);
    public static final native int memberType(long clazz, int row);
    public static final native byte[] memberName(long clazz, int row);

    /**
     * LSPClass.isMember treats -1 from findMember as an absent name, while a result from memberId
     * is used straight away as a member index.
     */
    public static final native int findMember(long clazz, byte[] memberName);
    public static final native int memberId(long clazz, byte[] memberName);

    // METHOD

    public static final native LSPData memberMethod(long clazz, int row);

    // FIELD

    public static final native int  memberSlot(long clazz, int row);

    // PROPERTY

    public static final native LSPData memberGetProperty(long clazz, int row, long object);
    public static final native void    memberSetProperty(long clazz, int row, long object, LSPData value);

    public static final native boolean memberIsReadOnlyProperty(long clazz, int row);
    /**
     * LSPClass.getProperty calls this before it builds an LSPProperty for the given row.
     */
    public static final native void    checkProperty(long clazz, int row);

    // STATIC MEMBER

    public static final native int nbStaticMembers(long clazz);

    public static final native byte[] staticMemberName(long clazz, int row);

    /**
     * As with findMember, -1 marks an absent static member, and staticMemberId's result is used
     * directly as an index.
     */
    public static final native int findStaticMember(long clazz, byte[] memberName);
    public static final native int staticMemberId(long clazz, byte[] memberName);

    public static final native LSPData getStaticMember(long clazz, int row);
    public static final native void    setStaticMember(long clazz, int row, LSPData value);

    public static final native void checkClassInstance(long clazz, LSPData object);

    /*
     * REF
     */

    public static final native LSPData refGetSlot(long ref, int row);
    public static final native void    refSetSlot(long ref, int row, LSPData value);

    /*
     * Exception handling
     */

    public static final native void setExceptionCallback(long hook);

    /*
     * NATIVE HOOKS
     */

    public static final native long createNativeExceptionHook();
    public static final native long createFunctionHook(NativeFunctionHook hook);
    public static final native long createNativeStreamWriterHook(StreamWriterHook hook);

    /**
     * Frees a hook made by one of the create*Hook methods. IxteDex calls it from delete().
     */
    public static final native void deleteNativeHook(long hook);

    /*
     * UTILITIES
     */

    public static final byte[] encodeStringNoNull(String string) {
        // A null string yields a null array instead of an exception.
        if (string == null) return null;
        // UTF-8 encodes U+0000 as a single zero byte, so such a string is rejected with an
        // LSPException carrying the Api error code and line -1.
        if (string.indexOf(0) != -1)
            throw new LSPException(LSErrorCode.Api.ordinal(), "EntryPoint", "encodeStringNoNull",
                    "String contains an unauthorized NULL character", -1);
        return string.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Joins the strings into one array, each one's UTF-8 bytes followed by a zero byte: ["ab",
     * "c"] gives 61 62 00 63 00, five bytes. An empty iterable gives an empty array, not null. A
     * null element cannot be encoded, and an embedded NUL would look the same as a separator, so
     * both are rejected.
     */
    public static final byte[] encodeStringsNoNull(Iterable<String> string) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String s : string) {
            if (s == null || s.indexOf(0) != -1)
                throw new LSPException(LSErrorCode.Api.ordinal(), "EntryPoint", "encodeStringsNoNull",
                        "One of the strings is null or contains an unauthorized NULL character", -1);
            try {
                out.write(s.getBytes(StandardCharsets.UTF_8));
                // The terminator follows every string, the last one included.
                out.write(0);
            } catch (IOException ex) {
                // write(byte[]) is inherited from OutputStream and declares IOException, so the
                // checked exception is caught here and rethrown unchecked.
                throw new RuntimeException(ex);
            }
        }
        return out.toByteArray();
    }

    /**
     * Same as encodeStringNoNull but with no NUL check, so an embedded U+0000 ends up as a zero
     * byte in the result.
     */
    public static final byte[] encodeString(String string) {
        if (string == null) return null;
        return string.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Inverse of the encoders; null stays null, and malformed UTF-8 bytes become replacement
     * characters.
     */
    public static final String decodeString(byte[] string) {
        if (string == null) return null;
        return new String(string, StandardCharsets.UTF_8);
    }
}
