/*
 * Builds one horizontally scrolling row of carousel cells from the profile's carousel array and
 * returns the scroll view that wraps it. Every cell gets the same CarouselBlockData, so what one
 * cell's click paused is visible to the others.
 */
package com.mirabex.tunekast3.verticalui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a carousel block: a row of carousel cells that scrolls sideways.
 */
public class CarouselBlockController {
    private final BlockFactory factory;
    /**
     * One instance per block, shared by all its cells as their block data.
     */
    private final CarouselBlockData blockData = new CarouselBlockData();

    public CarouselBlockController(BlockFactory factory) {
        this.factory = factory;
    }

    public BlockFactory getFactory() {
        return factory;
    }

    public View build(JSONArray items) {
        MainActivity activity = factory.getMainActivity();
        LinearLayout row = new LinearLayout(activity);
        HorizontalScrollView scroller = new HorizontalScrollView(activity);
        scroller.addView(row);
        // Each image is four fifths of the screen wide, in 16:9.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Local ids combine the carousel type with the item's position, and the analytics
            // event comes from each item's analytics key.
            VerticalViewCarouselCell cell = factory.createCell(R.layout.vertical_view_carousel_cell, row,
                    BlockFactory.getLocalId(BlockFactory.ITEM_TYPE_CAROUSEL, i), blockData,
                    item.optString("analytics"));
            cell.setCarouselController(this);
            cell.setTitleText(item.optString("title"));
            // Shows the 1-based position out of the total, e.g. 1 of 5 for the first of five
            // items.
            cell.setCounterText(i + 1, items.length());
            cell.setDestType(item.optString("action_type"));
            cell.setUrl(item.optString("action_url"));
            cell.setLine1(item.optString("line1"));
            cell.setNextScreenTitle(item.optString("next_screen_title"));
            cell.setImgUrl(item.optString("img_url"));
            cell.setImgMd5(item.optString("img_md5"));
            cell.setPauseAudio(item.optBoolean("pause_audio"));
            // Captions show unless show_caption is explicitly false.
            cell.showCaptions(item.optBoolean("show_caption", true));
            cell.setImageLogicalName("carousel_" + i);
            // With a 1080-pixel-wide screen width is 864, so this height is 864*9/16 = 486,
            // rounded down by integer division.
            cell.setImageSize(width, width * 9 / 16);
            cell.loadImageFromCache();
            row.addView(cell);
        }
        return scroller;
    }
}
