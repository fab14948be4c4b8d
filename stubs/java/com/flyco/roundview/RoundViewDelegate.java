// Stand-in for Flyco RoundView's RoundViewDelegate (not served): paints its view's background as a rounded rectangle of the set colour.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;

    RoundViewDelegate(View view) {
        this.view = view;
        background.setCornerRadius(8 * view.getResources().getDisplayMetrics().density);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        background.setColor(color);
        view.setBackground(background);
    }
}
