/*
 * Custom vertical picker view. Touches go to a GestureDetector: scrolls call moveBy directly, and
 * flings start a Scroller that computeScroll turns into further moveBy calls, frame by frame.
 * moveBy keeps the drag as a pixel offset within half an item of currentItem, crossing to the next
 * item via setCurrentItem, which notifies listeners. When the touch or fling ends, offset returns
 * to 0 so the wheel snaps to the current item. onDraw places items around the centre using
 * currentItem and offset.
 */
package com.valrero.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits between two lines in the middle, its
 * neighbours above and below. Dragging or flinging moves the items; it settles on the nearest
 * item, and every change of the current item is reported to the changing listeners.
 */
public class MyWheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(MyWheelView wheel, int oldValue, int newValue);
    }

    /**
     * Measured height fits five items. onDraw also paints one more row on each side so that rows
     * sliding in during a drag are visible.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter adapter;
    private int currentItem = 0;
    /** How far the items are dragged off the current item, in pixels (down is positive). */
    private float offset = 0;
    /**
     * Scroller Y at the previous frame, so computeScroll can pass only the change since then to
     * moveBy.
     */
    private int lastFlingY;
    /**
     * The row pitch is 2.5 times the text size: at 16sp on a density-2 screen the text is 32px and
     * each row is 80px.
     */
    private final int itemHeight;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        itemHeight = (int) (textPaint.getTextSize() * 2.5f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling so the finger catches the wheel.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated: a finger
                // moving down gives positive dy, which moves toward lower indices.
                moveBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // The fling starts from 0 with limits of ±100000 px; computeScroll, not these
                // limits, stops it at the first or last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
                // Invalidating triggers computeScroll, which drives the fling.
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Replacing the adapter stops any fling and returns to item 0 with no listener call;
        // callers that depend on the new first item must update themselves.
        scroller.forceFinished(true);
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, kept within the items; listeners hear of it when the item changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // Clamps to the valid range. With 10 items, 12 becomes 9; with 0 items, min gives -1 and
        // max makes it 0, so an empty wheel stays at 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Every call drops the drag offset, which is why moveBy saves and restores it.
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                // Listeners run synchronously in the order they were added, after currentItem is
                // updated, so they see the new item.
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    /**
     * Text of the current item, "" when the wheel has no items.
     */
    public String getCurrentText() {
        // The index check also covers a null adapter (count 0), giving "".
        CharSequence text = currentItem < getItemsCount() ? adapter.getItemText(currentItem) : null;
        return text == null ? "" : text.toString();
    }

    /**
     * Index of the first item whose text is text, -1 when there is none.
     */
    public int indexOf(String text) {
        for (int i = 0; i < getItemsCount(); i++) {
            // TextUtils.equals compares contents, so non-String CharSequence items still match.
            if (TextUtils.equals(adapter.getItemText(i), text)) {
                return i;
            }
        }
        return -1;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Drags the items by dy pixels, passing to the next item each time half an item is crossed. */
    private void moveBy(float dy) {
        int count = getItemsCount();
        offset += dy;
        int item = currentItem;
        // Example with 80px rows at item 3, offset 0, dy +130: offset 130 becomes item 2 with 50,
        // then item 1 with -30. The loop stops at item 0 however large the offset is.
        while (offset > itemHeight / 2f && item > 0) {
            item--;
            offset -= itemHeight;
        }
        // This is the mirror case for upward drags, which stops at the last item.
        while (offset < -itemHeight / 2f && item < count - 1) {
            item++;
            offset += itemHeight;
        }
        float saved = offset;
        setCurrentItem(item);
        // At an end, the leftover drag is clamped to half a row. For example, item 0 dragged down
        // 130px keeps an offset of 40.
        offset = Math.max(-itemHeight / 2f, Math.min(saved, itemHeight / 2f));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            // An empty wheel declines the touch so parent views can handle it.
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On release with no fling running, the wheel snaps by zeroing offset. If a fling started,
        // computeScroll finishes the motion.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            offset = 0;
            invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Feeds moveBy only the distance the scroller moved since the last frame.
            moveBy(y - lastFlingY);
            lastFlingY = y;
            int count = getItemsCount();
            // The fling is stopped once the wheel sits at the first or last item and is still
            // being pushed past it.
            if ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0)) {
                scroller.forceFinished(true);
            }
        }
        if (scroller.isFinished()) {
            // A finished fling snaps to the current item.
            offset = 0;
        }
        // Schedules the next frame, which runs computeScroll again until the fling ends.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus vertical padding; resolveSize lets an exact or at-most spec from the
        // parent override this.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The selection lines lie half a row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this shifts the baseline to centre the glyphs vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // distance is 0 at the centre and 1 at 2.5 rows away. With 80px rows, an item one row
            // off at rest gives 80/200 = 0.4, so its alpha is 255 × 0.72 ≈ 183.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half - 0.5f)));
            textPaint.setColor(i == 0 ? 0xFF222222 : 0xFF888888);
            // setColor also sets alpha, so the fade must be applied after it.
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            CharSequence shown = TextUtils.ellipsize(text, textPaint, textWidth, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), centerX, y + baseline, textPaint);
        }
    }
}
