/*
 * Shows a "more" cell that, once marked ready, broadcasts a menu-item-clicked intent on click. The
 * item type read from the block's local id picks the payload. Type 12 opens weather and type 13
 * opens traffic, each with its URL taken from the station profile. Any other type uses the cell's
 * own destination type, URL, source URL, first line and optional extended data. initialize() also
 * styles the label with custom font 0 and colours the separator line. clearBlockData() clears
 * readiness, so setReady(true) must be called again after the cell is refilled.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import java.io.Serializable;

/**
  * A block shown in vertical layout.
 */
public class VerticalViewMoreCell extends VerticalItemView {
    private String url = "";
    private String srcUrl = "";
    private String destType = "";
    private String line1 = "";
    private String line2 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    /**
     * This is optional. It is added to the intent only when non-null and is cleared by
     * clearBlockData().
     */
    private Serializable extendedData;
    private String nextScreenTitle = "";
    /**
     * Gates every click. It stays false until setReady(true) and goes back to false in
     * clearBlockData().
     */
    private boolean isReady = false;

    public VerticalViewMoreCell(final Context context) {
        super(context);
    }

    public VerticalViewMoreCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewMoreCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize() {
        super.initialize();

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clicks arriving before the cell is ready are dropped silently. When data is
                // null, both type checks fail and the generic branch runs.
                if (isReady) {
                    // Item type 12: weather item
                    if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12) {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KTCXFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KTCXFM.USE_NAME", true);
                        intent.putExtra("com.mirabex.KTCXFM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                        intent.putExtra("com.mirabex.KTCXFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);
                        // The weather and traffic branches ignore the cell's own url. They use the
                        // station profile's URL and send nextScreenTitle as the title, while the
                        // generic branch sends line1.
                        intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);
                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.KTCXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    // Item type 13: traffic item
                    } else if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 13) {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KTCXFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KTCXFM.USE_NAME", true);
                        intent.putExtra("com.mirabex.KTCXFM.menuItemExtras", MenuActions.TRAFFIC_NAME);
                        intent.putExtra("com.mirabex.KTCXFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);
                        intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);
                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.KTCXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } else {
                        final Intent intent = new Intent();
                        intent.setAction("com.mirabex.KTCXFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KTCXFM.USE_NAME", true);
                        // destType fills both the menu name and the app reference name.
                        intent.putExtra("com.mirabex.KTCXFM.menuItemExtras", destType);
                        intent.putExtra("com.mirabex.KTCXFM.EXTRA_APP_REF_NAME", destType);
                        intent.putExtra("nxt_scrn_url", url);
                        intent.putExtra("src_url", srcUrl);
                        intent.putExtra("nxt_scrn_title", line1);
                        // The cell's url is sent twice, as the next-screen URL and as the view
                        // type.
                        intent.putExtra("view_type", url);
                        if (analyticsEvent != null && analyticsEvent.supported()) {
                            intent.putExtra("com.mirabex.KTCXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }
                        if (extendedData != null) {
                            intent.putExtra("EXTENDED_DATA", extendedData);
                        }
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            }
        });

        final TextView label = findViewById(R.id.vertical_view_more_label);
        final CustomFont customFont = controller.getUiManager().getCustomFont(0);
        label.setTypeface(customFont.getTypeface());
        // The label size is the dimension in pixels times the font's scale, and is applied in raw
        // pixels so it is not scaled again. For example, 14px at scale 1.5 gives 21px.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.vui_item_more_text_size) * customFont.getScale());
        final View line = findViewById(R.id.vertical_view_more_line);
        final int color = controller.getUiManager().asColor(100);
        // The separator is filled with a solid colour taken from the UI manager.
        line.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        // Clearing readiness here means a recycled cell ignores clicks until its owner marks it
        // ready again.
        isReady = false;
        url = "";
        srcUrl = "";
        destType = "";
        line1 = "";
        line2 = "";
        imgUrl = "";
        imgMd5 = "";
        extendedData = null;
    }

    public void setExtendedData(final Serializable extendedData) {
        this.extendedData = extendedData;
    }

    public Serializable getExtendedData() {
        return extendedData;
    }

    public String getUrl() {
        return url;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        this.nextScreenTitle = nextScreenTitle;
    }

    public void setSrcUrl(final String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(final String destType) {
        this.destType = destType;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
