// Stand-in for Google Analytics v4's StandardExceptionParser: describes an exception by its class, message, first frame and thread.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        StackTraceElement[] st = t.getStackTrace();
        String where = st.length > 0 ? " (@" + st[0].getClassName() + ":" + st[0].getMethodName() + ":" + st[0].getLineNumber() + ")" : "";
        return t.getClass().getSimpleName() + (t.getMessage() != null ? ": " + t.getMessage() : "") + where + " {" + threadName + "}";
    }
}
