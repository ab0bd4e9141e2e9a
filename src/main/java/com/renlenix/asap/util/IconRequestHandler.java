/*
 * Serves Picasso requests whose URI scheme is icon_uri. The rest of the URI becomes a
 * ComponentName, the injected PackageManager supplies that activity's icon, and the icon is turned
 * into a Bitmap. Picasso asks canHandleRequest first and calls load only on a match. Both failure
 * cases surface as an IOException, which Picasso treats as a failed load.
 */
package com.renlenix.asap.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renlenix.asap.AsapApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Lets Picasso load "icon_uri://<flattened component>" (built by IconLoader) as that activity's
 * icon.
 */
public class IconRequestHandler extends RequestHandler {

    private static final String SCHEME = "icon_uri";

    @Inject
    PackageManager pm;

    /**
     * Injection runs in the constructor, so the app component must exist before the handler is
     * built; pm is then set before any load.
     */
    public IconRequestHandler() {
        AsapApplication.getAppComponent().inject(this);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return data.uri != null && SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        String flattened = request.uri.toString().substring(SCHEME.length() + "://".length());
        ComponentName component = ComponentName.unflattenFromString(flattened);
        if (component == null) {
            throw new IOException("Bad icon uri " + request.uri);
        }
        Drawable icon;
        try {
            icon = pm.getActivityIcon(component);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("No activity " + flattened, e);
        }
        // DISK only marks the source for Picasso; nothing is fetched over the network.
        return new Result(toBitmap(icon), Picasso.LoadedFrom.DISK);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is kept at least 1 pixel for
        // createBitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable paints into whatever bounds it
        // had before, possibly empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
