/*
 * Builds android.resource URIs for a drawable, either from its numeric resource id or from its
 * name, by formatting the authority and the id or name into a template and parsing the result.
 */
package com.renlenix.asap.util;

import android.net.Uri;

public class UriUtils {

  public static final String URI_FROM_DRAWABLE_ID = "android.resource://%1$s/%2$s";
  public static final String URI_FROM_DRAWABLE_NAME = "android.resource://%1$s/drawable/%2$s";

  public static Uri getUriFromDrawableId(String authority, int drawableId) {
    return Uri.parse(String.format(URI_FROM_DRAWABLE_ID, authority, drawableId));
  }

  public static Uri getUriFromDrawableName(String authority, String drawableName) {
    return Uri.parse(String.format(URI_FROM_DRAWABLE_NAME, authority, drawableName));
  }
}
