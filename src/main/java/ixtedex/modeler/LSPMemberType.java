package ixtedex.modeler;

/**
 * Kinds of members that can exist inside a class.
 */
public enum LSPMemberType {
    /**
     * Declaration order fixes ordinal() and compareTo, so reordering changes both.
     */
    Constructor,
    Method,
    Property,
    Field
}
