/*
 * Connects each of WidgetMusicFragment's twelve view fields to the view with the matching id
 * inside the inflated layout; each lookup checks that the view exists and has the expected type,
 * using the quoted field name in the error it raises. unbind sets all twelve fields back to null
 * and drops the reference to the fragment.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlenix.asap.R;

public class WidgetMusicFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks bindings that have already been cleared.
   */
  private WidgetMusicFragment target;

  /**
   * Runs from ButterKnife.bind in onCreateView with the inflated root as source, so every id must
   * exist in that layout.
   */
  @UiThread
  public WidgetMusicFragment_ViewBinding(WidgetMusicFragment target, View source) {
    this.target = target;

    target.mHasMusicContainer = Utils.findRequiredViewAsType(source, R.id.has_music_container, "field 'mHasMusicContainer'", FrameLayout.class);
    target.mArtworkMissingView = Utils.findRequiredViewAsType(source, R.id.has_music_artwork_missing, "field 'mArtworkMissingView'", ImageView.class);
    target.mArtworkView = Utils.findRequiredViewAsType(source, R.id.has_music_artwork, "field 'mArtworkView'", ImageView.class);
    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.has_music_line1, "field 'mLine1'", TextView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, R.id.has_music_line2, "field 'mLine2'", TextView.class);
    target.mBuffering = Utils.findRequiredViewAsType(source, R.id.buffering, "field 'mBuffering'", ProgressBar.class);
    target.mPlayPause = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'mPlayPause'", ImageView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageView.class);
    target.mPrev = Utils.findRequiredViewAsType(source, R.id.prev, "field 'mPrev'", ImageView.class);
    target.mSetupContainer = Utils.findRequiredViewAsType(source, R.id.setup_container, "field 'mSetupContainer'", RelativeLayout.class);
    target.mCloseSetupContainer = Utils.findRequiredViewAsType(source, R.id.close, "field 'mCloseSetupContainer'", ImageView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetMusicFragment target = this.target;
    // A second call to unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields lets the fragment be collected even if the binding
    // object is kept.
    this.target = null;

    target.mHasMusicContainer = null;
    target.mArtworkMissingView = null;
    target.mArtworkView = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mBuffering = null;
    target.mPlayPause = null;
    target.mNext = null;
    target.mPrev = null;
    target.mSetupContainer = null;
    target.mCloseSetupContainer = null;
    target.mCard = null;
  }
}
