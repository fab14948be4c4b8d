/*
 * Shows the about screen and turns each icon click into navigation or an outside link. On creation
 * it records a flag under its tag, applies the saved interface language, installs the crash
 * handler and reports the screen. Most icons pass a fixed link or string resource to
 * UTils.openUrl. One icon opens a popup dialog that carries its own three link icons.
 */
package com.sylalor.now.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;
import com.sylalor.now.generalUTILS.UTils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutUs extends Activity {
	/**
	 * Used both as the key of the flag stored in onCreate and as the screen name reported to the
	 * app.
	 */
	public static String TAG="AboutUs";

	MuslimNowApp app;

	@ViewById
	ImageView imBack, imgSettings, imFB, imSite, imMuslimSite, imSite2;
	MuslimNowParameters parameters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parameters=new MuslimNowParameters(this);
		// Stores true under the key equal to TAG in the app parameters.
		parameters.setBoolean(true,TAG);
		// The saved "language" index, 0 when unset, picks an entry from the languages_tag array,
		// so that index must stay within the array's length.
		UTils.changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		app = (MuslimNowApp) getApplication();
		app.reportScreen(TAG);
	}

	@Click
	void imBack() {

		super.onBackPressed();
	}
	@Click
	void imgSettings() {
		startActivity(new Intent(this, Settings_.class));
	}

	@Click
	void imFB() {
		UTils.openUrl(this, getResources().getString(R.string.Url_Facebook));
	}

	@Click
	void imSite() {
		// Builds a titleless popup with a transparent window background, so only the about_company
		// layout is drawn.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.about_company);
		dialog.show();
		// These views are looked up in the dialog's own layout, not the activity's, and these
		// locals hide the activity fields of the same names.
		ImageView imFB = (ImageView) dialog.findViewById(R.id.imFB);
		ImageView imYt = (ImageView) dialog.findViewById(R.id.imYt);
		ImageView imSite = (ImageView) dialog.findViewById(R.id.imSite);
		imFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UTils.openUrl(AboutUs.this, "https://www.facebook.com/exampleapps/");
			}
		});
		imYt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				UTils.openUrl(AboutUs.this, "https://www.youtube.com/c/ExampleApps");
			}
		});

		imSite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UTils.openUrl(AboutUs.this, getResources().getString(R.string.Url_Site));
			}

		});
	}

	@Click
	void imMuslimSite() {
		UTils.openUrl(this, getResources().getString(R.string.Url_muslim));
	}

	@Click
	void imSite2() {
	}
}
