package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A cell of the vertical UI. BlockFactory sets its controller, data and analytics event, then
 * calls initialize().
 */
public class VerticalItemView extends RelativeLayout {
    protected VerticalUiController controller;
    protected VerticalItemData data;
    protected AnalyticsEvent analyticsEvent;

    public VerticalItemView(Context context) {
        super(context);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalItemData getData() {
        return data;
    }

    /** Cells find their views and set their listeners here. */
    public void initialize() {
    }

    /** Forgets the item the cell shows, so that the cell can be reused for another. */
    public void clearBlockData() {
        data = null;
        analyticsEvent = null;
    }
}
