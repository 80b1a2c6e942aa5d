/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves here:
 * an analytics service that is not rebuilt. Hits are built for real as maps and logged under the
 * tag "GAv4" instead of being sent: see README.md.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> lHit = new HashMap<>();
            lHit.put("&t", "screenview");
            return lHit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder() {
            mHit.put("&t", "event");
        }

        public EventBuilder setCategory(String aCategory) {
            mHit.put("&ec", aCategory);
            return this;
        }

        public EventBuilder setAction(String aAction) {
            mHit.put("&ea", aAction);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
