/*
 * Shows one carousel cell: an image with a white rounded caption box holding a title and a
 * position counter, and on click it broadcasts a local intent with the navigation target and
 * caption data stored in the cell. initialize() looks up the child views, so it must run before
 * any setter or getter that touches a view. The owner then fills the navigation and image fields
 * through setters, and clearBlockData() empties them so the cell can be reused. When the pause
 * flag and a carousel controller are both set, a click first pauses whichever audio is playing and
 * records that on the block's data.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.AutoEllipsizedTextView;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;

/**
 * A carousel cell. It contains one image view and some text on the top of it.
 */
public class VerticalViewCarouselCell extends VerticalItemView {
    /**
     * Child views stay null until initialize() finds them, so setTitleText, setCounterText,
     * clearText and showCaptions throw if called earlier.
     */
    private TextView titleView = null;
    private TextView counterView = null;
    private RoundedImageView imageView = null;
    private LinearLayout textBoxLayout = null;

    /**
     * String fields start as empty strings rather than null, so a click before any setter runs
     * still puts empty extras into the intent.
     */
    private String url = "";
    private boolean pauseAudio = false;
    private String destType = "";
    private String nextScreenTitle = "";
    private String line1 = "";
    private String imgUrl = "";
    private String imgMd5 = "";
    private String imageLogicalName = "";

    /**
     * Needed both for pausing audio on click and for loadImageFromCache; while it is null, clicks
     * skip the pause step and loadImageFromCache does nothing.
     */
    private CarouselBlockController carouselController = null;

    public VerticalViewCarouselCell(Context context) {
        super(context);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize() {
        super.initialize();

        // Build rounded background for text caption.
        float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);
        // The same radius rounds both the caption background and the image (see setRadius below),
        // so their corners match.
        Drawable drawable = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, true, true, true, true);

        // The cast needs the layout to declare this id as an AutoEllipsizedTextView, otherwise a
        // ClassCastException is thrown here.
        titleView = (AutoEllipsizedTextView) findViewById(R.id.vertical_view_carousel_title);
        // The left padding is a quarter of the radius in whole pixels, truncated by integer
        // division: a 18px radius gives 4px.
        int padding = controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4;
        titleView.setPadding(padding, 0, 0, 0);
        counterView = findViewById(R.id.vertical_view_carousel_counter);
        textBoxLayout = findViewById(R.id.vertical_view_carousel_text_box);
        textBoxLayout.setBackgroundDrawable(drawable);
        imageView = findViewById(R.id.vertical_view_carousel_image);
        imageView.setRadius(radius);

        clearText();

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent();
                intent.setAction("com.mirabex.KTCXFM.sliderOrCurrentMasterItemClicked");
                intent.putExtra("action_type", destType);
                intent.putExtra("action_url", url);
                // The analytics name is attached only when an event is set and reports itself as
                // supported.
                if (analyticsEvent != null && analyticsEvent.supported()) {
                    intent.putExtra("com.mirabex.KTCXFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                }
                // Radio is checked first, so an episode is paused only when radio is not playing.
                // Either way, only the kind actually paused gets its flag set.
                if (pauseAudio && carouselController != null) {
                    if (carouselController.getFactory().getMainActivity().getAudioServiceController().isRadioPlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseRadio();
                        // The cast assumes the block's inner data is a CarouselBlockData.
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData)getData().getData()).setRadioWasPaused(true);
                        }
                    } else if (carouselController.getFactory().getMainActivity().getAudioServiceController().isEpisodePlaying()) {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseEpisode();
                        if (getData() != null && getData().getData() != null) {
                            ((CarouselBlockData)getData().getData()).setEpisodeWasPaused(true);
                        }
                    }
                }
                intent.putExtra("line1", line1);
                intent.putExtra("line2", nextScreenTitle);
                intent.putExtra("img_url", imgUrl);
                intent.putExtra("img_md5", imgMd5);

                // The broadcast goes out after any pause, so receivers see audio already stopped.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void clearBlockData() {
        super.clearBlockData();
        titleView.setText("");
        counterView.setText("");
        url = "";
        destType = "";
        line1 = "";
        imgUrl = "";
        nextScreenTitle = "";
        imgMd5 = "";
        imageLogicalName = "";
        pauseAudio = false;
    }

    public void setTitleText(final String text) {
        titleView.setText(text);
    }

    /**
     * Values are shown exactly as passed, with no offset applied: (3, 10) displays "3 / 10".
     */
    public void setCounterText(final int currentPosition, final int totalCount) {
        counterView.setText(currentPosition + " / " + totalCount);
    }

    public void clearText() {
        titleView.setText("");
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCounterView() {
        return counterView;
    }

    public LinearLayout getTextBoxLayout() {
        return textBoxLayout;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setDestType(final String destType) {
        this.destType = destType;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setNextScreenTitle(String nextScreenTitle) {
        // A null or empty title falls back to the default string resource, so the intent's line2
        // is never empty after this setter runs.
        if (TextUtils.isEmpty(nextScreenTitle)) {
            this.nextScreenTitle = getContext().getString(R.string.default_title_for_web_view_cell);
        } else {
            this.nextScreenTitle = nextScreenTitle;
        }
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImageSize(int width, int height) {
        if (imageView != null) {
            // The cast assumes the image's parent is a RelativeLayout. The size change is skipped
            // when initialize() has not yet run.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }

    public void setPauseAudio(boolean pauseAudio) {
        this.pauseAudio = pauseAudio;
    }

    public void setCarouselController(CarouselBlockController carouselController) {
        this.carouselController = carouselController;
    }

    public void setImageLogicalName(String imageLogicalName) {
        this.imageLogicalName = imageLogicalName;
    }

    public void loadImageFromCache() {
        // A logical name is required because it names the image in the carousel master atlas
        // cache. The URL and MD5 set earlier are passed along with it.
        if (carouselController != null && !TextUtils.isEmpty(imageLogicalName)) {
            VerticalUiController controller = carouselController.getFactory().verticalUi();
            LogFactory.get().i(VerticalViewCarouselCell.class, "CAROUSEL: loading = " + imageLogicalName);
            controller.checkAndLoadImage(imageLogicalName,
                                         imgUrl, imgMd5, imageView, controller.getCarouselMasterAtlasCache(), null,
                                         null, true);
        }
    }

    public void showCaptions(boolean isShowCaptions) {
        // GONE also removes the caption box from layout, not just from sight.
        textBoxLayout.setVisibility(isShowCaptions ? View.VISIBLE : View.GONE);
    }
}
