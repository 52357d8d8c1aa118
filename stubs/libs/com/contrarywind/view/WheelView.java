// Stand-in for Android-PickerView's com.contrarywind.view.WheelView: draws the adapter's items around the current
// item (middle row, marked by two lines); a vertical drag moves the current item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    private static final int ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private boolean cyclic = true;
    private int current;
    private float offset; // drag not yet turned into whole rows, px (down is positive)
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** size in sp */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /** A position before the first item (callers pass indexOf's -1 for "none") shows the first item. */
    public void setCurrentItem(int currentItem) {
        current = Math.max(0, currentItem);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float row = rowHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0xFFD0D0D0);
        canvas.drawLine(0, cy - row / 2, getWidth(), cy - row / 2, paint);
        canvas.drawLine(0, cy + row / 2, getWidth(), cy + row / 2, paint);
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = current + i;
            if (cyclic && n > 0) index = (index % n + n) % n;
            if (index < 0 || index >= n) continue;
            paint.setColor(i == 0 ? 0xFF222222 : 0xFF999999);
            canvas.drawText(String.valueOf(adapter.getItem(index)), cx, cy + i * row + offset + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (n == 0) break;
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > row / 2 && (cyclic || current > 0)) {
                    current = (current - 1 + n) % n;
                    offset -= row;
                }
                while (offset < -row / 2 && (cyclic || current < n - 1)) {
                    current = (current + 1) % n;
                    offset += row;
                }
                if (!cyclic && (current <= 0 && offset > 0 || current >= n - 1 && offset < 0)) offset = 0;
                break;
            default:
                // Lifting the finger drops any part-row drag at once. There is no fling or eased
                // settle as in the library's wheel, and no item-selected callback fires.
                offset = 0;
        }
        invalidate();
        return true;
    }
}
