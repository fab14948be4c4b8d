/*
 * Turns an uncaught throwable into a crash screen: the stack trace is logged and put into the
 * launch intent along with the name of the screen it came from. That activity is then started in a
 * new, cleared task, and the process is killed.
 */
package com.sylalor.now.debugSystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches an exception nothing else caught, opens the crash screen with its extras, then ends the
 * process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context myContext;
    private final String screen;

    public ExceptionHandler(Activity context) {
        // Keeps the application context rather than the activity, and only the activity's simple
        // class name for the error text.
        myContext = context.getApplicationContext();
        screen = context.getClass().getSimpleName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        Log.e("ExceptionHandler", stackTrace.toString());
        Intent intent = new Intent(myContext, UncaughtExceptionHandlerActivity.class);
        intent.putExtra("exception", exception.toString());
        intent.putExtra("error", screen + ": " + exception.getMessage());
        intent.putExtra("exceptionStack", stackTrace.toString());
        // NEW_TASK is needed to start an activity from an application context; CLEAR_TASK removes
        // the crashed task's activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myContext.startActivity(intent);
        // Ends the crashed process right after the crash screen has been requested.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
