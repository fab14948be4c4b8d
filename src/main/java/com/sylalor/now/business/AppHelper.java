/*
 * Applies stored settings rules through the project's parameter store. One rule clears a license
 * whose stored expiry time has passed. The other picks a default calculation method from the saved
 * country code. Both methods read and write `MuslimNowParameters` keys directly and keep no state
 * of their own, so they can be called in any order.
 */
package com.sylalor.now.business;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class AppHelper {
    private static final String TAG = "AppHelper";


    /**
     * A missing expiry reads as 0, so it counts as already expired. For example, if the stored
     * value is 1000 ms, it is at or before the current epoch time, so the check passes. The
     * license is then wiped unless its string contains "Pre". When wiped, the expiry, the license
     * string and the invitations count are all reset together.
     */
    public static void CheckLicense(Context context) {
        MuslimNowParameters p = new MuslimNowParameters(context);
        Long tsGoogle = p.getLoong("ValidUntill", 0L);
        Date now = Calendar.getInstance().getTime();
        if (tsGoogle <= now.getTime()) {
            String license = p.getString("License");
            if (!license.contains("Pre")) {
                p.setLoong(0L, "ValidUntill");
                p.setString("", "License");
                p.setInt(0, "GoogleInvitationsCount");
            }
        }
    }

    /**
     * Matches the saved country code against a fixed table, ignoring case, so "us" and "US" both
     * map to 3. The matching integer is written under "calcmethod". Codes that are in no branch
     * leave the existing "calcmethod" value as it was. Several codes share a value: EG, SY, LB,
     * IQ, QA, DZ, AE and MY all store 0.
     */
    public static void updateCalculationMethod(MuslimNowParameters p) {
        String countryCode = p.getString("countycode");
        // Only the null check decides whether the table runs.
        if (countryCode !=null && countryCode.length() >= 0)
        {
            Log.d(TAG, "countrycode : " + countryCode);
            if (countryCode.compareToIgnoreCase("EG")==0) p.setInt(0,"calcmethod");
            else
            if (countryCode.compareToIgnoreCase("SY")==0) p.setInt(0,"calcmethod");
            else
            if (countryCode.compareToIgnoreCase("LB")==0) p.setInt(0,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("IQ")==0) p.setInt(0,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("SA")==0) p.setInt(1,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("BD")==0) p.setInt(2,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("PK")==0) p.setInt(2,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("IN")==0) p.setInt(2,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("AF")==0) p.setInt(2,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("US")==0) p.setInt(3,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("CA")==0) p.setInt(3,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("FR")==0) p.setInt(7,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("GB")==0) p.setInt(7,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("DE")==0) p.setInt(7,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("SE")==0) p.setInt(7,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("TN")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("LY")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("MA")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("SD")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("SS")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("PS")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("IL")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("TR")==0) p.setInt(4,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("KW")==0) p.setInt(8,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("QA")==0) p.setInt(0,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("DZ")==0) p.setInt(0,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("AE")==0) p.setInt(0,"calcmethod") ;
            else
            if (countryCode.compareToIgnoreCase("MY")==0) p.setInt(0,"calcmethod") ;
      }
    }
}
