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

	public final LevelResult get(String sku) {
		return (LevelResult)this.entries.get(sku);
	}

	public final boolean contains(String sku) {
		return this.entries.containsKey(sku);
	}

	/**
	 * Collects the value of every entry whose key equals match, in HashMap order; gives an empty
	 * list when none match.
	 */
	final List collectMatching(String match) {
		List matches = new ArrayList();
		Iterator iterator = this.entries.values().iterator();
		while (iterator.hasNext()) {
			LevelResult entry = (LevelResult)iterator.next();
			if (entry.key.equals(match)) {
				matches.add(entry.value);
			}
		}
		return matches;
	}
}
