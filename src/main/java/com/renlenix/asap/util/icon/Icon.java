/*
 * Abstract source of a Drawable for a given Context, with one class-wide hash code.
 */
package com.renlenix.asap.util.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class Icon {
    public abstract Drawable getDrawable(Context context);

    @Override
    public int hashCode() {
        return Icon.class.hashCode();
    }
}
