/*
 * Shows a crash dialog after an uncaught exception, reading the failure text from the launching
 * intent. onCreate reports that text as a fatal error through the application. Then, unless the
 * user earlier chose not to see the dialog again, it offers to upload a report built from device
 * and app version details as an ExceptionParseClass. Every dialog outcome finishes the activity,
 * and the stored "ShowExceptionHandlerAgain" flag decides whether the dialog appears at all.
 */
package com.sylalor.now.debugSystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.sylalor.now.MuslimNowApp;
import com.sylalor.now.R;
import com.sylalor.now.business.MuslimNowParameters;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.Locale;

public class UncaughtExceptionHandlerActivity extends Activity {
    private String errorMsg;
    private String exception;
    MuslimNowApp app;
    MuslimNowParameters parameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("UN-Caught-EXCEPTION", "OnCreate");
        // Installs a new ExceptionHandler for this activity as the process-wide default
        // uncaught-exception handler, replacing whatever default was set before.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.debug_msg);
        parameters = new MuslimNowParameters(UncaughtExceptionHandlerActivity.this);
        // Runs before the dialog builder resolves its string resources, so the title, message and
        // buttons appear in the language whose index is stored under "language" (0 when unset).
        changeLocale(this, getResources().getStringArray(R.array.languages_tag)[parameters.getInt("language", 0)]);
        Intent i = getIntent();
        exception = i.getStringExtra("exception");
        errorMsg = i.getStringExtra("error");
        Log.d("zxcerror_statement1", exception);
        Log.d("zxcerror_statement2", errorMsg);
        app = (MuslimNowApp) getApplication();
        // The fatal report is sent before the preference check below, so it goes out even when the
        // dialog is suppressed.
        app.reportFatalException(exception);
        AlertDialog.Builder builder = new AlertDialog.Builder(UncaughtExceptionHandlerActivity.this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.sorry);
        builder.setMessage(R.string.itappearslikeour);
        builder.setPositiveButton(R.string.sendReportProblem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExceptionParseClass epc = new ExceptionParseClass();
                epc.setBrand(android.os.Build.BRAND);
                epc.setDevice(android.os.Build.DEVICE);
                // The description uses the "exceptionStack" extra, not the "exception" extra read
                // above.
                epc.setDesc(getIntent().getStringExtra("exceptionStack"));
                epc.setId(android.os.Build.ID);
                epc.setIncremental(android.os.Build.VERSION.INCREMENTAL);
                epc.setModel(android.os.Build.MODEL);
                epc.setRelease(android.os.Build.VERSION.RELEASE);
                epc.setSDK(android.os.Build.VERSION.SDK);
                epc.setProduct(android.os.Build.PRODUCT);
                epc.setVersionName(getAppVersion());
                epc.setVersionCode(getAppVersionCode());

                // Saving runs in the background and the activity finishes right after, without
                // waiting; a failed save is only printed.
                epc.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null)
                            e.printStackTrace();
                    }
                });

                UncaughtExceptionHandlerActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.dntshowagain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Once this is stored as false, later launches skip the dialog and finish at once.
                parameters.setBoolean(false, "ShowExceptionHandlerAgain");
                UncaughtExceptionHandlerActivity.this.finish();
            }
        });
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UncaughtExceptionHandlerActivity.this.finish();
            }
        });
        if (parameters.getBoolean("ShowExceptionHandlerAgain", true)) {
            builder.show();
        } else {
            UncaughtExceptionHandlerActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A tag containing '-' is split into language and region, and the region part loses its first
     * character: "pt-rBR" gives Locale("pt", "BR"). A null or empty tag falls back to the device's
     * default locale.
     */
    public void changeLocale( Activity a, String lang)

    {
        Resources res = a.getResources();
        Configuration config = res.getConfiguration();
        if (lang == null || lang.length() == 0) {
            config.locale = Locale.getDefault();
        } else if (lang.indexOf('-') != -1) {
            String[] ls = lang.split("-");
            config.locale = new Locale(ls[0], ls[1].substring(1));
        } else {
            config.locale = new Locale(lang);
        }
        res.updateConfiguration(config, null);
    }

    public String getAppVersion() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Reads this app's own package entry; its version name fills the report's VersionName
            // field.
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    public int getAppVersionCode() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionCode;
    }
}
