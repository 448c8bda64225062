package ixtedex.modeler;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixtedex.LSErrorCode;

/**
 * The engine's stand-in: one modeler, with its standard stream hooks, its module lookup paths, its
 * modules by name and the solvers it made.
 */
final class StandInModeler {
	/** Hook handles of the standard output (1) and error (2) streams. */
	final Map<Integer, Long> streams = new HashMap<>();
	final List<String> lookupPaths = new ArrayList<>();
	final Map<String, StandInModule> modules = new HashMap<>();
	final List<NativeStandIn.Solver> solvers = new ArrayList<>();

	void write(int stream, String text) {
		EntryPoint.StreamWriterHook hook = ixtedex.NativeStandIn.get(streams.get(stream), EntryPoint.StreamWriterHook.class);
		try {
			hook.write(text.getBytes(StandardCharsets.UTF_8));
			hook.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The file as given, or else under the first lookup path that has it; null if none has. */
	File find(String fileName) {
		if (new File(fileName).isFile()) return new File(fileName);
		for (String path : lookupPaths) {
			if (new File(path, fileName).isFile()) return new File(path, fileName);
		}
		return null;
	}

	StandInModule load(String fileName, String name) {
		File file = find(fileName);
		if (file == null) throw NativeStandIn.error(LSErrorCode.File, "loadModule", "Module file not found: " + fileName);
		if (name == null) name = file.getName().replaceFirst("\\.groovy$", "");
		StandInModule module = new StandInModule(this, name, file);
		modules.put(name, module);
		return module;
	}

	StandInModule module(String name) {
		StandInModule module = modules.get(name);
		if (module != null) return module;
		for (String path : lookupPaths) {
			if (new File(path, name + ".groovy").isFile()) return load(new File(path, name + ".groovy").getPath(), name);
		}
		throw NativeStandIn.error(LSErrorCode.Api, "getModule", "Unknown module " + name);
	}
}
