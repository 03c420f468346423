/*
 * mScroll is the one true position of the wheel. Drags change it directly. On release the wheel
 * either flings through the Scroller or snaps, and computeScroll feeds each Scroller step back
 * through scrollTo. scrollTo and setCurrentItem clamp the position, work out the item nearest the
 * centre again, and tell the listener only when that item changes. onDraw draws item i at the
 * centre plus i item heights minus mScroll.
 */
package com.dralelin.zn.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical scroll wheel of text items. It is dragged or flung and always comes to rest on one
 * item, which is drawn in the middle over the centre select drawable.
 */
public class AbWheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller mScroller;
	private final int mItemHeight;
	private NumericAdapter mAdapter;
	private Drawable mCenterDrawable;
	private OnWheelChangedListener mListener;
	private VelocityTracker mVelocity;
	/** Scroll position in pixels; item i is centred at i * mItemHeight. */
	private int mScroll;
	private int mCurrentItem;
	private float mLastY;

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// An item is twice the text height; 18sp at scaledDensity 2 gives 36px text and 72px
		// items.
		mItemHeight = (int) (mPaint.getTextSize() * 2);
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		mCenterDrawable = drawable;
		invalidate();
	}

	public NumericAdapter getAdapter() {
		return mAdapter;
	}

	/** Sets the items, keeping the current item where it still exists. */
	public void setAdapter(NumericAdapter adapter) {
		mAdapter = adapter;
		// The old index is reapplied so that it is clamped to the new count. Index 30 on a 30-item
		// adapter becomes 29; the listener fires only if the rounded item then differs.
		setCurrentItem(mCurrentItem);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		mScroller.forceFinished(true);
		// Stops any running fling so it cannot move the wheel away from the new item. With no
		// items the range ends at -1, so the clamp gives position 0.
		mScroll = Math.max(0, Math.min(index, itemCount() - 1)) * mItemHeight;
		updateCurrentItem();
		invalidate();
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		mListener = listener;
	}

	private int itemCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void updateCurrentItem() {
		// Rounds to the nearest item: a scroll of 100 with 72px items is 1.39, so item 1.
		int item = Math.round((float) mScroll / mItemHeight);
		if (item != mCurrentItem) {
			mCurrentItem = item;
			if (mListener != null)
				mListener.onChanged(this);
		}
	}

	private void scrollTo(int scroll) {
		// Clamps to 0..(count - 1) item heights; with an empty adapter the upper bound is negative
		// and the max puts it back to 0.
		mScroll = Math.max(0, Math.min(scroll, (itemCount() - 1) * mItemHeight));
		updateCurrentItem();
		invalidate();
	}

	private void snap() {
		// Animates from the present position to the current item's exact offset. The distance is
		// negative when the wheel is past the item.
		mScroller.startScroll(0, mScroll, 0, mCurrentItem * mItemHeight - mScroll);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a width of three text heights and a height of five items, which the parent's
		// spec may override.
		setMeasuredDimension(resolveSize((int) (mPaint.getTextSize() * 3), widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocity == null)
			mVelocity = VelocityTracker.obtain();
		mVelocity.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a parent such as a ScrollView from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mScroller.forceFinished(true);
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger down gives a positive delta, which lowers mScroll and brings lower
			// indices to the centre.
			scrollTo(mScroll - (int) (event.getY() - mLastY));
			mLastY = event.getY();
			break;
		default:
			// Velocity is in pixels per second. A fling needs more than two item heights per
			// second; it is negated because a finger moving down scrolls toward item 0, and it is
			// bounded to the item range.
			mVelocity.computeCurrentVelocity(1000);
			int velocity = (int) mVelocity.getYVelocity();
			// Up, cancel and any other action free the tracker, so the next gesture obtains a new
			// one.
			mVelocity.recycle();
			mVelocity = null;
			if (Math.abs(velocity) > mItemHeight * 2) {
				mScroller.fling(0, mScroll, 0, -velocity, 0, 0, 0, (itemCount() - 1) * mItemHeight);
				invalidate();
			} else {
				snap();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrY());
			// A fling that stops between items is snapped to the nearest one. snap invalidates, so
			// computeScroll keeps running that animation.
			if (mScroller.isFinished() && mScroll != mCurrentItem * mItemHeight)
				snap();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		if (mCenterDrawable != null) {
			mCenterDrawable.setBounds(0, centerY - mItemHeight / 2, getWidth(), centerY + mItemHeight / 2);
			mCenterDrawable.draw(canvas);
		}
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// This offset centres the text's glyph box vertically on y, not its baseline.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = 0; i < itemCount(); i++) {
			int y = centerY + i * mItemHeight - mScroll;
			// Items more than one item height outside the view are not drawn.
			if (y < -mItemHeight || y > getHeight() + mItemHeight)
				continue;
			mPaint.setColor(i == mCurrentItem ? Color.BLACK : Color.GRAY);
			mPaint.setFakeBoldText(i == mCurrentItem);
			canvas.drawText(mAdapter.getItem(i), getWidth() / 2f, y + baseline, mPaint);
		}
	}

	/** Told whenever the current item changes. */
	public interface OnWheelChangedListener {
		void onChanged(AbWheelView wheel);
	}

	/** The integers from min to max, as items. */
	public static class NumericAdapter {
		private final int mMin;
		private final int mMax;

		public NumericAdapter(int min, int max) {
			mMin = min;
			mMax = max;
		}

		public int getItemsCount() {
			// Both ends count: NumericAdapter(1, 12) has 12 items, and getItem(0) is "1".
			return mMax - mMin + 1;
		}

		public String getItem(int index) {
			return String.valueOf(mMin + index);
		}
	}
}
