/*
 * Lets the user turn three azkar reminders (Saba7, Masa, Sleep) on or off and pick a time for
 * each, storing everything through the shared MuslimNowParameters object p. onCreateView finds the
 * views and loads the saved switch states, then applies fonts and fills the time labels. The other
 * methods use fields that onCreateView sets, so it has to run first. Tapping a time label opens a
 * dialog whose TimePicker is preset by changeTimeNotify from the saved values. OK writes back a
 * 1-12 hour, the minute and an AM/PM flag, and every close that goes through cancel() re-runs
 * getTextAm_PM so the labels show what is stored.
 */
package com.sylalor.now.activities.azkar.fragments;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.sylalor.now.R;
import com.sylalor.now.activities.azkar.Azkar;
import com.sylalor.now.business.MuslimNowParameters;

import java.lang.reflect.Field;

public class Azkar_Settings extends Fragment {

    /**
     * Static, so it is replaced on every onCreateView, and any code reading Azkar_Settings.p gets
     * the instance from the latest view creation.
     */
    public static MuslimNowParameters p;
    TextView textAzkarTitle, textSaba7Alarm, textMasaAlarm, textSleepAlarm,
            textView5, textView15, textView17;

    /**
     * Set each time a dialog opens; the OK handler and changeTimeNotify both act on the picker of
     * the most recent dialog.
     */
    TimePicker timePicker;
    /**
     * Holds the system resources, used to look up the framework's internal picker ids on platforms
     * before Lollipop.
     */
    Resources system;
    CheckBox checkSaba7Alarm, checkMasaAlarm, checkSleepAlarm;
    ImageView imageSaba7Alarm, imageMasaAlarm, imageSleepAlarm;
    /**
     * Two-digit, zero-padded strings built by getTextAm_PM for the labels.
     */
    String Saba7Hour, Saba7Min, MasaHour, MasaMin, SleepHour, SleepMin;
    /**
     * Each is either "AM" or "PM", chosen from the stored 0/1 flag.
     */
    String Saba7Am_PM, MasaAm_PM, SleepAm_PM;
    Button btnOk, btnCancel;
    RelativeLayout relativeNotifyTime;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View v = inflater.inflate(R.layout.azkar_tab_settings, container, false);


        textAzkarTitle = (TextView) v.findViewById(R.id.textAzkarTitle);
        textAzkarTitle.setText(R.string.settings);
        textView5 = (TextView) v.findViewById(R.id.textView5);
        textView15 = (TextView) v.findViewById(R.id.textView15);
        textView17 = (TextView) v.findViewById(R.id.textView17);

        // Created before any preference is read below; the switch listeners and the dialog
        // handlers all write through this instance.
        p = new MuslimNowParameters(getActivity());

        imageSaba7Alarm = (ImageView) v.findViewById(R.id.imageSaba7Alarm);
        imageMasaAlarm = (ImageView) v.findViewById(R.id.imageMasaAlarm);
        imageSleepAlarm = (ImageView) v.findViewById(R.id.imageSleepAlarm);


        checkSaba7Alarm = (CheckBox) v.findViewById(R.id.checkSaba7Alarm);
        // Each switch defaults to off when nothing is stored yet.
        checkSaba7Alarm.setChecked(p.getBoolean("Azkar_Saba7_alert", false));
        // Only the off icon is set here; when the box is on, the ImageView keeps whatever the
        // layout gives it until the listener runs.
        if (!checkSaba7Alarm.isChecked())
            imageSaba7Alarm.setImageResource(R.drawable.bill_off);
        // Attached after setChecked, so loading the saved value does not fire the listener and
        // write it back. Each later change is saved at once and the bell icon follows the box.
        checkSaba7Alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    p.setBoolean(true,"Azkar_Saba7_alert");
                    imageSaba7Alarm.setImageResource(R.drawable.bill_on);
                }else {
                    p.setBoolean(false,"Azkar_Saba7_alert");
                    imageSaba7Alarm.setImageResource(R.drawable.bill_off);
                }

            }
        });

        checkMasaAlarm = (CheckBox) v.findViewById(R.id.checkMasaAlarm);
        checkMasaAlarm.setChecked(p.getBoolean("Azkar_Masa_alert", false));
        if (!checkMasaAlarm.isChecked())
            imageMasaAlarm.setImageResource(R.drawable.bill_off);
        checkMasaAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    p.setBoolean(true,"Azkar_Masa_alert");
                    imageMasaAlarm.setImageResource(R.drawable.bill_on);
                }else {
                    p.setBoolean(false,"Azkar_Masa_alert");
                    imageMasaAlarm.setImageResource(R.drawable.bill_off);
                }

            }
        });

        checkSleepAlarm = (CheckBox) v.findViewById(R.id.checkSleepAlarm);
        checkSleepAlarm.setChecked(p.getBoolean("Azkar_Sleep_alert", false));
        if (!checkSleepAlarm.isChecked())
            imageSleepAlarm.setImageResource(R.drawable.bill_off);
        checkSleepAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    p.setBoolean(true,"Azkar_Sleep_alert");
                    imageSleepAlarm.setImageResource(R.drawable.bill_on);
                }else {
                    p.setBoolean(false,"Azkar_Sleep_alert");
                    imageSleepAlarm.setImageResource(R.drawable.bill_off);
                }

            }
        });


        // The number passed to initiatePopupWindow selects which reminder the dialog edits: 1
        // Saba7, 2 Masa, 3 Sleep.
        textSaba7Alarm = (TextView) v.findViewById(R.id.textSaba7Alarm);
        textSaba7Alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiatePopupWindow(1);
            }
        });


        textMasaAlarm = (TextView) v.findViewById(R.id.textMasaAlarm);
        textMasaAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiatePopupWindow(2);
            }
        });



        textSleepAlarm = (TextView) v.findViewById(R.id.textSleepAlarm);
        textSleepAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiatePopupWindow(3);
            }
        });

        // Both calls need every TextView above to be found already, so they stay after the
        // lookups.
        changeLocaleFonts();
        getTextAm_PM();
        return v;
    }


    /**
     * Rebuilds the three time labels from storage. Hours are kept as 1-12 with a separate AM/PM
     * flag, so only padding is needed: hour 7, minute 5, flag 1 gives "07:05PM". With nothing
     * stored, the labels read 09:00AM, 07:00PM and 10:00PM.
     */
    public void getTextAm_PM(){
        // Get Am_Pm
        if (p.getInt("Azkar_Saba7_Am_Pm", 0)==0)
            Saba7Am_PM = "AM";
        else
            Saba7Am_PM = "PM";

        // Masa and Sleep default to PM (1) while Saba7 defaults to AM (0). These defaults match
        // the ones in changeTimeNotify, so the label and the preset picker agree before anything
        // is saved.
        if (p.getInt("Azkar_Masa_Am_Pm", 1)==0)
            MasaAm_PM = "AM";
        else
            MasaAm_PM = "PM";

        if (p.getInt("Azkar_Sleep_Am_Pm", 1)==0)
            SleepAm_PM = "AM";
        else
            SleepAm_PM = "PM";

        // Get Hours
        if(p.getInt("Azkar_Saba7_Hour", 9)<10)
            Saba7Hour = "0"+p.getInt("Azkar_Saba7_Hour", 9);
        else Saba7Hour = Integer.toString(p.getInt("Azkar_Saba7_Hour", 9));

        if(p.getInt("Azkar_Masa_Hour", 7)<10)
            MasaHour = "0"+p.getInt("Azkar_Masa_Hour", 7);
        else MasaHour = Integer.toString(p.getInt("Azkar_Masa_Hour", 7));

        if(p.getInt("Azkar_Sleep_Hour", 10)<10)
            SleepHour = "0"+p.getInt("Azkar_Sleep_Hour", 10);
        else SleepHour = Integer.toString(p.getInt("Azkar_Sleep_Hour", 10));


        // Get Min
        if(p.getInt("Azkar_Saba7_Min", 0)<10)
            Saba7Min = "0"+p.getInt("Azkar_Saba7_Min", 0);
        else Saba7Min = Integer.toString(p.getInt("Azkar_Saba7_Min", 0));

        if(p.getInt("Azkar_Masa_Min", 0)<10)
            MasaMin = "0"+p.getInt("Azkar_Masa_Min", 0);
        else MasaMin = Integer.toString(p.getInt("Azkar_Masa_Min", 0));

        if(p.getInt("Azkar_Sleep_Min", 0)<10)
            SleepMin = "0"+p.getInt("Azkar_Sleep_Min", 0);
        else SleepMin = Integer.toString(p.getInt("Azkar_Sleep_Min", 0));

        // No space separates the minutes from AM or PM.
        textSaba7Alarm.setText(Saba7Hour+":"+Saba7Min+Saba7Am_PM);
        textMasaAlarm.setText(MasaHour+":"+MasaMin+MasaAm_PM);
        textSleepAlarm.setText(SleepHour+":"+SleepMin+SleepAm_PM);
    }
    /**
     * Uses one font when language is 0 and another for any other value, then applies it to every
     * text view found in onCreateView. The language is read from Azkar.p, not from this fragment's
     * p.
     */
    public void changeLocaleFonts() {
        Typeface GEFont;


        if (Azkar.p.getInt("language", 0) == 0) {

            // The font is loaded from the assets again on each call.
            GEFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GE SS Two Medium.otf");

        } else {

            GEFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GOTHICB.TTF");

        }

        textAzkarTitle.setTypeface(GEFont);
        textSaba7Alarm.setTypeface(GEFont);
        textMasaAlarm.setTypeface(GEFont);
        textSleepAlarm.setTypeface(GEFont);
        textView5.setTypeface(GEFont);
        textView15.setTypeface(GEFont);
        textView17.setTypeface(GEFont);


    }



    //================================Set Azkar Time Alert================================================
    private void initiatePopupWindow(final int id) {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View promptsView = inflater.inflate(R.layout.azkar_dialog_time_set, null);
        // cancel and onBackPressed are overridden so the labels refresh after the dialog closes.
        // OK, Cancel and a touch outside all end in cancel(), so the label shows whatever is
        // stored at that moment.
        final Dialog dialog = new Dialog(getActivity(),
                R.style.TimeDialogTheme) {
            @Override
            public void cancel() {
                super.cancel();
                getTextAm_PM();
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                getTextAm_PM();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(promptsView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside closes through cancel(), so it refreshes the labels the same way the
        // Cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        // A ColorDrawable with no color is transparent, so it replaces the default window frame
        // and only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        relativeNotifyTime= (RelativeLayout) promptsView.findViewById(R.id.relativeNotifyTime);
        btnOk = (Button) promptsView.findViewById(R.id.btnOk);
        btnCancel = (Button) promptsView.findViewById(R.id.btnCancel);


        timePicker = (TimePicker) promptsView
                .findViewById(R.id.timePicker);
        // Before Lollipop the text is recolored through the picker's inner NumberPickers; from
        // Lollipop on, only the background is set to the app's gray.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            set_timepicker_text_colour(timePicker);
        } else {
            timePicker.setBackgroundColor(getResources().getColor(R.color.Gray));
        }


        // Must come after the timePicker lookup, since changeTimeNotify writes into that field.
        changeTimeNotify(id);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ok", "clicked");
                int Hour = timePicker.getCurrentHour();
                // Integer division gives the AM/PM flag: hours 0-11 yield 0 and hours 12-23 yield
                // 1.
                int state = Hour / 12;


                // getCurrentHour() is always 0-23, whatever the picker displays. It is stored as a
                // 1-12 hour plus a state flag (0 = AM, 1 = PM). For example 15 becomes hour 3,
                // state 1, 0 becomes hour 12, state 0, and 12 keeps hour 12 with state 1.
                if (Hour == 0)
                    Hour = 12;
                else if (Hour > 12) {
                    Hour -= 12;
                }

                // An id outside 1-3 saves nothing but still closes the dialog.
                if (id == 1) {
                    p.setInt(Hour,"Azkar_Saba7_Hour");
                    p.setInt(timePicker.getCurrentMinute(),"Azkar_Saba7_Min");
                    p.setInt(state,"Azkar_Saba7_Am_Pm");
                } else if (id == 2) {
                    p.setInt(Hour,"Azkar_Masa_Hour");
                    p.setInt(timePicker.getCurrentMinute(),"Azkar_Masa_Min");
                    p.setInt(state,"Azkar_Masa_Am_Pm");
                } else if (id == 3) {
                    p.setInt(Hour,"Azkar_Sleep_Hour");
                    p.setInt(timePicker.getCurrentMinute(),"Azkar_Sleep_Min");
                    p.setInt(state,"Azkar_Sleep_Am_Pm");

                }

                Log.d("ok", "clicked");
                // Closing with cancel() rather than dismiss() runs the overridden cancel, and that
                // is what refreshes the labels.
                dialog.cancel();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("cancel", "clicked");
                dialog.cancel();
                Log.d("cancel", "clicked");

            }
        });

        dialog.show();
    }

    /**
     * Presets the picker from storage for the given id, undoing the OK handler's conversion. The
     * stored 1-12 hour is taken mod 12, and 12 is added when the flag is PM. So 12 AM becomes 0,
     * 12 PM becomes 12 and 3 PM becomes 15. It needs timePicker to be set, so it runs after
     * initiatePopupWindow has found the picker.
     */
    public void changeTimeNotify(final int id) {

        Log.d("change Time Notify", "Called");
        if (id == 1) {
            // The mod turns a stored 12 into 0 before the PM offset is added; without it, 12 PM
            // would become 24.
            int hour =p.getInt("Azkar_Saba7_Hour", 9) % 12;
            if (p.getInt("Azkar_Saba7_Am_Pm", 0) == 1)
                hour += 12;

            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(p.getInt("Azkar_Saba7_Min", 0));
        } else if (id == 2) {
            int hour = p.getInt("Azkar_Masa_Hour", 7) % 12;
            if (p.getInt("Azkar_Masa_Am_Pm", 1) == 1)
                hour += 12;

            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(p.getInt("Azkar_Masa_Min", 0));
        } else if (id == 3) {
            int hour = p.getInt("Azkar_Sleep_Hour", 10) % 12;
            if (p.getInt("Azkar_Sleep_Am_Pm", 1) == 1)
                hour += 12;

            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(p.getInt("Azkar_Sleep_Min", 0));
        }
    }

    /**
     * Looks up the framework's internal hour, minute and amPm view ids by name in the android
     * package, finds those NumberPickers under the TimePicker and recolors each one.
     */
    private void set_timepicker_text_colour(TimePicker time_picker) {
        system = Resources.getSystem();
        // Get the hour, minute and AM/PM ids.
        int hour_numberpicker_id = system.getIdentifier("hour", "id",
                "android");
        int minute_numberpicker_id = system.getIdentifier("minute", "id",
                "android");
        int ampm_numberpicker_id = system.getIdentifier("amPm", "id", "android");
        // Using the ids, find the NumberPicker's.
        NumberPicker hour_numberpicker, minute_numberpicker, ampm_numberpicker;
        hour_numberpicker = (NumberPicker) time_picker
                .findViewById(hour_numberpicker_id);
        minute_numberpicker = (NumberPicker) time_picker
                .findViewById(minute_numberpicker_id);
        ampm_numberpicker = (NumberPicker) time_picker
                .findViewById(ampm_numberpicker_id);
        set_numberpicker_text_colour(hour_numberpicker);
        set_numberpicker_text_colour(minute_numberpicker);
        set_numberpicker_text_colour(ampm_numberpicker);
    }
    /**
     * Use this function to set a NumberPicker's font color.
     *
     * @param number_picker
     *            - NumberPicker to set.
     */
    private void set_numberpicker_text_colour(NumberPicker number_picker) {
        // Recolors both the wheel paint, read through reflection from the mSelectorWheelPaint
        // field, and each child view, cast to EditText.
        final int count = number_picker.getChildCount();
        final int color = getResources().getColor(R.color.black);
        // The wheel paint is set again on every pass; only the child being recolored changes from
        // one pass to the next.
        for (int i = 0; i < count; i++) {
            View child = number_picker.getChildAt(i);
            try {
                // getDeclaredField searches only the runtime class itself, so a subclass that does
                // not declare this field ends in NoSuchFieldException.
                Field wheelpaint_field = number_picker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                // setAccessible is needed because the field is not public.
                wheelpaint_field.setAccessible(true);
                ((Paint) wheelpaint_field.get(number_picker)).setColor(color);
                ((EditText) child).setTextColor(color);
                // invalidate forces a redraw, so the new color shows without waiting for the wheel
                // to scroll.
                number_picker.invalidate();
            } catch (NoSuchFieldException e) {
                // Reflection failures are only logged; that child's text then keeps its current
                // color, because the exception skips the setTextColor call.
                Log.w("setNPTextColor", e);
            } catch (IllegalAccessException e) {
                Log.w("setNPTextColor", e);
            } catch (IllegalArgumentException e) {
                Log.w("setNPTextColor", e);
            }

        }

    }

}
