/*
 * Holds the attribute id arrays passed to obtainStyledAttributes. The order within each array
 * fixes the index at which each value is read from the TypedArray.
 */
package game;

/**
 * Attribute arrays for obtainStyledAttributes; callers read the TypedArray by position.
 */
final class ResourceIds {
	static final class StyleableIds {
		static final int[] ActionBarLayout = {android.R.attr.layout_gravity};
		static final int[] LinearLayoutICS = {android.R.attr.divider, android.R.attr.showDividers,
				android.R.attr.dividerPadding};
	}
}
