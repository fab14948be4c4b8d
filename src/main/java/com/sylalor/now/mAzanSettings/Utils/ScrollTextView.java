/*
 * Scrolls a TextView sideways like a marquee, but only when its measured text is wider than the
 * given screen width. The string is repeated five times with gaps. A one-shot linear
 * TranslateAnimation runs first, and its end listener starts a second one that repeats without
 * end. The arabic flag reverses the direction of travel.
 */
package com.sylalor.now.mAzanSettings.Utils;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class ScrollTextView {

	private Animation animation1 = null;
	private Animation animation2 = null;

	public void animateTextView(final TextView textView, final int screenWidth,
			boolean arabic, int speed, String s) {

		int textWidth = getTextViewWidth(textView);
		Log.d("textWidth", Integer.toString(textWidth));
		Log.d("displayWidth", Integer.toString(screenWidth));

		// Text that already fits is left alone, with no setText and no animation.
		if (screenWidth <  textWidth) {

			textView.setText(s +"          "  + s  +"          "+ s +"          "+ s +"          "+ s +"          "  );

			int x1;
			int x2;
			int x3;
			int x4;
			if (arabic) {
				// Widths are measured again after setText, so they cover all five copies. Because
				// that width exceeds screenWidth, x1 starts negative and the first pass moves the
				// text right until it reaches screenWidth.
				x1 = screenWidth - getTextViewWidth(textView);
				x2 = screenWidth;
				x3 = -getTextViewWidth(textView);
				x4 = screenWidth;

			} else {

				x1 = 0;
				x2 = -getTextViewWidth(textView);
				x3 =  screenWidth; 
				x4 = -getTextViewWidth(textView);
			}

			// first pass, then hand over to the endlessly repeating animation
			animation1 = new TranslateAnimation(x1,
					x2, 0, 0);
			// Duration in milliseconds grows with the text; for example, a 3000 px wide text with
			// speed 4 gives 12000 ms.
			animation1.setDuration(getTextViewWidth(textView) * speed);
			animation1.setInterpolator(new LinearInterpolator());
			textView.startAnimation(animation1);

			animation2 = new TranslateAnimation(x3,
					x4, 0, 0);
			animation2.setDuration(getTextViewWidth(textView) * speed);
			animation2.setInterpolator(new LinearInterpolator());

			animation2.setRepeatMode(Animation.INFINITE);
			animation2.setRepeatCount(Animation.INFINITE);

			animation1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					textView.startAnimation(animation2);
				}
			});

		}

	}

	private int getTextViewWidth(TextView textView) {
		// Passing 0 for both specs asks for an unspecified size, so the result is the text's
		// natural width rather than its laid-out width.
		textView.measure(0, 0);
		return textView.getMeasuredWidth();
	}
}
