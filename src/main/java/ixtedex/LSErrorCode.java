/*
 * Lists error categories; LSException receives their ordinal, so reordering changes codes.
 */
package ixtedex;

public enum LSErrorCode {
	Api, File, Model, Callback, License, Solver, Internal, Modeler, Cloud
}
