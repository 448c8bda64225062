package ixtedex.modeler;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import groovy.lang.Closure;
import ixtedex.IxteDex;
import ixtedex.LSErrorCode;
import ixtedex.LSException;
import ixtedex.LSExpression;

/**
 * The engine's stand-in for the modeling-language interpreter: the static methods that the JNI
 * library of stubs/ calls for each native method of ixtedex.modeler.EntryPoint. Values are Java
 * objects as module code (Groovy) sees them: null, Integer or Long, Double, Boolean, String, maps,
 * functions (closures), modules, classes, expressions, solvers and instances. Objects cross to the
 * Java side as reference-counted handles of the solver stand-in's registry, one handle per object
 * (per text for strings) while it is referenced.
 */
public final class NativeStandIn {
	private static final Map<Object, Long> HANDLES = new HashMap<>();
	private static final Map<Long, Integer> REFS = new HashMap<>();
	/** The exception hook is only recorded: the stand-in throws its errors itself. */
	static long exceptionHook;

	private NativeStandIn() {
	}

	/** A solver made by a modeler: the engine's solver and the Java solver that module code gets. */
	static final class Solver {
		final StandInModeler modeler;
		final long engine;
		LSPSolver solver;
		private final Map<Integer, Expr> exprs = new HashMap<>();

		Solver(StandInModeler modeler, long engine) {
			this.modeler = modeler;
			this.engine = engine;
		}

		Expr expr(int index) {
			return exprs.computeIfAbsent(index, i -> new Expr(this, i));
		}
	}

	/** An expression of a solver: the solver and the expression's index. */
	static final class Expr {
		final Solver solver;
		final int index;

		Expr(Solver solver, int index) {
			this.solver = solver;
			this.index = index;
		}
	}

	/** Keys of HANDLES: objects by identity, strings by text. */
	private static final class Identity {
		final Object o;

		Identity(Object o) {
			this.o = o;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Identity && ((Identity) other).o == o;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(o);
		}
	}

	static LSPException error(LSErrorCode code, String function, String explanation) {
		return new LSPException(code.ordinal(), "NativeStandIn", function, explanation, -1);
	}

	private static byte[] bytes(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	private static String string(byte[] b) {
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	private static <T> T get(long handle, Class<T> type, String function) {
		try {
			return ixtedex.NativeStandIn.get(handle, type);
		} catch (LSException e) {
			throw error(LSErrorCode.Api, function, "Invalid or disposed " + type.getSimpleName() + " (handle " + handle + ")");
		}
	}

	private static StandInModeler modeler(long handle) {
		return get(handle, StandInModeler.class, "modeler");
	}

	private static StandInModule module(long handle) {
		return get(handle, StandInModule.class, "module");
	}

	@SuppressWarnings("unchecked")
	private static Map<Object, Object> map(long handle) {
		return get(handle, Map.class, "map");
	}

	private static StandInClass clazz(long handle) {
		StandInClass c = StandInClass.CLASSES.get(get(handle, Class.class, "class"));
		if (c == null) throw error(LSErrorCode.Api, "class", "Not a class of a module");
		return c;
	}

	/* Values */

	private static long objectType(LSPType type) {
		return ((long) type.ordinal() << 2) | 3;
	}

	private static synchronized long export(Object o) {
		Object key = o instanceof String ? o : new Identity(o);
		Long handle = HANDLES.get(key);
		if (handle == null) {
			handle = ixtedex.NativeStandIn.register(o);
			HANDLES.put(key, handle);
			REFS.put(handle, 0);
		}
		return handle;
	}

	/** The data of a value, exporting an object. */
	static LSPData data(Object o) {
		if (o == null) return new LSPData();
		if (o instanceof Boolean) return new LSPData((boolean) (Boolean) o);
		if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte || o instanceof BigInteger) {
			return new LSPData(((Number) o).longValue());
		}
		if (o instanceof Number) return new LSPData(((Number) o).doubleValue());
		LSPType type = LSPType.Other;
		if (o instanceof CharSequence || o instanceof Character) {
			o = o.toString();
			type = LSPType.String;
		} else if (o instanceof List || o instanceof Object[]) {
			StandInMap map = new StandInMap();
			for (Object item : o instanceof List ? (List<?>) o : Arrays.asList((Object[]) o)) StandInMap.add(map, item);
			o = map;
			type = LSPType.Map;
		} else if (o instanceof Map) {
			type = LSPType.Map;
		} else if (o instanceof Closure) {
			if (!(o instanceof StandInFunction)) o = closure((Closure<?>) o);
			type = LSPType.Function;
		} else if (o instanceof StandInModule) {
			type = LSPType.Module;
		} else if (o instanceof Class && StandInClass.CLASSES.containsKey(o)) {
			type = LSPType.Class;
		} else if (o instanceof LSExpression) {
			IxteDex solver = ((LSExpression) o).getIxteDex();
			if (!(solver instanceof LSPSolver)) {
				throw error(LSErrorCode.Api, "expression", "The expression's solver is not associated to a modeler");
			}
			o = get(((LSPSolver) solver).handleModelerPtr, Solver.class, "expression").expr(((LSExpression) o).getIndex());
			type = LSPType.Expression;
		} else if (o instanceof LSPSolver) {
			o = get(((LSPSolver) o).handleModelerPtr, Solver.class, "solver");
		}
		return new LSPData(export(o), objectType(type));
	}

	/** A closure of module code as a function, whose errors name the module's file. */
	private static StandInFunction closure(Closure<?> c) {
		Object owner = c.getThisObject();
		StandInModule module = owner instanceof StandInScript ? ((StandInScript) owner).module
			: owner != null && StandInClass.CLASSES.containsKey(owner.getClass()) ? StandInClass.CLASSES.get(owner.getClass()).module : null;
		return new StandInFunction(null, (receiver, args) -> module == null ? c.call(args) : module.groovy("closure", () -> c.call(args)));
	}

	static Object value(LSPData data) {
		return value(data.value, data.type);
	}

	/** The value of a (value, type) pair, as module code sees it. */
	static Object value(long value, long type) {
		if (type == 0) return null;
		if (type == 1) return value == (int) value ? (Object) (int) value : (Object) value;
		if (type == 2) return Double.longBitsToDouble(value);
		if (type == 5) return value != 0;
		if ((type & 3) != 3) throw error(LSErrorCode.Api, "value", "Invalid value type " + type);
		Object o = get(value, Object.class, "value");
		if (o instanceof Expr) return new LSPExpression(((Expr) o).solver.solver.getModel(), ((Expr) o).index);
		if (o instanceof Solver) return ((Solver) o).solver;
		return o;
	}

	public static synchronized void incRef(long object) {
		REFS.computeIfPresent(object, (h, n) -> n + 1);
	}

	public static synchronized void decRef(long object) {
		Integer n = REFS.get(object);
		if (n == null) return;
		if (n > 1) {
			REFS.put(object, n - 1);
			return;
		}
		Object o = ixtedex.NativeStandIn.get(object, Object.class);
		REFS.remove(object);
		HANDLES.remove(o instanceof String ? o : new Identity(o));
		ixtedex.NativeStandIn.release(object);
	}

	public static int type(long type) {
		if (type == 0 || type == 1 || type == 2) return (int) type;
		if (type == 5) return LSPType.Int.ordinal();
		if ((type & 3) == 3 && (type >> 2) < LSPType.values().length) return (int) (type >> 2);
		throw error(LSErrorCode.Api, "type", "Invalid value type " + type);
	}

	public static boolean checkType(long type, int expected) {
		int actual = type(type);
		if (actual != expected) {
			throw error(LSErrorCode.Api, "checkType", "Expected a value of type " + LSPType.values()[expected] + " but got a " + LSPType.values()[actual]);
		}
		return true;
	}

	/* Modeler */

	public static long createModeler() {
		return ixtedex.NativeStandIn.register(new StandInModeler());
	}

	public static void deleteModeler(long modeler) {
		StandInModeler m = modeler(modeler);
		for (Solver s : new ArrayList<>(m.solvers)) reset(s);
		for (StandInModule module : m.modules.values()) module.unload();
		ixtedex.NativeStandIn.release(modeler);
	}

	public static void setStdStream(long modeler, int idx, long stream) {
		modeler(modeler).streams.put(idx, stream);
	}

	/* Modules */

	public static LSPData createModule(long modeler, byte[] moduleName) {
		StandInModeler m = modeler(modeler);
		String name = string(moduleName);
		if (name == null) throw error(LSErrorCode.Api, "createModule", "A module needs a name");
		if (m.modules.containsKey(name)) throw error(LSErrorCode.Api, "createModule", "A module named " + name + " already exists");
		StandInModule module = new StandInModule(m, name, null);
		m.modules.put(name, module);
		return data(module);
	}

	public static LSPData loadModuleFromFile(long modeler, byte[] fileName, byte[] moduleName) {
		return data(modeler(modeler).load(string(fileName), string(moduleName)));
	}

	public static void addModuleLookupPath(long modeler, byte[] path) {
		modeler(modeler).lookupPaths.add(string(path));
	}

	public static void clearModuleLookupPaths(long modeler) {
		modeler(modeler).lookupPaths.clear();
	}

	public static LSPData getModule(long modeler, byte[] moduleName) {
		return data(modeler(modeler).module(string(moduleName)));
	}

	public static byte[] moduleName(long module) {
		return bytes(module(module).name);
	}

	public static LSPData moduleGet(long module, byte[] propertyName) {
		return data(module(module).get(string(propertyName)));
	}

	public static void moduleSet(long module, byte[] propertyName, LSPData value) {
		module(module).set(string(propertyName), value(value));
	}

	/** The strings of a buffer of 0-terminated UTF-8 strings. */
	private static List<String> strings(byte[] buffer, int length) {
		List<String> list = new ArrayList<>();
		for (int start = 0, i = 0; i < length; i++) {
			if (buffer[i] == 0) {
				list.add(new String(buffer, start, i - start, StandardCharsets.UTF_8));
				start = i + 1;
			}
		}
		return list;
	}

	/**
	 * Sets each name=value argument as a variable (an integer, a double or a string), calls the
	 * module's model function with the solver, closes and solves the model, then calls the
	 * module's output function if it has one.
	 */
	public static void moduleRun(long module, long solver, byte[] args, int argsLength) {
		StandInModule m = module(module);
		Solver s = get(solver, Solver.class, "run");
		for (String arg : strings(args, argsLength)) {
			int eq = arg.indexOf('=');
			if (eq <= 0) throw error(LSErrorCode.Api, "run", "Argument " + arg + " is not of the form name=value");
			String text = arg.substring(eq + 1);
			Object value;
			try {
				value = value(Long.parseLong(text), 1);
			} catch (NumberFormatException e) {
				try {
					value = Double.parseDouble(text);
				} catch (NumberFormatException e2) {
					value = text;
				}
			}
			m.set(arg.substring(0, eq), value);
		}
		m.call("model", s.solver);
		ixtedex.NativeStandIn.close(s.engine);
		ixtedex.NativeStandIn.solve(s.engine);
		if (m.hasFunction("output")) m.call("output", s.solver);
	}

	public static void moduleRunMain(long module, byte[] args, int argsLength) {
		module(module).call("main", strings(args, argsLength));
	}

	/* Maps */

	public static LSPData createMap(long modeler) {
		modeler(modeler);
		return data(new StandInMap());
	}

	private static Object key(LSPData key) {
		Object k = StandInMap.key(value(key));
		if (k == null) throw error(LSErrorCode.Api, "map", "A map key cannot be nil");
		return k;
	}

	public static boolean mapIsDefined(long map, LSPData key) {
		return map(map).get(key(key)) != null;
	}

	public static LSPData mapGet(long map, LSPData key) {
		return data(map(map).get(key(key)));
	}

	public static void mapSet(long map, LSPData key, LSPData value) {
		Object v = value(value);
		if (v == null) map(map).remove(key(key));
		else map(map).put(key(key), v);
	}

	public static void mapAdd(long map, LSPData value) {
		Object v = value(value);
		if (v != null) StandInMap.add(map(map), v);
	}

	public static void mapClear(long map) {
		map(map).clear();
	}

	public static long mapCount(long map) {
		return map(map).size();
	}

	/** A cursor over the entries that a map had when it was made. */
	private static final class Cursor {
		final List<Map.Entry<Object, Object>> entries = new ArrayList<>();
		int next;
	}

	public static LSPData createIterator(long iterable) {
		Cursor c = new Cursor();
		for (Map.Entry<Object, Object> e : map(iterable).entrySet()) c.entries.add(new AbstractMap.SimpleEntry<>(e));
		return new LSPData(export(c), objectType(LSPType.Other));
	}

	public static boolean iteratorNext(long iterator, LSPData key, LSPData value) {
		Cursor c = get(iterator, Cursor.class, "iterator");
		if (c.next >= c.entries.size()) return false;
		Map.Entry<Object, Object> e = c.entries.get(c.next++);
		LSPData k = data(e.getKey());
		LSPData v = data(e.getValue());
		key.value = k.value;
		key.type = k.type;
		value.value = v.value;
		value.type = v.type;
		return true;
	}

	/* Strings */

	public static LSPData createString(long modeler, byte[] value) {
		modeler(modeler);
		return data(string(value));
	}

	public static byte[] getString(long string) {
		return bytes(get(string, String.class, "string"));
	}

	/* Functions */

	public static LSPData createFunction(long modeler, byte[] functionName, long hook) {
		modeler(modeler);
		EntryPoint.NativeFunctionHook h = get(hook, EntryPoint.NativeFunctionHook.class, "createFunction");
		return data(new StandInFunction(string(functionName), (receiver, args) -> {
			// Slot 0 holds the receiver, then one slot for each argument.
			ByteBuffer buffer = ByteBuffer.allocateDirect(16 * (args.length + 1)).order(ByteOrder.nativeOrder());
			for (Object o : prepend(receiver, args)) {
				LSPData d = data(o);
				buffer.putLong(d.value).putLong(d.type);
			}
			return value(h.call(buffer, args.length + 1));
		}));
	}

	private static Object[] prepend(Object first, Object[] rest) {
		Object[] all = new Object[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}

	/** The values of a buffer of 16-byte (value, type) slots in native order. */
	private static Object[] values(ByteBuffer params, int nbParams) {
		ByteBuffer b = params.duplicate().order(ByteOrder.nativeOrder());
		Object[] values = new Object[nbParams];
		for (int i = 0; i < nbParams; i++) values[i] = value(b.getLong(16 * i), b.getLong(16 * i + 8));
		return values;
	}

	public static LSPData functionCall(long function, ByteBuffer params, int nbParams) {
		StandInFunction f = get(function, StandInFunction.class, "call");
		Object[] values = values(params, nbParams);
		return data(f.invoke(values[0], Arrays.copyOfRange(values, 1, nbParams)));
	}

	public static byte[] functionName(long function) {
		return bytes(get(function, StandInFunction.class, "functionName").name);
	}

	/* Solvers and expressions */

	public static LSPData createSolver(long modeler) {
		StandInModeler m = modeler(modeler);
		Solver s = new Solver(m, ixtedex.NativeStandIn.createSolver());
		long handle = export(s);
		s.solver = new LSPSolver(s.engine, handle, handle);
		m.solvers.add(s);
		return new LSPData(handle, objectType(LSPType.Other));
	}

	public static LSPData solverHandle(long solver) {
		get(solver, Solver.class, "solverHandle");
		return new LSPData(solver, objectType(LSPType.Other));
	}

	public static long handleSolver(long handle) {
		return get(handle, Solver.class, "handleSolver").engine;
	}

	private static void reset(Solver s) {
		if (s.modeler.solvers.remove(s)) ixtedex.NativeStandIn.deleteSolver(s.engine);
	}

	public static void solverReset(long solver) {
		reset(get(solver, Solver.class, "solverReset"));
	}

	public static LSPData createExpr(long handle, int exprIndex) {
		return new LSPData(export(get(handle, Solver.class, "expression").expr(exprIndex)), objectType(LSPType.Expression));
	}

	public static LSPData exprHandle(long expr) {
		return new LSPData(export(get(expr, Expr.class, "expression").solver), objectType(LSPType.Other));
	}

	public static int exprIndex(long expr) {
		return get(expr, Expr.class, "expression").index;
	}

	/* Classes */

	public static LSPData getClass(LSPData object) {
		Object o = value(object);
		StandInClass c = o == null ? null : StandInClass.CLASSES.get(o.getClass());
		if (c == null) throw error(LSErrorCode.Api, "getClass", "The value is not an instance of a class of a module");
		return data(c.type);
	}

	public static byte[] className(long clazz) {
		return bytes(clazz(clazz).name());
	}

	public static boolean isFinal(long clazz) {
		return clazz(clazz).isFinal();
	}

	public static boolean hasSuperClass(long clazz) {
		return clazz(clazz).superClass() != null;
	}

	public static LSPData superClass(long clazz) {
		StandInClass c = clazz(clazz);
		if (c.superClass() == null) throw error(LSErrorCode.Api, "superClass", "Class " + c.name() + " has no superclass");
		return data(c.superClass().type);
	}

	public static boolean isSubclassOf(long clazz, long superClass) {
		return clazz(superClass).type.isAssignableFrom(clazz(clazz).type);
	}

	public static boolean isInstanceOf(long clazz, LSPData object) {
		return clazz(clazz).type.isInstance(value(object));
	}

	public static LSPData newInstance(long clazz, ByteBuffer params, int nbParams) {
		return data(clazz(clazz).newInstance(Arrays.copyOfRange(values(params, nbParams), 1, nbParams)));
	}

	public static int nbMembers(long clazz) {
		return clazz(clazz).members().size();
	}

	public static int memberType(long clazz, int row) {
		return clazz(clazz).member(row, null, "memberType").kind.ordinal();
	}

	public static byte[] memberName(long clazz, int row) {
		return bytes(clazz(clazz).member(row, null, "memberName").name);
	}

	public static int findMember(long clazz, byte[] memberName) {
		return StandInClass.find(clazz(clazz).members(), string(memberName));
	}

	public static int memberId(long clazz, byte[] memberName) {
		int row = findMember(clazz, memberName);
		if (row < 0) throw error(LSErrorCode.Api, "memberId", "Class " + clazz(clazz).name() + " has no member " + string(memberName));
		return row;
	}

	public static LSPData memberMethod(long clazz, int row) {
		StandInClass c = clazz(clazz);
		return data(c.method(c.member(row, LSPMemberType.Method, "memberMethod")));
	}

	/** A field's slot is its member row, the same in every subclass. */
	public static int memberSlot(long clazz, int row) {
		clazz(clazz).member(row, LSPMemberType.Field, "memberSlot");
		return row;
	}

	public static LSPData memberGetProperty(long clazz, int row, long object) {
		StandInClass c = clazz(clazz);
		return data(c.get(get(object, Object.class, "getProperty"), c.member(row, LSPMemberType.Property, "getProperty")));
	}

	public static void memberSetProperty(long clazz, int row, long object, LSPData value) {
		StandInClass c = clazz(clazz);
		c.set(get(object, Object.class, "setProperty"), c.member(row, LSPMemberType.Property, "setProperty"), value(value));
	}

	public static boolean memberIsReadOnlyProperty(long clazz, int row) {
		return clazz(clazz).member(row, LSPMemberType.Property, "isReadOnly").readOnly;
	}

	public static void checkProperty(long clazz, int row) {
		clazz(clazz).member(row, LSPMemberType.Property, "checkProperty");
	}

	public static int nbStaticMembers(long clazz) {
		return clazz(clazz).statics().size();
	}

	public static byte[] staticMemberName(long clazz, int row) {
		return bytes(StandInClass.row(clazz(clazz).statics(), row, "staticMemberName").name);
	}

	public static int findStaticMember(long clazz, byte[] memberName) {
		return StandInClass.find(clazz(clazz).statics(), string(memberName));
	}

	public static int staticMemberId(long clazz, byte[] memberName) {
		int row = findStaticMember(clazz, memberName);
		if (row < 0) throw error(LSErrorCode.Api, "staticMemberId", "Class " + clazz(clazz).name() + " has no static member " + string(memberName));
		return row;
	}

	public static LSPData getStaticMember(long clazz, int row) {
		StandInClass c = clazz(clazz);
		StandInClass.Member m = StandInClass.row(c.statics(), row, "getStaticMember");
		return data(m.kind == LSPMemberType.Method ? c.staticMethod(m) : c.get(c.type, m));
	}

	public static void setStaticMember(long clazz, int row, LSPData value) {
		StandInClass c = clazz(clazz);
		StandInClass.Member m = StandInClass.row(c.statics(), row, "setStaticMember");
		if (m.kind == LSPMemberType.Method) throw error(LSErrorCode.Api, "setStaticMember", "Static method " + m.name + " cannot be set");
		c.set(c.type, m, value(value));
	}

	public static void checkClassInstance(long clazz, LSPData object) {
		clazz(clazz).checkInstance(value(object), "checkClassInstance");
	}

	/** The class of an instance, whose field at a slot is read or written. */
	private static StandInClass instanceClass(Object ref) {
		StandInClass c = StandInClass.CLASSES.get(ref.getClass());
		if (c == null) throw error(LSErrorCode.Api, "slot", "The value is not an instance of a class of a module");
		return c;
	}

	public static LSPData refGetSlot(long ref, int row) {
		Object o = get(ref, Object.class, "getSlot");
		StandInClass c = instanceClass(o);
		return data(c.get(o, c.member(row, LSPMemberType.Field, "getSlot")));
	}

	public static void refSetSlot(long ref, int row, LSPData value) {
		Object o = get(ref, Object.class, "setSlot");
		StandInClass c = instanceClass(o);
		c.set(o, c.member(row, LSPMemberType.Field, "setSlot"), value(value));
	}

	/* Hooks */

	public static void setExceptionCallback(long hook) {
		exceptionHook = hook;
	}

	public static long createNativeExceptionHook() {
		return ixtedex.NativeStandIn.register(new Object());
	}

	public static long createFunctionHook(EntryPoint.NativeFunctionHook hook) {
		return ixtedex.NativeStandIn.register(hook);
	}

	public static long createNativeStreamWriterHook(EntryPoint.StreamWriterHook hook) {
		return ixtedex.NativeStandIn.register(hook);
	}

	public static void deleteNativeHook(long hook) {
		ixtedex.NativeStandIn.release(hook);
	}
}
