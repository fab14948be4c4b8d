// Stand-in for Google Analytics v4's Logger.
package com.google.android.gms.analytics;

public class Logger {
    public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

    LogLevel level = LogLevel.WARNING;

    public void setLogLevel(LogLevel level) {
        this.level = level;
    }
}
