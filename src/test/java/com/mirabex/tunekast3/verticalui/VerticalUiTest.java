/*
 * Robolectric tests of the vertical UI blocks on MainActivity: which cells launch shows and with
 * what data, the broadcasts a click sends, how a carousel click pauses playing audio, what cleared
 * or unready cells send, and how the carousel atlas cache reuses bitmaps. launch records every
 * slider-or-master-item and menu-item broadcast into sent; cells collects the cells of one class
 * under the blocks container; click clears sent, clicks, idles and returns the first broadcast or
 * null.
 */
package com.mirabex.tunekast3.verticalui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.AudioServiceController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalUiTest {
    /**
     * Prefix of the raw resource URIs that image loads and the img_url extra are compared against.
     */
    private static final String RAW = "android.resource://com.mirabex.tunekast3/raw/";
    private MainActivity activity;
    private final List<Intent> sent = new ArrayList<>();

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Both actions share one receiver, so click sees whichever one a cell sends.
        IntentFilter filter = new IntentFilter("com.mirabex.KTCXFM.sliderOrCurrentMasterItemClicked");
        filter.addAction("com.mirabex.KTCXFM.menuItemClicked");
        LocalBroadcastManager.getInstance(activity).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
    }

    private <T extends View> List<T> cells(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.findViewById(R.id.vertical_ui_blocks), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching view is not searched any further, so a match nested inside another match is
        // not collected.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private Intent click(View view) {
        // Cleared first so the returned intent belongs to this click only; null means the click
        // sent nothing.
        sent.clear();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return sent.isEmpty() ? null : sent.get(0);
    }

    private static Bitmap bitmap(ImageView view) {
        // The atlas loads are expected to set a BitmapDrawable; the cache test compares the
        // identity of the returned Bitmap.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void launchShowsTheStationCells() {
        assertNotNull(cells(VerticalViewCurrentPlayingCell.class).get(0).getImageView().getDrawable());
        var carousel = cells(VerticalViewCarouselCell.class);
        assertEquals(2, carousel.size());
        assertEquals("Morning Show", carousel.get(0).getTitleView().getText().toString());
        assertEquals("2 / 2", carousel.get(1).getCounterView().getText().toString());
        assertNotNull(carousel.get(0).getImageView().getDrawable());
        assertEquals(View.GONE, carousel.get(1).getTextBoxLayout().getVisibility());

        var more = cells(VerticalViewMoreCell.class).get(0);
        TextView label = more.findViewById(R.id.vertical_view_more_label);
        assertEquals("Weather", label.getText().toString());
        float size = activity.getResources().getDimension(R.dimen.vui_item_more_text_size);
        // The first more-cell's label is expected at 1.2 times the dimension, within 0.01 px.
        assertEquals(size * 1.2f, label.getTextSize(), 0.01f);
        View line = more.findViewById(R.id.vertical_view_more_line);
        assertEquals(Color.parseColor("#1E63B4"), ((ColorDrawable) line.getBackground()).getColor());
    }

    @Test
    public void carouselClickSendsItsItemAndPausesPlayingAudio() {
        var carousel = cells(VerticalViewCarouselCell.class);
        AudioServiceController audio = activity.getAudioServiceController();
        // false marks the radio, not an episode, as playing; the later call with true switches to
        // an episode.
        audio.onAudioServiceStateChanged(AudioServiceController.STATE_PLAYING, false);

        Intent first = click(carousel.get(0));
        assertEquals("https://example.com/morning", first.getStringExtra("action_url"));
        assertEquals("More info", first.getStringExtra("line2"));
        assertEquals(RAW + "carousel_morning_show", first.getStringExtra("img_url"));
        assertEquals("carousel_morning_show", first.getStringExtra("com.mirabex.KTCXFM.EXTRA_ANALYTIC_EVENT"));
        // The first item leaves the radio playing; the second item pauses it and records in its
        // block data which kind it paused.
        assertTrue(audio.isRadioPlaying());

        assertEquals("Concert", click(carousel.get(1)).getStringExtra("line2"));
        var blockData = (CarouselBlockData) carousel.get(1).getData().getData();
        assertFalse(audio.isRadioPlaying());
        assertTrue(blockData.radioWasPaused && !blockData.episodeWasPaused);

        audio.onAudioServiceStateChanged(AudioServiceController.STATE_PLAYING, true);
        click(carousel.get(1));
        assertTrue(!audio.isEpisodePlaying() && blockData.episodeWasPaused);
    }

    @Test
    public void clearedCellsSendNothingOfTheirOldItem() {
        var carousel = cells(VerticalViewCarouselCell.class).get(1);
        activity.getAudioServiceController().onAudioServiceStateChanged(AudioServiceController.STATE_PLAYING, false);
        carousel.clearBlockData();
        // A cleared carousel cell still broadcasts, but with an empty action_url, and it leaves
        // the radio playing.
        assertEquals("", click(carousel).getStringExtra("action_url"));
        assertTrue(activity.getAudioServiceController().isRadioPlaying());

        var current = cells(VerticalViewCurrentPlayingCell.class).get(0);
        Intent intent = click(current.getImageView());
        assertEquals("https://stream.example.com/tunekast975", intent.getStringExtra("action_url"));
        assertEquals("TuneKast 97.5 FM", intent.getStringExtra("line1"));
        current.clearBlockData();
        // A cleared current-playing cell sends no broadcast at all, unlike the carousel cell.
        assertNull(click(current));
    }

    @Test
    public void moreCellsSendWeatherTrafficOrTheirOwnDestination() {
        var more = cells(VerticalViewMoreCell.class);
        assertEquals("https://weather.example.com/tunekast975", click(more.get(0)).getStringExtra("nxt_scrn_url"));
        assertEquals("https://traffic.example.com/tunekast975", click(more.get(1)).getStringExtra("nxt_scrn_url"));
        Intent other = click(more.get(2));
        assertEquals("web", other.getStringExtra("com.mirabex.KTCXFM.menuItemExtras"));
        assertEquals("https://example.com/contests", other.getStringExtra("nxt_scrn_url"));
        assertEquals("contests", other.getSerializableExtra("EXTENDED_DATA"));

        // An unready more-cell ignores clicks.
        more.get(2).setReady(false);
        assertNull(click(more.get(2)));
        // The traffic cell's local type maps to item type 13.
        assertEquals(13, BlockFactory.getItemTypeFromLocalId(more.get(1).getData().getType()));
    }

    @Test
    public void atlasCacheServesTheSameNameAndMd5WithoutReadingAgain() {
        // The controller is reached through the controller field of a carousel cell.
        VerticalUiController ui = cells(VerticalViewCarouselCell.class).get(0).controller;
        var cache = ui.getCarouselMasterAtlasCache();
        ImageView view = new ImageView(activity);
        ui.checkAndLoadImage("test", RAW + "carousel_concert", "m1", view, cache, null, null, true);
        Bitmap first = bitmap(view);
        // Same name and md5 with a different URI returns the cached bitmap, which shows the second
        // URI is not read.
        ui.checkAndLoadImage("test", RAW + "station_logo", "m1", view, cache, null, null, true);
        assertSame(first, bitmap(view));
        // A new md5 for the same name forces a fresh read.
        ui.checkAndLoadImage("test", RAW + "station_logo", "m2", view, cache, null, null, true);
        assertNotSame(first, bitmap(view));

        var placeholder = new ColorDrawable(Color.GRAY);
        // A URI that cannot be read leaves the given placeholder drawable in the view.
        ui.checkAndLoadImage("absent", RAW + "no_such_image", "m3", view, cache, placeholder, null, true);
        assertSame(placeholder, view.getDrawable());
    }
}
