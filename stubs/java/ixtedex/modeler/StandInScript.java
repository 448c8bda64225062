package ixtedex.modeler;

import org.codehaus.groovy.runtime.InvokerHelper;

import groovy.lang.Script;

/**
 * The engine's stand-in: the base class of module files run as Groovy scripts, whose output goes
 * through the modeler's standard output hook.
 */
public abstract class StandInScript extends Script {
	StandInModule module;

	/**
	 * Ignores the binding's out variable, which Groovy's Script prints to.
	 */
	@Override
	public void print(Object value) {
		module.modeler.write(1, InvokerHelper.toString(value));
	}

	@Override
	public void println() {
		module.modeler.write(1, "\n");
	}

	@Override
	public void println(Object value) {
		module.modeler.write(1, InvokerHelper.toString(value) + "\n");
	}

	@Override
	public void printf(String format, Object value) {
		printf(format, new Object[] { value });
	}

	@Override
	public void printf(String format, Object[] values) {
		module.modeler.write(1, String.format(format, values));
	}
}
