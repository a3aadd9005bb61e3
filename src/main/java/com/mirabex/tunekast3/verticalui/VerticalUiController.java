package com.mirabex.tunekast3.verticalui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;
import android.widget.ImageView;

import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.ui.UiManager;
import com.axhive.logging.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What the cells of the vertical UI share: its screen, sizes, fonts, colours and image cache.
 */
public class VerticalUiController {
    private final MainActivity mainActivity;
    private final Calculations calculations;
    private final UiManager uiManager;
    private final AtlasCache carouselMasterAtlasCache = new AtlasCache();

    public VerticalUiController(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        calculations = new Calculations(mainActivity.getResources());
        uiManager = new UiManager(mainActivity.getStationProfile());
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public Calculations getCalculations() {
        return calculations;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    /** The images of the carousel and current-master cells. */
    public AtlasCache getCarouselMasterAtlasCache() {
        return carouselMasterAtlasCache;
    }

    /**
     * Shows the image named logicalName: from the cache when it holds that name (with the same md5
     * when checkMd5 is set), else read from url and kept in the cache. An image that cannot be read
     * leaves placeholder shown; onLoaded, when given, runs once the image is shown.
     */
    public void checkAndLoadImage(String logicalName, String url, String md5, ImageView imageView,
                                  AtlasCache cache, Drawable placeholder, Runnable onLoaded,
                                  boolean checkMd5) {
        Bitmap bitmap = cache.get(logicalName, checkMd5 ? md5 : null);
        if (bitmap == null) {
            bitmap = readImage(url);
            if (bitmap == null) {
                imageView.setImageDrawable(placeholder);
                return;
            }
            cache.put(logicalName, md5, bitmap);
        }
        imageView.setImageBitmap(bitmap);
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    private Bitmap readImage(String url) {
        try (InputStream in = mainActivity.getContentResolver().openInputStream(Uri.parse(url))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogFactory.get().e(VerticalUiController.class, "Cannot read image " + url + ": " + e);
            return null;
        }
    }

    public static class Calculations {
        private final Resources resources;

        Calculations(Resources resources) {
            this.resources = resources;
        }

        public float dimen(int id) {
            return resources.getDimension(id);
        }

        public int dimenInPixels(int id) {
            return resources.getDimensionPixelSize(id);
        }
    }

    /** Decoded images by logical name, each with the md5 of the image it was read from. */
    public static class AtlasCache {
        private final Map<String, Pair<String, Bitmap>> images = new HashMap<>();

        /** The image of that name, or null; with md5 given, only when it was read for that md5. */
        synchronized Bitmap get(String logicalName, String md5) {
            Pair<String, Bitmap> image = images.get(logicalName);
            return image != null && (md5 == null || md5.equals(image.first)) ? image.second : null;
        }

        synchronized void put(String logicalName, String md5, Bitmap bitmap) {
            images.put(logicalName, Pair.create(md5, bitmap));
        }
    }
}
