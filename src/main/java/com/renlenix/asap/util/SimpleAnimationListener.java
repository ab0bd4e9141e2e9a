/*
 * Implements every Animation.AnimationListener callback as a no-op, so a subclass can be passed
 * wherever a listener is needed and override just the callbacks it uses.
 */
package com.renlenix.asap.util;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so users override only the ones they need.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
