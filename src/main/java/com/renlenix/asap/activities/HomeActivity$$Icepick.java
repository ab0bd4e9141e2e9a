/*
 * Saves and restores four HomeActivity fields (the card list, the last card type, the card fetch
 * time and the live wallpaper package) in a Bundle through Icepick's helper, whose key prefix is
 * this class name. Restore does nothing for a null Bundle and applies the superclass's fields
 * after these; save writes the superclass's fields first.
 */
package com.renlenix.asap.activities;

import android.os.Bundle;

import com.renlenix.asap.model.Card;

import icepick.Bundler;
import icepick.Injector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity$$Icepick<T extends HomeActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.renlenix.asap.activities.HomeActivity$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The card list and card type come back as Serializable values and are cast to their field
    // types.
    target.mCards = (ArrayList<Card>) H.getSerializable(state, "mCards");
    target.mLastCardType = (Card.CardType) H.getSerializable(state, "mLastCardType");
    target.mCardTime = H.getLong(state, "mCardTime");
    target.mLiveWallpaperPackage = H.getString(state, "mLiveWallpaperPackage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mCards", target.mCards);
    H.putSerializable(state, "mLastCardType", target.mLastCardType);
    H.putLong(state, "mCardTime", target.mCardTime);
    H.putString(state, "mLiveWallpaperPackage", target.mLiveWallpaperPackage);
  }
}
