/*
 * Holds purchases keyed by SKU in a HashMap; get and contains look up one SKU, and collectMatching
 * lists the SKUs of a given purchase type.
 */
package game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Inventory {
	Map entries;
	Map index;

	Inventory() {
		index = new HashMap();
		entries = new HashMap();
	}

	/**
	 * Returns null for an unknown SKU, as HashMap.get does.
	 */
	public final Purchase get(String sku) {
		return (Purchase)this.entries.get(sku);
	}

	public final boolean contains(String sku) {
		return this.entries.containsKey(sku);
	}

	/**
	 * Collects the SKU of every purchase whose type equals match, in HashMap order; gives an empty
	 * list when none match.
	 */
	final List collectMatching(String match) {
		List matches = new ArrayList();
		Iterator iterator = this.entries.values().iterator();
		while (iterator.hasNext()) {
			Purchase entry = (Purchase)iterator.next();
			if (entry.type.equals(match)) {
				matches.add(entry.sku);
			}
		}
		return matches;
	}
}
