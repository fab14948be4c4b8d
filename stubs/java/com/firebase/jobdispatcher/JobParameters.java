// Stand-in for Firebase JobDispatcher (not served): what a JobService is told about its job.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
