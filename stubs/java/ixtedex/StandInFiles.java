package ixtedex;

/**
 * The engine's stand-in: environment files.
 */
final class StandInFiles {
	private StandInFiles() {
	}

	static void save(StandInSolver s, String fileName) {
		throw NativeStandIn.error(LSErrorCode.Api, "saveEnvironment", "Not supported yet");
	}

	static void load(StandInSolver s, String fileName) {
		throw NativeStandIn.error(LSErrorCode.Api, "loadEnvironment", "Not supported yet");
	}
}
