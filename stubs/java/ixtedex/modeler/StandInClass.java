package ixtedex.modeler;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.ConstructorNode;
import org.codehaus.groovy.ast.FieldNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.PropertyNode;
import org.codehaus.groovy.runtime.InvokerHelper;

import ixtedex.LSErrorCode;

/**
 * The engine's stand-in: a class that a module file declares. Its members, in declaration order,
 * are its constructor, its Groovy properties, its public fields and its methods; a subclass starts
 * with the members of its superclass, so that a member keeps its row (and a field its slot) in
 * every subclass. Static properties, fields and methods are its static members.
 */
final class StandInClass {
	/** The classes of every loaded module file. */
	static final Map<Class<?>, StandInClass> CLASSES = new ConcurrentHashMap<>();

	static final class Member {
		final String name;
		final LSPMemberType kind;
		final boolean readOnly;
		final int line;
		final int column;

		Member(String name, LSPMemberType kind, boolean readOnly, ASTNode at) {
			this.name = name;
			this.kind = kind;
			this.readOnly = readOnly;
			this.line = at == null ? -1 : at.getLineNumber();
			this.column = at == null ? -1 : at.getColumnNumber();
		}
	}

	final StandInModule module;
	final Class<?> type;
	private final ClassNode node;
	private List<Member> members;
	private List<Member> statics;

	StandInClass(StandInModule module, Class<?> type, ClassNode node) {
		this.module = module;
		this.type = type;
		this.node = node;
	}

	String name() {
		return node.getNameWithoutPackage();
	}

	StandInClass superClass() {
		return CLASSES.get(type.getSuperclass());
	}

	List<Member> members() {
		if (members == null) {
			List<Member> own = new ArrayList<>();
			ConstructorNode first = null;
			for (ConstructorNode c : node.getDeclaredConstructors()) {
				if (c.getLineNumber() > 0 && (first == null || c.getLineNumber() < first.getLineNumber())) first = c;
			}
			own.add(new Member(name(), LSPMemberType.Constructor, false, first));
			declared(own, false);
			StandInClass parent = superClass();
			members = parent == null ? new ArrayList<>() : new ArrayList<>(parent.members());
			for (Member m : own) {
				int row = -1;
				for (int i = 0; i < members.size() && row < 0; i++) {
					Member inherited = members.get(i);
					if (m.kind == LSPMemberType.Constructor ? inherited.kind == m.kind : inherited.name.equals(m.name)) row = i;
				}
				if (row < 0) members.add(m);
				else members.set(row, m);
			}
		}
		return members;
	}

	List<Member> statics() {
		if (statics == null) declared(statics = new ArrayList<>(), true);
		return statics;
	}

	/**
	 * Adds the properties, public fields and methods declared by the class itself, and puts the list
	 * in source order.
	 */
	private void declared(List<Member> list, boolean isStatic) {
		for (PropertyNode p : node.getProperties()) {
			if (p.isStatic() == isStatic) list.add(new Member(p.getName(), LSPMemberType.Property, p.getField().isFinal(), p));
		}
		for (FieldNode f : node.getFields()) {
			if (f.isStatic() == isStatic && f.isPublic() && !f.isSynthetic()) list.add(new Member(f.getName(), LSPMemberType.Field, f.isFinal(), f));
		}
		for (MethodNode m : node.getMethods()) {
			if (m.isStatic() == isStatic && m.getLineNumber() > 0 && !m.isSynthetic()
					&& list.stream().noneMatch(o -> o.name.equals(m.getName()))) {
				list.add(new Member(m.getName(), LSPMemberType.Method, false, m));
			}
		}
		list.sort(Comparator.<Member>comparingInt(m -> m.line).thenComparingInt(m -> m.column));
	}

	static Member row(List<Member> members, int row, String function) {
		if (row < 0 || row >= members.size()) throw NativeStandIn.error(LSErrorCode.Api, function, "Member index " + row + " out of range");
		return members.get(row);
	}

	Member member(int row, LSPMemberType kind, String function) {
		Member m = row(members(), row, function);
		if (kind != null && m.kind != kind) {
			throw NativeStandIn.error(LSErrorCode.Api, function, "Member " + m.name + " of class " + name() + " is a " + m.kind + ", not a " + kind);
		}
		return m;
	}

	static int find(List<Member> members, String name) {
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).name.equals(name)) return i;
		}
		return -1;
	}

	boolean isFinal() {
		return Modifier.isFinal(type.getModifiers());
	}

	void checkInstance(Object object, String function) {
		if (!type.isInstance(object)) throw NativeStandIn.error(LSErrorCode.Api, function, "The value is not an instance of class " + name());
	}

	StandInFunction method(Member m) {
		return new StandInFunction(m.name, (receiver, args) -> {
			if (receiver == null) throw NativeStandIn.error(LSErrorCode.Api, m.name, "Method " + m.name + " of class " + name() + " needs an object");
			checkInstance(receiver, m.name);
			return module.groovy(m.name, () -> InvokerHelper.invokeMethod(receiver, m.name, args));
		});
	}

	StandInFunction staticMethod(Member m) {
		return new StandInFunction(m.name, (receiver, args) -> module.groovy(m.name, () -> InvokerHelper.invokeStaticMethod(type, m.name, args)));
	}

	Object newInstance(Object[] args) {
		return module.groovy(name(), () -> InvokerHelper.invokeConstructorOf(type, args));
	}

	Object get(Object object, Member m) {
		return module.groovy(m.name, () -> InvokerHelper.getProperty(object, m.name));
	}

	void set(Object object, Member m, Object value) {
		if (m.readOnly) throw NativeStandIn.error(LSErrorCode.Api, m.name, "Member " + m.name + " of class " + name() + " is read-only");
		module.groovy(m.name, () -> {
			InvokerHelper.setProperty(object, m.name, value);
			return null;
		});
	}
}
