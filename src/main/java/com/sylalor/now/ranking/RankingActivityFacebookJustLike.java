/*
 * Shows a panel that slides down asking the user to like a Facebook page or, once that is
 * recorded, to share the app with friends. onCreate loads a slide-down and a slide-up animation.
 * The slide-down plays once the views are bound. The back button, the later button, the like
 * button and sharing all play the slide-up, and its end listener finishes the activity. onResume
 * swings the hand icon and swaps the like section for the share section when the "page_liked" flag
 * is set. The "page_liked" and "shared_freinds" flags written to MuslimNowParameters are what
 * RankingSystem reads to decide whether to open this screen again.
 */
package com.sylalor.now.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_rankingbar_facebook_justlike)
public class RankingActivityFacebookJustLike extends Activity {
	MuslimNowParameters parameters;
	private String TAG = "RankingActivity";

	@ViewById LinearLayout rlfacebookLike , rlfacebookFrienRequests , rlGooglePlus ;
	@ViewById RelativeLayout rlBtnLike , rlBtnSendRequest , rlBtnLater , rlAllRanking;
	@ViewById ImageView btnLike , btnSendRequest ,btnLater ,btnLikeHand ;

	/**
	 * translateDown slides the panel in; translateUp slides it out and, through its listener,
	 * closes the activity.
	 */
	Animation translateUp ,translateDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parameters = new MuslimNowParameters(this);
		overridePendingTransition(R.anim.apear_fadein, R.anim.apear_fadeout);

		translateUp =  AnimationUtils.loadAnimation(this, R.anim.translate_ranking_up);
		// Fill-after keeps the panel at its end position so it does not jump back while the
		// activity is finishing.
		translateUp.setFillAfter(true);
		
		translateDown =  AnimationUtils.loadAnimation(this, R.anim.translate_ranking_down);
		translateDown.setFillAfter(true);
		// finish() runs only when the slide-up ends, so every dismissal first waits for the
		// animation to complete.
		translateUp.setAnimationListener(new AnimationListener() {
            public void onAnimationEnd(Animation anim) {  
            	finish();
        		// Called right after finish() so the closing transition fades instead of using the
        		// default window animation.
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
		
		
		
		// rlAllRanking is only injected by the time @AfterViews methods run, so the entrance
		// animation starts here rather than in onCreate.
		rlAllRanking.startAnimation(translateDown);
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		// super is not called; the activity closes only when translateUp ends and its listener
		// calls finish().
		rlAllRanking.startAnimation(translateUp);
	}
	
	@Click
	void btnLater(){
		rlAllRanking.startAnimation(translateUp);
	}
	
	@Click
	void btnSendRequest() {
		sendRequestDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// btnLikeHand
		RotateAnimation rotateAnimation = new RotateAnimation(-15f, 15, Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF, 1f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.REVERSE);
		
		btnLikeHand.startAnimation(rotateAnimation);
		rotateAnimation.setFillAfter(true);
		 
		 
		
		// When the flag is unset, visibility is left as the layout defines it; when set, the share
		// section replaces the like section on every resume.
		if (parameters.getBoolean("page_liked", false)) {

			rlfacebookFrienRequests.setVisibility(View.VISIBLE);
			rlBtnSendRequest.setVisibility(View.VISIBLE);
			rlfacebookLike.setVisibility(View.GONE);
			rlBtnLike.setVisibility(View.GONE);
		}

	}
	
	@Click
    void btnLike() {
		
		// The page opens whether or not a network is connected; only the toast and the saved flag
		// depend on connectivity.
		startActivity(getOpenFacebookIntent(this));
		if(UTils.isOnline(this)){
			Toast.makeText(getApplicationContext(), R.string.thanksyouwewillnot, Toast.LENGTH_LONG).show();
			// Setting this flag hides the like section next time and is one of the two conditions
			// RankingSystem checks before reopening this screen.
			parameters.setBoolean(true, "page_liked");
			((MuslimNowApp) getApplication()).reportSocial("Facebook", "Like", "Ranking Like Activity");
			}
		
		rlAllRanking.startAnimation(translateUp);
	}
	
	public Intent getOpenFacebookIntent(Context context) {
		Intent intent;
	    try {
	        int versionCode = getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

	        if (versionCode >= 3002850 ) { // newer Facebook apps open the page via its URL, not its ID
	          String facebookPageURL = "https://www.facebook.com/examplepage";
	          Uri uri = Uri.parse("fb://facewebmodal/f?href=" +  facebookPageURL  );
	           intent  = new Intent(Intent.ACTION_VIEW ,uri );

	            } else if (versionCode < 3002850 )  {
	            	String facebookPageID = "FACEBOOK_PAGE_ID";
	            	Uri uri = Uri.parse("fb://page/" + facebookPageID);
	            	intent  = new Intent(Intent.ACTION_VIEW , uri );

	            } else {

	            	String facebookPageURL = "https://www.facebook.com/examplepage";
		           Uri uri = Uri.parse(facebookPageURL );
		           intent = new Intent(Intent.ACTION_VIEW , uri );
	            }
	    } catch (PackageManager.NameNotFoundException e) {

	        String facebookPageURL = "https://www.facebook.com/examplepage";
	        Uri uri = Uri.parse(facebookPageURL );
	       	intent = new Intent(Intent.ACTION_VIEW , uri );
	    }
	    return intent;
	}


	/**
	 * Marks the app as shared as soon as the chooser is launched, whatever the user then picks,
	 * and slides the panel away.
	 */
	private void sendRequestDialog() {
		
				shareTextUrl();
				parameters.setBoolean(true, "shared_freinds");

				rlAllRanking.startAnimation(translateUp);
	}
	
	 
	 /**
	  * Builds a plain-text send intent whose text is the store link for this package, and shows it
	  * through a chooser.
	  */
	 private void shareTextUrl() {
	        Intent share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("text/plain");
	        // When the task is reset, this flag clears the receiving app's activity from this
	        // task.
	        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	        
	        // Add data to the intent, the receiving app will decide
	        // what to do with it.
	        share.putExtra(Intent.EXTRA_SUBJECT, "Muslim Now");
	        share.putExtra(Intent.EXTRA_TEXT, "http://market.android.com/details?id=" + getPackageName());
	        startActivity(Intent.createChooser(share, getString(R.string.shareapp)));
	    }
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
