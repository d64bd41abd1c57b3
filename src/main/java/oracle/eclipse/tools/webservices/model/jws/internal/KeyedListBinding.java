package oracle.eclipse.tools.webservices.model.jws.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Resource;

/**
 * A list binding over entries identified by keys that are equal by value (e.g. the targets of the
 * port types): the same key keeps the same resource from one read to the next.
 * 
 * @param <K> the key type
 */
abstract class KeyedListBinding<K> extends LayeredListPropertyBinding {

	private Map<K, K> interned = new HashMap<K, K>();
	private final Map<Resource, K> keyOfResource = new HashMap<Resource, K>();

	/** The keys of the entries, in order, without duplicates. */
	protected abstract List<K> keys();

	/** The resource of a new entry. */
	protected abstract Resource create(K key);

	@Override
	protected List<?> readUnderlyingList() {
		Map<K, K> now = new HashMap<K, K>();
		List<K> result = new ArrayList<K>();
		for (K key : keys()) {
			K same = interned.get(key);
			if (same == null)
				same = key;
			if (now.put(same, same) == null)
				result.add(same);
		}
		interned = now;
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Resource resource(Object obj) {
		Resource resource = create((K) obj);
		keyOfResource.put(resource, (K) obj);
		return resource;
	}

	/** The key of an entry's resource. */
	protected K keyOf(Resource resource) {
		return keyOfResource.get(resource);
	}
}
