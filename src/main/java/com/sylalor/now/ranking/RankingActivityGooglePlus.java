/*
 * Shows a Google +1 button for the app's Play Store page on a panel that slides in and out.
 * onCreate applies the saved language and loads the animations. The later button and the back key
 * play the slide-up, whose listener finishes the activity. onResume points the +1 button at the
 * store URL each time. Any result delivered to onActivityResult sets "google_plus_page" and
 * changes the later text. RankingSystem opens this screen until that flag is set and then moves on
 * to the Play rating screen.
 */
package com.sylalor.now.ranking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EActivity(R.layout.activity_rankingbar_googleplus)
public class RankingActivityGooglePlus extends Activity {
	MuslimNowParameters parameters;
	private String TAG = "RankingActivity";

	@ViewById
	LinearLayout rlGooglePlus;

	@ViewById
	RelativeLayout rlAllRanking;

	@ViewById
	TextView textLater;

	@ViewById
	ImageView btnLater;
	Animation translateUp, translateDown;

	@ViewById
	PlusOneButton plus_one_button;
	/**
	 * Request code passed to the +1 button; onActivityResult does not compare requestCode, so any
	 * returning result is treated the same way.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 7865;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parameters = new MuslimNowParameters(this);

		// Runs before the animations load, so resources loaded afterwards use the saved language.
		changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);

		overridePendingTransition(R.anim.apear_fadein, R.anim.apear_fadeout);

		translateUp = AnimationUtils.loadAnimation(this,
				R.anim.translate_ranking_up);

		translateDown = AnimationUtils.loadAnimation(this,
				R.anim.translate_ranking_down);

		translateUp.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation anim) {
				finish();
				overridePendingTransition(R.anim.apear_fadein, R.anim.apear_fadeout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});
	}

	@AfterViews
	void afterViews() {

		rlAllRanking.startAnimation(translateDown);

	}

	@Override
	public void onBackPressed() {
		rlAllRanking.startAnimation(translateUp);
	}

	@Click
	void btnLater() {
		rlAllRanking.startAnimation(translateUp);
	}

	
	
	/**
	 * Same mapping as the Play screen: null or empty gives the device default, "pt-rBR" gives
	 * pt_BR, and "fr" gives language only.
	 */
	public void changeLocale(Activity activity, String lang) {
	    Resources resources = activity.getResources();
	    Configuration config = resources.getConfiguration();
	    if (lang == null || lang.length() == 0) {
	        config.locale = Locale.getDefault();
	    } else {
	        if (lang.indexOf('-') != -1) {
	            String[] split = lang.split("-");
	            config.locale = new Locale(split[0], split[1].substring(1));
	        } else {
	            config.locale = new Locale(lang);
	        }
	    }
	    resources.updateConfiguration(config, null);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refresh the state of the +1 button each time we receive focus.
		plus_one_button.initialize("https://play.google.com/store/apps/details?id=" + getPackageName(), PLUS_ONE_REQUEST_CODE);
		plus_one_button.setSize(3);
		plus_one_button.setAnnotation(2);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is only logged; the flag below is set for RESULT_OK, RESULT_CANCELED or
		// any other code.
		if (resultCode == RESULT_OK) {
			Log.d("RANK", "RESULT_OK");

		} else if (resultCode == RESULT_CANCELED) {
			Log.d("RANK", "RESULT_CANCELED");
		}

		// Once set, RankingSystem stops offering this screen and offers the Play rating screen
		// instead.
		parameters.setBoolean(true, "google_plus_page");
		
		// The screen stays open after the +1 flow; it closes only through the later button or the
		// back key.
		textLater.setText(R.string.thanksandthanksandthanks);

	}

}
