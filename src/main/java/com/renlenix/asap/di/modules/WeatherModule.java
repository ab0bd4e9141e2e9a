/*
 * Declares the Dagger bindings for the weather code: each method builds its object from the
 * Application. @Singleton asks the component to keep one instance per component.
 */
package com.renlenix.asap.di.modules;

import android.app.Application;

import com.renlenix.asap.api.weather.GeonamesService;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.api.weather.WeatherService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class WeatherModule {

    @Provides @Singleton WeatherManager provideWeatherManager(Application app) {
        return new WeatherManager(app);
    }
    @Provides @Singleton WeatherService.WeatherApi provideWeatherApi(Application app) {
        // A new WeatherService is created only to obtain its API; the service object itself is not
        // kept.
        return new WeatherService().getApi(app);
    }
    @Provides @Singleton GeonamesService.GeonamesApi provideGeonamesApi(Application app) {
        return new GeonamesService().getApi(app);
    }
}
