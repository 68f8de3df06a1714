/*
 * Lays out children like a LinearLayout and paints a drawable divider before, between or after
 * them, as chosen by a bit mask read from XML attributes. The constructor reads the drawable, the
 * mask and an inset once. Measuring writes the divider's size into a child's margin so the layout
 * leaves a gap, and drawing paints the divider into that gap from the child's final bounds. Both
 * passes ask shouldDrawDividerAt, so they agree on where dividers go.
 */
package game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
	private final Drawable divider;
	private final int dividerWidth;
	private final int dividerHeight;
	private final int showDividers;
	private final int dividerPadding;

	public DividerLinearLayout(Context p_ctx, AttributeSet p_attrs) {
		super(p_ctx, p_attrs);
		// Styleable index 0 is the divider drawable, 1 the show-divider mask and 2 the inset in
		// pixels; the array is recycled once read.
		final TypedArray a = p_ctx.obtainStyledAttributes(p_attrs, ResourceIds.StyleableIds.LinearLayoutICS);

		divider = a.getDrawable(0);
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}

		showDividers = a.getInt(1, 0);
		dividerPadding = a.getDimensionPixelSize(2, 0);
		a.recycle();
		// Without a divider the view asks not to be drawn, so onDraw is normally skipped; its own
		// null check covers any remaining call.
		setWillNotDraw(divider == null);
	}

	public int getDividerWidth() {
		return dividerWidth;
	}

	@Override
	protected void onDraw(Canvas p_canvas) {
		if (divider == null)
			return;

		if (getOrientation() == VERTICAL)
			drawVerticalDividers(p_canvas);
		else
			drawHorizontalDividers(p_canvas);
	}

	@Override
	protected void measureChildWithMargins(View p_child, int p_parentWidthMeasureSpec, int p_widthUsed,
			int p_parentHeightMeasureSpec, int p_heightUsed) {
		// The divider size replaces the child's top (or left) margin rather than adding to it, so
		// any margin the child already had there is lost. Only the last child also gets a bottom
		// (or right) margin, and only when the end flag is set.
		if (divider != null) {
			final int index = indexOfChild(p_child);
			final int count = getChildCount();
			final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p_child.getLayoutParams();
			if (getOrientation() == VERTICAL) {
				if (shouldDrawDividerAt(index))
					lp.topMargin = dividerHeight;
				else if (index == count - 1 && shouldDrawDividerAt(count))
					lp.bottomMargin = dividerHeight;
			} else if (shouldDrawDividerAt(index))
				lp.leftMargin = dividerWidth;
			else if (index == count - 1 && shouldDrawDividerAt(count))
				lp.rightMargin = dividerWidth;
		}
		super.measureChildWithMargins(p_child, p_parentWidthMeasureSpec, p_widthUsed, p_parentHeightMeasureSpec,
				p_heightUsed);
	}

	void drawVerticalDividers(Canvas p_canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE)
				if (shouldDrawDividerAt(i)) {
					final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
					// Subtracting the top margin set during measuring puts the divider exactly in
					// the gap above the child.
					final int top = child.getTop() - lp.topMargin;
					drawHorizontalDivider(p_canvas, top);
				}
		}

		// With no children, getChildAt(-1) gives null, so the divider sits just above the bottom
		// padding; otherwise it starts at the last child's bottom edge, inside the margin reserved
		// for it.
		if (shouldDrawDividerAt(count)) {
			final View child = getChildAt(count - 1);
			final int bottom = child == null ? getHeight() - getPaddingBottom() - dividerHeight : child.getBottom();
			drawHorizontalDivider(p_canvas, bottom);
		}
	}

	void drawHorizontalDividers(Canvas p_canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE)
				if (shouldDrawDividerAt(i)) {
					final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
					final int left = child.getLeft() - lp.leftMargin;
					drawVerticalDivider(p_canvas, left);
				}
		}

		if (shouldDrawDividerAt(count)) {
			final View child = getChildAt(count - 1);
			final int right = child == null ? getWidth() - getPaddingRight() - dividerWidth : child.getRight();
			drawVerticalDivider(p_canvas, right);
		}
	}

	void drawHorizontalDivider(Canvas p_canvas, int p_top) {
		divider.setBounds(getPaddingLeft() + dividerPadding, p_top, getWidth() - getPaddingRight() - dividerPadding,
				p_top + dividerHeight);
		divider.draw(p_canvas);
	}

	void drawVerticalDivider(Canvas p_canvas, int p_left) {
		divider.setBounds(p_left, getPaddingTop() + dividerPadding, p_left + dividerWidth,
				getHeight() - getPaddingBottom() - dividerPadding);
		divider.draw(p_canvas);
	}

	/**
	 * Index 0 follows the beginning flag, and an index equal to the child count follows the end
	 * flag. Any index in between needs the middle flag and at least one earlier child that isn't
	 * GONE. Example: with children A (GONE) and B and only the middle flag set, index 1 scans A,
	 * finds it GONE and returns false, so B gets no leading divider.
	 */
	protected boolean shouldDrawDividerAt(int p_index) {
		if (p_index == 0)
			return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;

		if (p_index == getChildCount())
			return (showDividers & SHOW_DIVIDER_END) != 0;

		if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
			for (int i = p_index - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != GONE)
					return true;
			}
			return false;
		}

		return false;
	}
}
