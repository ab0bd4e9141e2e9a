package com.renlenix.asap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.model.Launchable;
import com.renlenix.asap.util.iconpacks.IconPack;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

public class IconLoader {

    private Context context;

    @Inject
    IconPackManager mIconPackManager;

    public IconLoader(Context context) {
        this.context = context;
        // Injection runs here, so mIconPackManager is set before any load method can be called.
        AsapApplication.getAppComponent().inject(this);
    }

    public void loadIcon(Launchable launchable, ImageView imageView) {
        IconPack pack = mIconPackManager.getCurrentIconPack();
        if (pack != null) {
            Uri uri = pack.getUri(launchable.getComponentName().toString(), launchable.packageName);
            if (uri != null) {
                Picasso.get().load(uri).into(imageView);
                return;
            }
        }

        Picasso.get().load(constructUri(launchable)).into(imageView);
    }

    /**
     * Tries the pack URI first and falls back if that load throws IOException or yields null. It
     * returns null only when the fallback load fails too. Picasso's blocking get must not run on
     * the main thread.
     */
    public Bitmap getBitmap(Launchable launchable) {
        IconPack pack = mIconPackManager.getCurrentIconPack();
        if (pack != null) {
            Uri uri = pack.getUri(launchable.getComponentName().toString(), launchable.packageName);
            if (uri != null) {
                try {
                    final Bitmap icon = Picasso.get().load(uri).get();
                    if (icon != null) return icon;
                } catch (IOException e) {
                    Timber.w("Unable to load bitmap", e);
                }

            }
        }
        try {
            return Picasso.get().load(constructUri(launchable)).get();
        } catch (IOException e) {
            Timber.w("Unable to load bitmap", e);
            return null;
        }
    }

    /**
     * Picasso holds the Target only weakly, so the caller must keep a strong reference to it until
     * it is called.
     */
    public void loadBitmap(Launchable launchable, Target target) {
        IconPack pack = mIconPackManager.getCurrentIconPack();
        if (pack != null) {
            Uri uri = pack.getUri(launchable.getComponentName().toString(), launchable.packageName);
            if (uri != null) {
                Picasso.get().load(uri).into(target);
                return;
            }
        }

        Picasso.get().load(constructUri(launchable)).into(target);
    }

    private static String constructUri(Launchable launchable) {
        return "icon_uri://" + launchable.getComponentName().flattenToString();
    }
}
