/*
 * Asks the user to rate the app on Google Play, with like, later and dislike buttons on a panel
 * that slides in and out. onCreate applies the saved language and loads the two animations. The
 * slide-down plays when the views are bound. Each button and the back key play the slide-up, whose
 * end listener finishes the activity. Each button writes the "PlayAppRanked" flag. RankingSystem
 * reopens this screen while that flag is false.
 */
package com.sylalor.now.ranking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylalor.now.R;
import com.sylalor.now.activities.MainScreen_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EActivity(R.layout.activity_rankingbar_googleplay) public class RankingActivityGooglePlay extends Activity {
	MuslimNowParameters parameters;
	private String TAG = "RankingActivity";

	@ViewById
	ImageView btnLike, btnLater  ,btnDislike;
	
	@ViewById RelativeLayout rlAllRanking;

	Animation translateUp ,translateDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parameters = new MuslimNowParameters(this);
		// The saved "language" int indexes the languages_tag array, for example 0 picks its first
		// tag. It is applied in onCreate so resources loaded afterwards use that language.
		changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);

		overridePendingTransition(R.anim.apear_fadein, R.anim.apear_fadeout);
		
		translateUp =  AnimationUtils.loadAnimation(this, R.anim.translate_ranking_up);
		
		translateDown =  AnimationUtils.loadAnimation(this, R.anim.translate_ranking_down);
		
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

	@AfterViews void afterViews(){
		

		
		// Started here because rlAllRanking is only injected once the @AfterViews method runs.
		rlAllRanking.startAnimation(translateDown);
		
	}
	
	@Override
	public void onBackPressed() {
		
		rlAllRanking.startAnimation(translateUp);
		
		
	}
	
	/**
	 * Maps a tag to a Locale. A null or empty tag means the device default. A tag with '-' uses
	 * the part before it as the language and the part after it, minus its first character, as the
	 * country, so "pt-rBR" becomes pt_BR. A tag without '-', such as "fr", is language only. The
	 * change is written into the application-wide resources configuration.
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



	/**
	 * Stores false so RankingSystem keeps offering this screen on later checks.
	 */
	@Click void btnLater() {
		parameters.setBoolean(false, "PlayAppRanked");
		rlAllRanking.startAnimation(translateUp);
		
	}

	@Click void btnLike() {
		
		Intent intent=new Intent(Intent.ACTION_VIEW);
		try {
		     intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		     startActivity(intent);
		} catch(Exception e) {
		         intent.setData(Uri.parse("http://market.android.com/details?id=" + getPackageName()));
		     startActivity(intent);
		}
		
		// The app is counted as rated only when a network is connected.
		if(UTils.isOnline(this))
			parameters.setBoolean(true, "PlayAppRanked");
		
		rlAllRanking.startAnimation(translateUp);
	}
	
	/**
	 * A dislike counts as rated so the prompt stops, then the main screen is opened with the
	 * reportProblem extra set to true.
	 */
	@Click void btnDislike() {
		parameters.setBoolean(true, "PlayAppRanked");
		
		Toast.makeText(this, R.string.Please_let_us, Toast.LENGTH_LONG).show();
		
		startActivity(new Intent(this, MainScreen_.class).putExtra("reportProblem", true)); 
				
		rlAllRanking.startAnimation(translateUp);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		

	}

}
