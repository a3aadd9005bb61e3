/*
 * Builds the vertical UI into a LinearLayout: first the current-playing cell for the station, then
 * a carousel block, then one cell per entry of the profile's more array. Every cell is inflated
 * through createCell, which gives it the shared VerticalUiController, a VerticalItemData holding
 * its local id, and its analytics event before initialize runs.
 */
package com.mirabex.tunekast3.verticalui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.models.StationProfile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the cells of the vertical UI from the station profile.
 */
public class BlockFactory {
    public static final int ITEM_TYPE_CURRENT = 1;
    public static final int ITEM_TYPE_CAROUSEL = 2;

    private final VerticalUiController verticalUi;

    public BlockFactory(VerticalUiController verticalUi) {
        this.verticalUi = verticalUi;
    }

    /** A local id holds the item type above its lower 16 bits and the item's position in them. */
    public static int getLocalId(int itemType, int position) {
        // Example: type 2 at position 3 gives 2<<16|3 = 131075, and getItemTypeFromLocalId(131075)
        // gives 2 back. Positions must stay below 65536, or they spill into the type bits.
        return itemType << 16 | position;
    }

    public static int getItemTypeFromLocalId(int localId) {
        // The unsigned shift returns the type without sign extension even when its top bit is set.
        return localId >>> 16;
    }

    public MainActivity getMainActivity() {
        return verticalUi.getMainActivity();
    }

    public VerticalUiController verticalUi() {
        return verticalUi;
    }

    /** Adds the current-playing cell, the carousel block and the more cells to blocks. */
    public void build(LinearLayout blocks) {
        StationProfile station = getMainActivity().getStationProfile();
        VerticalViewCurrentPlayingCell current = createCell(R.layout.vertical_view_current_playing_cell,
                blocks, getLocalId(ITEM_TYPE_CURRENT, 0), null, null);
        current.setDisplayableItem(station);
        // The current cell's image is checked against its md5 and kept in the shared
        // carousel/master cache under current_master, with no placeholder or callback.
        verticalUi.checkAndLoadImage("current_master", station.playDisplayableGetCellImageUrl(),
                station.playDisplayableGetCellImageMd5(), current.getImageView(),
                verticalUi.getCarouselMasterAtlasCache(), null, null, true);
        blocks.addView(current);

        blocks.addView(new CarouselBlockController(this).build(station.getCarouselItems()));

        JSONArray items = station.getMoreItems();
        // Each more cell takes its item type from the item's item_type and its position from i;
        // title serves both as the label text and as line1.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            VerticalViewMoreCell cell = createCell(R.layout.vertical_view_more_cell, blocks,
                    getLocalId(item.optInt("item_type"), i), null, item.optString("analytics"));
            ((TextView) cell.findViewById(R.id.vertical_view_more_label)).setText(item.optString("title"));
            cell.setDestType(item.optString("dest_type"));
            cell.setUrl(item.optString("url"));
            cell.setSrcUrl(item.optString("src_url"));
            cell.setLine1(item.optString("title"));
            cell.setNextScreenTitle(item.optString("next_screen_title"));
            // extended_data falls back to null rather than an empty string when absent.
            cell.setExtendedData(item.optString("extended_data", null));
            cell.setReady(true);
            blocks.addView(cell);
        }
    }

    /** Inflates a cell, hands it the controller, its data and analytics event, and initializes it. */
    @SuppressWarnings("unchecked")
    <T extends VerticalItemView> T createCell(int layout, ViewGroup parent, int localId,
                                              Object blockData, String analyticsEventName) {
        // attachToRoot is false so the caller adds the cell itself; the cast is unchecked, so the
        // layout's root must be of the type the caller assigns it to.
        T cell = (T) LayoutInflater.from(getMainActivity()).inflate(layout, parent, false);
        cell.controller = verticalUi;
        cell.data = new VerticalItemData(localId, blockData);
        cell.analyticsEvent = new AnalyticsEvent(analyticsEventName);
        // The fields are set first so that initialize can use them.
        cell.initialize();
        return cell;
    }
}
