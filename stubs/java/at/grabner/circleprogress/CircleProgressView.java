// Stand-in for CircleProgressView (at.grabner.circleprogress, not served): a ring filled value/max, in blockCount segments.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    private float value;
    private float maxValue = 100;
    private int blockCount = 1;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * In this stub the attributes go only to View; the library view also reads its own XML
     * attributes, such as value and bar colour.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = Math.max(1, blockCount);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(value);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float block = 360f / blockCount;
        float filled = maxValue <= 0 ? 0 : Math.min(1f, value / maxValue) * 360f;
        for (int i = 0; i < blockCount; i++) {
            // Colours are fixed in this stub, while the library lets bar and rim colours be set.
            paint.setColor(i * block < filled ? Color.rgb(0x80, 0x47, 0x0d) : Color.LTGRAY);
            canvas.drawArc(oval, -90 + i * block, block - (blockCount > 1 ? 2 : 0), false, paint);
        }
    }
}
