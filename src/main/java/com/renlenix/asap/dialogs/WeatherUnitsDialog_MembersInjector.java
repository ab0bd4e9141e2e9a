/*
 * Fills the two injected fields of a WeatherUnitsDialog from two providers, asking each provider
 * for a value every time injectMembers runs.
 */
package com.renlenix.asap.dialogs;

import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.weather.WeatherManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherUnitsDialog_MembersInjector implements MembersInjector<WeatherUnitsDialog> {
  private final Provider<WeatherManager> mWeatherManagerProvider;

  private final Provider<ThemeManager> mThemeManagerProvider;

  /**
   * Only stores the providers. Nothing is fetched until injectMembers.
   */
  public WeatherUnitsDialog_MembersInjector(Provider<WeatherManager> mWeatherManagerProvider, Provider<ThemeManager> mThemeManagerProvider) {
    this.mWeatherManagerProvider = mWeatherManagerProvider;
    this.mThemeManagerProvider = mThemeManagerProvider;
  }

  public static MembersInjector<WeatherUnitsDialog> create(Provider<WeatherManager> mWeatherManagerProvider, Provider<ThemeManager> mThemeManagerProvider) {
    return new WeatherUnitsDialog_MembersInjector(mWeatherManagerProvider, mThemeManagerProvider);
  }

  @Override
  public void injectMembers(WeatherUnitsDialog instance) {
    // The weather manager is set before the theme manager. Neither setter reads the other field,
    // so the order does not change the result.
    injectMWeatherManager(instance, mWeatherManagerProvider.get());
    injectMThemeManager(instance, mThemeManagerProvider.get());
  }

  /**
   * Static setters write the field directly, so a value obtained elsewhere can be assigned without
   * an injector instance.
   */
  public static void injectMWeatherManager(WeatherUnitsDialog instance, WeatherManager mWeatherManager) {
    instance.mWeatherManager = mWeatherManager;
  }

  public static void injectMThemeManager(WeatherUnitsDialog instance, ThemeManager mThemeManager) {
    instance.mThemeManager = mThemeManager;
  }
}
