/*
 * Searches the ayahs for the text typed into the search box and shows the hits as an expandable
 * list grouped by sura, and opens the reader at an ayah when its row is tapped. onCreate applies
 * the saved app language, finds the views and attaches a button listener that runs the search.
 * That listener calls db.arSearch and falls back to db.trSearch, then fills surList and childItems
 * through createGroupList and createCollection, each of which runs the same search again.
 * onChildClick reads surList and childItems, so it relies on a search having filled them first.
 */
package com.sylalor.now.QuranNow;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylalor.now.QuranNow.DataBase.LocationDB;
import com.sylalor.now.QuranNow.Modle.Ayah;
import com.sylalor.now.QuranNow.Modle.Sura;
import com.sylalor.now.QuranNow.util.QuranPref;
import com.sylalor.now.QuranNow.util.SearchAdapter;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.debugSystem.ExceptionHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SearchResult extends ExpandableListActivity {
	LocationDB db;
	TextView title;
	EditText searcher;
	ExpandableListView resultList;
	ImageButton cancel;
	public String searchText;
	SearchAdapter searchAdapter;
	ArrayList<Ayah> ayaatList;
	ArrayList<Sura> surList;
	QuranPref pref;
	/**
	 * Holds the ayahs shown under each group key. createCollection replaces the whole map on each
	 * search, and the adapter and onChildClick read it.
	 */
	LinkedHashMap<String, ArrayList<Ayah>> childItems = new LinkedHashMap<String, ArrayList<Ayah>>();

	/**
	 * Switches the resources of act to the given language tag, and must run before the layout is
	 * inflated. A null or empty tag falls back to the device default locale.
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
				// The part after the dash loses its first character, so a tag such as "pt-rBR"
				// yields language "pt" and country "BR".
				conf.locale = new Locale(locales[0], locales[1].substring(1));
			} else
				conf.locale = new Locale(locale);
		}
		// This changes the activity's Resources in place, so later getString and setContentView
		// calls use the new locale.
		res.updateConfiguration(conf, null);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs ExceptionHandler as the default handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		pref = new QuranPref(getApplicationContext());
		MuslimNowParameters parameters = new MuslimNowParameters(this);
		// The saved "language" integer is an index into languages_tag. changeLocale must run
		// before setContentView so that the layout is inflated in that language.
		String local = getResources().getStringArray(R.array.languages_tag)[parameters
				.getInt("language", 0)];
		changeLocale(SearchResult.this, local);
		setContentView(R.layout.quran_result_list);

		title = (TextView) findViewById(R.id.search_header_text);
		title.setText(R.string.search);
		searcher = (EditText) findViewById(R.id.editText);
		resultList = getExpandableListView();
		cancel = (ImageButton) findViewById(R.id.imageButton);

		db = new LocationDB(getApplicationContext());
		resultList.setDividerHeight(1);
		resultList.setGroupIndicator(null);
		resultList.setClickable(true);

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				searchText = searcher.getText().toString();
				// An empty box shows the notexttosearch message and hides the list without
				// querying the database.
				if (searchText.length() < 1) {
					title.setText(R.string.notexttosearch);
					resultList.setVisibility(View.INVISIBLE);
				} else {
					// A translation search happens only when the Arabic search returns no ayahs.
					// It uses the table name saved under "translation langauge" (EN_Quran if none).
					Ayah[] ayaatArray = db.arSearch(searchText);
					if (ayaatArray.length == 0)
						ayaatArray = db
								.trSearch(searchText, pref
										.getString("translation langauge", "EN_Quran"));
					if (ayaatArray.length == 0) {

						title.setText(R.string.noresult);
						resultList.setVisibility(View.INVISIBLE);
					} else {
						resultList.setVisibility(View.VISIBLE);
						// Both helpers must run before the adapter is built: createGroupList fills
						// surList for onChildClick, and createCollection replaces childItems,
						// which the adapter receives.
						createGroupList(searchText);
						createCollection(searchText);

						ArrayList<String> surstr = db.getSurList(ayaatArray);
						searchAdapter = new SearchAdapter(
								getApplicationContext(), surstr, childItems);
						searchAdapter.searchText = searchText;

						// The header joins the ayahno text, the hit count, the existin text, the
						// number of suras and the surah text, so 12 hits in 3 suras put 12 and 3
						// between those strings.
						title.setText(getString(R.string.ayahno)
								+ ayaatArray.length
								+ getString(R.string.existin) + surstr.size()
								+ getString(R.string.surah));
						resultList.setAdapter(searchAdapter);
						// The activity itself handles child taps through onChildClick.
						resultList.setOnChildClickListener(SearchResult.this);
					}
				}
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent in = new Intent(getApplicationContext(), QuranView.class);
		// The group position picks a key from surList, and the child position picks the ayah
		// stored under that key in childItems.
		Ayah ayah = childItems.get(surList.get(groupPosition)).get(
				childPosition);
		// The sura and verse numbers are sent to QuranView less one, so sura 2, verse 255 is sent
		// as 1 and 254.
		in.putExtra("surah", ayah.getSurah() - 1);
		in.putExtra("surahPostion", ayah.getVerseID() - 1);
		startActivity(in);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	/**
	 * Runs the same Arabic-then-translation search as the click listener and groups its hits by
	 * sura into childItems through db.getitemsMap.
	 */
	private void createCollection(String searchtext) {
		Ayah[] ayaatarray = db.arSearch(searchtext);
		if (ayaatarray.length == 0)
			ayaatarray = db.trSearch(searchtext,
					pref.getString("translation langauge", "EN_Quran"));
		if (ayaatarray != null)
			childItems = db.getitemsMap(ayaatarray);
	}

	private void loadChild(Ayah[] topics) {
		ayaatList = new ArrayList<Ayah>();
		for (Ayah graphicalFont : topics)
			ayaatList.add(graphicalFont);
	}

	/**
	 * Runs the search again and keeps a shallow clone of its sura list in surList, which
	 * onChildClick indexes by group position.
	 */
	private void createGroupList(String searchtext) {

		Ayah[] ayaatarray = db.arSearch(searchtext);
		if (ayaatarray.length == 0)
			ayaatarray = db.trSearch(searchtext,
					pref.getString("translation langauge", "EN_Quran"));
		surList = (ArrayList<Sura>) db.getSurList(ayaatarray).clone();
	} 
}
