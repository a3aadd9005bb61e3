package com.mirabex.tunekast3.verticalui;

import android.text.TextUtils;

/**
 * The analytics event that a click on a cell reports, when the item names one.
 */
public class AnalyticsEvent {
    private final String name;

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public boolean supported() {
        return !TextUtils.isEmpty(name);
    }

    public String getAnalyticsEventName() {
        return name;
    }
}
