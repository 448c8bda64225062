package ixtedex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine's stand-in: an attribute store (parameters, statistics, phases, external function
 * contexts, globals). Its keys are fixed and typed; a wrong key or type fails with Api.
 */
final class StandInAttrs {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/** Declares a key with its default value, whose class fixes the key's type. */
	StandInAttrs with(String key, Object defaultValue) {
		values.put(key, defaultValue);
		return this;
	}

	boolean isDefined(String key) {
		return values.containsKey(key);
	}

	<T> T get(String key, Class<T> type) {
		Object value = values.get(key);
		if (!type.isInstance(value)) throw wrongKey(key, type);
		return type.cast(value);
	}

	void set(String key, Object value) {
		Object old = values.get(key);
		if (old == null || old.getClass() != value.getClass()) throw wrongKey(key, value.getClass());
		values.put(key, value);
	}

	Iterable<Map.Entry<String, Object>> entries() {
		return values.entrySet();
	}

	private static LSException wrongKey(String key, Class<?> type) {
		return NativeStandIn.error(LSErrorCode.Api, "attrs",
			"No attribute '" + key + "' of type " + type.getSimpleName());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			sb.append(e.getKey()).append(" = ").append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
