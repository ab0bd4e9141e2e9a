package com.renlenix.asap.api.theme;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;

import com.renlenix.asap.AsapApplication;
import com.google.android.apps.muzei.api.MuzeiContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * A class that determines the available color themes for the current wallpaper. Palettes are
 * generated from wallpapers, either from the system or from Muzei if it is being used.
 */
public class WallpaperThemer {
    /**
     * The preference key names are shared through these constants. Changing their text orphans
     * values already saved.
     */
    public static final String PREF_WALLPAPER_THEME_ENABLED = "pref_wallpaper_theme_enabled";
    public static final String PREF_WALLPAPER_CHANGED_TIME = "pref_wallpaper_changed_time";

    // Fallback passed to the palette; getting it back means the swatch is missing.
    private static final int DEFAULT_COLOR = 27433;

    /**
     * The constructor takes this context. Only mPrefs comes from injection.
     */
    private Context mContext;
    private Palette mPalette;
    /**
     * Set on the calling thread and cleared either on the main thread (onCompleted) or in the
     * emitter's catch block. While it is true, further update requests are dropped, not queued.
     */
    private boolean mRunning = false;
    @Inject
    SharedPreferences mPrefs;

    public WallpaperThemer(Context context) {
        mContext = context;
        // Must come before updatePalette, because onNext writes to mPrefs.
        AsapApplication.getAppComponent().inject(this);
        updatePalette();
    }

    /**
     * Updates the palette to reflect the current wallpaper.
     */
    public void updatePalette() {
        if (!mRunning) {
            mRunning = true;
            createObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Palette>() {
                        @Override
                        public void onCompleted() {
                            // Only a completed run clears the flag here. On failure the emitter's
                            // catch block clears it.
                            mRunning = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Unable to get wallpaper palette");
                        }

                        @Override
                        public void onNext(Palette result) {
                            // result can be null (no permission, or no readable wallpaper). A null
                            // here makes every availability check return false.
                            mPalette = result;

                            SharedPreferences.Editor editor = mPrefs.edit();
                            // Stamped on every emission, including a null palette.
                            editor.putLong(PREF_WALLPAPER_CHANGED_TIME, System.currentTimeMillis());
                            editor.apply();
                        }
                    });
        }
    }

    /**
     * Creates an Observable that generates a palette from the current wallpaper, or emits null
     * if no wallpaper image can be read.
     */
    private Observable<Palette> createObservable() {
        return Observable.create(subscriber -> {
            try {
                Bitmap image = null;
                Palette palette = null;

                // Without storage permission nothing is read, and the stream emits a null palette.
                int permission =
                        ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE);

                if (permission == PackageManager.PERMISSION_GRANTED) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);

                    // A non-null WallpaperInfo means a live wallpaper. Only the Muzei package
                    // gives a bitmap; any other live wallpaper yields null.
                    if (wallpaperManager.getWallpaperInfo() != null) {
                        if (wallpaperManager.getWallpaperInfo().getPackageName()
                                .equals("net.nurik.roman.muzei")) {
                            image = MuzeiContract.Artwork.getCurrentArtworkBitmap(mContext);
                        }
                    } else {
                        Drawable drawable = WallpaperManager.getInstance(mContext).getDrawable();
                        if (drawable != null) {
                            // The cast throws if the drawable is not a BitmapDrawable. The catch
                            // below turns that into onError.
                            image = ((BitmapDrawable) drawable).getBitmap();
                            subscriber.onNext(Palette.from(image).generate());
                        }
                    }

                    if (image != null) {
                        palette = Palette.from(image).generate();
                    }
                }

                subscriber.onNext(palette);
                subscriber.onCompleted();
            } catch (OutOfMemoryError | Exception e) {
                subscriber.onError(e);
                mRunning = false;
            }
        });
    }

    /**
     * Returns the first component color that's available.
     *
     * @param colors An array of ComponentColor enums to make a choice between.
     * @return The first available ComponentColor.
     */
    public ComponentColor firstAvailable(ComponentColor... colors) {
        // Argument order is priority: the first available color wins.
        for (ComponentColor color : colors) {
            if (isComponentColorAvailable(color)) {
                return color;
            }
        }

        // Returned when no arguments are given or none are available.
        return ComponentColor.ORIGINAL;
    }

    /**
     * Returns whether the wallpaper color corresponding to the given ComponentColor enum is
     * available for use.
     *
     * @param color The ComponentColor to check for availability.
     * @return Whether the desired active color is available or not.
     */
    public boolean isComponentColorAvailable(ComponentColor color) {
        // False with no palette yet, and for any color that is not a wallpaper swatch, such as
        // ORIGINAL.
        if (mPalette != null) {
            switch (color) {
                case WALLPAPER_LIGHT_VIBRANT:
                    return mPalette.getLightVibrantColor(DEFAULT_COLOR)
                            != DEFAULT_COLOR;
                case WALLPAPER_LIGHT_MUTED:
                    return mPalette.getLightMutedColor(DEFAULT_COLOR)
                            != DEFAULT_COLOR;
                case WALLPAPER_VIBRANT:
                    return mPalette.getVibrantColor(DEFAULT_COLOR)
                            != DEFAULT_COLOR;
                case WALLPAPER_MUTED:
                    return mPalette.getMutedColor(DEFAULT_COLOR)
                            != DEFAULT_COLOR;
                case WALLPAPER_DARK_VIBRANT:
                    return mPalette.getDarkVibrantColor(DEFAULT_COLOR)
                            != DEFAULT_COLOR;
                case WALLPAPER_DARK_MUTED:
                    return mPalette.getDarkMutedColor(DEFAULT_COLOR)
                            != DEFAULT_COLOR;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Gets the color corresponding to the given ComponentColor.
     *
     * @param color The ComponentColor to return.
     * @return The color associated with the passed in ComponentColor.
     */
    public int getWallpaperColor(ComponentColor color) {
        // Returns DEFAULT_COLOR when there is no palette or no swatch. Check
        // isComponentColorAvailable first to tell the two apart.
        if (mPalette != null) {
            switch (color) {
                case WALLPAPER_LIGHT_VIBRANT:
                    return mPalette.getLightVibrantColor(DEFAULT_COLOR);
                case WALLPAPER_LIGHT_MUTED:
                    return mPalette.getLightMutedColor(DEFAULT_COLOR);
                case WALLPAPER_VIBRANT:
                    return mPalette.getVibrantColor(DEFAULT_COLOR);
                case WALLPAPER_MUTED:
                    return mPalette.getMutedColor(DEFAULT_COLOR);
                case WALLPAPER_DARK_VIBRANT:
                    return mPalette.getDarkVibrantColor(DEFAULT_COLOR);
                case WALLPAPER_DARK_MUTED:
                    return mPalette.getDarkMutedColor(DEFAULT_COLOR);
                default:
                    break;
            }
        }

        return DEFAULT_COLOR;
    }

    /**
     * Gets all available ComponentColors in a list.
     *
     * @return A list of all available wallpaper palette colors.
     */
    public List<ComponentColor> getAvailableWallpaperComponentColors() {
        // Listed light to dark, vibrant before muted. Empty until a palette has loaded.
        List<ComponentColor> componentColors = new ArrayList<>();

        if (mPalette != null) {
            if (isComponentColorAvailable(ComponentColor.WALLPAPER_LIGHT_VIBRANT)) {
                componentColors.add(ComponentColor.WALLPAPER_LIGHT_VIBRANT);
            }

            if (isComponentColorAvailable(ComponentColor.WALLPAPER_LIGHT_MUTED)) {
                componentColors.add(ComponentColor.WALLPAPER_LIGHT_MUTED);
            }

            if (isComponentColorAvailable(ComponentColor.WALLPAPER_VIBRANT)) {
                componentColors.add(ComponentColor.WALLPAPER_VIBRANT);
            }

            if (isComponentColorAvailable(ComponentColor.WALLPAPER_MUTED)) {
                componentColors.add(ComponentColor.WALLPAPER_MUTED);
            }

            if (isComponentColorAvailable(ComponentColor.WALLPAPER_DARK_VIBRANT)) {
                componentColors.add(ComponentColor.WALLPAPER_DARK_VIBRANT);
            }

            if (isComponentColorAvailable(ComponentColor.WALLPAPER_DARK_MUTED)) {
                componentColors.add(ComponentColor.WALLPAPER_DARK_MUTED);
            }
        }

        return componentColors;
    }
}
