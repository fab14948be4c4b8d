/*
 * Lists location search results, one row per LocationTemplate, with the search text highlighted in
 * yellow in both the city and the country line. Tapping a row writes that location's coordinates,
 * names, time zone and code into MuslimNowParameters, refreshes the calculation method, and then
 * notifies the host screen. The activity flag picks the host: true casts the context to
 * LocationSettingsActivity and false casts it to SettingsWizard, so the context passed in must be
 * of the matching type.
 */
package com.sylalor.now.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.activities.LocationSettingsActivity;
import com.sylalor.now.activities.SettingsWizard;
import com.sylalor.now.business.AppHelper;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.db.LocationTemplate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArrayAdabter_LocationSearch extends ArrayAdapter<LocationTemplate> {

	private final Context context;
	LocationTemplate[] resources;
	String search;
	LayoutInflater inflater;
	MuslimNowParameters p;
	String[] textArray;
	boolean activity;

	public ArrayAdabter_LocationSearch(Context context, LocationTemplate[] ads, String search, boolean activity) {
		super(context, R.layout.lst_element_location_serach, ads);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.textArray = textArray;
		this.context = context;
		this.resources = ads;
		this.search = search;
		// One preferences wrapper is created per adapter and shared by every row's click listener.
		p = new MuslimNowParameters(context);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call; convertView is never reused.
		View rowView = inflater.inflate(R.layout.lst_element_location_serach, parent, false);
		TextView txtCountry = (TextView) rowView.findViewById(R.id.txtCountry);
		TextView txtCity = (TextView) rowView.findViewById(R.id.txtCity);
		RelativeLayout rlContainer = (RelativeLayout) rowView.findViewById(R.id.rlContainer);
		// Joins the English and Arabic names. A missing name is concatenated as "null", which is
		// removed after lowercasing, so "Cairo - null" becomes "cairo - ".
		String city = resources[position].enCity + " - " + resources[position].arCity;
		city = city.toLowerCase();
		city = city.replace("null", "");

		String country = resources[position].enCountry + " - " + resources[position].arCountry;
		String countryHighlight = country;
		String cityHighlight = city;
		// The country is lowercased only after its highlight copy is taken, so the "null" removal
		// sees the lowercase text.
		country = country.toLowerCase();
		country = country.replace("null", "");
		
		
		// The search is lowercased to match the lowercased names, which makes matching
		// case-insensitive. Highlighted text is shown in lowercase.
		search = search.toLowerCase();
		
		// the search text is matched literally, not as a regular expression
		cityHighlight = city.replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='yellow'>" + search + "</font>"));
		// quoteReplacement keeps characters such as $ in the search from being read as group
		// references. For example, a search of "cai" on "cairo - " gives "<font
		// color='yellow'>cai</font>ro - ".
		countryHighlight = country.replaceAll(Pattern.quote(search), Matcher.quoteReplacement("<font color='yellow'>" + search + "</font>"));
		
		
		// Html.fromHtml turns the font tags into colored text. The location names themselves are
		// also parsed as HTML.
		txtCity.setText(Html.fromHtml(cityHighlight));
		txtCountry.setText(Html.fromHtml(countryHighlight));
		
		rlContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every value is stored before updateCalculationMethod receives p and before the
				// host screen is notified.
				p.setFloat(resources[position].lat, "lat");
				p.setFloat(resources[position].loong, "loong");
				p.setString(resources[position].enCity,"cityName");
				p.setString(resources[position].enCountry,"CountryName");
				p.setString(resources[position].arCity,"cityNameAR");
				p.setString(resources[position].arCountry,"CountryNameAR");
				p.setFloat(resources[position].getTime_zone(), "timeZone");
				p.setString(resources[position].county_code_string, "countycode");
				AppHelper.updateCalculationMethod(p);
				
				if (activity) {
					((LocationSettingsActivity) context).handleLocationChoosen(resources[position].getTime_zone());
				}else {
					// store the chosen time zone, then let the wizard apply it
					SettingsWizard.choosenTimeZone = resources[position].getTime_zone();
					((SettingsWizard) context).tab2_SetChoosenTimeZone();
				}
			}
		});

		return rowView;
	}
}
