package ixtedex.modeler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.InnerClassNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.InvokerInvocationException;

import groovy.lang.Binding;
import groovy.lang.Closure;
import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;
import ixtedex.LSErrorCode;
import ixtedex.LSException;

/**
 * The engine's stand-in: a module. Its variables are the variables of a Groovy binding; a module
 * loaded from a file also has the functions (methods) and classes that the file declares, and the
 * file's body has run once on its binding.
 */
final class StandInModule {
	final StandInModeler modeler;
	final String name;
	final Binding binding = new Binding();
	/** The file of a loaded module, and the script that runs it; null for a created module. */
	final File file;
	private StandInScript script;
	/** Functions declared by the file, with their number of parameters. */
	private final Map<String, Integer> functions = new HashMap<>();
	private final Map<String, StandInFunction> functionValues = new HashMap<>();
	private final Map<String, Class<?>> classes = new LinkedHashMap<>();

	StandInModule(StandInModeler modeler, String name, File file) {
		this.modeler = modeler;
		this.name = name;
		this.file = file;
		if (file != null) load();
	}

	private void load() {
		String text;
		try {
			text = Files.readString(file.toPath());
		} catch (IOException e) {
			throw NativeStandIn.error(LSErrorCode.File, "loadModule", "Cannot read module file " + file + ": " + e.getMessage());
		}
		CompilerConfiguration conf = new CompilerConfiguration();
		conf.setScriptBaseClass(StandInScript.class.getName());
		CompilationUnit[] unit = new CompilationUnit[1];
		GroovyClassLoader loader = new GroovyClassLoader(StandInModule.class.getClassLoader(), conf) {
			@Override
			protected CompilationUnit createCompilationUnit(CompilerConfiguration config, CodeSource source) {
				return unit[0] = super.createCompilationUnit(config, source);
			}
		};
		Class<?> main;
		try {
			// The statement added after the file's own keeps it a script even when it only declares
			// functions and a main.
			main = loader.parseClass(new GroovyCodeSource(text + "\nnull\n", file.getName(), "/groovy/script"));
		} catch (CompilationFailedException e) {
			int line = -1;
			String message = e.getMessage();
			if (e instanceof MultipleCompilationErrorsException
					&& ((MultipleCompilationErrorsException) e).getErrorCollector().getError(0) instanceof SyntaxErrorMessage) {
				SyntaxErrorMessage error = (SyntaxErrorMessage) ((MultipleCompilationErrorsException) e).getErrorCollector().getError(0);
				line = error.getCause().getLine();
				message = error.getCause().getOriginalMessage();
			}
			throw new LSPException(LSErrorCode.Modeler.ordinal(), file.getPath(), "loadModule",
					file.getName() + ":" + line + ": " + message, line);
		}
		ModuleNode node = unit[0].getAST().getModules().get(0);
		for (MethodNode function : node.getMethods()) functions.putIfAbsent(function.getName(), function.getParameters().length);
		for (ClassNode c : node.getClasses()) {
			if (c.isScript() || c instanceof InnerClassNode) continue;
			try {
				Class<?> type = Class.forName(c.getName(), false, loader);
				StandInClass.CLASSES.put(type, new StandInClass(this, type, c));
				classes.put(c.getNameWithoutPackage(), type);
			} catch (ClassNotFoundException e) {
				throw NativeStandIn.error(LSErrorCode.Modeler, "loadModule", "Class " + c.getName() + " of " + file + " not loaded");
			}
		}
		script = (StandInScript) InvokerHelper.createScript(main, binding);
		script.module = this;
		groovy("loadModule", script::run);
	}

	/** Drops the classes of the module, when its modeler is deleted. */
	void unload() {
		StandInClass.CLASSES.values().removeIf(c -> c.module == this);
	}

	/** A variable, else a function or a class of the file; null when there is none. */
	Object get(String variable) {
		if (binding.hasVariable(variable)) return binding.getVariable(variable);
		if (functions.containsKey(variable)) {
			return functionValues.computeIfAbsent(variable,
				f -> new StandInFunction(f, (receiver, args) -> call(f, args)));
		}
		return classes.get(variable);
	}

	/** Sets a variable; null unsets the name, be it a variable, a function or a class of the file. */
	void set(String variable, Object value) {
		if (value != null) {
			binding.setVariable(variable, value);
			return;
		}
		if (binding.hasVariable(variable)) binding.removeVariable(variable);
		functions.remove(variable);
		classes.remove(variable);
	}

	boolean hasFunction(String function) {
		return functions.containsKey(function) || binding.hasVariable(function) && binding.getVariable(function) instanceof Closure;
	}

	/** Calls a function of the module; a function of the file gets as many arguments as it declares. */
	Object call(String function, Object... args) {
		if (functions.containsKey(function)) {
			Object[] given = args.length > functions.get(function) ? Arrays.copyOf(args, functions.get(function)) : args;
			return groovy(function, () -> InvokerHelper.invokeMethod(script, function, given));
		}
		if (!hasFunction(function)) throw NativeStandIn.error(LSErrorCode.Api, function, "Module " + name + " has no function " + function);
		return groovy(function, () -> ((Closure<?>) binding.getVariable(function)).call(args));
	}

	/**
	 * Runs module code. An error of the engine passes through; any other failure becomes an error
	 * of the modeler that names the file and line where it happened.
	 */
	Object groovy(String function, Supplier<Object> code) {
		try {
			return code.get();
		} catch (RuntimeException e) {
			Throwable cause = e;
			while (cause instanceof InvokerInvocationException && cause.getCause() != null) cause = cause.getCause();
			for (Throwable t = cause; t != null; t = t.getCause()) {
				if (t instanceof LSException) throw (LSException) t;
			}
			int line = -1;
			for (StackTraceElement frame : cause.getStackTrace()) {
				if (file != null && file.getName().equals(frame.getFileName())) {
					line = frame.getLineNumber();
					break;
				}
			}
			String message = (file == null ? name : file.getName() + ":" + line) + ": " + cause;
			// Like an interpreter, the modeler reports the error on its standard error stream too.
			modeler.write(2, message + "\n");
			throw new LSPException(LSErrorCode.Modeler.ordinal(), file == null ? name : file.getPath(), function,
					message, line);
		}
	}
}
