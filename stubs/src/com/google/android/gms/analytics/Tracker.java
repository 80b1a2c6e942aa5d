/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves here:
 * an analytics service that is not rebuilt. Hits are built for real as maps and logged under the
 * tag "GAv4" instead of being sent: see README.md.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String aTrackingId) {
        mTrackingId = aTrackingId;
    }

    public void setScreenName(String aScreenName) {
        mScreenName = aScreenName;
    }

    /**
     * The hit with the tracker's id ("&amp;tid") and screen ("&amp;cd") is logged under "GAv4".
     */
    public void send(Map<String, String> aHit) {
        Map<String, String> lHit = new HashMap<>(aHit);
        lHit.put("&tid", mTrackingId);
        if (mScreenName != null) {
            lHit.put("&cd", mScreenName);
        }
        Log.i("GAv4", new TreeMap<>(lHit).toString());
    }
}
