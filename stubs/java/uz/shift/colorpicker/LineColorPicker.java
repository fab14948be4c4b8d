// Stand-in for ShiftColorPicker's LineColorPicker (uz.shift.colorpicker, not served): a row (or column) of colour cells; a tap selects one. Attributes per the first commit's uz/shift/colorpicker/R.java.
package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
    private int selected;
    private boolean horizontal = true;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineColorPicker);
        int colorsId = a.getResourceId(R.styleable.LineColorPicker_colors, 0);
        if (colorsId != 0) {
            colors = context.getResources().getIntArray(colorsId);
        }
        horizontal = a.getInt(R.styleable.LineColorPicker_orientation, 0) == 0;
        selected = a.getInt(R.styleable.LineColorPicker_selectedColorIndex, 0);
        a.recycle();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        selected = 0;
        invalidate();
    }

    public void setSelectedColorPosition(int position) {
        selected = position;
        invalidate();
    }

    public int getColor() {
        return colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (horizontal ? getWidth() : getHeight()) / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            if (horizontal) {
                canvas.drawRect(i * cell, i == selected ? 0 : getHeight() / 4f, (i + 1) * cell, getHeight(), paint);
            } else {
                canvas.drawRect(i == selected ? 0 : getWidth() / 4f, i * cell, getWidth(), (i + 1) * cell, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0) {
            float length = horizontal ? getWidth() : getHeight();
            float at = horizontal ? event.getX() : event.getY();
            selected = Math.max(0, Math.min(colors.length - 1, (int) (at * colors.length / length)));
            invalidate();
            if (listener != null) {
                listener.onColorChanged(getColor());
            }
        }
        return true;
    }
}
