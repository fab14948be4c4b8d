/*
 * Draws a small dot inside a circle of radius 30 around the view's centre, tinted by tilt. A
 * caller passes values to setVaribleXY, which clamps the point and stores its position and colour
 * inputs. It then calls invalidate so onDraw repaints the dot.
 */
package com.sylalor.now.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.sylalor.now.R;

public class customRoationView extends View {
    int ccc = getHeight();
    double _x = 0.0;
    double _y = 0.0;
    /**
     * Field initializers run before layout, when getHeight() returns 0, so the dot starts at the
     * top-left corner until setVaribleXY is called.
     */
    private float x = getHeight()/2, y = getHeight()/2;
    private float xColor = 0,yColor = 0;

    private Paint paint = new Paint();

    private  Paint pointer = new Paint();
    private Paint imageCircle = new Paint();



    public customRoationView(Context context) {
        super(context);
        paint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // red when the tilt is outside the tolerance, green otherwise
        if(xColor > 24 || xColor < -24 || yColor > 24 || yColor < -24){
            pointer.setColor(Color.RED);
        }else {
            pointer.setColor(getResources().getColor(R.color.green));
        }
        canvas.drawCircle(x, y, 8, pointer);

        Log.d("x,yy", "onDraw: "+x + " , " +y);

    }
    public void setVaribleXY(float x, float y) {
        xColor =2 *(x);
        yColor =2 *(y);
        // point on a circle of radius 30 in the direction of (x, y)
        double x_ =  (double) (x * 30) / Math.sqrt(x * x + y * y);
        double y_ = (double) (y * 30) / Math.sqrt(x * x + y * y);

        this._x = x_;
        this._y = y_;
        Log.d("x_ , y_", x_ +" , "+y_);
        // Each coordinate is cut back to the circle point when it goes past it on the same side of
        // zero, so (60, 80) is drawn at (18, 24) while (3, 4) stays as is.
        if(x > 0)
            if(x > x_)
                x = (float) x_;
        if(x < 0)
            if(x < x_)
                x = (float) x_;
        if(y > 0)
            if(y > y_)
                y = (float) y_;
        if(y < 0)
            if(y < y_)
                y = (float) y_;
        // Offsets are added to the centre measured at the time of the call, so a later resize does
        // not move the dot until the next call.
        this.x = getWidth()/2 + x;
        this.y = getHeight()/2 + y;
        invalidate();

    }
}
