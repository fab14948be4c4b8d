// Stand-in for Google Analytics v4's HitBuilders: each builder makes the map of fields a Tracker sends.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are keyed by plain words here, such as "type" and "fatal"; the library keys them by its
 * measurement parameters, such as &t.
 */
public class HitBuilders {
    static class Builder<T extends Builder<T>> {
        final Map<String, String> fields = new HashMap<>();

        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            fields.put(key, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class ExceptionBuilder extends Builder<ExceptionBuilder> {
        public ExceptionBuilder() { set("type", "exception"); }
        public ExceptionBuilder setDescription(String d) { return set("description", d); }
        public ExceptionBuilder setFatal(boolean fatal) { return set("fatal", String.valueOf(fatal)); }
    }

    public static class EventBuilder extends Builder<EventBuilder> {
        public EventBuilder() { set("type", "event"); }
        public EventBuilder setCategory(String c) { return set("category", c); }
        public EventBuilder setAction(String a) { return set("action", a); }
        public EventBuilder setLabel(String l) { return set("label", l); }
    }

    public static class SocialBuilder extends Builder<SocialBuilder> {
        public SocialBuilder() { set("type", "social"); }
        public SocialBuilder setNetwork(String n) { return set("network", n); }
        public SocialBuilder setAction(String a) { return set("action", a); }
        public SocialBuilder setTarget(String t) { return set("target", t); }
    }

    public static class ScreenViewBuilder extends Builder<ScreenViewBuilder> {
        public ScreenViewBuilder() { set("type", "screenview"); }
    }
}
