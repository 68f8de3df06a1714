/*
 * Stores map entries through storage and lookup inherited from MapBase, with each entry occupying
 * two consecutive slots of a shared array. The entry, key and value views come from one lazily
 * built MapCollections adapter, which holds no data of its own. Each adapter hook forwards to this
 * map's size, array, index lookups and mutators, so reads and writes through a view act directly
 * on this map.
 */
package game;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K,V> extends MapBase<K, V> implements Map<K, V> {

MapCollections<K,V> collections;
	
public ArrayMap() {
		super();
	}
	
	
	public void putAll(Map<? extends K, ? extends V> map) {
        
		// Capacity is reserved once for the worst case before the puts; if some incoming keys
		// already exist, part of this room stays unused.
		ensureCapacity(size+map.size());
        for (Map.Entry<? extends K,? extends V> e : map.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }
	
	private MapCollections<K, V> getCollections() {
        // The adapter is created on first use and cached, so all three views share one instance.
        if (collections == null) {
            collections = new MapCollections<K, V>() {
                @Override protected int colGetSize() {
                    return size;
                }

                @Override protected Object colGetEntry(int index, int offset) {
                    // Entry index i occupies slots 2i and 2i+1; for example, index 3 with offset 1
                    // reads array[7].
                    return array[(index<<1) + offset];
                }

                @Override protected int colIndexOfKey(Object key) {
                    // Null keys take a separate lookup, because calling hashCode on null would
                    // throw.
                    return key == null ? indexOfNull() : indexOf(key, key.hashCode());
                }

                @Override protected int colIndexOfValue(Object value) {
                    return indexOfValue(value);
                }

                @Override protected Map<K, V> colGetMap() {
                    return ArrayMap.this;
                }

                @Override protected void colPut(K key, V value) {
                    put(key, value);
                }

                @Override protected V colSetValue(int index, V value) {
                    return setValueAt(index, value);
                }

                @Override protected void colRemoveAt(int index) {
                    removeAt(index);
                }

                @Override protected void colClear() {
                    clear();
                }
            };
        }
        return collections;
    }

    /**
     * Returns a {@link java.util.Set} for iterating over the {@link java.util.Map.Entry
     * Map.Entry} objects in this map.
     */
    @Override
    public Set<Entry<K, V>> entrySet() {
        return getCollections().getEntrySet();
    }

    /**
     * Returns a {@link java.util.Set} for iterating over the keys in this map.
     */
    @Override
    public Set<K> keySet() {
        return getCollections().getKeySet();
    }

    /**
     * Returns a {@link java.util.Collection} for iterating over the values in this map.
     */
    @Override
    public Collection<V> values() {
        return getCollections().getValues();
    }

}
