package ixtedex.modeler;

/**
 * The engine's stand-in for the modeling-language interpreter: the static methods that the JNI
 * library of stubs/ calls for each native method of ixtedex.modeler.EntryPoint.
 */
public final class NativeStandIn {
	private NativeStandIn() {
	}
}
