/*
 * Tracks the latest window insets and passes status bar and navigation bar heights on to
 * registered listeners, and answers layout questions about the status bar height and where the
 * navigation bar sits. Insets arrive through onWindowInsetsChanged, which stores them and then
 * notifies every listener, but only while the bottom inset is under a ceiling set in the
 * constructor. registerListener replays the stored insets at once, so a listener added late still
 * starts from current values.
 */
package com.renlenix.asap.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

public class SystemBarsLayoutManager {

  private WindowInsets windowInsets;
  private List<SystemBarLayoutChangeListener> listeners = new ArrayList<>();

  /**
   * Bottom insets at or above this pixel count are not forwarded; the constructor replaces the -1
   * with 64 run through UnitUtils.dipToPixels.
   */
  private int maxNavHeight = -1;

  public SystemBarsLayoutManager(Context context) {
    maxNavHeight = (int) UnitUtils.dipToPixels(context, 64);
  }

  public int getStatusBarHeight(Context context) {
    final Resources resources = context.getResources();
    // getIdentifier returns 0 when the platform has no dimension by this name, and then the height
    // is reported as 0.
    final int res = resources.getIdentifier("status_bar_height", "dimen", "android");
    return res > 0 ? resources.getDimensionPixelSize(res) : 0;
  }

  private boolean hasNavBar(Context context) {
    // Any device without a hardware menu key is taken to have an on-screen navigation bar.
    return !ViewConfiguration.get(context).hasPermanentMenuKey();
  }

  public boolean isNavigationBarOnBottom(Activity activity) {
    if (hasNavBar(activity)) {
      final Resources res = activity.getResources();
      final Configuration cfg = res.getConfiguration();
      final DisplayMetrics dm = res.getDisplayMetrics();
      // The check is true for a square display, a smallest width of at least 600dp, or portrait
      // (width < height); a landscape display under 600dp gives false.
      return (dm.widthPixels == dm.heightPixels || cfg.smallestScreenWidthDp >= 600)
              || dm.widthPixels < dm.heightPixels;
    } else {
      return false;
    }
  }

  public void onWindowInsetsChanged(WindowInsets windowInsets) {
    if (windowInsets != null) {
      this.windowInsets = windowInsets;
      int statusHeight = windowInsets.getSystemWindowInsetTop();
      int navHeight = windowInsets.getSystemWindowInsetBottom();
      // Insets with a bottom at or above the ceiling notify nobody, but they are still stored
      // above, so a later registerListener replays them.
      if (navHeight < maxNavHeight) {
        for (SystemBarLayoutChangeListener listener : listeners) {
          listener.onSystemBarLayoutsChanged(statusHeight, navHeight);
        }
      }
    }
  }

  public void registerListener(SystemBarLayoutChangeListener listener) {
    this.listeners.add(listener);
    if (windowInsets != null) {
      listener.onSystemBarLayoutsChanged(windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetBottom());
    }
  }

  public void unregisterListener(SystemBarLayoutChangeListener listener) {
    this.listeners.remove(listener);
  }

  public interface SystemBarLayoutChangeListener {
    void onSystemBarLayoutsChanged(int statusBarHeight, int navBarHeight);
  }
}
