package ixtedex.modeler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine's stand-in: a map of the modeling language. It keeps insertion order and stores
 * integer keys as Groovy does (an Integer when it fits, else a Long), so that the Java side and
 * module code find the same entries.
 */
final class StandInMap extends LinkedHashMap<Object, Object> {
	private static final long serialVersionUID = 1L;

	static Object key(Object key) {
		if (key instanceof Long || key instanceof Short || key instanceof Byte) {
			long l = ((Number) key).longValue();
			return l == (int) l ? (Object) (int) l : (Object) l;
		}
		return key;
	}

	@Override
	public Object get(Object key) {
		return super.get(key(key));
	}

	@Override
	public Object put(Object key, Object value) {
		return super.put(key(key), value);
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(key(key));
	}

	@Override
	public Object remove(Object key) {
		return super.remove(key(key));
	}

	/** Appends under the integer key that follows the greatest one, 0 in a map without any. */
	static void add(Map<Object, Object> map, Object value) {
		long next = 0;
		for (Object k : map.keySet()) {
			if (k instanceof Integer || k instanceof Long) next = Math.max(next, ((Number) k).longValue() + 1);
		}
		map.put(key(next), value);
	}
}
