/*
 * Declares the application-wide injection graph: an interface whose implementation is built from
 * the six listed modules and fills the @Inject members of the activities, dialogs, fragments,
 * managers and views handed to it. Each object is passed to the overload for its type, and its
 * injected fields stay null until that call has run. Bindings marked @Singleton in the modules are
 * created at most once per instance of the implementation, so all objects injected through the
 * same instance share those objects.
 */
package com.renlenix.asap.di.components;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.activities.AboutActivity;
import com.renlenix.asap.activities.BaseOrientationActivity;
import com.renlenix.asap.activities.BaseSettingsActivity;
import com.renlenix.asap.activities.CardsActivity;
import com.renlenix.asap.activities.CategoriesActivity;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.activities.IntroActivity;
import com.renlenix.asap.activities.LaunchActivity;
import com.renlenix.asap.activities.SettingsActivity;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.di.modules.AppModule;
import com.renlenix.asap.di.modules.IconPackModule;
import com.renlenix.asap.di.modules.LaunchableModule;
import com.renlenix.asap.di.modules.QuickSettingsModule;
import com.renlenix.asap.di.modules.ThemeModule;
import com.renlenix.asap.di.modules.WeatherModule;
import com.renlenix.asap.dialogs.AboutDialog;
import com.renlenix.asap.dialogs.ChooseCalendarsDialog;
import com.renlenix.asap.dialogs.ComponentColorDialog;
import com.renlenix.asap.dialogs.DoubleClickDialog;
import com.renlenix.asap.dialogs.HiddenAppsDialog;
import com.renlenix.asap.dialogs.HighlightDialog;
import com.renlenix.asap.dialogs.IconChooserDialog;
import com.renlenix.asap.dialogs.IconPackDialog;
import com.renlenix.asap.dialogs.LockScreenDialog;
import com.renlenix.asap.dialogs.QuickSettingEditDialog;
import com.renlenix.asap.dialogs.ScreenOrientationDialog;
import com.renlenix.asap.dialogs.ShowNotificationDotsDialog;
import com.renlenix.asap.dialogs.ShowSystemBarsDialog;
import com.renlenix.asap.dialogs.ThemeChooserDialog;
import com.renlenix.asap.dialogs.TodoDialog;
import com.renlenix.asap.dialogs.TodoItemDialog;
import com.renlenix.asap.dialogs.TodoSortByDialog;
import com.renlenix.asap.dialogs.UpgradeDialog;
import com.renlenix.asap.dialogs.WallpaperPermissionDialog;
import com.renlenix.asap.dialogs.WeatherLocationDialog;
import com.renlenix.asap.dialogs.WeatherUnitsDialog;
import com.renlenix.asap.fragments.AppsFragment;
import com.renlenix.asap.fragments.BaseBillingFragment;
import com.renlenix.asap.fragments.BaseThemedFragment;
import com.renlenix.asap.fragments.CalendarFragment;
import com.renlenix.asap.fragments.ContactsFragment;
import com.renlenix.asap.fragments.HomeFragment;
import com.renlenix.asap.fragments.QuickSettingsFragment;
import com.renlenix.asap.fragments.SlideUpFragment;
import com.renlenix.asap.fragments.TodoFragment;
import com.renlenix.asap.fragments.WeatherFragment;
import com.renlenix.asap.fragments.WidgetClockFragment;
import com.renlenix.asap.fragments.WidgetMusicFragment;
import com.renlenix.asap.fragments.WidgetWeatherFragment;
import com.renlenix.asap.fragments.settings.CategoriesFragment;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.IconRequestHandler;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.badges.NotificationBadgeManager;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.renlenix.asap.views.CustomDragView2;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, IconPackModule.class, WeatherModule.class, ThemeModule.class, QuickSettingsModule.class, LaunchableModule.class})
public interface AppComponent {

    //region Place your classes here that require injection
    void inject(AsapApplication app);

    // Each overload fills only the members visible on its parameter's declared type. A subclass
    // passed to an overload for its parent is injected as that parent, so @Inject fields declared
    // only in the subclass stay null unless the subclass has an overload of its own.
    void inject(AboutActivity aboutActivity);

    // Objects passed through this overload, subclasses included, receive only the injected members
    // that BaseOrientationActivity declares or inherits.
    void inject(BaseOrientationActivity baseOrientationActivity);

    void inject(BaseSettingsActivity baseSettingsActivity);

    void inject(CardsActivity cardsActivity);

    void inject(CategoriesActivity categoriesActivity);

    void inject(HomeActivity homeActivity);

    void inject(IntroActivity introActivity);

    void inject(LaunchActivity launchActivity);

    void inject(SettingsActivity settingsActivity);

    // ThemeModule builds ThemeManager, WallpaperThemer and QuickThemeManager with new. Objects
    // returned from @Provides methods get no member injection, so their @Inject fields are filled
    // only when they are passed to these overloads.
    void inject(QuickThemeManager quickThemeManager);

    void inject(ThemeManager themeManager);

    void inject(WallpaperThemer wallpaperThemer);

    void inject(WeatherManager weatherManager);

    void inject(LaunchablesDao launchablesDao);

    void inject(AboutDialog aboutDialog);

    void inject(ChooseCalendarsDialog chooseCalendarsDialog);

    void inject(ComponentColorDialog componentColorDialog);

    void inject(DoubleClickDialog doubleClickDialog);

    void inject(HiddenAppsDialog hiddenAppsDialog);

    void inject(HighlightDialog highlightDialog);

    void inject(IconChooserDialog iconChooserDialog);

    void inject(IconPackDialog iconPackDialog);

    void inject(LockScreenDialog lockScreenDialog);

    void inject(QuickSettingEditDialog quickSettingEditDialog);

    void inject(ScreenOrientationDialog screenOrientationDialog);

    void inject(ShowNotificationDotsDialog showNotificationDotsDialog);

    void inject(ShowSystemBarsDialog showSystemBarsDialog);

    void inject(ThemeChooserDialog themeChooserDialog);

    void inject(TodoDialog todoDialog);

    void inject(TodoItemDialog todoItemDialog);

    void inject(TodoSortByDialog todoSortByDialog);

    void inject(UpgradeDialog upgradeDialog);

    void inject(WallpaperPermissionDialog wallpaperPermissionDialog);

    void inject(WeatherLocationDialog weatherLocationDialog);

    void inject(WeatherUnitsDialog weatherUnitsDialog);

    void inject(AppsFragment appsFragment);

    // As with the base activities, the BaseBillingFragment and BaseThemedFragment overloads fill
    // only the fields those classes declare or inherit.
    void inject(BaseBillingFragment baseBillingFragment);

    void inject(BaseThemedFragment baseThemedFragment);

    void inject(CalendarFragment calendarFragment);

    void inject(ContactsFragment contactsFragment);

    void inject(HomeFragment homeFragment);

    void inject(QuickSettingsFragment quickSettingsFragment);

    void inject(SlideUpFragment slideUpFragment);

    void inject(TodoFragment todoFragment);

    void inject(WeatherFragment weatherFragment);

    void inject(WidgetClockFragment widgetClockFragment);

    void inject(WidgetMusicFragment widgetMusicFragment);

    void inject(WidgetWeatherFragment widgetWeatherFragment);

    void inject(CategoriesFragment categoriesFragment);

    void inject(SettingsFragment settingsFragment);

    // IconLoader, LaunchableUtils and IconPackManager are also constructed with new in their
    // modules, so the same rule applies: they get injected fields only through these calls.
    void inject(IconLoader iconLoader);

    void inject(IconRequestHandler iconRequestHandler);

    void inject(LaunchableUtils launchableUtils);

    void inject(NotificationBadgeManager notificationBadgeManager);

    void inject(IconPackManager iconPackManager);

    void inject(CustomDragView2 customDragView);

    //endregion
}
