/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves here:
 * an analytics service that is not rebuilt. Hits are built for real as maps and logged under the
 * tag "GAv4" instead of being sent: see README.md.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {

    private static GoogleAnalytics mInstance;

    private final Context mContext;

    private GoogleAnalytics(Context aContext) {
        mContext = aContext.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context aContext) {
        if (mInstance == null) {
            mInstance = new GoogleAnalytics(aContext);
        }
        return mInstance;
    }

    /**
     * @param aXmlResId an xml resource holding &lt;string name="ga_trackingId"&gt;
     */
    public Tracker newTracker(int aXmlResId) {
        String lTrackingId = null;
        try (XmlResourceParser lParser = mContext.getResources().getXml(aXmlResId)) {
            for (int lEvent = lParser.getEventType(); lEvent != XmlPullParser.END_DOCUMENT; lEvent = lParser.next()) {
                if (lEvent == XmlPullParser.START_TAG && "string".equals(lParser.getName())
                        && "ga_trackingId".equals(lParser.getAttributeValue(null, "name"))) {
                    lTrackingId = lParser.nextText().trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable tracker config " + aXmlResId, e);
        }
        if (lTrackingId == null) {
            throw new IllegalArgumentException("no ga_trackingId in tracker config " + aXmlResId);
        }
        return new Tracker(lTrackingId);
    }
}
