// Stand-in for play-services-plus' PlusOneButton (not served; Google+ is gone): a plain empty view.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
    }

    public void setSize(int size) {
    }

    public void setAnnotation(int annotation) {
    }
}
