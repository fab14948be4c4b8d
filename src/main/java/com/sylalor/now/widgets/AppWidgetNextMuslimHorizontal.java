/*
 * Renders a home-screen widget that draws five daily prayer times as bitmaps and highlights the
 * one coming next. A broadcast carrying WIDGET_IDS_KEY, or the standard update broadcast, leads to
 * onUpdate, which loads settings and fonts and then refreshes each widget id in turn. For each id,
 * calculatePrayerTimes configures a PrayerTimeCalculator from stored settings and fills both the
 * 12-hour display strings and the seconds-since-midnight list that getNextPrayerIndex then reads,
 * so it must run first. getPrayerCell draws every cell by reusing one inflated view held in a
 * field, styled with the fonts findResources chose.
 */
package com.sylalor.now.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sylalor.now.R;
import com.sylalor.now.activities.MainScreen_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.model.AzanSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppWidgetNextMuslimHorizontal extends AppWidgetProvider {
	ArrayList<String> prayerTimes;
	Typeface fontPrimaryNumbers;
	Typeface fontPrimaryLables;
	/**
	 * Five seconds-since-midnight values for the displayed prayers, rebuilt by
	 * calculatePrayerTimes and read by getNextPrayerIndex.
	 */
	ArrayList<Integer> prayerTimesSeconds;
	/**
	 * Extra name for an int array of widget ids; onReceive turns such a broadcast into an update
	 * of those ids.
	 */
	public static final String WIDGET_IDS_KEY = "AppWidgetNextPrayerH_Ids";
	/**
	 * Context from the latest onUpdate, needed by findResources and getPrayerCell, which take no
	 * context argument.
	 */
	Context cont;
	/**
	 * Created lazily and kept, so calculator settings persist between calls on the same instance.
	 */
	PrayerTimeCalculator ptc = null;
	MuslimNowParameters p = null;
	LayoutInflater inflater;
	/**
	 * Single inflated cell that getPrayerCell restyles and draws for each of the five bitmaps.
	 */
	View rowView;

	/**
	 * Scales dp by densityDpi / 160, so 60 dp on a 320 dpi screen gives 60 * 2 = 120 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An int array under WIDGET_IDS_KEY skips the standard dispatch and refreshes exactly
		// those ids; any other intent goes to AppWidgetProvider, which calls onUpdate for update
		// broadcasts.
		if (intent.hasExtra(WIDGET_IDS_KEY)) {
			int[] ids = intent.getExtras().getIntArray(WIDGET_IDS_KEY);
			this.onUpdate(context, AppWidgetManager.getInstance(context), ids);

		} else
			super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// There may be multiple widgets active, so update all of them
		this.cont = context;
		// Settings and fonts are loaded before the loop because getPrayerCell and formatLocale
		// read p, cont and the font fields.
		p = new MuslimNowParameters(context);
		findResources();

		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);

		}
	}

	void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh cell view for each widget id, so styling left by the previous widget's selected
		// cell does not carry over.
		rowView = inflater.inflate(R.layout.prayer_cell, null);
		// Must precede getNextPrayerIndex, which reads the prayerTimesSeconds field this call
		// fills.
		ArrayList<String> prayerTimes = calculatePrayerTimes(context);
		int nextPrayerIndex = getNextPrayerIndex(context);

		// Construct the RemoteViews object
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.app_widget_next_prayer_horizontal);
		// The display list is indexed 0, 2, 3, 5 and 6. substring(0, 5) needs each entry to have
		// at least five characters.
		views.setImageViewBitmap(
				R.id.imgFagr,
				getPrayerCell(prayerTimes.get(0).substring(0, 5) + " ",
						context.getString(R.string._fagr), false));
		views.setImageViewBitmap(
				R.id.imgDohr,
				getPrayerCell(prayerTimes.get(2).substring(0, 5) + " ",
						context.getString(R.string._zohr), false));
		views.setImageViewBitmap(
				R.id.imgAsr,
				getPrayerCell(prayerTimes.get(3).substring(0, 5) + " ",
						context.getString(R.string._asr), false));
		views.setImageViewBitmap(
				R.id.imgMagh,
				getPrayerCell(prayerTimes.get(5).substring(0, 5) + " ",
						context.getString(R.string._maghrib), false));
		views.setImageViewBitmap(
				R.id.imgEsha,
				getPrayerCell(prayerTimes.get(6).substring(0, 5) + " ",
						context.getString(R.string._esha), false));
		// Redraw the next prayer's cell as selected
		switch (nextPrayerIndex) {
		
		// Indices 0 to 4 from getNextPrayerIndex map to list entries 0, 2, 3, 5 and 6. The
		// selected cell is drawn after all plain ones because getPrayerCell never resets the
		// background and teal colours it sets on the shared rowView.
		case 0:
			views.setImageViewBitmap(
					R.id.imgFagr,
					getPrayerCell(prayerTimes.get(0).substring(0, 5) + " ",
							context.getString(R.string._fagr), true));
			break;
            case 1:
            	views.setImageViewBitmap(
    					R.id.imgDohr,
    					getPrayerCell(prayerTimes.get(2).substring(0, 5) + " ",
    							context.getString(R.string._zohr), true));
			
			break;
            case 2:
            	views.setImageViewBitmap(
    					R.id.imgAsr,
    					getPrayerCell(prayerTimes.get(3).substring(0, 5) + " ",
    							context.getString(R.string._asr), true));
			
			break;
            case 3:
            	views.setImageViewBitmap(
    					R.id.imgMagh,
    					getPrayerCell(prayerTimes.get(5).substring(0, 5) + " ",
    							context.getString(R.string._maghrib), true));
			
			break;
            case 4:
            	views.setImageViewBitmap(
    					R.id.imgEsha,
    					getPrayerCell(prayerTimes.get(6).substring(0, 5) + " ",
    							context.getString(R.string._esha), true));
			break;
		
		}
		Intent intent = new Intent(context, MainScreen_.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 0 /* no requestCode */, intent, 0 /* no flags */);

		// Tapping anywhere in the widget's root layout opens MainScreen_.
		views.setOnClickPendingIntent(R.id.rl_h_wdg, pendingIntent);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	private void findResources() {
		// Language 0 uses the GE SS Two font for labels and numbers, 1 and 2 use GOTHICB; any
		// other value leaves the font fields unchanged, null on a fresh instance.
		if (p.getInt("language", 0) == 0) {
			fontPrimaryNumbers = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GE SS Two Medium.otf");
			fontPrimaryLables = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GE SS Two Medium.otf");
		} else if (p.getInt("language", 0) == 1) {
			fontPrimaryNumbers = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
			fontPrimaryLables = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
		} else if (p.getInt("language", 0) == 2) {
			fontPrimaryNumbers = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
			fontPrimaryLables = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
		}

	}

	private Bitmap getPrayerCell(String time, String prayerName,
			boolean isSelected) {
		((TextView) rowView.findViewById(R.id.txtPrayerName))
				.setText(prayerName);
		((TextView) rowView.findViewById(R.id.txtPrayerTime))
				.setText(formatLocale(time));
		((TextView) rowView.findViewById(R.id.txtPrayerName))
				.setTypeface(fontPrimaryLables);
		((TextView) rowView.findViewById(R.id.txtPrayerTime))
				.setTypeface(fontPrimaryNumbers);
		// Only the selected case changes background and colours; unselected cells rely on the
		// defaults of the freshly inflated layout.
		if (isSelected) {
			((RelativeLayout) rowView.findViewById(R.id.rlParent))
					.setBackgroundResource(R.drawable.widget3_circle_not_selected);
			((TextView) rowView.findViewById(R.id.txtPrayerName))
					.setTextColor(cont.getResources().getColor(R.color.Teal2));
			((TextView) rowView.findViewById(R.id.txtPrayerTime))
					.setTextColor(cont.getResources().getColor(R.color.Teal2));
	
		}
		// The first layout fixes the cell at 60 dp square so getWidth and getHeight return that
		// size, e.g. 180 x 180 px at 480 dpi; measuring with EXACTLY specs and laying out again
		// positions the children before drawing into a bitmap of the same size.
		rowView.layout(0, 0, (int) convertDpToPixel(60, cont),
				(int) convertDpToPixel(60, cont));
		int width = rowView.getWidth();
		int height = rowView.getHeight();
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.EXACTLY);
		rowView.measure(measuredWidth, measuredHeight);
		rowView.layout(0, 0, rowView.getMeasuredWidth(),
				rowView.getMeasuredHeight());
		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		rowView.draw(c);

		return bitmap;
	}

	String formatLocale(String time) {
		MuslimNowParameters p = this.p;
		// For language 0 each digit character is replaced by the table entry at its offset from
		// '0' (48), so "04:35 " keeps its colon and space and swaps its four digits; other
		// languages get the text back unchanged.
		if (p.getInt("language", 0) == 0) {
			// Arabic-Indic digits
			char[] myNumericChars = { 1632, 1633, 1634, 1635, 1636, 1637,
					1638, 1639, 1640, 1641 };
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < time.length(); i++) {
				if (Character.isDigit(time.charAt(i))) {
					result.append(myNumericChars[time.charAt(i) - 48]);
				} else {
					result.append(time.charAt(i));
				}
			}
			time = result.toString();
		}
		return time;
	}

	/**
	 * No setup when the first widget is placed and no teardown when the last is removed.
	 */
	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {

	}

	private int getNextPrayerIndex(Context c) {
		int[] time = new int[3];
		MuslimNowParameters p = new MuslimNowParameters(c);
		Date date_now = new Date();
		// seconds since midnight
		int current_time = (date_now.getHours()) * 60 * 60
				+ (date_now.getMinutes()) * 60 + (date_now.getSeconds());
		int nextPrayerIndex = 0;

		// prayerTimesSeconds holds Fajr, Dhuhr, Asr, Maghrib and Isha in that order. At or after
		// Isha, or at or before Fajr, the next prayer is Fajr, index 0.
		if (current_time >= prayerTimesSeconds.get(4)) {
			int remaining = 24 * 60 * 60 + prayerTimesSeconds.get(0)
					- current_time;
			time[2] = remaining / (60 * 60);
			remaining -= time[2] * 60 * 60;
			time[1] = remaining / 60;
			remaining -= time[1] * 60;
			time[0] = remaining;

			return 0;
		} else if (current_time <= prayerTimesSeconds.get(0)) {
			int remaining = prayerTimesSeconds.get(0) - current_time;
			time[2] = remaining / (60 * 60);
			remaining -= time[2] * 60 * 60;
			time[1] = remaining / 60;
			remaining -= time[1] * 60;
			time[0] = remaining;
			return nextPrayerIndex;
		} else {
			// Otherwise find the interval [i, i+1) holding now and return its end; e.g. 13:00
			// (46800 s) between Dhuhr 12:10 (43800) and Asr 15:30 (55800) matches i = 1 and
			// returns 2, the Asr cell.
			for (int i = 0; i < 4; i++) {
				if (current_time >= prayerTimesSeconds.get(i)
						&& current_time < prayerTimesSeconds.get(i + 1)) {
					int remaining = prayerTimesSeconds.get(i + 1)
							- current_time;
					time[2] = remaining / (60 * 60);
					remaining -= time[2] * 60 * 60;
					time[1] = remaining / 60;
					remaining -= time[1] * 60;
					time[0] = remaining;

					return i + 1;
				}
			}
		}
		// With ascending times the branches above cover every moment, so this is reached only when
		// the stored times are out of order; Fajr is then the default.
		return nextPrayerIndex;
	}

	/**
	 * Reuses the cached p and ptc, so a setting value outside the switch cases below keeps
	 * whatever the calculator was last set to.
	 */
	private ArrayList<String> calculatePrayerTimes(Context c) {
		if (p == null)
			p = new MuslimNowParameters(c);

		if (ptc == null)
			ptc = new PrayerTimeCalculator();

		float lat = p.getFloat("lat");
		float lng = p.getFloat("loong");
		float timeZone = p.getFloat("timeZone");

		// Display strings come out in 12-hour format; the format is set on each call because the
		// end of this method leaves the calculator in 24-hour mode.
		ptc.setTimeFormat(ptc.Time12);
		// calculation method

		switch (p.getInt("calcmethod")) {
		case 0:
			ptc.setCalcMethod(ptc.Egypt);
			break;
		case 1:
			ptc.setCalcMethod(ptc.Makkah);
			break;
		case 2:
			ptc.setCalcMethod(ptc.Karachi);
			break;
		case 3:
			ptc.setCalcMethod(ptc.ISNA);
			break;
		case 4:
			ptc.setCalcMethod(ptc.MWL);
			break;
		case 5:
			ptc.setCalcMethod(ptc.Custom);
			break;
		case 6:
			ptc.setCalcMethod(ptc.Tehran);
			break;
		case 7:
			ptc.setCalcMethod(ptc.UOIF);
			break;
		case 8:
			ptc.setCalcMethod(ptc.KUWAIT);
			break;
		}
		int mazhab = p.getInt("mazhab");
		switch (mazhab) {
		case 0:
			ptc.setAsrJuristic(ptc.Shafii);
			break;
		case 1:
			ptc.setAsrJuristic(ptc.Hanafi);
			break;
		}
		int hights = p.getInt("hights");
		switch (hights) {
		case 0:
			ptc.setAdjustHighLats(ptc.None);
			break;
		case 1:
			ptc.setAdjustHighLats(ptc.MidNight);
			break;
		case 2:
			ptc.setAdjustHighLats(ptc.OneSeventh);
			break;
		case 3:
			ptc.setAdjustHighLats(ptc.AngleBased);
			break;
		}

		// tunes has seven entries in the calculator's list order: azanSettings 0 to 4 feed entries
		// 0, 2, 3, 5 and 6, sunrise_shiftValue feeds entry 1, and entry 4 gets no per-prayer
		// shift. A setting's shiftValue counts only when isShiftEnapled is set.
		ArrayList<AzanSettings> azanSettings = p.getAzanSettings();
		boolean isDLSEnabled = p.getBoolean("tglDLSEnable", false);
		// When tglDLSEnable is set every entry also gets tglDLSShift added, default 60; e.g. an
		// enabled Fajr shift of 5 becomes 65.
		if (isDLSEnabled) {
			int dlsShift = p.getInt("tglDLSShift", 60);
			int[] tunes = {
					dlsShift
							+ (azanSettings.get(0).isShiftEnapled ? azanSettings
									.get(0).shiftValue : 0),
					dlsShift + p.getInt("sunrise_shiftValue"),
					dlsShift
							+ (azanSettings.get(1).isShiftEnapled ? azanSettings
									.get(1).shiftValue : 0),
					dlsShift
							+ (azanSettings.get(2).isShiftEnapled ? azanSettings
									.get(2).shiftValue : 0),
					dlsShift,
					dlsShift
							+ (azanSettings.get(3).isShiftEnapled ? azanSettings
									.get(3).shiftValue : 0),

					dlsShift
							+ (azanSettings.get(4).isShiftEnapled ? azanSettings
									.get(4).shiftValue : 0) };
			ptc.tune(tunes);
		} else {
			int[] tunes = {
					azanSettings.get(0).isShiftEnapled ? azanSettings.get(0).shiftValue
							: 0,
					p.getInt("sunrise_shiftValue"),
					azanSettings.get(1).isShiftEnapled ? azanSettings.get(1).shiftValue
							: 0,
					azanSettings.get(2).isShiftEnapled ? azanSettings.get(2).shiftValue
							: 0,
					0,
					azanSettings.get(3).isShiftEnapled ? azanSettings.get(3).shiftValue
							: 0,
					azanSettings.get(4).isShiftEnapled ? azanSettings.get(4).shiftValue
							: 0 };
			ptc.tune(tunes);
		}
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Stored in the field and returned for display; cal holds the current date, while timeZone
		// comes from settings rather than from the calendar.
		prayerTimes = ptc.getPrayerTimes(cal, lat, lng, timeZone);

		ptc.setTimeFormat(ptc.Time24); // because we want it to be always 24hour

		// This second pass is parsed rather than shown: hours at characters 0-1 and minutes at
		// 3-4, so "13:45" gives 13 * 3600 + 45 * 60 = 49500 with seconds always zero. Entries 1
		// and 4 are skipped, leaving the five displayed prayers.
		ArrayList<String> prayerTimes1 = ptc.getPrayerTimes(cal, lat, lng,
				timeZone);// because we want it to be always 24 hour format
		prayerTimesSeconds = new ArrayList<Integer>();
		prayerTimesSeconds.clear();
		prayerTimesSeconds.add(Integer.parseInt(prayerTimes1.get(0).substring(
				0, 2))
				* 3600
				+ Integer.parseInt(prayerTimes1.get(0).substring(3, 5)) * 60);
		prayerTimesSeconds.add(Integer.parseInt(prayerTimes1.get(2).substring(
				0, 2))
				* 3600
				+ Integer.parseInt(prayerTimes1.get(2).substring(3, 5)) * 60);
		prayerTimesSeconds.add(Integer.parseInt(prayerTimes1.get(3).substring(
				0, 2))
				* 3600
				+ Integer.parseInt(prayerTimes1.get(3).substring(3, 5)) * 60);
		prayerTimesSeconds.add(Integer.parseInt(prayerTimes1.get(5).substring(
				0, 2))
				* 3600
				+ Integer.parseInt(prayerTimes1.get(5).substring(3, 5)) * 60);
		prayerTimesSeconds.add(Integer.parseInt(prayerTimes1.get(6).substring(
				0, 2))
				* 3600
				+ Integer.parseInt(prayerTimes1.get(6).substring(3, 5)) * 60);

		return prayerTimes;
	}
}
