/*
 * Renders a home-screen widget that shows today's Gregorian and Hijri dates and six daily times,
 * with the upcoming prayer highlighted. An update comes either from the framework or from a
 * broadcast carrying WIDGET_IDS_KEY. It stores the context, loads settings and fonts, then for
 * each widget id inflates an off-screen layout, computes the day's times, fills and colors the
 * text views, draws the view into a bitmap and pushes it through RemoteViews as an image. Instance
 * fields carry state between these steps: calculatePrayerTimes fills prayerTimes and
 * prayerTimesSeconds, which getPrayerCellBig and getNextPrayerIndex then read, so that order must
 * be kept.
 */
package com.sylalor.now.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.sylalor.now.R;
import com.sylalor.now.activities.MainScreen_;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.business.PrayerTimeCalculator;
import com.sylalor.now.model.AzanSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppWidgetNextMuslimVertical extends AppWidgetProvider {

	LayoutInflater inflater;
	/**
	 * Off-screen view inflated anew for each widget id in updateAppWidget, then filled, laid out
	 * and drawn by getPrayerCellBig.
	 */
	View rowView;
	Typeface fontPrimaryNumbers;
	Typeface fontPrimaryLables;
	/**
	 * Context saved by onUpdate; findResources and getPrayerCellBig read resources and assets
	 * through it, so onUpdate must run before them.
	 */
	Context cont;
	String[] monthes;
	/**
	 * Display strings from the 12-hour calculation, used at indexes 0 fajr, 1 sunrise, 2 dhuhr, 3
	 * asr, 5 maghrib and 6 isha; index 4 is never shown.
	 */
	ArrayList<String> prayerTimes;
	/**
	 * Seconds since midnight for five prayers in order fajr, dhuhr, asr, maghrib, isha, parsed
	 * from the 24-hour strings; sunrise and index 4 are left out, so its indexes differ from those
	 * of prayerTimes.
	 */
	ArrayList<Integer> prayerTimesSeconds;
	/**
	 * Decides whether the custom typefaces are applied in getPrayerCellBig; small screens keep the
	 * layout's own fonts.
	 */
	private boolean isSmallScreen;

	/**
	 * Scales dp by densityDpi / 160, the baseline density; for example 180 dp on a 480 dpi screen
	 * gives 180 * 3 = 540 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp
				* (metrics.densityDpi / Double.valueOf(160.0d).floatValue());
		return px;
	}

	/**
	 * Extra key that lets a plain broadcast hand this provider an int array of widget ids to
	 * refresh.
	 */
	public static final String WIDGET_IDS_KEY = "AppWidgetNextPrayerV_Ids";

	/**
	 * Created by getHijriDate and then shifted in place by updateAndFixDate, which formats from
	 * it.
	 */
	UmmalquraCalendar umCal;

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// A broadcast carrying the ids extra goes straight to onUpdate with those ids; every other
		// intent, including the standard widget actions, goes to the base class dispatch.
		if (intent.hasExtra(WIDGET_IDS_KEY)) {
			int[] ids = intent.getExtras().getIntArray(WIDGET_IDS_KEY);
			this.onUpdate(context, AppWidgetManager.getInstance(context), ids);

		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Context and settings must be set before findResources, which reads the language setting
		// and assets through them.
		this.cont = context;
		params = new MuslimNowParameters(context);
		this.findResources();

		// Each id gets its own freshly inflated and rendered view; an empty array renders nothing.
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}

	}

	/**
	 * When the language setting is 0, replaces each ASCII digit with the Arabic-Indic digit at the
	 * same position in chars, so "05:12" becomes "٠٥:١٢"; non-digits and digits that are already
	 * Arabic-Indic pass through. Any other language returns s unchanged.
	 */
	String formatLocale(String s) {
		if (params.getInt(lang, 0) == 0) {
			char[] chars = { '٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨',
					'٩' };

			StringBuilder out = new StringBuilder();

			for (int i = 0; i < s.length(); i++) {
				if (Character.isDigit(s.charAt(i))) {
					// The quoted list holds the ten Arabic-Indic digits, so such a digit is kept
					// as is instead of being used to index chars.
					if ("'٠','١','٢','٣','٤','٥','٦','٧','٨','٩'"
							.contains("" + s.charAt(i))) {
						out.append(s.charAt(i));
					} else {
						// Subtracting '0' turns an ASCII digit into 0..9, the index of its
						// Arabic-Indic counterpart.
						out.append(chars[s.charAt(i) - '0']);
					}
				} else {
					out.append(s.charAt(i));
				}
			}
			s = out.toString();
		}
		return s;
	}

	MuslimNowParameters params;
	/**
	 * Settings key for the language index; 0 selects Arabic digits, month names, Hijri locale and
	 * fonts throughout this class.
	 */
	static final String lang = "language";

	void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so it is never attached to a window; getPrayerCellBig lays it
		// out and draws it by hand.
		rowView = inflater.inflate(R.layout.prayer_cell_all, null);
		if (params == null)
			params = new MuslimNowParameters(context);

		Configuration config = context.getResources().getConfiguration();
		isSmallScreen = false;
		// API 13 and below are treated as small outright; later versions count as small at a
		// smallest width of 320 dp or less.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2)
			isSmallScreen = true;
		else
			isSmallScreen = config.smallestScreenWidthDp > 320 ? false : true;

		// update the layout for this appWidget using remote views

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.app_widget_next_prayer_vertical);
		// Must come before getPrayerCellBig, which reads the prayerTimes and prayerTimesSeconds
		// lists that this call fills.
		calculatePrayerTimes(context);

		// The whole cell reaches the widget as one bitmap, so the typefaces and colors set on the
		// off-screen TextViews appear as drawn.
		views.setImageViewBitmap(R.id.imgCell, getPrayerCellBig());

		Intent myIntent = new Intent(context, MainScreen_.class);
		PendingIntent pendingIntentServiceTimer = PendingIntent.getActivity(
				context, 0, myIntent, 0);
		// Tapping the widget root opens the main screen activity.
		views.setOnClickPendingIntent(R.id.rl_v_wdg, pendingIntentServiceTimer);
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	private Bitmap getPrayerCellBig() {
		// The locale tag comes from the languages_tag array at the stored language index, so
		// weekday and month names follow the app language rather than the system one.
		Locale locale = new Locale(cont.getResources().getStringArray(
				R.array.languages_tag)[params.getInt(lang, 0)]);
		new DateFormat();

		SimpleDateFormat sfd = new SimpleDateFormat("E, dd MMMM", locale);
		// The date and each time below pass through formatLocale for Arabic digits. Each time
		// keeps only its first five characters, the hh:mm part, which drops any suffix of the
		// 12-hour text.
		String gregdateStr = sfd.format(new java.util.Date());

		((TextView) rowView.findViewById(R.id.txtDate)).setText(formatLocale(""
				+ gregdateStr + " "));
		((TextView) rowView.findViewById(R.id.txtDateHigri))
				.setText(formatLocale(""
						+ getHijriDate() + " "));

		((TextView) rowView.findViewById(R.id.txtFagr))
				.setText(formatLocale(""
						+ prayerTimes.get(0).substring(0, 5) + " "));
		((TextView) rowView.findViewById(R.id.txtSHROUQ))
				.setText(formatLocale(""
						+ prayerTimes.get(1).substring(0, 5) + " "));
		((TextView) rowView.findViewById(R.id.txtDohr))
				.setText(formatLocale(""
						+ prayerTimes.get(2).substring(0, 5) + " "));
		((TextView) rowView.findViewById(R.id.txtAsr))
				.setText(formatLocale(""
						+ prayerTimes.get(3).substring(0, 5) + " "));
		((TextView) rowView.findViewById(R.id.txtMagreb))
				.setText(formatLocale(""
						+ prayerTimes.get(5).substring(0, 5) + " "));
		((TextView) rowView.findViewById(R.id.txtEsha))
				.setText(formatLocale(""
						+ prayerTimes.get(6).substring(0, 5) + " "));

		// Custom typefaces are applied only when the screen is not small.
		if (!isSmallScreen) {

			((TextView) rowView.findViewById(R.id.txtDate))
					.setTypeface(fontPrimaryLables);
			((TextView) rowView.findViewById(R.id.txtDateHigri))
					.setTypeface(fontPrimaryLables);
			((TextView) rowView.findViewById(R.id.txtFagr))
					.setTypeface(fontPrimaryNumbers);
			((TextView) rowView.findViewById(R.id.txtSHROUQ))
					.setTypeface(fontPrimaryNumbers);
			((TextView) rowView.findViewById(R.id.txtDohr))
					.setTypeface(fontPrimaryNumbers);
			((TextView) rowView.findViewById(R.id.txtAsr))
					.setTypeface(fontPrimaryNumbers);
			((TextView) rowView.findViewById(R.id.txtMagreb))
					.setTypeface(fontPrimaryNumbers);
			((TextView) rowView.findViewById(R.id.txtEsha))
					.setTypeface(fontPrimaryNumbers);
			((TextView) rowView.findViewById(R.id.txttFagr))
					.setTypeface(fontPrimaryLables);
			((TextView) rowView.findViewById(R.id.txttShorouq))
					.setTypeface(fontPrimaryLables);
			((TextView) rowView.findViewById(R.id.txtttDohr))
					.setTypeface(fontPrimaryLables);
			((TextView) rowView.findViewById(R.id.txtttAsr))
					.setTypeface(fontPrimaryLables);
			((TextView) rowView.findViewById(R.id.txtttMagreb))
					.setTypeface(fontPrimaryLables);
			((TextView) rowView.findViewById(R.id.txtttEsha))
					.setTypeface(fontPrimaryLables);

		}
		((TextView) rowView.findViewById(R.id.txttFagr))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txttShorouq))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtttDohr))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtttAsr))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtttMagreb))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtttEsha))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtFagr))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtSHROUQ))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtDohr))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtAsr))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtMagreb))
				.setTextColor(Color.parseColor("#ffffc42e"));
		((TextView) rowView.findViewById(R.id.txtEsha))
				.setTextColor(Color.parseColor("#ffffc42e"));
		// Every label and time has just been given one shared color, and the pair for the next
		// prayer is now overwritten with White. The index counts into prayerTimesSeconds (0 fajr
		// to 4 isha), not prayerTimes, so sunrise is never highlighted and after isha fajr is.
		int index = getNextPrayerIndex(cont);
		switch (index) {
		case 0:// fagr
			((TextView) rowView.findViewById(R.id.txtFagr)).setTextColor(cont
					.getResources().getColor(R.color.White));
			((TextView) rowView.findViewById(R.id.txttFagr)).setTextColor(cont
					.getResources().getColor(R.color.White));

			break;
		case 1:// dohr
			((TextView) rowView.findViewById(R.id.txtDohr)).setTextColor(cont
					.getResources().getColor(R.color.White));
			((TextView) rowView.findViewById(R.id.txtttDohr))
					.setTextColor(cont.getResources().getColor(R.color.White));

			break;
		case 2:// asr
			((TextView) rowView.findViewById(R.id.txtAsr)).setTextColor(cont
					.getResources().getColor(R.color.White));
			((TextView) rowView.findViewById(R.id.txtttAsr))
					.setTextColor(cont.getResources().getColor(R.color.White));
			break;

		case 3:// maghrap
			((TextView) rowView.findViewById(R.id.txtMagreb)).setTextColor(cont
					.getResources().getColor(R.color.White));
			((TextView) rowView.findViewById(R.id.txtttMagreb))
					.setTextColor(cont.getResources().getColor(R.color.White));
			break;

		case 4:// Isha
			((TextView) rowView.findViewById(R.id.txtEsha)).setTextColor(cont
					.getResources().getColor(R.color.White));
			((TextView) rowView.findViewById(R.id.txtttEsha))
					.setTextColor(cont.getResources().getColor(R.color.White));
			break;

		}
		// A first layout at a fixed 180 x 220 dp gives the detached view a size. That size is then
		// measured EXACTLY and laid out again so the children are positioned before drawing.
		rowView.layout(0, 0, (int) convertDpToPixel(180, cont),
				(int) convertDpToPixel(220, cont));

		// Measure the size of the view, Store the calculated size
		int rowWidth = rowView.getWidth();
		int rowHeight = rowView.getHeight();
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(rowWidth,
				View.MeasureSpec.EXACTLY);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(rowHeight,
				View.MeasureSpec.EXACTLY);
		rowView.measure(measuredWidth, measuredHeight);
		rowView.layout(0, 0, rowView.getMeasuredWidth(),
				rowView.getMeasuredHeight());

		// Create a bitmap using the view
		Bitmap bm = Bitmap.createBitmap(rowWidth, rowHeight,
				Bitmap.Config.ARGB_8888);

		// Draws the laid-out view into an ARGB_8888 bitmap of the same size, keeping transparency
		// in the image sent to the widget.
		Canvas canvas = new Canvas(bm);
		rowView.draw(canvas);
		if (bm == null)
			Log.d("AppWidgetV", "null");
		else
			Log.d("AppWidgetV", "!null");

		return bm;
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onDisabled(Context context) {
	}

	/**
	 * Language 0 picks the Arabic Hijri month names and any other value the English ones. Fonts
	 * are chosen only for languages 0, 1 and 2; other values leave both typeface fields as they
	 * were.
	 */
	private void findResources() {

		if (params.getInt(lang, 0) == 0)
			monthes = cont.getResources().getStringArray(
					R.array.HigriMonths_notification_ar);
		else
			monthes = cont.getResources().getStringArray(
					R.array.HigriMonths_notification_En);

		if (params.getInt(lang, 0) == 0) {
			fontPrimaryNumbers = Typeface.createFromAsset(
					cont.getAssets(), "fonts/GE SS Two Medium.otf");
			fontPrimaryLables = Typeface.createFromAsset(
					cont.getAssets(), "fonts/GE SS Two Medium.otf");
		} else if (params.getInt(lang, 0) == 1) {
			fontPrimaryNumbers = Typeface.createFromAsset(
					cont.getAssets(), "fonts/GOTHICB.TTF");
			fontPrimaryLables = Typeface.createFromAsset(
					cont.getAssets(), "fonts/GOTHICB.TTF");
		} else if (params.getInt(lang, 0) == 2) {
			fontPrimaryNumbers = Typeface.createFromAsset(
					cont.getAssets(), "fonts/GOTHICB.TTF");
			fontPrimaryLables = Typeface.createFromAsset(
					cont.getAssets(), "fonts/GOTHICB.TTF");
		}
	}

	/**
	 * Returns the index in prayerTimesSeconds of the next prayer, comparing against seconds since
	 * local midnight. Example: at 13:00 (46800), with dhuhr at 43500 and asr at 55800, the loop
	 * matches i = 1 and returns 2 (asr); the 9000 s left split into 2 h, 30 min and 0 s.
	 */
	private int getNextPrayerIndex(Context context) {

		// Holds the countdown as seconds, minutes and hours at indexes 0, 1 and 2; it stays local
		// to this method.
		int nextPrayerTimer[] = new int[3];
		new MuslimNowParameters(context);
		Date dateNow = new Date();
		int currentTimeInSeconds = dateNow.getHours() * 3600
				+ dateNow.getMinutes() * 60 + dateNow.getSeconds();

		// At or after isha the next prayer is tomorrow's fajr, so 24 h is added to fajr's seconds
		// before subtracting the current time.
		if (currentTimeInSeconds >= prayerTimesSeconds.get(4).intValue()) {
			// calculate for fajr tomorrow
			int tempRemainingTimeP0 = (prayerTimesSeconds.get(0).intValue()
					+ (24 * 3600)) - currentTimeInSeconds;
			nextPrayerTimer[2] = tempRemainingTimeP0 / 3600;
			int tempRemainingTimeP1 = tempRemainingTimeP0
					- nextPrayerTimer[2] * 3600;
			nextPrayerTimer[1] = tempRemainingTimeP1 / 60;
			nextPrayerTimer[0] = tempRemainingTimeP1 - nextPrayerTimer[1] * 60;
			return 0;
		}
		// Before or exactly at fajr, today's fajr is still ahead.
		if (currentTimeInSeconds <= prayerTimesSeconds.get(0).intValue()) {
			int tempRemainingTimeP0 = prayerTimesSeconds.get(0).intValue()
					- currentTimeInSeconds;
			nextPrayerTimer[2] = tempRemainingTimeP0 / 3600;
			int tempRemainingTimeP1 = tempRemainingTimeP0
					- nextPrayerTimer[2] * 3600;
			nextPrayerTimer[1] = tempRemainingTimeP1 / 60;
			nextPrayerTimer[0] = tempRemainingTimeP1 - nextPrayerTimer[1] * 60;
			return 0;
		}
		// Checks four half-open intervals, fajr to dhuhr through maghrib to isha; a match returns
		// the later prayer's index.
		for (int i = 0; i < 4; i++) {

			if ((currentTimeInSeconds >= prayerTimesSeconds.get(i)
					.intValue())
					&& (currentTimeInSeconds < prayerTimesSeconds
							.get(i + 1).intValue())) {
				int tempRemainingTimeP0 = prayerTimesSeconds.get(i + 1)
						.intValue() - currentTimeInSeconds;
				nextPrayerTimer[2] = tempRemainingTimeP0 / 3600;
				int tempRemainingTimeP1 = tempRemainingTimeP0
						- nextPrayerTimer[2] * 3600;
				nextPrayerTimer[1] = tempRemainingTimeP1 / 60;
				nextPrayerTimer[0] = tempRemainingTimeP1
						- nextPrayerTimer[1] * 60;
				return i + 1;
			}
		}
		// Reached only when no interval matches, such as when the stored times are not ascending;
		// falls back to fajr.
		return 0;
	}

	/**
	 * Kept across calls, so anything not set below, such as a calc method outside 0..8, carries
	 * over from the previous update.
	 */
	PrayerTimeCalculator ptc = null;

	/**
	 * Configures ptc from stored settings and fetches the day's times twice. The first pass is in
	 * 12-hour form for display, the second in 24-hour form to parse into seconds, and both results
	 * are stored in fields.
	 */
	private ArrayList<String> calculatePrayerTimes(Context context) {

		if (params == null)
			params = new MuslimNowParameters(context);
		if (ptc == null)
			ptc = new PrayerTimeCalculator();

		float lat = params.getFloat("lat");
		float loong = params.getFloat("loong");
		float timezone = params.getFloat("timeZone");
		// Set prefered time format
		ptc.setTimeFormat(ptc.Time12);

		// Set calculation method
		switch (params.getInt("calcmethod")) {
		case 0:
			ptc.setCalcMethod(ptc.Egypt); // لهيئة العامة المصرية للمساحة
			break;

		case 1:
			ptc.setCalcMethod(ptc.Makkah); // ام القرى
			break;

		case 2:
			ptc.setCalcMethod(ptc.Karachi); // جمعية العلوم الاسلامية بجامعة
											// كراتشي - الباكستان
			break;

		case 3:
			ptc.setCalcMethod(ptc.ISNA); // جمعية امريكا الشمالية للمسلمين
			break;

		case 4: // رابطة العالم الاسلامي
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

		// Set asr juristic method
		switch (params.getInt("mazhab")) {
		case 0:
			ptc.setAsrJuristic(ptc.Shafii);
			break;

		case 1:
			ptc.setAsrJuristic(ptc.Hanafi);
			break;
		}

		// Set adjusting method
		switch (params.getInt("hights")) {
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
		// Per-prayer shifts, plus a common shift for every time when enabled
		ArrayList<AzanSettings> azann = params.getAzanSettings();
		// When this flag is on, concShift (default 60) is added to all seven tune entries,
		// including index 4, which otherwise gets 0. Example: concShift 60 and an enabled fajr
		// shift of 2 give shiftFagr = 62.
		boolean isImmsakEnable = params.getBoolean("tglDLSEnable", false);
		if (isImmsakEnable) {
			int concShift = params.getInt("tglDLSShift", 60);

			int tempShift = 0;

			// AzanSettings entries 0..4 are read as fajr, dhuhr, asr, maghrib and isha; sunrise
			// has no entry and uses the separate sunrise_shiftValue key.
			if (azann.get(0).isShiftEnapled) {
				tempShift = azann.get(0).shiftValue;
			} else {
				tempShift = 0;
			}

			int shiftFagr = concShift + tempShift;

			tempShift = params.getInt("sunrise_shiftValue");
			int shiftShrouq = concShift + tempShift;

			if (azann.get(1).isShiftEnapled) {
				tempShift = azann.get(1).shiftValue;
			} else {
				tempShift = 0;
			}

			int shiftDhouhr = concShift + tempShift;

			if (azann.get(2).isShiftEnapled) {
				tempShift = azann.get(2).shiftValue;
			} else {
				tempShift = 0;
			}
			int shiftAsr = concShift + tempShift;

			if (azann.get(3).isShiftEnapled) {
				tempShift = azann.get(3).shiftValue;
			} else {
				tempShift = 0;
			}
			int shiftMaghreb = concShift + tempShift;
			if (azann.get(4).isShiftEnapled) {
				tempShift = azann.get(4).shiftValue;
			} else {
				tempShift = 0;
			}
			int shiftIsha = concShift + tempShift;

			// calculate and view the new prayer times
			ptc.tune(new int[] { shiftFagr, shiftShrouq, shiftDhouhr, shiftAsr,
					concShift, shiftMaghreb, shiftIsha });
		} else {
			// Same mapping without the common shift: a disabled per-prayer shift counts as 0,
			// while the sunrise shift always applies.
			int shiftFagr = azann.get(0).isShiftEnapled ? azann.get(0).shiftValue
					: 0;
			int shiftShrouq = params.getInt("sunrise_shiftValue");

			int shiftDhouhr = azann.get(1).isShiftEnapled ? azann.get(1).shiftValue
					: 0;
			int shiftAsr = azann.get(2).isShiftEnapled ? azann.get(2).shiftValue
					: 0;
			int shiftMaghreb = azann.get(3).isShiftEnapled ? azann.get(3).shiftValue
					: 0;
			int shiftIsha = azann.get(4).isShiftEnapled ? azann.get(4).shiftValue
					: 0;
			ptc.tune(new int[] { shiftFagr, shiftShrouq, shiftDhouhr, shiftAsr,
					0, shiftMaghreb, shiftIsha });
		}

		// Calculate prayer times
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		// These display strings use the 12-hour format set at the top of this method.
		prayerTimes = ptc.getPrayerTimes(cal, lat, loong,
				timezone);

		// Switching to 24 hours gives two-digit hours for parsing; the next call sets Time12 again
		// at the top, so that line must stay.
		ptc.setTimeFormat(ptc.Time24);

		// A second calendar on the same instant keeps both lists on the same day.
		cal = Calendar.getInstance();
		cal.setTime(now);
		ArrayList<String> prayerTimesTemp = ptc.getPrayerTimes(cal, lat, loong,
				timezone);
		// fajr
		prayerTimesSeconds = new ArrayList<Integer>();
		prayerTimesSeconds.clear();
		String tPrayer;
		int tps = -1;
		// Each time string is read as hours at characters 0-1 and minutes at 3-4, so "13:45" gives
		// 13 * 3600 + 45 * 60 = 49500; a string not in this shape makes substring or parseInt
		// throw.
		tPrayer = prayerTimesTemp.get(0).substring(0, 2);
		tps = Integer.parseInt(prayerTimesTemp.get(0).substring(3, 5));
		prayerTimesSeconds.add((Integer.parseInt(tPrayer) * 3600)
				+ (tps * 60));
		// zohr
		tPrayer = prayerTimesTemp.get(2).substring(0, 2);
		tps = Integer.parseInt(prayerTimesTemp.get(2).substring(3, 5));
		prayerTimesSeconds.add(Integer.parseInt(tPrayer) * 3600
				+ tps * 60);

		// asr
		tPrayer = prayerTimesTemp.get(3).substring(0, 2);
		tps = Integer.parseInt(prayerTimesTemp.get(3).substring(3, 5));
		prayerTimesSeconds.add(Integer.parseInt(tPrayer) * 3600
				+ tps * 60);

		// maghreb
		tPrayer = prayerTimesTemp.get(5).substring(0, 2);
		tps = Integer.parseInt(prayerTimesTemp.get(5).substring(3, 5));
		prayerTimesSeconds.add(Integer.parseInt(tPrayer) * 3600
				+ tps * 60);
		// isha
		tPrayer = prayerTimesTemp.get(6).substring(0, 2);
		tps = Integer.parseInt(prayerTimesTemp.get(6).substring(3, 5));
		prayerTimesSeconds.add(Integer.parseInt(tPrayer) * 3600
				+ tps * 60);

		return prayerTimes;
	}

	/**
	 * Builds today's Umm al-Qura date in umCal, shifted by the hegryCal setting (default 1 day),
	 * and formats it; a NumberFormatException while formatting yields an empty string.
	 */
	private String getHijriDate() {

		int ishift = params.getInt("hegryCal", 1);
		umCal = new UmmalquraCalendar();
		int iYear = umCal.get(UmmalquraCalendar.YEAR);
		int iMonth = umCal.get(UmmalquraCalendar.MONTH);
		int iDay = umCal.get(UmmalquraCalendar.DAY_OF_MONTH);
		Calendar numGregorianCalendar = Calendar.getInstance();
		Log.d("Calender", "" + (numGregorianCalendar.get(Calendar.DAY_OF_MONTH))
				+ ";" + (1 + numGregorianCalendar.get(Calendar.MONTH)) + ";"
				+ numGregorianCalendar.get(Calendar.YEAR));
		try {
			// The year, month and day read above are only logged by updateAndFixDate; its output
			// comes from umCal itself.
			return updateAndFixDate(iDay, iMonth, iYear, ishift);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Adds iShift days to umCal in place, so month and year roll over as needed; shift 1 on a
	 * month's last day gives day 1 of the next month. It then formats the day, the month name
	 * (Arabic for language 0, otherwise English), the year and a fixed suffix. Calling it twice
	 * would shift twice.
	 */
	private String updateAndFixDate(int iday, int imonth, int iyear,
			int iShift) {

		Log.d("IdayDay", Integer.toString(iday));
		Log.d("IdayMonth", Integer.toString(imonth));
		Log.d("IdayYear", Integer.toString(iyear));
		Log.d("IdayShift", Integer.toString(iShift));
		umCal.add(UmmalquraCalendar.DATE, iShift);
		Locale locale = null;
		if (params.getInt(lang, 0) == 0)
			locale = new Locale("ar");
		else
			locale = Locale.ENGLISH;
		return " " + umCal.get(UmmalquraCalendar.DAY_OF_MONTH) + " "
				+ umCal.getDisplayName(UmmalquraCalendar.MONTH,
						UmmalquraCalendar.LONG, locale) + " "
				+ umCal.get(UmmalquraCalendar.YEAR) + " هـ";
	}
}
