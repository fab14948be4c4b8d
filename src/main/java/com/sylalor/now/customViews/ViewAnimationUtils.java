/*
 * Animates a view's layout height frame by frame: each animation step writes a height into the
 * view's LayoutParams and requests layout, so the views around it reflow as it grows or shrinks.
 * Expand measures the target height first, then grows from almost nothing; collapse starts from
 * the current measured height. Expand ends at WRAP_CONTENT, and collapse hides the view before
 * restoring WRAP_CONTENT, so later content changes still resize it.
 */
package com.sylalor.now.customViews;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animations: expand shows a view growing from 0 to its measured height, collapse shrinks
 * it to 0 and then hides it.
 */
public class ViewAnimationUtils {

    public static void expand(final View v, int duration) {
        // Measures with the parent's exact width so wrapped content gets its real height; with no
        // View parent the width is left unspecified.
        int widthSpec = v.getParent() instanceof View
                ? View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts at 1 pixel, so the view is shown nearly empty before the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: a targetHeight of 200 at interpolatedTime 0.25 gives 50; at exactly 1
                // it switches to WRAP_CONTENT so the view keeps following its content.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration);
        v.startAnimation(a);
    }

    public static void collapse(final View v, int duration) {
        // Uses the last measured height, so a view that was never measured collapses from 0.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame the view is hidden and WRAP_CONTENT is restored, so a
                    // later expand measures it afresh.
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // Example: an initialHeight of 200 at 0.25 gives 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration);
        v.startAnimation(a);
    }
}
