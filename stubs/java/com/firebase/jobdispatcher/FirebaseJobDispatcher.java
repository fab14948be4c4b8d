// Stand-in for Firebase JobDispatcher (not served): runs each job at once by starting its JobService; cancel stops it.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {
    private static final Map<String, Class<?>> scheduled = new HashMap<>();
    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * In this stub the job's service starts at once; the library instead hands the job to its
     * driver to run by its triggers and constraints.
     */
    public void mustSchedule(Job job) {
        Context context = driver.getContext();
        Intent intent = new Intent(context, job.service)
                .putExtra(JobService.EXTRA_TAG, job.getTag())
                .putExtra(JobService.EXTRA_EXTRAS, job.getExtras());
        if (context.startService(intent) == null)
            throw new IllegalStateException("job service not found: " + job.service.getName());
        synchronized (scheduled) {
            scheduled.put(job.getTag(), job.service);
        }
    }

    public int cancel(String tag) {
        Class<?> service;
        synchronized (scheduled) {
            service = scheduled.remove(tag);
        }
        if (service != null) driver.getContext().stopService(new Intent(driver.getContext(), service));
        return 0;
    }
}
