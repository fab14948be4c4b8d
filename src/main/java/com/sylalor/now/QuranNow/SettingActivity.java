/*
 * Shows the Quran reader settings and writes each change to QuranPref as soon as the user makes
 * it: app language, translation table, Arabic sura names, colour legend, colour tajweed and font
 * size. onCreate applies the saved language and inflates the layout. onResume calls getViews,
 * which finds the widgets, fills both spinners and attaches listeners, and then pushes the stored
 * values back into those widgets. Choosing a translation saves its table name, and first downloads
 * the table on a background task when the database lacks it. Choosing a language after setup
 * restarts the app.
 */
package com.sylalor.now.QuranNow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends Activity
{
	ImageView backBtn;
	Spinner spinner;
	Spinner spinner2;
	ArrayAdapter<String> dataAdapter;
	private ArrayAdapter<String> dataAdapter2;
	String tableName;
	QuranPref pref;
	CheckBox arabic_chapters;
	CheckBox coloredLegend;
	CheckBox coloredTajweed;
	private RadioGroup radioGroup;
	private RadioButton largeRdButton;
	private RadioButton medRdButton;
	private RadioButton smallRdButton;
	/**
	 * Resource id of the checked font-size radio button, as read from the "font size" preference
	 * in onResume.
	 */
	private int buttonId;
	/**
	 * Language index last written to the "language" preference by the language spinner.
	 */
	private int applang;
	/**
	 * True until the language spinner has reported its first selection since the views were set
	 * up. That first report comes from the spinner itself and must not restart the app.
	 */
	private boolean firstLanguageInflation = true;

	LocationDB db;
	MuslimNowParameters p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs ExceptionHandler as the default handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		pref = new QuranPref(getApplicationContext());
		db = new LocationDB(this);

		firstLanguageInflation = true;
		p = new MuslimNowParameters(this);

		String local = getResources().getStringArray(R.array.languages_tag)[p
				.getInt("language", 0)];
		// The locale must be switched before setContentView so that the layout is inflated with
		// strings in the chosen language.
		changeLocale(SettingActivity.this, local);
		setContentView(R.layout.quran_setting_layout);
	}

	/**
	 * Switches act's resources to the language tag. A null or empty tag uses the device default. A
	 * dashed tag such as "pt-rBR" keeps the text after the dash, minus its first letter, as the
	 * country, giving "pt" and "BR".
	 */
	public void changeLocale(Activity act, String locale) {
		Resources res = act.getResources();
		Configuration conf = res.getConfiguration();
		if (locale == null || locale.length() == 0) {
			conf.locale = Locale.getDefault();
		} else {
			if (locale.indexOf('-') != -1) { // the locale contains country
												// specific locale
				String[] locales = locale.split("-");
				conf.locale = new Locale(locales[0], locales[1].substring(1));
			} else
				conf.locale = new Locale(locale);
		}
		res.updateConfiguration(conf, null);

	}

	@Override
	protected void onResume() {
		// Reset on every resume, because getViews installs a new adapter and listener and the
		// spinner then reports its selection again.
		firstLanguageInflation = true;
		// getViews must run first, because it assigns the widget fields used below and attaches
		// their listeners. The setChecked, setSelection and check calls that follow can therefore
		// fire those listeners and write the same values back.
		getViews();

		arabic_chapters.setChecked(pref.getBoolean("arabic_chapter", true));
		coloredLegend.setChecked(pref.getBoolean("color_legend", false));
		coloredTajweed.setChecked(pref.getBoolean("color_tajweed", false));
		String verse = pref.getString("spinner_selected");
		int selection = p.getInt("language", 0);
		// The translation spinner is positioned by looking up the saved label in its adapter, so
		// the stored "spinner_selected" text must match a list entry exactly.
		spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter())
				.getPosition(verse));
		// The language spinner is positioned at the name found at the saved index in the languages
		// array.
		spinner2.setSelection(((ArrayAdapter<String>) spinner2.getAdapter())
				.getPosition(getResources().getStringArray(R.array.languages)[selection]));
		// The stored value is the radio button's resource id itself, with the medium button as the
		// default.
		buttonId = pref.getInt("font size", R.id.rdmed);
		radioGroup.check(buttonId);
		super.onResume();
	}

	/**
	 * Builds the whole screen each time it is called, so every call replaces both spinner adapters
	 * and all widget listeners.
	 */
	public void getViews() {

		spinner = (Spinner) findViewById(R.id.spinner);
		spinner2 = (Spinner) findViewById(R.id.spinner3);
		backBtn = (ImageView) findViewById(R.id.imBack);
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		// Labels of the translation spinner, in an order that must match the position cases in its
		// listener. Position 0 is the no-translation entry, position 1 maps to EN_Quran and
		// position 25 maps to finnish_Quran.
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.no_translation));
		list.add("English");
		list.add("English:shakir");
		list.add("English:Ali yussef");
		list.add("English:Ahmed Ali");
		list.add("English transliteration");
		list.add("fran\u00e7ais");
		list.add("\u0627\u0631\u062f\u0648(Ahmed Ali)");
		list.add("\u0627\u0631\u062f\u0648(\u0627\u062d\u0645\u062f \u0631\u0636\u0627  \u062e\u0627\u0646)");
		list.add("italiano");
		list.add("azerbaniijani");
		list.add("\u4e2d\u6587");
		list.add("shqip");
		list.add("bosanski");
		list.add("bosanski transliteracija");
		list.add("Bahasa Indonesia");
		list.add("Deutsch");
		list.add("\u65e5\u672c\u8a9e");
		list.add("\ud55c\uad6d\uc5b4");
		list.add("\u0641\u0627\u0631\u0633\u0649 (\u0645\u06a9\u0627\u0631\u0645 \u0634\u06cc\u0631\u0627\u0632\u06cc)");
		list.add("\u0420\u0443\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u043a");
		list.add("\u09ac\u09be\u0982\u09b2\u09be");
		list.add("T\u00fcrk\u00e7e");
		list.add("af Soomaali");
		list.add("\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438 ");
		list.add("suomi ");
		final String[] Languages = getResources().getStringArray(
				R.array.languages);
		dataAdapter2 = new ArrayAdapter<String>(SettingActivity.this,
				android.R.layout.simple_spinner_item, Languages);
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(dataAdapter2);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first callback after getViews skips this block and only clears the flag at
				// the bottom, so setting up the screen never restarts the app.
				if (!firstLanguageInflation) {
					// Only positions 0 and 1 store "language". Any other position stores
					// nothing but still restarts the app.
					switch (position) {
					case 0:
						applang = 0;
						pref.setInt(applang,
								"language");
						break;
					case 1:
						applang = 1;
						pref.setInt(applang,
								"language");
						break;
					}
					// The app's launch intent is started with FLAG_ACTIVITY_CLEAR_TASK to drop the
					// current task. This activity is finished before the launcher activity is
					// started again.
					Intent mStartActivity = getBaseContext().getPackageManager()
							.getLaunchIntentForPackage(getBaseContext().getPackageName());  
					mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					SettingActivity.this.finish();						
					startActivity(mStartActivity);
				}
				// Runs for every selection, so only the first selection after a resume is skipped.
				firstLanguageInflation = false;
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		dataAdapter = new ArrayAdapter<String>(SettingActivity.this,  
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen label is stored as it appears under "spinner_selected" so that
				// onResume can find it again.
				String selection = parent.getItemAtPosition(position)
						.toString();
				pref.setString(selection, "spinner_selected");
				// Only the exact label "No Translation" turns translation off. Any other entry
				// turns it on and maps its position to a table name.
				if (selection.equals("No Translation")) {

					pref.setBoolean(false, "translation");

				} else {

					pref.setBoolean(true, "translation");
					// Each position from 1 to 25 names the database table for the matching list
					// entry.
					switch (position) {
					case 1:
						tableName = "EN_Quran";
						break;
					case 2:
						tableName = "eng_shakir_Quran";
						break;
					case 3:
						tableName = "eng_yusuf_Quran";
						break;
					case 4:
						tableName = "eng_ahmed_Quran";
						break;
					case 5:
						tableName = "EN_Transliteration_Quran";
						break;
					case 6:
						tableName = "french_Quran";
						break;
					case 7:
						tableName = "urdu_ali_quran";
						break;
					case 8:
						tableName = "urdu_reda_quran";
						break;
					case 9:
						tableName = "italian_Quran";
						break;
					case 10:
						tableName = "azerbaniijani_Musayev_Quran";
						break;
					case 11:
						tableName = "chinese_Quran";
						break;
					case 12:
						tableName = "albenian_Quran";
						break;
					case 13:
						tableName = "bosnian_Quran";
						break;
					case 14:
						tableName = "bosnian_transliter";
						break;

					case 15:
						tableName = "indonesain_Quran";
						break;
					case 16:
						tableName = "dutch_Quran";
						break;
					case 17:
						tableName = "japaness";
						break;
					case 18:
						tableName = "korean_quran";
						break;
					case 19:
						tableName = "persian_quran";
						break;
					case 20:
						tableName = "russian_quran";
						break;
					case 21:
						tableName = "bangla_Quran";
						break;
					case 22:
						tableName = "turkish_quran";
						break;
					case 23:
						tableName = "somali_quran";
						break;
					case 24:
						tableName = "bulgarian_Quran";
						break;
					case 25:
						tableName = "finnish_Quran";
						break;


					}

					// A table that already exists is saved as the translation table at once.
					// Otherwise the task below fetches it first.
					if (db.isTableExists(tableName)) {

						pref.setString(tableName, "translation langauge");
					} else {

						// A non-cancelable dialog covers the download. The dialog is dismissed
						// whether or not the download succeeds.
						new AsyncTask<Void, Void, Void>() {
							public ProgressDialog pd;
							private boolean failed;

							@Override
							protected void onPreExecute() {
								// Created on the UI thread before doInBackground starts, so the
								// dialog is showing while addNewTable runs.
								pd = new ProgressDialog(
										SettingActivity.this);
								pd.setTitle("Downloading...");
								pd.setMessage("Please wait.");
								pd.setCancelable(false);
								pd.setIndeterminate(true);
								pd.show();
							};

							@Override
							protected Void doInBackground(Void... arg0) {

								try {
									// Runs off the UI thread. An IOException is recorded in
									// failed, and onPostExecute reads it back on the UI thread.
									db.addNewTable(tableName);
								} catch (IOException e) {
									e.printStackTrace();
									failed = true;
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								if (pd != null) {
									pd.dismiss();
								}
								// The name is saved only once the download has succeeded.
								if (failed) {
									Toast.makeText(getApplicationContext(),
											R.string.failedDownloading, Toast.LENGTH_SHORT)
											.show();
								} else {
									pref.setString(tableName, "translation langauge");
								}
							}
						}.execute();

					}

				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		arabic_chapters = (CheckBox) findViewById(R.id.checkBox);

		coloredLegend = (CheckBox) findViewById(R.id.chckcolorlegend);
		coloredTajweed = (CheckBox) findViewById(R.id.chccolortajweed);

		// Each checkbox listener writes the box's current state straight to its preference key, so
		// there is no separate save step.
		arabic_chapters
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (arabic_chapters.isChecked()) {
							pref.setBoolean(true, "arabic_chapter");
						} else {

							pref.setBoolean(false, "arabic_chapter");
						}
					}
				});
		coloredLegend
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (coloredLegend.isChecked()) {
							pref.setBoolean(true, "color_legend");
						} else {

							pref.setBoolean(false, "color_legend");
						}
					}
				});
		coloredTajweed
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (coloredTajweed.isChecked()) {
							pref.setBoolean(true, "color_tajweed");
						} else {

							pref.setBoolean(false, "color_tajweed");
						}
						// On API levels below 18, a sorry message appears each time the tajweed
						// box changes, and the choice is still saved.
						if (Integer.parseInt(Build.VERSION.SDK) < 18) {
							Toast.makeText(getApplicationContext(),
									R.string.sorry_msg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		radioGroup = (RadioGroup) findViewById(R.id.rdGroup);
		largeRdButton = (RadioButton) findViewById(R.id.rdlarge);
		medRdButton = (RadioButton) findViewById(R.id.rdmed);
		smallRdButton = (RadioButton) findViewById(R.id.rdsmall);

		// Stores the resource id of the checked size button under "font size". An id other than
		// the three buttons' ids stores nothing.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the RadioButton selected
						switch (checkedId) {
						case R.id.rdlarge:
							pref.setInt(R.id.rdlarge, "font size");
							break;
						case R.id.rdmed:
							pref.setInt(R.id.rdmed, "font size");
							break;
						case R.id.rdsmall:
							pref.setInt(R.id.rdsmall, "font size");
							break;

						}
					}
				});
		// Checking the stored id here can fire the listener above, which writes the same id back.
		// onResume then checks it again using the medium default.
		radioGroup.check(pref.getInt("font size"));

	}
}
