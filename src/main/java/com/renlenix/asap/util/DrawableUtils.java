/*
 * Walks a view tree depth-first and detaches drawables from their views. Each view clears its own
 * background and, for an ImageView, its image. A ViewGroup then recurses into every child.
 */
package com.renlenix.asap.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DrawableUtils {

    /**
     * Clears the callbacks of every background and image drawable in the view tree, so no
     * drawable keeps a destroyed view alive.
     */
    public static void unbindDrawables(View view) {
        // A null view ends that branch, so a null root or a null child is skipped without error.
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, and each child's whole subtree is finished
            // before the next child starts.
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
