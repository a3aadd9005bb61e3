/*
 * Shows the image of the station or episode that is currently playing. A click broadcasts the same
 * slider/current-master action as the carousel cell, taking every extra from the displayable item
 * given by the owner. When no item is set, for example after clearBlockData(), clicks do nothing.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

/**
 * Shows information of current playing radio station or episode.
 */
public class VerticalViewCurrentPlayingCell extends VerticalItemView {
    private ImageView imageView;

    /**
     * Supplies every extra of the click intent. While it is null the click listener returns
     * without broadcasting.
     */
    private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;

    public VerticalViewCurrentPlayingCell(Context context) {
        super(context);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem) {
        this.displayableItem = displayableItem;
    }

    @Override
    public void initialize() {
        super.initialize();
        imageView = findViewById(R.id.currentMasterImageView);
        // The image is made clickable, so it takes taps over its own area. It therefore gets the
        // cell's listener too (below), so taps on it still fire the broadcast.
        imageView.setClickable(true);

        setClickable(true);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check guards against clicks arriving after clearBlockData() or before
                // setDisplayableItem().
                if (displayableItem != null) {
                    final Intent intent = new Intent();
                    intent.setAction("com.mirabex.KTCXFM.sliderOrCurrentMasterItemClicked");
                    intent.putExtra("action_type", displayableItem.playDisplayableGetCellAtmType());
                    intent.putExtra("action_url", displayableItem.playDisplayableGetCellAtmUrl());
                    intent.putExtra("line1", displayableItem.playDisplayableGetTitle());
                    intent.putExtra("line2", displayableItem.playDisplayableGetDescription());
                    intent.putExtra("img_url", displayableItem.playDisplayableGetCellImageUrl());
                    intent.putExtra("img_md5", displayableItem.playDisplayableGetCellImageMd5());
                    if (analyticsEvent != null && analyticsEvent.supported()) {
                        intent.putExtra("com.mirabex.KTCXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        };

        setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        displayableItem = null;
    }
}
