/*
 * A one-row horizontal AdapterView. It keeps one child per adapter item, measures each child at
 * its natural width, and lines them up side by side, so the content can be wider than the view. A
 * GestureDetector fed from dispatchTouchEvent turns drags into clamped scrollTo calls and flings
 * into a Scroller run that computeScroll advances frame by frame. It also turns taps into
 * performItemClick calls. The row is rebuilt by fill whenever the adapter is replaced or reports a
 * change.
 */
package com.evsanor.zoon.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays the adapter's items out left to right in one row; a drag or fling scrolls the row and a tap
 * on an item reports its position to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private Scroller mScroller;
	private GestureDetector mGesture;

	/**
	 * Registered only with the current adapter; setAdapter moves it from the old adapter to the
	 * new one, so a replaced adapter no longer triggers rebuilds.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching the row stops a running fling; returning true lets the detector go on
				// to report scroll, fling and tap for this gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// keep a sideways drag from being taken over by a surrounding ScrollView
				if (Math.abs(distanceX) > Math.abs(distanceY))
					getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive value and scrolls further right; the result is clamped to 0..maxScroll,
				// e.g. scrollX 50 + 30 with maxScroll 60 gives 60.
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) distanceX, maxScroll())), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward fling (negative velocityX) must
				// increase scrollX; the Scroller's x range is bounded to 0..maxScroll.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				// Triggers a redraw, which calls computeScroll and starts stepping the fling.
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children sit at unscrolled content positions, so the touch x is shifted by the
				// scroll offset before hit-testing: a tap at 40 with scrollX 200 checks content x
				// 240.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight())
						return performItemClick(child, i, mAdapter.getItemId(i));
				}
				return false;
			}
		});
		// every tap is an item click, also two quick ones on different items
		mGesture.setOnDoubleTapListener(null);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		fill();
	}

	// one child per item, rebuilt whenever the data changes
	private void fill() {
		// Every item view is discarded and built again; no views are recycled, because getView
		// always receives a null convertView.
		removeAllViewsInLayout();
		// A null adapter leaves the row empty, which is also the state after setAdapter(null).
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			// The in-layout variants add children without each add requesting its own layout; the
			// single requestLayout below covers them all.
			addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int padding = getPaddingTop() + getPaddingBottom();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width spec is UNSPECIFIED, so each child takes its own wanted width regardless
			// of the row's width; the height is bounded by the row's spec less the vertical
			// padding.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width),
					getChildMeasureSpec(heightMeasureSpec, padding, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width comes from the parent's spec alone, while the height is the tallest child plus
		// the vertical padding, resolved against the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + padding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// All children are top-aligned at the top padding and placed one after another without
			// gaps, starting at the left padding.
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// If the content has shrunk since the last layout, the scroll is pulled back so that no
		// empty space is left past the last item.
		scrollTo(Math.min(getScrollX(), maxScroll()), 0);
	}

	private int maxScroll() {
		int count = getChildCount();
		// The scroll range is the content's right edge plus right padding beyond the view width: a
		// last child ending at 900 with padding 10 in a 400 px view gives 510; a row that fits
		// gives 0.
		return count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getRight() + getPaddingRight() - getWidth());
	}

	@Override
	public void computeScroll() {
		// Returns false once the fling is over, which ends the redraw loop started by onFling.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event first, including events a child goes on to consume, so
		// drags that start on an item still scroll the row.
		boolean handled = mGesture.onTouchEvent(ev);
		// Reports the event as handled if either the children or the gesture detector took it.
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	public View getSelectedView() {
		// The row has no notion of selection, so there is no selected view and setSelection does
		// nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
