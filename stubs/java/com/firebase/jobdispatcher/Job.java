// Stand-in for Firebase JobDispatcher (not served): an immediate one-off job for a JobService.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * This stub keeps only service, tag and extras; the library's Job also carries trigger, lifetime,
 * constraints and retry settings.
 */
public class Job implements JobParameters {
    final Class<?> service;
    private final String tag;
    private final Bundle extras;

    Job(Builder b) {
        service = b.service;
        tag = b.tag;
        extras = b.extras;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static class Builder {
        private Class<?> service;
        private String tag;
        private Bundle extras;

        public Builder setService(Class<?> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Job build() {
            if (service == null || tag == null) throw new IllegalArgumentException("service and tag are required");
            return new Job(this);
        }
    }
}
