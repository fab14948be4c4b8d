/*
 * Shows the quran_stopsigns layout in the language saved in the parameters. The locale change runs
 * before super.onCreate and setContentView, so the layout is inflated with the chosen language.
 * Tapping the back image finishes the activity.
 */
package com.sylalor.now.QuranNow;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;

import java.util.Locale;

public class StopSignsActivity extends Activity {
	ImageView back;
	private QuranPref pref;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 pref = new QuranPref(getApplicationContext());
			MuslimNowParameters parameters = new MuslimNowParameters(StopSignsActivity.this);
			// The saved language setting is an index into the languages_tag array, and the first
			// entry is used when none is saved.
			String lang_tag = getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)];
		changeLocale(this,lang_tag);
		 
		 super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.quran_stopsigns);
		 back = (ImageView)findViewById(R.id.imBack);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
	}
	 public void changeLocale(Activity current_activity,String lang) {

			Resources res = current_activity.getResources();
			// Change locale settings in the app.
			android.content.res.Configuration conf = res.getConfiguration();
			if (lang == null || lang.length()==0) {
				conf.locale = Locale.getDefault();
			} else {
				// A tag such as "pt-rBR" splits into "pt" and "rBR", and substring(1) drops the
				// first character of the second part, giving the region "BR"; a tag with no hyphen
				// is used as the language alone.
				if(lang.indexOf('-') != -1){
					String[] spLang = lang.split("-");
					conf.locale = new Locale(spLang[0],spLang[1].substring(1));
				}else{
					conf.locale = new Locale(lang);
				}

			}
			res.updateConfiguration(conf, null);
		}
	 @Override
	protected void onResume() {
		super.onResume();
		
	}
	
}
