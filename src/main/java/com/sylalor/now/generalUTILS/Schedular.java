/*
 * Schedules the app's alarms through AlarmManagerX. Each alarm is a broadcast PendingIntent to
 * MuslimNowReciever that carries an integer under "MuslimNowReceiverkey", so the receiver can tell
 * which alarm fired. The constructor builds most PendingIntents once, and the set and disable
 * methods share them, so a cancel matches the alarm set earlier on the same request code. Target
 * times come from stored settings read through MuslimNowParameters or from the list passed to
 * setAllarms. They are turned into delays from the device's local clock, mostly by remainingTime.
 * piWerd is assigned only in setWerdAlarm.
 */
package com.sylalor.now.generalUTILS;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylalor.now.MuslimNowReciever;
import com.sylalor.now.business.MuslimNowParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Schedular {

    private String TAG="Schedular";

    /**
     * Request codes 0 to 12. Index 0 is the daily 00:03 alarm, times.get(i) from setAllarms uses
     * index i+1, 7 is the qyam alarm, and 8 to 12 are the alerts 16 minutes before an azan.
     */
    private PendingIntent pIntents[];
    /**
     * Request codes 30 to 32, in the same order as the names array of setAzkarAlarms: morning,
     * evening, sleep.
     */
    private PendingIntent pIntentsAzkar[];

    /**
     * The seven Fajr PendingIntents share one Intent with key 100 and differ only in their request
     * codes, 100 to 106.
     */
    PendingIntent piFajrAlarm,piFajrAlarmSt,piFajrAlarmSu,piFajrAlarmMo,piFajrAlarmTus,piFajrAlarmWed,piFajrAlarmThu,piFajrAlarmFri,piMs7araty,piWerd;
    NotificationManager mNM;
    Context context;
    MuslimNowParameters params;
    /**
     * Builds every PendingIntent except piWerd; creating them schedules nothing until a set method
     * hands one to AlarmManagerX.
     */
    public Schedular(Context contenxt){

        Log.d(TAG," constructor");

        context=contenxt;
        params=new MuslimNowParameters(context);

        Intent i0 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",0);
        Intent i1 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",1);
        Intent i2 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",2);
        Intent i3 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",3);
        Intent i4 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",4);
        Intent i5 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",5);
        Intent i6 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",6);
        Intent i7 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",7);
        Intent i8 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",8);
        Intent i9 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",9);
        Intent i10 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",10);
        Intent i11 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",11);
        Intent i12 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",12);

        Intent i30 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",30);
        Intent i31 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",31);
        Intent i32 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",32);



        // Extras are not part of a PendingIntent's identity, so the distinct request code in each
        // getBroadcast call is what keeps these alarms apart; FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing one instead of making a new one.
        pIntents = new PendingIntent[13];
        pIntents[0] = PendingIntent.getBroadcast(context,0, i0, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[1] = PendingIntent.getBroadcast(context, 1, i1, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[2] = PendingIntent.getBroadcast(context, 2, i2, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[3] = PendingIntent.getBroadcast(context, 3, i3, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[4] = PendingIntent.getBroadcast(context, 4, i4, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[5] = PendingIntent.getBroadcast(context, 5, i5, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[6] = PendingIntent.getBroadcast(context, 6, i6, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[7] = PendingIntent.getBroadcast(context, 7, i7, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[8] = PendingIntent.getBroadcast(context, 8, i8, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[9] = PendingIntent.getBroadcast(context, 9, i9, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[10] = PendingIntent.getBroadcast(context, 10, i10, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[11] = PendingIntent.getBroadcast(context, 11, i11, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntents[12] = PendingIntent.getBroadcast(context, 12, i12, PendingIntent.FLAG_UPDATE_CURRENT);


        pIntentsAzkar = new PendingIntent[3];
        pIntentsAzkar[0] = PendingIntent.getBroadcast(context, 30, i30, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntentsAzkar[1] = PendingIntent.getBroadcast(context, 31, i31, PendingIntent.FLAG_UPDATE_CURRENT);
        pIntentsAzkar[2] = PendingIntent.getBroadcast(context, 32, i32, PendingIntent.FLAG_UPDATE_CURRENT);




        Intent i50 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",50);
        piMs7araty= PendingIntent.getBroadcast(context, 50, i50, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent i100 = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",100);
        // Reusing i100 works because the request codes 100 to 106 differ, so setting one Fajr
        // alarm does not replace another.
        piFajrAlarmSt = PendingIntent.getBroadcast(context, 100, i100, PendingIntent.FLAG_UPDATE_CURRENT);
        piFajrAlarmSu = PendingIntent.getBroadcast(context, 101, i100, PendingIntent.FLAG_UPDATE_CURRENT);
        piFajrAlarmMo = PendingIntent.getBroadcast(context, 102, i100, PendingIntent.FLAG_UPDATE_CURRENT);
        piFajrAlarmTus = PendingIntent.getBroadcast(context, 103, i100, PendingIntent.FLAG_UPDATE_CURRENT);
        piFajrAlarmWed = PendingIntent.getBroadcast(context, 104, i100, PendingIntent.FLAG_UPDATE_CURRENT);
        piFajrAlarmThu = PendingIntent.getBroadcast(context, 105, i100, PendingIntent.FLAG_UPDATE_CURRENT);
        piFajrAlarmFri = PendingIntent.getBroadcast(context, 106, i100, PendingIntent.FLAG_UPDATE_CURRENT);


    }




    /**
     * Rebuilds piWerd (request code 20, key 20) on each call and schedules it daily from the next
     * occurrence of H:M. The delay is added to the current instant, so the first alarm keeps the
     * current second; e.g. at 21:15:40 with H=5, M=0, remainingTime gives 7h45m and the alarm
     * fires at 05:00:40.
     */
    public void setWerdAlarm(int H,int M){

        Intent i = new Intent(context, MuslimNowReciever.class).putExtra("MuslimNowReceiverkey",20);
        piWerd = PendingIntent.getBroadcast(context, 20, i, PendingIntent.FLAG_UPDATE_CURRENT);

        int[] remTime=remainingTime(H,M);
        int timeInMinutes=remTime[1]+remTime[0]*60;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE,timeInMinutes);
        Log.d(TAG, "Alarm Werd Set @"+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));

        AlarmManagerX.setRepeating(
                context,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                piWerd);

    }


    /**
     * Does nothing unless Ms7araty_alert is true; otherwise sets a one-shot alarm on piMs7araty at
     * the next occurrence of the stored time (default 2:30 AM), so it has to be called again to
     * fire on a later day.
     */
    public void setMs7aratyAlarm() {

        if(params.getBoolean("Ms7araty_alert",false)) {

            int [] time=new int[3];


            time[0] =params.getInt("Ms7araty_Hour",2);
            time[1] =params.getInt("Ms7araty_Min",30);
            time[2]=params.getInt("Ms7araty_Am_Pm",0);

            // Here Am_Pm 1 means PM: the stored hour (12 for noon) becomes 12 to 23.
            if(params.getInt("Ms7araty_Am_Pm",0)==1)time[0]=time[0]%12+12;



            int[] So7orRemTime = remainingTime(time[0],time[1]);

            Log.d("So7orRemH",Integer.toString(So7orRemTime[0]));
            Log.d("So7orRemM",Integer.toString(So7orRemTime[1]));

            int fajrTimeInMinutes =So7orRemTime[1] + So7orRemTime[0] * 60;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrTimeInMinutes);
            Log.d("Ms7araty TimeMS",Long.toString(calendar.getTimeInMillis()));
            AlarmManagerX.set(
                    context,
                    calendar.getTimeInMillis(),
                    piMs7araty);
            Log.d(TAG, "Ms7araty Set @"+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));

        }

    }

    /**
     * When fajrAlarm_alert is true, sets seven one-shot alarms a day apart, starting at the next
     * occurrence of the stored time, one per request code 100 to 106.
     */
    public void setFajrAlarm() {

        if(params.getBoolean("fajrAlarm_alert",false)) {

            int [] time=new int[3];

            time[0] =params.getInt("fajrAlarm_Hour",2);
            time[1] =params.getInt("fajrAlarm_Min",30);
            time[2]=params.getInt("fajrAlarm_Am_Pm",0);

            // An Am_Pm of 0 adds 12 to the stored hour, so the default 2 becomes 14; with any
            // other value the hour is used unchanged.
            if(params.getInt("fajrAlarm_Am_Pm",0)==0)time[0]+=12;

            int[] So7orRemTime = remainingTime(time[0],time[1]);

            Log.d("So7orRemH",Integer.toString(So7orRemTime[0]));
            Log.d("So7orRemM",Integer.toString(So7orRemTime[1]));

            // Each later alarm adds whole days to the first delay: if the next occurrence is 3h10m
            // away, the alarms fall 190, 1630, 3070, 4510, 5950, 7390 and 8830 minutes from now,
            // in the order St, Su, Mo, Tus, Wed, Thu, Fri.
            int fajrTimeInMinutes =So7orRemTime[1] + So7orRemTime[0] * 60;
            int fajrStFridayTimeInMinutes =So7orRemTime[1] + (So7orRemTime[0]+48) * 60;
            int fajrTuFridayTimeInMinutes =So7orRemTime[1] + (So7orRemTime[0]+72) * 60;
            int fajrWeFridayTimeInMinutes =So7orRemTime[1] + (So7orRemTime[0]+96) * 60;
            int fajrThFridayTimeInMinutes =So7orRemTime[1] + (So7orRemTime[0]+120) * 60;
            int fajrFrFridayTimeInMinutes =So7orRemTime[1] + (So7orRemTime[0]+144) * 60;
            int fajrSuTimeInMinute  = So7orRemTime[1] + (So7orRemTime[0]+24) * 60;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrTimeInMinutes);
            AlarmManagerX.set(
                    context,
                    calendar.getTimeInMillis(),
                    piFajrAlarmSt);

            // The calendar is reset to now before each add because Calendar.add accumulates;
            // without the reset each offset would stack on the previous alarm's time.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrSuTimeInMinute);
            AlarmManagerX.set(context,calendar.getTimeInMillis(), piFajrAlarmSu);

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrStFridayTimeInMinutes);
            AlarmManagerX.set(context, calendar.getTimeInMillis(), piFajrAlarmMo);

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrTuFridayTimeInMinutes);
            AlarmManagerX.set(
                    context,
                    calendar.getTimeInMillis(),
                    piFajrAlarmTus);

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrWeFridayTimeInMinutes);
            AlarmManagerX.set(
                    context,
                    calendar.getTimeInMillis(),
                    piFajrAlarmWed);

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrThFridayTimeInMinutes);
            AlarmManagerX.set(
                    context,
                    calendar.getTimeInMillis(),
                    piFajrAlarmThu );

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MINUTE, fajrFrFridayTimeInMinutes);
            AlarmManagerX.set(
                    context,
                    calendar.getTimeInMillis(),
                    piFajrAlarmFri );

            int day= calendar.get(Calendar.DAY_OF_WEEK);
            Log.d("Ms7araty TimeMS",Long.toString(calendar.getTimeInMillis()));


            // The calendar here still holds the last alarm set, the one six days after the first,
            // so that is the time logged.
            Log.d(TAG, "Ms7araty Set @"+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));

        }

    }



    /**
     * Expects times as seconds since local midnight for the current day. It cancels all thirteen
     * pIntents alarms, then sets one-shot alarms only for times not yet passed, plus the daily
     * 00:03 alarm and, when enabled, the daily qyam alarm. The pre-azan loop reads times.get(5),
     * so the list needs at least six entries, and i+1 must stay below 13.
     */
    public void setAllarms(ArrayList<Integer> times){

        Log.d(TAG,"setAlarms "+times.size());


        Date date=new Date();
        // Seconds since local midnight; e.g. 13:05:20 gives 46800 + 300 + 20 = 47120.
        int secondBases = date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();


        // Cancelling first clears alarms from an earlier call whose time has since passed, because
        // those are not set again below.
        disableAlarms();

        for(int i=0;i<times.size();i++){

            // A time already past today is skipped rather than moved to tomorrow. E.g. at 47120, a
            // time of 54000 gives a delta of 6880 seconds, while 43200 is skipped.
            if(secondBases<=times.get(i)){

                int delta=times.get(i)-secondBases;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, delta);
                Log.d(TAG, "Alarm Set @"+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));
                AlarmManagerX.set(
                        context,
                        calendar.getTimeInMillis(),
                        pIntents[i+1]);

            }

        }



        // alarms 16 minutes before each azan, skipping index 1
        for(int i=8,k=0;i<=12;i++,k++){

            // k walks 0, 2, 3, 4, 5 while i walks 8 to 12, so pIntents[8] uses times.get(0) and
            // pIntents[9] to pIntents[12] use times.get(2) to times.get(5).
            if(k==1)
                k++;

            // An alert is set only if its moment, 960 seconds before the time, is still ahead;
            // e.g. at 47120 a time of 54000 gives a delta of 54000 - 47120 - 960 = 5920.
            if(secondBases<=times.get(k)-16*60) {

                int delta =times.get(k)-secondBases-16*60;

                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.add(Calendar.SECOND, delta);
                    Log.d(TAG, "Alarm Before Azan Set @"+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE) );


                    AlarmManagerX.set(
                            context,
                            calendar.getTimeInMillis(),
                            pIntents[i]);
                }

            }


        }

        // Daily repeating alarm on pIntents[0] from the next 00:03. remainingTime gives only hours
        // and minutes, so the first alarm keeps the current second.
        int[] firstTimeMinutes = remainingTime(0,3);
        int firstTimeInMinutes =firstTimeMinutes[1] + firstTimeMinutes[0] * 60;


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, firstTimeInMinutes);
        Log.d(TAG, "Alarm Repeating Set @"+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE));
        AlarmManagerX.setRepeating(
                context,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                pIntents[0]);



        // A fresh MuslimNowParameters is read into a local that hides the field; the qyam alarm is
        // on unless qyamEnapled is stored as false.
        MuslimNowParameters params=new MuslimNowParameters(context);




        if(params.getBoolean("qyamEnapled",true)){

            int qyamType=params.getInt("qyam");

            int[] qyamTime;

            // A qyam type of 0 targets 22:00, 1 targets 00:01 and any other value 02:00, each
            // repeating daily on pIntents[7].
            if(qyamType==0)
                qyamTime=remainingTime(22,0);
            else if(qyamType==1)
                qyamTime=remainingTime(0,1);
            else qyamTime=remainingTime(2,0);

            int QyamTimeInMinutes =qyamTime[1] + qyamTime[0] * 60;
            Calendar ccalendar = Calendar.getInstance();
            ccalendar.setTimeInMillis(System.currentTimeMillis());
            ccalendar.add(Calendar.MINUTE, QyamTimeInMinutes);
            Log.d(TAG, "Alarm QYAM Set @"+ccalendar.get(Calendar.HOUR_OF_DAY)+":"+ccalendar.get(Calendar.MINUTE));
            AlarmManagerX.setRepeating(
                    context,
                    ccalendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    pIntents[7]
            );


        }





    }



    /**
     * Cancels only the thirteen pIntents alarms; the azkar, Ms7araty, Fajr and Werd alarms stay
     * set.
     */
    public void disableAlarms(){

        for(int i=0;i<pIntents.length;i++){

            AlarmManagerX.cancel(context,pIntents[i]);

        }

        Log.d(TAG,"disableAlarms");

    }




    /**
     * piWerd is assigned only by setWerdAlarm, so this call depends on that method having run on
     * this instance.
     */
    public void disableWirdAlarm(){

        AlarmManagerX.cancel(context,piWerd);

    }



    // returns {hours, minutes} until the next occurrence of hr:minutes
    private int[] remainingTime(int hr, int minutes) {

        // Uses the device's local hour and minute and ignores seconds; a target equal to the
        // current minute counts as 24 hours away.
        int time[]=new int[2];
        Date date=new Date();
        int alarmTimeNow=date.getHours();
        int alarmTimeMNow=date.getMinutes();

        if(hr-alarmTimeNow>0) {
            time[0] = hr - alarmTimeNow;
        }

        else if(hr-alarmTimeNow==0){

            // Same hour: only a later minute stays today, and an equal or earlier minute rolls to
            // tomorrow, so 15:10 asked at 15:10 yields 24h0m.
            if(minutes-alarmTimeMNow>0)
                time[0]=hr-alarmTimeNow;
            else if(minutes-alarmTimeMNow<=0)
                time[0]=24-alarmTimeNow+hr;


        }

        else {
            // The hour has already passed today, so count to that hour tomorrow: for 02:30 at
            // 14:50 this gives 24 - 14 + 2 = 12, and the borrow below turns that into 11h40m.
            time[0]=24-alarmTimeNow+hr;
        }


        time[1]=minutes-alarmTimeMNow;
        // Borrow an hour when the target minute is earlier than now: at 14:50 for 15:10, the first
        // pass gives 1h and -40m, which becomes 0h20m.
        if(time[1]<0){
            time[0]-=1;
            time[1]+=60;
        }

        return time;
    }




    /**
     * azkar alarms
     */

    public void setAzkarAlarms() {

        // Each enabled azkar alarm repeats daily on its pIntentsAzkar slot. Defaults are 9:00 AM,
        // 7:00 PM and 10:00 PM, with Am_Pm 0 for AM and 1 for PM, the values Calendar.AM_PM uses.
        String[] names = new String[3];
        names[0] = "Azkar_Saba7_alert";
        names[1] = "Azkar_Masa_alert";
        names[2] = "Azkar_Sleep_alert";

        List<int[]> times = new ArrayList<>();

        int time[] = new int[3];
        time[0] = params.getInt("Azkar_Saba7_Hour", 9);
        time[1] = params.getInt("Azkar_Saba7_Min", 0);
        time[2] = params.getInt("Azkar_Saba7_Am_Pm", 0);

        int time2[] = new int[3];
        time2[0] = params.getInt("Azkar_Masa_Hour", 7);
        time2[1] = params.getInt("Azkar_Masa_Min", 0);
        time2[2] = params.getInt("Azkar_Masa_Am_Pm", 1);

        int time3[] = new int[3];
        time3[0] = params.getInt("Azkar_Sleep_Hour", 10);
        time3[1] = params.getInt("Azkar_Sleep_Min", 0);
        time3[2] = params.getInt("Azkar_Sleep_Am_Pm", 1);

        times.add(time);
        times.add(time2);
        times.add(time3);



        for (int i = 0; i < 3; i++) {

            if (params.getBoolean(names[i], false)) {

                Calendar cal = Calendar.getInstance();

                // Calendar.HOUR runs from 0 to 11, so a stored 12 becomes 0 and, with AM_PM, lands
                // on midnight or noon. The date stays today, and seconds and milliseconds keep
                // their current values.
                cal.set(Calendar.HOUR, times.get(i)[0] % 12);
                cal.set(Calendar.MINUTE, times.get(i)[1]);
                cal.set(Calendar.AM_PM, times.get(i)[2]);

                long millis = cal.getTimeInMillis();

                // A time at or before now moves one day ahead; e.g. 7:00 PM checked at 8:00 PM
                // first fires tomorrow at 7:00 PM.
                if (millis <= Calendar.getInstance().getTimeInMillis()) {
                    millis += AlarmManager.INTERVAL_DAY;
                }

                AlarmManagerX.setRepeating(
                        context,
                        millis,
                        AlarmManager.INTERVAL_DAY,
                        pIntentsAzkar[i]);

                // The log reads cal, which the one-day shift does not change, so it shows only the
                // hour and minute.
                Log.d(TAG, "Alarm Azkar Set @" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));


            }


        }

    }





    /**
     * Cancels all three azkar alarms whether or not they were set.
     */
    public void disableAzkarAlarms(){

        for(int i=0;i<3;i++){

            AlarmManagerX.cancel(context,pIntentsAzkar[i]);

        }

        Log.d(TAG,"disableAzkarAlarms");

    }



}
