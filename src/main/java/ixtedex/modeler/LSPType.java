package ixtedex.modeler;

/**
 * Declaration order is the native type code order, used through values() indexing.
 */
public enum LSPType {
    /**
     * The Nil type.
     */
    Nil,
    /**
     * The Int type.
     */
    Int,
    /**
     * The Double type.
     */
    Double,
    /**
     * The String type.
     */
    String,
    /**
     * The Expression type.
     */
    Expression,
    /**
     * The Function type.
     */
    Function,
    /**
     * The Map type.
     */
    Map,
    /**
     * The Module type.
     */
    Module,
    /**
     * The Class type.
     */
    Class,

    /**
     * The Other type.
     */
    Other,
}
