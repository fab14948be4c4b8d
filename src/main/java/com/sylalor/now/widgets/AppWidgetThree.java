/*
 * Builds a home-screen widget that shows a countdown to the next prayer time, plus the times on
 * either side of it, as a single bitmap. onUpdate loads settings from MuslimNowParameters, then
 * updateAppWidget runs once per widget id. calculatePrayerTimes fills prayerTimes and
 * prayerTimesSeconds. getNextPrayerIndex reads them and fills remaingTime, and updatePrayers turns
 * the resulting index into an AppWidget3Model. getPrayerBar writes that model into an inflated row
 * and draws the row to a bitmap. These steps share state through instance fields, so they only
 * work in that order within a single update.
 */
package com.sylalor.now.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.activities.MainScreen_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.generalUTILS.ServiceUtils;
import com.sylalor.now.generalUTILS.UTils;
import com.sylalor.now.widgets.model.AppWidget3Model;
import com.sylalor.now.widgets.services.AppWidgetThreeService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppWidgetThree extends AppWidgetProvider {
	/**
	 * Rebuilt for each widget id in updateAppWidget, then filled by getPrayerBar and sent to the
	 * AppWidgetManager.
	 */
	RemoteViews views;
	Typeface fontPrimaryNumbers, fontPrimaryLables;
	Context cont;
	PrayerTimeCalculator ptc = null;
	MuslimNowParameters parameters = null;
	ArrayList<String> prayerTimes;
	ArrayList<String> prayerTimesTommorrow;
	ArrayList<String> prayerTimesYesterday;
	/**
	 * Seconds since midnight for five entries of the 24-hour list (indices 0, 2, 3, 5 and 6), in
	 * that order. getNextPrayerIndex searches this list.
	 */
	ArrayList<Integer> prayerTimesSeconds;
	String strRemaining = "";
	/**
	 * Intent extra key. When a broadcast carries it, onReceive treats the int array under it as
	 * the widget ids to redraw.
	 */
	public static final String WIDGET_IDS_KEY = "AppWidgetThree_Ids";
	/**
	 * Countdown to the next time, written by getNextPrayerIndex: [0] seconds, [1] minutes, [2]
	 * hours.
	 */
	int[] remaingTime = new int[3];
	View rowView;
	String TAG = getClass().getSimpleName();
	MuslimNowApp app;

	/**
	 * Sends broadcasts that carry an id array under WIDGET_IDS_KEY straight to onUpdate, so other
	 * code can force a redraw. Every other broadcast goes through the normal provider dispatch.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra(AppWidgetThree.WIDGET_IDS_KEY)) {
			int[] ids = intent.getExtras().getIntArray(
					AppWidgetThree.WIDGET_IDS_KEY);
			this.onUpdate(context, AppWidgetManager.getInstance(context), ids);

		} else {
			super.onReceive(context, intent);
		}
	}

	/**
	 * cont and parameters must be set before findResources and updateAppWidget, because both read
	 * them through fields.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		cont = context;
		parameters = new MuslimNowParameters(context);

		findResources();

		// There may be multiple widgets active, so update all of them
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Runs when the first instance is added. Cancelling by name before starting makes sure only
	 * one instance of the refresh service is running.
	 */
	@Override
	public void onEnabled(Context context) {
		// Enter relevant functionality for when the first widget is created
		ServiceUtils.cancel(context, "AppWidgetThreeService");
		ServiceUtils.start(context, AppWidgetThreeService.class);
	}

	@Override
	public void onDisabled(Context context) {

	}

	/**
	 * prayerTimes must be calculated before getPrayerBar is called, because updatePrayers and
	 * getNextPrayerIndex read prayerTimes and prayerTimesSeconds.
	 */
	void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {
		Log.d(TAG, "updateAppWidget");

		// Construct the RemoteViews object
		views = new RemoteViews(context.getPackageName(),
				R.layout.app_widget_three);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent because the view is never attached to a window. It exists only
		// to be measured, laid out and drawn into a bitmap.
		rowView = inflater.inflate(R.layout.app_widget_three_bar_image, null);

		// calculate the prayer times
		prayerTimes = calculatePrayerTimes(context);

		// RemoteViews can carry only a limited set of view types, so the custom row is sent as a
		// picture in an ImageView.
		views.setImageViewBitmap(R.id.imBar, getPrayerBar());

		// Intent tht open the app if clicked
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, MainScreen_.class), 0);
		views.setOnClickPendingIntent(R.id.parent_layout, pendingIntent);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);

	}

	/**
	 * Fills the off-screen row from the model, sizes it to the screen width by 80 dp, and renders
	 * it with Canvas into an ARGB_8888 bitmap of that size.
	 */
	private Bitmap getPrayerBar() {
		// build the bar
		AppWidget3Model awmModle = updatePrayers();

		TextView mins1Digit = (TextView) rowView.findViewById(R.id.minutes);

		TextView hours1Digit = (TextView) rowView.findViewById(R.id.hours);

		TextView prayerTimeNext = (TextView) rowView
				.findViewById(R.id.time_next);

		TextView prayerNameNext = (TextView) rowView
				.findViewById(R.id.prayer_next);

		TextView prayerTimePrevious = (TextView) rowView
				.findViewById(R.id.time_previous);

		TextView prayerNamePrevious = (TextView) rowView
				.findViewById(R.id.prayer_previous);

		views.setImageViewResource(R.id.prayer_label,
				awmModle.getStrNextPrayerName());

		mins1Digit.setText(awmModle.getNextRemainingM());
		hours1Digit.setText(awmModle.getNextRemainingH());

		Log.d(TAG, "AppWidget3Model :: " + awmModle.getNextTime());

		prayerTimeNext.setText(awmModle.getNextTime());

		prayerNameNext.setText(awmModle.getNextName());

		Log.d(TAG, "AppWidget3Model :: " + awmModle.getPrevTime());

		prayerTimePrevious.setText(awmModle.getPrevTime());

		prayerNamePrevious.setText(awmModle.getPrevName());

		DisplayMetrics metrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) cont
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(metrics);

		// This first layout gives the row a real size. Before any layout, getWidth and getHeight
		// return 0, and createBitmap would then fail.
		rowView.layout(0, 0, metrics.widthPixels, UTils.convertDpToPixel(80,
				cont));

		int width = rowView.getWidth();
		int height = rowView.getHeight();

		int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.EXACTLY);
		// The row is measured with EXACTLY specs of the size just set, then laid out again, so its
		// children get positions inside that box before drawing.
		rowView.measure(widthSpec, heightSpec);
		rowView.layout(0, 0, rowView.getMeasuredWidth(),
				rowView.getMeasuredHeight());

		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas comcanvas = new Canvas(bmp);
		rowView.draw(comcanvas);

		return bmp;
	}

	/**
	 * Picks which prayer-list entries and which countdown go into the model, based on where the
	 * current time falls among prayerTimesSeconds. Entries are cut to their first five characters
	 * and given a trailing space.
	 */
	protected AppWidget3Model updatePrayers() {

		Log.d(TAG,
				"AppWidget3Model : " + prayerTimes.get(1).substring(0, 5)
						+ " ");
		Log.d(TAG,
				"AppWidget3Model : " + prayerTimes.get(2).substring(0, 5)
						+ " ");
		Log.d(TAG,
				"AppWidget3Model : " + prayerTimes.get(3).substring(0, 5)
						+ " ");

		Log.d(TAG,
				"AppWidget3Model : " + prayerTimes.get(5).substring(0, 5)
						+ " ");

		Log.d(TAG,
				"AppWidget3Model : " + prayerTimes.get(6).substring(0, 5)
						+ " ");

		AppWidget3Model awmModle;

		// loop the prayer times
		int nextPrayerIndex = getNextPrayerIndex(AppWidgetThree.this);
		// Non-zero results are shifted up by one. For example, a time between
		// prayerTimesSeconds[1] and [2] returns 2, which becomes 3, so case 3 uses list entries 5
		// and 2.
		if (nextPrayerIndex != 0) {
			nextPrayerIndex++;
		}

		switch (nextPrayerIndex) {

		// Zero covers both before the first time and after the last one of the day. The second
		// time shown therefore comes from yesterday's list (entry 6) instead of today's.
		case 0:
			awmModle = new AppWidget3Model(cont.getResources().getString(
					R.string._shoroq), prayerTimes.get(1).substring(0, 5) + " ",
					getStringOfNum(remaingTime[2]),
					getStringOfNum(remaingTime[1]),
					cont.getResources().getString(R.string._esha),
					calculatePrayerTimesYesterday(), R.drawable.widget3_fagr);
			break;

		case 1:
			awmModle = new AppWidget3Model(cont.getResources().getString(
					R.string._zohr), prayerTimes.get(2).substring(0, 5) + " ",
					getStringOfNum(remaingTime[2]),
					getStringOfNum(remaingTime[1]),
					cont.getResources().getString(R.string._fagr),
					prayerTimes.get(0).substring(0, 5) + " ",
					R.drawable.widget3_shrouq);
			break;

		case 2:
			awmModle = new AppWidget3Model(cont.getResources().getString(
					R.string._asr), prayerTimes.get(3).substring(0, 5) + " ",
					getStringOfNum(remaingTime[2]),
					getStringOfNum(remaingTime[1]),
					cont.getResources().getString(R.string._shoroq),
					prayerTimes.get(1).substring(0, 5) + " ",
					R.drawable.widget3_zhr);
			break;

		case 3:
			awmModle = new AppWidget3Model(cont.getResources().getString(
					R.string._maghrib),
					prayerTimes.get(5).substring(0, 5) + " ",
					getStringOfNum(remaingTime[2]),
					getStringOfNum(remaingTime[1]),
					cont.getResources().getString(R.string._zohr),
					prayerTimes.get(2).substring(0, 5) + " ",
					R.drawable.widget3_asr);
			break;

		case 4:
			awmModle = new AppWidget3Model(cont.getResources().getString(
					R.string._esha),
					prayerTimes.get(6).substring(0, 5) + " ",
					getStringOfNum(remaingTime[2]),
					getStringOfNum(remaingTime[1]),
					cont.getResources().getString(R.string._asr),
					prayerTimes.get(3).substring(0, 5) + " ",
					R.drawable.widget3_maghrb);
			break;

		case 5:
			// In this branch the first time shown is entry 0 of tomorrow's list, which
			// calculatePrayerTimesTommorrow computes on demand.
			awmModle = new AppWidget3Model(cont.getResources().getString(
					R.string._fagr), calculatePrayerTimesTommorrow(),
					getStringOfNum(remaingTime[2]),
					getStringOfNum(remaingTime[1]),
					cont.getResources().getString(R.string._maghrib),
					prayerTimes.get(5).substring(0, 5) + " ",
					R.drawable.widget3_esha);
			break;

		// Any other index leaves the model null, and getPrayerBar would then fail when it reads
		// it.
		default:
			awmModle = null;
			break;

		}

		return awmModle;

	}

	/**
	 * Pads to two digits for the countdown display: 7 gives "07" and 12 gives "12".
	 */
	private String getStringOfNum(int intNum) {
		if (Integer.parseInt(Integer.toString(intNum)) <= 9) {
			return "0" + intNum;

		} else {
			return "" + intNum;
		}
	}

	@SuppressWarnings("deprecation")
	private void findResources() {
		// Language 0 gets one font file, and 1 or 2 get another. For any other value both fonts
		// keep their earlier value, which is null on the first update.
		if (parameters.getInt("language", 0) == 0) {
			fontPrimaryNumbers = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GE SS Two Medium.otf");
			fontPrimaryLables = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GE SS Two Medium.otf");
		} else if (parameters.getInt("language", 0) == 1) {
			fontPrimaryNumbers = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
			fontPrimaryLables = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
		} else if (parameters.getInt("language", 0) == 2) {
			fontPrimaryNumbers = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
			fontPrimaryLables = Typeface.createFromAsset(cont.getAssets(),
					"fonts/GOTHICB.TTF");
		}
	}

	/**
	 * Only for language 0, replaces each character from '0' to '9' with the character at the same
	 * position in tmp, copying everything else unchanged. For other languages, or an empty source,
	 * it returns the input as is.
	 */
	String formatLocale(String source) {
		String res = source;
		if (parameters.getInt("language", 0) == 0) {
			char tmp[] = { '٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩' };
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < source.length(); i++) {
				if (Character.isDigit(source.charAt(i)))
					try {
						// Subtracting 0x30 maps '0'..'9' to indices 0..9 in tmp.
						buffer.append(tmp[((int) source.charAt(i)) - 0x30]);
					} catch (Exception e) {
						app.reportException(e);
					}
				else
					buffer.append(source.charAt(i));
			}
			if (buffer.toString().length() > 0)
				res = buffer.toString();
		}
		return res;
	}

	/**
	 * Returns 0 when the current time is before the first entry or at or after the last one.
	 * Otherwise it returns i+1, where the time lies in [seconds[i], seconds[i+1]). In every branch
	 * it splits the remaining seconds into remaingTime as hours, minutes and seconds.
	 */
	private int getNextPrayerIndex(AppWidgetThree context) {
		int currentSeconds = 0;

		MuslimNowParameters param = new MuslimNowParameters(cont);

		Date now = new Date();
		currentSeconds = (now.getHours() * 60 * 60) + (now.getMinutes() * 60)
				+ now.getSeconds();

		// After the last entry, the countdown wraps past midnight to today's first time. For
		// example, at 22:00 (79200) with a first entry of 05:00 (18000), 86400-79200+18000 gives
		// 25200, which is 7 h 0 m 0 s.
		if (currentSeconds >= prayerTimesSeconds.get(4)) {
			int temp = (3600 * 24) - currentSeconds
					+ prayerTimesSeconds.get(0);
			remaingTime[2] = temp / 3600;
			temp = temp - (remaingTime[2] * 3600);
			remaingTime[1] = temp / 60;
			temp = temp - (remaingTime[1] * 60);
			remaingTime[0] = temp;
			return 0;
		} else {
			// A time exactly equal to the first entry gives a zero countdown and still returns 0.
			if (currentSeconds <= prayerTimesSeconds.get(0)) {
				int temp = (prayerTimesSeconds.get(0) - currentSeconds);
				remaingTime[2] = temp / 3600;
				temp = temp - (remaingTime[2] * 3600);
				remaingTime[1] = temp / 60;
				temp = temp - (remaingTime[1] * 60);
				remaingTime[0] = temp;
				return 0;
			} else {
				// Checks each adjacent pair in turn. The final return 0 is reached only if no pair
				// brackets the time, which can happen when the entries are not in ascending order.
				for (int i = 0; i < (prayerTimesSeconds.size() - 1); i++) {
					if (currentSeconds >= prayerTimesSeconds.get(i)) {
						if (currentSeconds < prayerTimesSeconds.get(i + 1)) {
							int temp = (prayerTimesSeconds.get(i + 1) - currentSeconds);
							remaingTime[2] = temp / 3600;
							temp = temp - (remaingTime[2] * 3600);
							remaingTime[1] = temp / 60;
							temp = temp - (remaingTime[1] * 60);
							remaingTime[0] = temp;
							return (i + 1);
						}
					}
				}
				return 0;
			}
		}
	}

	/**
	 * Uses one calculator for two passes on the same date. The 12-hour pass becomes the returned
	 * display list, and the 24-hour pass is parsed into prayerTimesSeconds. Stored settings select
	 * the method, the Asr rule and the high-latitude rule; values outside the listed cases leave
	 * the earlier calculator setting in place.
	 */
	private ArrayList<String> calculatePrayerTimes(Context context) {
		if (ptc == null)
			ptc = new PrayerTimeCalculator();

		float setedLatitude = parameters.getFloat("lat");
		float setedLongitude = parameters.getFloat("loong");

		float setedTimeZone = parameters.getFloat("timeZone");

		// calculation method
		ptc.setTimeFormat(ptc.Time12);

		switch (parameters.getInt("calcmethod")) {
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

		default:
			break;
		}

		int intAsarTime = parameters.getInt("mazhab");
		switch (intAsarTime) {
		case 0:
			ptc.setAsrJuristic(ptc.Shafii);
			break;

		case 1:
			ptc.setAsrJuristic(ptc.Hanafi);
			break;

		default:
			break;
		}

		int intHightLat = parameters.getInt("hights");

		switch (intHightLat) {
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

		Date now = new Date();

		Calendar cal = Calendar.getInstance();
		cal.setTime(now);

		prayerTimes = ptc.getPrayerTimes(cal, setedLatitude, setedLongitude,
				setedTimeZone);

		// The switch to 24-hour strings is needed because the seconds parsing below reads a
		// two-digit hour at 0..2 and the minutes at 3..5, for example "13:05" gives 13*3600 + 5*60
		// = 47100.
		ptc.setTimeFormat(ptc.Time24);

		ArrayList<String> prayerTimes24 = ptc.getPrayerTimes(cal,
				setedLatitude, setedLongitude, setedTimeZone);

		prayerTimesSeconds = new ArrayList<Integer>();

		// Only five entries are stored, so the index i in getNextPrayerIndex is not the same as
		// the index in prayerTimes.
		prayerTimesSeconds.clear();
		String hour = "", min = "";
		// calculate secondsFrom day beginning
		hour = prayerTimes24.get(0).substring(0, 2);
		min = prayerTimes24.get(0).substring(3, 5);
		prayerTimesSeconds.add((Integer.parseInt(hour) * 3600)
				+ (Integer.parseInt(min) * 60));

		// calculate secondsFrom day beginning
		hour = prayerTimes24.get(2).substring(0, 2);
		min = prayerTimes24.get(2).substring(3, 5);
		prayerTimesSeconds.add((Integer.parseInt(hour) * 3600)
				+ (Integer.parseInt(min) * 60));

		// calculate secondsFrom day beginning
		hour = prayerTimes24.get(3).substring(0, 2);
		min = prayerTimes24.get(3).substring(3, 5);
		prayerTimesSeconds.add((Integer.parseInt(hour) * 3600)
				+ (Integer.parseInt(min) * 60));

		// calculate secondsFrom day beginning
		hour = prayerTimes24.get(5).substring(0, 2);
		min = prayerTimes24.get(5).substring(3, 5);
		prayerTimesSeconds.add((Integer.parseInt(hour) * 3600)
				+ (Integer.parseInt(min) * 60));

		// calculate secondsFrom day beginning
		hour = prayerTimes24.get(6).substring(0, 2);
		min = prayerTimes24.get(6).substring(3, 5);
		prayerTimesSeconds.add((Integer.parseInt(hour) * 3600)
				+ (Integer.parseInt(min) * 60));

		return prayerTimes;

	}

	/**
	 * Repeats the calculator setup for the day before today and returns entry 6 of that 12-hour
	 * list, cut to five characters plus a space. It also stores the whole list in
	 * prayerTimesYesterday.
	 */
	private String calculatePrayerTimesYesterday() {
		if (ptc == null)
			ptc = new PrayerTimeCalculator();

		float setedLatitude = parameters.getFloat("lat");
		float setedLongitude = parameters.getFloat("loong");

		float setedTimeZone = parameters.getFloat("timeZone");

		// calculation method
		ptc.setTimeFormat(ptc.Time12);

		switch (parameters.getInt("calcmethod")) {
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

		default:
			break;
		}

		int intAsarTime = parameters.getInt("mazhab");
		switch (intAsarTime) {
		case 0:
			ptc.setAsrJuristic(ptc.Shafii);
			break;

		case 1:
			ptc.setAsrJuristic(ptc.Hanafi);
			break;
		default:
			break;
		}

		int intHightLat = parameters.getInt("hights");

		switch (intHightLat) {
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

		Date now = new Date();

		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		// Calendar.add moves back across month and year boundaries, so on the first of a month
		// this is the last day of the previous month.
		cal.add(Calendar.DATE, -1);

		prayerTimesYesterday = ptc.getPrayerTimes(cal, setedLatitude,
				setedLongitude, setedTimeZone);

		// Resets the shared calculator to 24-hour format after the 12-hour pass.
		ptc.setTimeFormat(ptc.Time24);

		return prayerTimesYesterday.get(6).substring(0, 5) + " ";

	}

	/**
	 * Like calculatePrayerTimesYesterday, but for tomorrow, returning entry 0. It is the only
	 * method here that calls tune on the shared calculator.
	 */
	private String calculatePrayerTimesTommorrow() {
		if (ptc == null)
			ptc = new PrayerTimeCalculator();

		float setedLatitude = parameters.getFloat("lat");
		float setedLongitude = parameters.getFloat("loong");

		float setedTimeZone = parameters.getFloat("timeZone");

		// calculation method
		ptc.setTimeFormat(ptc.Time12);

		switch (parameters.getInt("calcmethod")) {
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

		default:
			break;
		}

		int intAsarTime = parameters.getInt("mazhab");
		switch (intAsarTime) {
		case 0:
			ptc.setAsrJuristic(ptc.Shafii);
			break;

		case 1:
			ptc.setAsrJuristic(ptc.Hanafi);
			break;

		default:
			break;
		}

		int intHightLat = parameters.getInt("hights");

		switch (intHightLat) {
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

		// When the daylight-saving toggle is on, the same shift (60 if none is stored) is passed
		// for all seven entries. Otherwise all offsets are zero.
		if (parameters.getBoolean("tglDLSEnable", false)) {
			int intDLSShift = parameters.getInt("tglDLSShift", 60);
			int[] offsets = { intDLSShift, intDLSShift, intDLSShift,
					intDLSShift, intDLSShift, intDLSShift, intDLSShift };
			ptc.tune(offsets);
		} else {
			int[] offsets = { 0, 0, 0, 0, 0, 0, 0 };
			ptc.tune(offsets);
		}

		Date now = new Date();

		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		// Moves one day forward, rolling into the next month or year as needed.
		cal.add(Calendar.DATE, 1);

		prayerTimesTommorrow = ptc.getPrayerTimes(cal, setedLatitude,
				setedLongitude, setedTimeZone);

		ptc.setTimeFormat(ptc.Time24);

		return prayerTimesTommorrow.get(0).substring(0, 5) + " ";

	}

	/**
	 * Converts a 24-hour hour string to a two-digit 12-hour string: "13" gives "01", "12" stays
	 * "12", and "0" gives "00". A string that is not a number makes parseInt throw.
	 */
	public String hours24to12(String hrs) {
		int hr = Integer.parseInt(hrs);
		if (hr > 12)
			hr = hr - 12;

		if (hr < 10) {
			return "0" + hr;
		} else {
			return Integer.toString(hr);
		}
	}
}
