package ren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A full-height grid (MyGridView) that draws divider lines between its cells.
 */
public class MyGridLineView extends MyGridView {
    private final Paint linePaint = new Paint();

    public MyGridLineView(Context context) {
        super(context);
    }

    public MyGridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each cell gets a right line unless it ends a row, and a bottom line unless it is in the
     * last row.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int column = getNumColumns();
        int count = getChildCount();
        if (column <= 0) {
            return;
        }
        linePaint.setColor(0xFFDDDDDD);
        int lastRowStart = (count - 1) / column * column;
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            if ((i + 1) % column != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            if (i < lastRowStart) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
            }
        }
    }
}
