/*
 * Boolean flags, fixed once when the class loads, telling whether the running platform is at least
 * KitKat, Jelly Bean MR1 or Jelly Bean MR2.
 */
package com.renlenix.asap.util;

import android.os.Build;

public final class Utilities {

  public static final boolean ATLEAST_KITKAT =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  public static final boolean ATLEAST_JB_MR1 =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
  public static final boolean ATLEAST_JB_MR2 =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
}
