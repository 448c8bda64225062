package ixtedex.modeler;

import groovy.lang.Closure;

/**
 * The engine's stand-in: a function of the modeling language (a Java functor's hook, a function of
 * a module file, a method of one of its classes, or a closure of module code). Java calls it
 * through functionCall with a receiver; module code calls it as a Groovy closure, without one.
 */
final class StandInFunction extends Closure<Object> {
	private static final long serialVersionUID = 1L;

	interface Body {
		Object call(Object receiver, Object[] args);
	}

	/** Null for an anonymous function. */
	final String name;
	private final transient Body body;

	StandInFunction(String name, Body body) {
		super(null);
		this.name = name;
		this.body = body;
	}

	Object invoke(Object receiver, Object[] args) {
		return body.call(receiver, args);
	}

	public Object doCall(Object... args) {
		return body.call(null, args);
	}

	/**
	 * Unlike Closure's call, skips metaclass dispatch to doCall.
	 */
	@Override
	public Object call(Object... args) {
		return body.call(null, args);
	}
}
