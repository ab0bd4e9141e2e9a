/*
 * Builds the app's shared object graph and fills the injected fields of activities, fragments,
 * dialogs, managers and utilities. A Builder collects six modules, supplying defaults for all
 * except AppModule, and its build call hands them to the private constructor. The constructor
 * wires seventeen providers once, in initialize. Each public inject overload forwards to a private
 * helper that reads those providers and passes each value to a per-class member injector,
 * base-class fields before subclass fields. Every provider is wrapped in DoubleCheck, so each
 * dependency is created on its first request and then shared by every object this component
 * instance injects.
 */
package com.renlenix.asap.di.components;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.AsapApplication_MembersInjector;
import com.renlenix.asap.activities.AboutActivity;
import com.renlenix.asap.activities.AboutActivity_MembersInjector;
import com.renlenix.asap.activities.BaseOrientationActivity;
import com.renlenix.asap.activities.BaseOrientationActivity_MembersInjector;
import com.renlenix.asap.activities.BaseSettingsActivity;
import com.renlenix.asap.activities.BaseSettingsActivity_MembersInjector;
import com.renlenix.asap.activities.CardsActivity;
import com.renlenix.asap.activities.CardsActivity_MembersInjector;
import com.renlenix.asap.activities.CategoriesActivity;
import com.renlenix.asap.activities.CategoriesActivity_MembersInjector;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.activities.HomeActivity_MembersInjector;
import com.renlenix.asap.activities.IntroActivity;
import com.renlenix.asap.activities.IntroActivity_MembersInjector;
import com.renlenix.asap.activities.LaunchActivity;
import com.renlenix.asap.activities.LaunchActivity_MembersInjector;
import com.renlenix.asap.activities.SettingsActivity;
import com.renlenix.asap.api.qs.QuickSettingsManager;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.QuickThemeManager_MembersInjector;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.ThemeManager_MembersInjector;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.api.theme.WallpaperThemer_MembersInjector;
import com.renlenix.asap.api.weather.GeonamesService;
import com.renlenix.asap.api.weather.WeatherManager;
import com.renlenix.asap.api.weather.WeatherManager_MembersInjector;
import com.renlenix.asap.api.weather.WeatherService;
import com.renlenix.asap.db.dao.LaunchablesDao;
import com.renlenix.asap.db.dao.LaunchablesDao_MembersInjector;
import com.renlenix.asap.di.modules.AppModule;
import com.renlenix.asap.di.modules.AppModule_ProvideApplicationFactory;
import com.renlenix.asap.di.modules.AppModule_ProvideNotificationBadgeManagerFactory;
import com.renlenix.asap.di.modules.AppModule_ProvidePackageManagerFactory;
import com.renlenix.asap.di.modules.AppModule_ProvideRxSharedPrefsFactory;
import com.renlenix.asap.di.modules.AppModule_ProvideSharedPrefsFactory;
import com.renlenix.asap.di.modules.AppModule_ProvideSystemBarsLayoutManagerFactory;
import com.renlenix.asap.di.modules.IconPackModule;
import com.renlenix.asap.di.modules.IconPackModule_ProvideIconPackFactoryFactory;
import com.renlenix.asap.di.modules.IconPackModule_ProvideIconPackManagerFactory;
import com.renlenix.asap.di.modules.LaunchableModule;
import com.renlenix.asap.di.modules.LaunchableModule_ProvideIconLoaderFactory;
import com.renlenix.asap.di.modules.LaunchableModule_ProvideLaunchableUtilsFactory;
import com.renlenix.asap.di.modules.QuickSettingsModule;
import com.renlenix.asap.di.modules.QuickSettingsModule_ProvideQuickSettingsManagerFactory;
import com.renlenix.asap.di.modules.ThemeModule;
import com.renlenix.asap.di.modules.ThemeModule_ProvideQuickThemeManagerFactory;
import com.renlenix.asap.di.modules.ThemeModule_ProvideThemeManagerFactory;
import com.renlenix.asap.di.modules.ThemeModule_ProvideWallpaperThemerFactory;
import com.renlenix.asap.di.modules.WeatherModule;
import com.renlenix.asap.di.modules.WeatherModule_ProvideGeonamesApiFactory;
import com.renlenix.asap.di.modules.WeatherModule_ProvideWeatherApiFactory;
import com.renlenix.asap.di.modules.WeatherModule_ProvideWeatherManagerFactory;
import com.renlenix.asap.dialogs.AboutDialog;
import com.renlenix.asap.dialogs.AboutDialog_MembersInjector;
import com.renlenix.asap.dialogs.ChooseCalendarsDialog;
import com.renlenix.asap.dialogs.ChooseCalendarsDialog_MembersInjector;
import com.renlenix.asap.dialogs.ComponentColorDialog;
import com.renlenix.asap.dialogs.ComponentColorDialog_MembersInjector;
import com.renlenix.asap.dialogs.DoubleClickDialog;
import com.renlenix.asap.dialogs.DoubleClickDialog_MembersInjector;
import com.renlenix.asap.dialogs.HiddenAppsDialog;
import com.renlenix.asap.dialogs.HiddenAppsDialog_MembersInjector;
import com.renlenix.asap.dialogs.HighlightDialog;
import com.renlenix.asap.dialogs.HighlightDialog_MembersInjector;
import com.renlenix.asap.dialogs.IconChooserDialog;
import com.renlenix.asap.dialogs.IconChooserDialog_MembersInjector;
import com.renlenix.asap.dialogs.IconPackDialog;
import com.renlenix.asap.dialogs.IconPackDialog_MembersInjector;
import com.renlenix.asap.dialogs.LockScreenDialog;
import com.renlenix.asap.dialogs.LockScreenDialog_MembersInjector;
import com.renlenix.asap.dialogs.QuickSettingEditDialog;
import com.renlenix.asap.dialogs.QuickSettingEditDialog_MembersInjector;
import com.renlenix.asap.dialogs.ScreenOrientationDialog;
import com.renlenix.asap.dialogs.ScreenOrientationDialog_MembersInjector;
import com.renlenix.asap.dialogs.ShowNotificationDotsDialog;
import com.renlenix.asap.dialogs.ShowNotificationDotsDialog_MembersInjector;
import com.renlenix.asap.dialogs.ShowSystemBarsDialog;
import com.renlenix.asap.dialogs.ShowSystemBarsDialog_MembersInjector;
import com.renlenix.asap.dialogs.ThemeChooserDialog;
import com.renlenix.asap.dialogs.ThemeChooserDialog_MembersInjector;
import com.renlenix.asap.dialogs.TodoDialog;
import com.renlenix.asap.dialogs.TodoDialog_MembersInjector;
import com.renlenix.asap.dialogs.TodoItemDialog;
import com.renlenix.asap.dialogs.TodoItemDialog_MembersInjector;
import com.renlenix.asap.dialogs.TodoSortByDialog;
import com.renlenix.asap.dialogs.TodoSortByDialog_MembersInjector;
import com.renlenix.asap.dialogs.UpgradeDialog;
import com.renlenix.asap.dialogs.UpgradeDialog_MembersInjector;
import com.renlenix.asap.dialogs.WallpaperPermissionDialog;
import com.renlenix.asap.dialogs.WallpaperPermissionDialog_MembersInjector;
import com.renlenix.asap.dialogs.WeatherLocationDialog;
import com.renlenix.asap.dialogs.WeatherLocationDialog_MembersInjector;
import com.renlenix.asap.dialogs.WeatherUnitsDialog;
import com.renlenix.asap.dialogs.WeatherUnitsDialog_MembersInjector;
import com.renlenix.asap.fragments.AppsFragment;
import com.renlenix.asap.fragments.AppsFragment_MembersInjector;
import com.renlenix.asap.fragments.BaseBillingFragment;
import com.renlenix.asap.fragments.BaseBillingFragment_MembersInjector;
import com.renlenix.asap.fragments.BaseRecyclerViewFragment_MembersInjector;
import com.renlenix.asap.fragments.BaseThemedFragment;
import com.renlenix.asap.fragments.BaseThemedFragment_MembersInjector;
import com.renlenix.asap.fragments.CalendarFragment;
import com.renlenix.asap.fragments.CalendarFragment_MembersInjector;
import com.renlenix.asap.fragments.ContactsFragment;
import com.renlenix.asap.fragments.ContactsFragment_MembersInjector;
import com.renlenix.asap.fragments.HomeFragment;
import com.renlenix.asap.fragments.HomeFragment_MembersInjector;
import com.renlenix.asap.fragments.QuickSettingsFragment;
import com.renlenix.asap.fragments.QuickSettingsFragment_MembersInjector;
import com.renlenix.asap.fragments.SlideUpFragment;
import com.renlenix.asap.fragments.SlideUpFragment_MembersInjector;
import com.renlenix.asap.fragments.TodoFragment;
import com.renlenix.asap.fragments.TodoFragment_MembersInjector;
import com.renlenix.asap.fragments.WeatherFragment;
import com.renlenix.asap.fragments.WeatherFragment_MembersInjector;
import com.renlenix.asap.fragments.WidgetClockFragment;
import com.renlenix.asap.fragments.WidgetMusicFragment;
import com.renlenix.asap.fragments.WidgetMusicFragment_MembersInjector;
import com.renlenix.asap.fragments.WidgetWeatherFragment;
import com.renlenix.asap.fragments.WidgetWeatherFragment_MembersInjector;
import com.renlenix.asap.fragments.settings.CategoriesFragment;
import com.renlenix.asap.fragments.settings.CategoriesFragment_MembersInjector;
import com.renlenix.asap.fragments.settings.SettingsFragment;
import com.renlenix.asap.fragments.settings.SettingsFragment_MembersInjector;
import com.renlenix.asap.util.IconLoader;
import com.renlenix.asap.util.IconLoader_MembersInjector;
import com.renlenix.asap.util.IconRequestHandler;
import com.renlenix.asap.util.IconRequestHandler_MembersInjector;
import com.renlenix.asap.util.LaunchableUtils;
import com.renlenix.asap.util.LaunchableUtils_MembersInjector;
import com.renlenix.asap.util.SystemBarsLayoutManager;
import com.renlenix.asap.util.badges.NotificationBadgeManager;
import com.renlenix.asap.util.badges.NotificationBadgeManager_MembersInjector;
import com.renlenix.asap.util.iconpacks.IconPackFactory;
import com.renlenix.asap.util.iconpacks.IconPackManager;
import com.renlenix.asap.util.iconpacks.IconPackManager_MembersInjector;
import com.renlenix.asap.views.CustomDragView2;
import com.renlenix.asap.views.CustomDragView2_MembersInjector;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding one memoizing provider per dependency. Instances come only
 * from Builder.build because the constructor is private. Each component instance owns its own
 * provider caches, so two components built from the same modules cache their results separately
 * and hand out different shared objects.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root provider that most module factories receive as their input, which is why initialize
   * assigns it first; DoubleCheck makes the module's application method run at most once per
   * component.
   */
  private Provider<Application> provideApplicationProvider;

  /**
   * Cached QuickSettingsManager, built from the module plus the application provider; only
   * AsapApplication and QuickSettingsFragment receive it here.
   */
  private Provider<QuickSettingsManager> provideQuickSettingsManagerProvider;

  /**
   * Cached LaunchableUtils, passed to the application, HomeActivity, several fragments,
   * HiddenAppsDialog, LaunchablesDao and NotificationBadgeManager, all of which therefore share
   * one instance.
   */
  private Provider<LaunchableUtils> provideLaunchableUtilsProvider;

  /**
   * Cached SharedPreferences from AppModule alone; it is also the input of the RxSharedPreferences
   * provider, so both preference views read the same underlying object.
   */
  private Provider<SharedPreferences> provideSharedPrefsProvider;

  /**
   * Cached IconPackManager; IconLoader consumers and the icon dialogs all see this one instance.
   */
  private Provider<IconPackManager> provideIconPackManagerProvider;

  /**
   * Cached RxSharedPreferences built by AppModule from the shared-preferences provider, not from a
   * separately created SharedPreferences.
   */
  private Provider<RxSharedPreferences> provideRxSharedPrefsProvider;

  /**
   * Cached ThemeManager, the most widely injected value: every dialog helper and nearly every
   * activity and fragment helper requests it.
   */
  private Provider<ThemeManager> provideThemeManagerProvider;

  /**
   * Cached QuickThemeManager; besides UI classes it is handed to ThemeManager when a ThemeManager
   * is member-injected.
   */
  private Provider<QuickThemeManager> provideQuickThemeManagerProvider;

  /**
   * Cached WeatherManager, shared by HomeActivity, the weather fragments and the weather dialogs.
   */
  private Provider<WeatherManager> provideWeatherManagerProvider;

  /**
   * Cached WallpaperThemer; the BaseThemedFragment injection gives it to every themed fragment,
   * and QuickThemeManager receives it too.
   */
  private Provider<WallpaperThemer> provideWallpaperThemerProvider;

  /**
   * Cached SystemBarsLayoutManager from AppModule alone, given to HomeActivity, several fragments
   * and CustomDragView2.
   */
  private Provider<SystemBarsLayoutManager> provideSystemBarsLayoutManagerProvider;

  /**
   * Cached PackageManager from AppModule alone; no module factory receives it, so it reaches
   * objects only through member injection.
   */
  private Provider<PackageManager> providePackageManagerProvider;

  /**
   * Cached IconLoader from LaunchableModule, shared by the app lists, HiddenAppsDialog and
   * NotificationBadgeManager.
   */
  private Provider<IconLoader> provideIconLoaderProvider;

  /**
   * Cached NotificationBadgeManager; SlideUpFragment is the only UI class that receives it.
   */
  private Provider<NotificationBadgeManager> provideNotificationBadgeManagerProvider;

  /**
   * Cached GeonamesApi, requested both by WeatherLocationDialog and by WeatherManager's member
   * injection.
   */
  private Provider<GeonamesService.GeonamesApi> provideGeonamesApiProvider;

  /**
   * Cached IconPackFactory whose only consumer in this component is IconPackManager's member
   * injection.
   */
  private Provider<IconPackFactory> provideIconPackFactoryProvider;

  /**
   * Cached WeatherApi whose only consumer here is WeatherManager's member injection.
   */
  private Provider<WeatherService.WeatherApi> provideWeatherApiProvider;

  /**
   * Every provider field is assigned during construction, before the instance is returned to any
   * caller. As a result, no inject helper can meet an unassigned provider. The builder is read
   * only during this call.
   */
  private DaggerAppComponent(Builder builder) {
    // Reads the builder's module fields, which build has already filled with defaults wherever
    // they were left unset.
    initialize(builder);
  }

  /**
   * Entry point for creating a component; each call returns a fresh Builder whose module fields
   * are all null.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory's create stores the provider objects it is given, not values from them. Any
   * provider passed to another factory must therefore be assigned above that factory, or the
   * factory would capture null. For this reason the application provider comes first, and the
   * shared-preferences provider precedes the RxSharedPreferences provider. No module method runs
   * here: DoubleCheck defers every call until the first get, so wiring creates no dependency
   * objects.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck.provider makes the first get call the AppModule method and every later get,
    // including concurrent ones, return that same Application.
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // The factory receives the application provider itself rather than an Application, so the
    // Application is resolved only when a QuickSettingsManager is first requested.
    this.provideQuickSettingsManagerProvider =
        DoubleCheck.provider(
            QuickSettingsModule_ProvideQuickSettingsManagerFactory.create(
                builder.quickSettingsModule, provideApplicationProvider));

    // Reads the same cached application provider as the other application-based providers, so all
    // of them see one Application object.
    this.provideLaunchableUtilsProvider =
        DoubleCheck.provider(
            LaunchableModule_ProvideLaunchableUtilsFactory.create(
                builder.launchableModule, provideApplicationProvider));

    // Depends on AppModule alone; it must stay above the RxSharedPreferences provider, which
    // captures it.
    this.provideSharedPrefsProvider =
        DoubleCheck.provider(AppModule_ProvideSharedPrefsFactory.create(builder.appModule));

    // IconPackModule is also used for the IconPackFactory provider further down, so both icon-pack
    // dependencies come from the same module object.
    this.provideIconPackManagerProvider =
        DoubleCheck.provider(
            IconPackModule_ProvideIconPackManagerFactory.create(
                builder.iconPackModule, provideApplicationProvider));

    // Takes the shared-preferences provider as input. Once both are requested, the Rx wrapper and
    // every direct SharedPreferences user hold the very same SharedPreferences instance.
    this.provideRxSharedPrefsProvider =
        DoubleCheck.provider(
            AppModule_ProvideRxSharedPrefsFactory.create(
                builder.appModule, provideSharedPrefsProvider));

    // Unlike the other two ThemeModule providers, this factory receives no application provider,
    // only the module.
    this.provideThemeManagerProvider =
        DoubleCheck.provider(ThemeModule_ProvideThemeManagerFactory.create(builder.themeModule));

    // Uses the same ThemeModule instance as the ThemeManager and WallpaperThemer providers.
    this.provideQuickThemeManagerProvider =
        DoubleCheck.provider(
            ThemeModule_ProvideQuickThemeManagerFactory.create(
                builder.themeModule, provideApplicationProvider));

    // The first of three WeatherModule providers; this factory receives only the module and the
    // application provider, not the API providers below.
    this.provideWeatherManagerProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideWeatherManagerFactory.create(
                builder.weatherModule, provideApplicationProvider));

    // Neither ThemeModule factory here receives the other's provider, so the WallpaperThemer the
    // module builds is not wired to the QuickThemeManager by this wiring.
    this.provideWallpaperThemerProvider =
        DoubleCheck.provider(
            ThemeModule_ProvideWallpaperThemerFactory.create(
                builder.themeModule, provideApplicationProvider));

    // Built from AppModule alone, as are the PackageManager and badge-manager providers.
    this.provideSystemBarsLayoutManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideSystemBarsLayoutManagerFactory.create(builder.appModule));

    // No provider in this initialize receives the PackageManager provider, so its position among
    // the later assignments does not matter.
    this.providePackageManagerProvider =
        DoubleCheck.provider(AppModule_ProvidePackageManagerFactory.create(builder.appModule));

    // LaunchableModule serves both this provider and the LaunchableUtils provider above.
    this.provideIconLoaderProvider =
        DoubleCheck.provider(
            LaunchableModule_ProvideIconLoaderFactory.create(
                builder.launchableModule, provideApplicationProvider));

    // Depends only on AppModule; the badge manager's own fields are filled only if that object is
    // passed to inject.
    this.provideNotificationBadgeManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideNotificationBadgeManagerFactory.create(builder.appModule));

    // Placed after the WeatherManager provider, but neither factory receives the other, so their
    // order could swap without effect.
    this.provideGeonamesApiProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideGeonamesApiFactory.create(
                builder.weatherModule, provideApplicationProvider));

    // Second IconPackModule provider, fed the cached application provider like the icon-pack
    // manager.
    this.provideIconPackFactoryProvider =
        DoubleCheck.provider(
            IconPackModule_ProvideIconPackFactoryFactory.create(
                builder.iconPackModule, provideApplicationProvider));

    // Last assignment; after this line every provider field is set and the component is ready for
    // inject calls.
    this.provideWeatherApiProvider =
        DoubleCheck.provider(
            WeatherModule_ProvideWeatherApiFactory.create(
                builder.weatherModule, provideApplicationProvider));
  }

  /**
   * The overload is chosen by the argument's declared type at compile time. For example, a
   * HomeActivity passed through a variable typed BaseOrientationActivity runs only the two
   * base-class injections, not the seven HomeActivity ones.
   */
  @Override
  public void inject(AsapApplication asapApplication) {
    // The helper returns the same instance it received.
    injectAsapApplication(asapApplication);
  }

  @Override
  public void inject(AboutActivity baseActivity) {
    // Runs the base-class fields and AboutActivity's own theme field together in one call.
    injectAboutActivity(baseActivity);
  }

  @Override
  public void inject(BaseOrientationActivity baseActivity) {
    // Fills only preferences and Rx preferences; subclass-specific fields stay untouched on this
    // path.
    injectBaseOrientationActivity(baseActivity);
  }

  @Override
  public void inject(BaseSettingsActivity baseActivity) {
    // Fills orientation and settings base fields only, four values in all.
    injectBaseSettingsActivity(baseActivity);
  }

  @Override
  public void inject(CardsActivity cardsActivity) {
    injectCardsActivity(cardsActivity);
  }

  @Override
  public void inject(CategoriesActivity categoriesActivity) {
    injectCategoriesActivity(categoriesActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(IntroActivity introActivity) {
    injectIntroActivity(introActivity);
  }

  @Override
  public void inject(LaunchActivity launchActivity) {
    injectLaunchActivity(launchActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(AppsFragment appsFragment) {
    injectAppsFragment(appsFragment);
  }

  @Override
  public void inject(BaseBillingFragment baseBillingFragment) {
    injectBaseBillingFragment(baseBillingFragment);
  }

  @Override
  public void inject(BaseThemedFragment baseThemedFragment) {
    // Fills only the four BaseThemedFragment fields; a subclass typed as this base gets none of
    // its own fields.
    injectBaseThemedFragment(baseThemedFragment);
  }

  @Override
  public void inject(CalendarFragment calendarFragment) {
    injectCalendarFragment(calendarFragment);
  }

  @Override
  public void inject(CategoriesFragment categoriesFragment) {
    // CategoriesFragment from the settings package, not the CategoriesActivity overload above.
    injectCategoriesFragment(categoriesFragment);
  }

  @Override
  public void inject(ContactsFragment contactsFragment) {
    injectContactsFragment(contactsFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(QuickSettingsFragment quickSettingsFragment) {
    injectQuickSettingsFragment(quickSettingsFragment);
  }

  @Override
  public void inject(TodoFragment todoFragment) {
    injectTodoFragment(todoFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  @Override
  public void inject(SlideUpFragment slideUpFragment) {
    injectSlideUpFragment(slideUpFragment);
  }

  @Override
  public void inject(WeatherFragment weatherFragment) {
    injectWeatherFragment(weatherFragment);
  }

  @Override
  public void inject(WidgetClockFragment widgetClockFragment) {
    // Despite being a fragment like the others, it is routed through the billing-fragment chain in
    // its helper.
    injectWidgetClockFragment(widgetClockFragment);
  }

  @Override
  public void inject(WidgetMusicFragment widgetMusicFragment) {
    // This overload's helper skips the themed-fragment base fields entirely.
    injectWidgetMusicFragment(widgetMusicFragment);
  }

  @Override
  public void inject(WidgetWeatherFragment widgetWeatherFragment) {
    injectWidgetWeatherFragment(widgetWeatherFragment);
  }

  @Override
  public void inject(AboutDialog aboutDialog) {
    // Each dialog overload, from here down, leads to a helper that always sets ThemeManager.
    injectAboutDialog(aboutDialog);
  }

  @Override
  public void inject(ChooseCalendarsDialog chooseCalendarsDialog) {
    injectChooseCalendarsDialog(chooseCalendarsDialog);
  }

  @Override
  public void inject(ComponentColorDialog componentColorDialog) {
    injectComponentColorDialog(componentColorDialog);
  }

  @Override
  public void inject(DoubleClickDialog doubleClickDialog) {
    injectDoubleClickDialog(doubleClickDialog);
  }

  @Override
  public void inject(HiddenAppsDialog hiddenAppsDialog) {
    injectHiddenAppsDialog(hiddenAppsDialog);
  }

  @Override
  public void inject(HighlightDialog highlightDialog) {
    injectHighlightDialog(highlightDialog);
  }

  @Override
  public void inject(IconChooserDialog iconChooserDialog) {
    injectIconChooserDialog(iconChooserDialog);
  }

  @Override
  public void inject(IconPackDialog iconPackDialog) {
    injectIconPackDialog(iconPackDialog);
  }

  @Override
  public void inject(LockScreenDialog lockScreenDialog) {
    injectLockScreenDialog(lockScreenDialog);
  }

  @Override
  public void inject(QuickSettingEditDialog quickSettingEditDialog) {
    injectQuickSettingEditDialog(quickSettingEditDialog);
  }

  @Override
  public void inject(ScreenOrientationDialog screenOrientationDialog) {
    injectScreenOrientationDialog(screenOrientationDialog);
  }

  @Override
  public void inject(ThemeChooserDialog themeChooserDialog) {
    injectThemeChooserDialog(themeChooserDialog);
  }

  @Override
  public void inject(TodoDialog todoDialog) {
    injectTodoDialog(todoDialog);
  }

  @Override
  public void inject(TodoItemDialog todoItemDialog) {
    injectTodoItemDialog(todoItemDialog);
  }

  @Override
  public void inject(TodoSortByDialog todoSortByDialog) {
    injectTodoSortByDialog(todoSortByDialog);
  }

  @Override
  public void inject(ShowSystemBarsDialog showSystemBarsDialog) {
    injectShowSystemBarsDialog(showSystemBarsDialog);
  }

  @Override
  public void inject(ShowNotificationDotsDialog showNotificationDotsDialog) {
    injectShowNotificationDotsDialog(showNotificationDotsDialog);
  }

  @Override
  public void inject(UpgradeDialog upgradeDialog) {
    injectUpgradeDialog(upgradeDialog);
  }

  @Override
  public void inject(WallpaperPermissionDialog wallpaperPermissionDialog) {
    injectWallpaperPermissionDialog(wallpaperPermissionDialog);
  }

  @Override
  public void inject(WeatherLocationDialog weatherLocationDialog) {
    injectWeatherLocationDialog(weatherLocationDialog);
  }

  @Override
  public void inject(WeatherUnitsDialog weatherUnitsDialog) {
    injectWeatherUnitsDialog(weatherUnitsDialog);
  }

  @Override
  public void inject(LaunchablesDao launchablesDao) {
    // Non-UI classes also use member injection here, so such an object created elsewhere receives
    // these values only when its owner passes it to inject.
    injectLaunchablesDao(launchablesDao);
  }

  @Override
  public void inject(IconPackManager iconPackManager) {
    // The IconPackManager given to other classes by the provider gets its fields only if it is
    // itself passed here.
    injectIconPackManager(iconPackManager);
  }

  @Override
  public void inject(QuickThemeManager quickThemeManager) {
    injectQuickThemeManager(quickThemeManager);
  }

  @Override
  public void inject(ThemeManager themeManager) {
    // Fills ThemeManager fields; this triggers creation of the cached QuickThemeManager if it does
    // not exist yet.
    injectThemeManager(themeManager);
  }

  @Override
  public void inject(WallpaperThemer wallpaperThemer) {
    injectWallpaperThemer(wallpaperThemer);
  }

  @Override
  public void inject(WeatherManager weatherManager) {
    injectWeatherManager(weatherManager);
  }

  @Override
  public void inject(LaunchableUtils launchableUtils) {
    injectLaunchableUtils(launchableUtils);
  }

  @Override
  public void inject(IconRequestHandler iconRequestHandler) {
    // The only path that supplies IconRequestHandler with a PackageManager in this component.
    injectIconRequestHandler(iconRequestHandler);
  }

  @Override
  public void inject(IconLoader iconLoader) {
    injectIconLoader(iconLoader);
  }

  @Override
  public void inject(NotificationBadgeManager notificationBadgeManager) {
    injectNotificationBadgeManager(notificationBadgeManager);
  }

  @Override
  public void inject(CustomDragView2 customDragView2) {
    // A view class, filled with just one value by its helper.
    injectCustomDragView2(customDragView2);
  }

  /**
   * Each get creates its dependency on first use. Injecting the application early therefore
   * creates the quick-settings manager, LaunchableUtils, SharedPreferences and IconPackManager at
   * that moment, along with the cached Application they need.
   */
  private AsapApplication injectAsapApplication(AsapApplication instance) {
    AsapApplication_MembersInjector.injectMQuickSettingsManager(
        instance, provideQuickSettingsManagerProvider.get());
    AsapApplication_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    AsapApplication_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    AsapApplication_MembersInjector.injectMIconPackManager(
        instance, provideIconPackManagerProvider.get());
    return instance;
  }

  /**
   * Sets the base fields (preferences and Rx preferences) before AboutActivity's theme field.
   * Every helper below follows the same base-then-subclass order.
   */
  private AboutActivity injectAboutActivity(AboutActivity instance) {
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(
        instance, provideRxSharedPrefsProvider.get());
    AboutActivity_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * The two-value base set that each BaseOrientationActivity-derived helper below repeats first.
   */
  private BaseOrientationActivity injectBaseOrientationActivity(BaseOrientationActivity instance) {
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(
        instance, provideRxSharedPrefsProvider.get());
    return instance;
  }

  /**
   * Two layers: orientation fields, then settings-level ThemeManager and QuickThemeManager.
   */
  private BaseSettingsActivity injectBaseSettingsActivity(BaseSettingsActivity instance) {
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(
        instance, provideRxSharedPrefsProvider.get());
    BaseSettingsActivity_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    BaseSettingsActivity_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    return instance;
  }

  /**
   * Receives only its own ThemeManager and SharedPreferences; no base-activity injector is called
   * for it here.
   */
  private CardsActivity injectCardsActivity(CardsActivity instance) {
    CardsActivity_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    CardsActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * Three layers: orientation, settings, then CategoriesActivity. ThemeManager is passed twice, to
   * the settings-level field and to the class's own, and because the provider caches, both fields
   * hold the same object.
   */
  private CategoriesActivity injectCategoriesActivity(CategoriesActivity instance) {
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(
        instance, provideRxSharedPrefsProvider.get());
    BaseSettingsActivity_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    BaseSettingsActivity_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    CategoriesActivity_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Nine calls, the most of any activity helper. The first HomeActivity injection creates
   * WeatherManager, WallpaperThemer, SystemBarsLayoutManager and the rest if nothing earlier
   * requested them. SharedPreferences goes to both the base field and HomeActivity's own field, as
   * one cached instance.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(
        instance, provideRxSharedPrefsProvider.get());
    HomeActivity_MembersInjector.injectMWeatherManager(instance, provideWeatherManagerProvider.get());
    HomeActivity_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    HomeActivity_MembersInjector.injectMWallpaperThemer(instance, provideWallpaperThemerProvider.get());
    HomeActivity_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    HomeActivity_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    HomeActivity_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    HomeActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * A single value: only the ThemeManager, with no orientation base fields set.
   */
  private IntroActivity injectIntroActivity(IntroActivity instance) {
    IntroActivity_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * PackageManager and ThemeManager only, with no base-activity injection.
   */
  private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
    LaunchActivity_MembersInjector.injectMPackageManager(
        instance, providePackageManagerProvider.get());
    LaunchActivity_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Uses exactly the orientation and settings base injectors; no SettingsActivity-specific
   * injector is called.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseOrientationActivity_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    BaseOrientationActivity_MembersInjector.injectMRxPrefs(
        instance, provideRxSharedPrefsProvider.get());
    BaseSettingsActivity_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    BaseSettingsActivity_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    return instance;
  }

  /**
   * Sets the four BaseThemedFragment values, then six AppsFragment values. ThemeManager reaches
   * both the base field and the subclass field as the same cached object.
   */
  private AppsFragment injectAppsFragment(AppsFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    AppsFragment_MembersInjector.injectMIconPackManager(instance, provideIconPackManagerProvider.get());
    AppsFragment_MembersInjector.injectMIconLoader(instance, provideIconLoaderProvider.get());
    AppsFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    AppsFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    AppsFragment_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    AppsFragment_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    return instance;
  }

  /**
   * The themed base set followed by the billing-level SharedPreferences field, five values in
   * total.
   */
  private BaseBillingFragment injectBaseBillingFragment(BaseBillingFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    BaseBillingFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * The four-value base set (Rx preferences, quick theme, wallpaper themer, theme) that every
   * fragment helper below sets first, except the WidgetMusicFragment helper.
   */
  private BaseThemedFragment injectBaseThemedFragment(BaseThemedFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  private CalendarFragment injectCalendarFragment(CalendarFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    BaseRecyclerViewFragment_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    CalendarFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * Themed base, billing preferences, then CategoriesFragment's own ThemeManager field, which gets
   * the same instance as the base theme field.
   */
  private CategoriesFragment injectCategoriesFragment(CategoriesFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    BaseBillingFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    CategoriesFragment_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Same recycler-view chain as CalendarFragment, ending in ContactsFragment's own preferences
   * field.
   */
  private ContactsFragment injectContactsFragment(ContactsFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    BaseRecyclerViewFragment_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    ContactsFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * RxSharedPreferences is set both on the themed base and on HomeFragment's own field, as one
   * cached object.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    HomeFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    HomeFragment_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    HomeFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    HomeFragment_MembersInjector.injectMSystemBarsLayoutManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    return instance;
  }

  /**
   * Base set, then the QuickSettingsManager and SystemBarsLayoutManager. This fragment and the
   * application are the only places here that receive the quick-settings manager.
   */
  private QuickSettingsFragment injectQuickSettingsFragment(QuickSettingsFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    QuickSettingsFragment_MembersInjector.injectMQuickSettingsManager(
        instance, provideQuickSettingsManagerProvider.get());
    QuickSettingsFragment_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    return instance;
  }

  private TodoFragment injectTodoFragment(TodoFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    BaseRecyclerViewFragment_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    TodoFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    TodoFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Deepest fragment chain: themed base, billing preferences, then four SettingsFragment fields
   * whose types the bases already hold. Each of those four receives the same cached instance as
   * its base counterpart.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    BaseBillingFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    SettingsFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    SettingsFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    SettingsFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    SettingsFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    return instance;
  }

  /**
   * Twelve calls, the most of any helper here. It is also the only helper that requests
   * NotificationBadgeManager, so the badge manager is first created when a SlideUpFragment is
   * injected.
   */
  private SlideUpFragment injectSlideUpFragment(SlideUpFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    SlideUpFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    SlideUpFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    SlideUpFragment_MembersInjector.injectMIconPackManager(
        instance, provideIconPackManagerProvider.get());
    SlideUpFragment_MembersInjector.injectMIconLoader(instance, provideIconLoaderProvider.get());
    SlideUpFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    SlideUpFragment_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    SlideUpFragment_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    SlideUpFragment_MembersInjector.injectMNotificationBadgeManager(
        instance, provideNotificationBadgeManagerProvider.get());
    return instance;
  }

  /**
   * Base set plus WeatherManager, ThemeManager and SystemBarsLayoutManager for the fragment's own
   * fields.
   */
  private WeatherFragment injectWeatherFragment(WeatherFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    WeatherFragment_MembersInjector.injectMWeatherManager(instance, provideWeatherManagerProvider.get());
    WeatherFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    WeatherFragment_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    return instance;
  }

  /**
   * Themed base plus the billing-level preferences field, and no fields of its own.
   */
  private WidgetClockFragment injectWidgetClockFragment(WidgetClockFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    BaseBillingFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * The only fragment helper without the BaseThemedFragment set; it gets just SharedPreferences
   * and LaunchableUtils.
   */
  private WidgetMusicFragment injectWidgetMusicFragment(WidgetMusicFragment instance) {
    WidgetMusicFragment_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    WidgetMusicFragment_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    return instance;
  }

  /**
   * Themed base plus the WeatherManager, the same cached instance the WeatherFragment and the
   * weather dialogs receive.
   */
  private WidgetWeatherFragment injectWidgetWeatherFragment(WidgetWeatherFragment instance) {
    BaseThemedFragment_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    BaseThemedFragment_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    BaseThemedFragment_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    BaseThemedFragment_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    WidgetWeatherFragment_MembersInjector.injectMWeatherManager(
        instance, provideWeatherManagerProvider.get());
    return instance;
  }

  /**
   * The dialog helpers below share no base injector; each sets its own fields directly, and every
   * one of them sets a ThemeManager.
   */
  private AboutDialog injectAboutDialog(AboutDialog instance) {
    AboutDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    AboutDialog_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    return instance;
  }

  /**
   * SharedPreferences and ThemeManager, the pair most dialogs below also receive.
   */
  private ChooseCalendarsDialog injectChooseCalendarsDialog(ChooseCalendarsDialog instance) {
    ChooseCalendarsDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    ChooseCalendarsDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Both theme managers, which are separate cached objects from separate ThemeModule providers.
   */
  private ComponentColorDialog injectComponentColorDialog(ComponentColorDialog instance) {
    ComponentColorDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    ComponentColorDialog_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    return instance;
  }

  private DoubleClickDialog injectDoubleClickDialog(DoubleClickDialog instance) {
    DoubleClickDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    DoubleClickDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * IconLoader and LaunchableUtils come from the same LaunchableModule and share the cached
   * Application.
   */
  private HiddenAppsDialog injectHiddenAppsDialog(HiddenAppsDialog instance) {
    HiddenAppsDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    HiddenAppsDialog_MembersInjector.injectMIconLoader(instance, provideIconLoaderProvider.get());
    HiddenAppsDialog_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    return instance;
  }

  private HighlightDialog injectHighlightDialog(HighlightDialog instance) {
    HighlightDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Gets SharedPreferences, the cached IconPackManager and the ThemeManager; IconPackDialog
   * receives exactly the same three.
   */
  private IconChooserDialog injectIconChooserDialog(IconChooserDialog instance) {
    IconChooserDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    IconChooserDialog_MembersInjector.injectMIconPackManager(
        instance, provideIconPackManagerProvider.get());
    IconChooserDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  private IconPackDialog injectIconPackDialog(IconPackDialog instance) {
    IconPackDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    IconPackDialog_MembersInjector.injectMIconPackManager(
        instance, provideIconPackManagerProvider.get());
    IconPackDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  private LockScreenDialog injectLockScreenDialog(LockScreenDialog instance) {
    LockScreenDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Preferences and ThemeManager only; the QuickSettingsManager is not given to this dialog.
   */
  private QuickSettingEditDialog injectQuickSettingEditDialog(QuickSettingEditDialog instance) {
    QuickSettingEditDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    QuickSettingEditDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  private ScreenOrientationDialog injectScreenOrientationDialog(
      ScreenOrientationDialog instance) {
    ScreenOrientationDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    ScreenOrientationDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * The three-value theme set: preferences, ThemeManager and QuickThemeManager.
   */
  private ThemeChooserDialog injectThemeChooserDialog(ThemeChooserDialog instance) {
    ThemeChooserDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    ThemeChooserDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    ThemeChooserDialog_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    return instance;
  }

  private TodoDialog injectTodoDialog(TodoDialog instance) {
    TodoDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    TodoDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  private TodoItemDialog injectTodoItemDialog(TodoItemDialog instance) {
    TodoItemDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  private TodoSortByDialog injectTodoSortByDialog(TodoSortByDialog instance) {
    TodoSortByDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    TodoSortByDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * The system-bars dialog receives preferences, not the SystemBarsLayoutManager.
   */
  private ShowSystemBarsDialog injectShowSystemBarsDialog(ShowSystemBarsDialog instance) {
    ShowSystemBarsDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    ShowSystemBarsDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  private ShowNotificationDotsDialog injectShowNotificationDotsDialog(
      ShowNotificationDotsDialog instance) {
    ShowNotificationDotsDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    ShowNotificationDotsDialog_MembersInjector.injectMPrefs(
        instance, provideSharedPrefsProvider.get());
    return instance;
  }

  private UpgradeDialog injectUpgradeDialog(UpgradeDialog instance) {
    UpgradeDialog_MembersInjector.injectMThemeManager(instance, provideThemeManagerProvider.get());
    return instance;
  }

  private WallpaperPermissionDialog injectWallpaperPermissionDialog(
      WallpaperPermissionDialog instance) {
    WallpaperPermissionDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Gets WeatherManager and GeonamesApi directly. Because injectWeatherManager gives
   * WeatherManager the same cached GeonamesApi, the dialog and an injected manager share one API
   * object.
   */
  private WeatherLocationDialog injectWeatherLocationDialog(WeatherLocationDialog instance) {
    WeatherLocationDialog_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    WeatherLocationDialog_MembersInjector.injectMWeatherManager(
        instance, provideWeatherManagerProvider.get());
    WeatherLocationDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    WeatherLocationDialog_MembersInjector.injectMGeonamesApi(
        instance, provideGeonamesApiProvider.get());
    return instance;
  }

  /**
   * WeatherManager and ThemeManager only; unit handling reaches preferences only through whatever
   * WeatherManager holds.
   */
  private WeatherUnitsDialog injectWeatherUnitsDialog(WeatherUnitsDialog instance) {
    WeatherUnitsDialog_MembersInjector.injectMWeatherManager(
        instance, provideWeatherManagerProvider.get());
    WeatherUnitsDialog_MembersInjector.injectMThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Only LaunchableUtils; the DAO gets no SharedPreferences or PackageManager from this component.
   */
  private LaunchablesDao injectLaunchablesDao(LaunchablesDao instance) {
    LaunchablesDao_MembersInjector.injectMLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    return instance;
  }

  /**
   * The only consumer of the IconPackFactory provider, so injecting an IconPackManager creates
   * that factory object on first use. It receives both SharedPreferences and the
   * RxSharedPreferences built on top of it.
   */
  private IconPackManager injectIconPackManager(IconPackManager instance) {
    IconPackManager_MembersInjector.injectMPackageManager(
        instance, providePackageManagerProvider.get());
    IconPackManager_MembersInjector.injectMIconPackFactory(
        instance, provideIconPackFactoryProvider.get());
    IconPackManager_MembersInjector.injectMRxPrefs(instance, provideRxSharedPrefsProvider.get());
    IconPackManager_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * QuickThemeManager gets preferences and the cached WallpaperThemer. This links the two through
   * member injection, not through their module factories.
   */
  private QuickThemeManager injectQuickThemeManager(QuickThemeManager instance) {
    QuickThemeManager_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    QuickThemeManager_MembersInjector.injectMWallpaperThemer(
        instance, provideWallpaperThemerProvider.get());
    return instance;
  }

  /**
   * The QuickThemeManager handed over is the provider's cached object; that object's own fields
   * are filled only if it is itself passed to inject.
   */
  private ThemeManager injectThemeManager(ThemeManager instance) {
    ThemeManager_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    ThemeManager_MembersInjector.injectMQuickThemeManager(
        instance, provideQuickThemeManagerProvider.get());
    return instance;
  }

  /**
   * A single value, SharedPreferences, the same instance all other preference users get.
   */
  private WallpaperThemer injectWallpaperThemer(WallpaperThemer instance) {
    WallpaperThemer_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * Receives preferences and both network APIs, which are created on this first request if the
   * weather location dialog has not already created the GeonamesApi.
   */
  private WeatherManager injectWeatherManager(WeatherManager instance) {
    WeatherManager_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    WeatherManager_MembersInjector.injectMWeatherApi(instance, provideWeatherApiProvider.get());
    WeatherManager_MembersInjector.injectMGeonamesApi(instance, provideGeonamesApiProvider.get());
    return instance;
  }

  /**
   * PackageManager and SharedPreferences; the LaunchableUtils given out by its provider gets these
   * only if passed here.
   */
  private LaunchableUtils injectLaunchableUtils(LaunchableUtils instance) {
    LaunchableUtils_MembersInjector.injectMPackageManager(
        instance, providePackageManagerProvider.get());
    LaunchableUtils_MembersInjector.injectMPrefs(instance, provideSharedPrefsProvider.get());
    return instance;
  }

  /**
   * The target field is named pm and receives the cached PackageManager.
   */
  private IconRequestHandler injectIconRequestHandler(IconRequestHandler instance) {
    IconRequestHandler_MembersInjector.injectPm(instance, providePackageManagerProvider.get());
    return instance;
  }

  /**
   * Only the cached IconPackManager is given to IconLoader here.
   */
  private IconLoader injectIconLoader(IconLoader instance) {
    IconLoader_MembersInjector.injectMIconPackManager(instance, provideIconPackManagerProvider.get());
    return instance;
  }

  /**
   * Four values from four different providers. Fetching them may create LaunchableUtils,
   * IconLoader, ThemeManager and the IconPackManager behind IconLoader's provider if none exist
   * yet.
   */
  private NotificationBadgeManager injectNotificationBadgeManager(
      NotificationBadgeManager instance) {
    NotificationBadgeManager_MembersInjector.injectPackageManager(
        instance, providePackageManagerProvider.get());
    NotificationBadgeManager_MembersInjector.injectLaunchableUtils(
        instance, provideLaunchableUtilsProvider.get());
    NotificationBadgeManager_MembersInjector.injectIconLoader(
        instance, provideIconLoaderProvider.get());
    NotificationBadgeManager_MembersInjector.injectThemeManager(
        instance, provideThemeManagerProvider.get());
    return instance;
  }

  /**
   * Only the cached SystemBarsLayoutManager, the same one HomeActivity and the fragments receive.
   */
  private CustomDragView2 injectCustomDragView2(CustomDragView2 instance) {
    CustomDragView2_MembersInjector.injectMSystemBarsManager(
        instance, provideSystemBarsLayoutManagerProvider.get());
    return instance;
  }

  /**
   * Collects the six modules. Every setter rejects null, and calling a setter again replaces the
   * earlier module.
   */
  public static final class Builder {
    /**
     * The only module with no default; build throws if it was never set.
     */
    private AppModule appModule;

    private IconPackModule iconPackModule;

    private WeatherModule weatherModule;

    private ThemeModule themeModule;

    private QuickSettingsModule quickSettingsModule;

    private LaunchableModule launchableModule;

    /**
     * Private so that builder() is the only way to obtain one.
     */
    private Builder() {}

    /**
     * Fills each missing optional module with a new default instance, then constructs the
     * component. Example: builder().appModule(m).build() yields a component using m plus five
     * freshly constructed default modules. The quick-settings default is assigned before the
     * AppModule check, so a failed build still leaves that default on the builder.
     */
    public AppComponent build() {
      if (quickSettingsModule == null) {
        this.quickSettingsModule = new QuickSettingsModule();
      }
      if (appModule == null) {
        // The message is the canonical name of AppModule followed by " must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (launchableModule == null) {
        this.launchableModule = new LaunchableModule();
      }
      if (iconPackModule == null) {
        this.iconPackModule = new IconPackModule();
      }
      if (themeModule == null) {
        this.themeModule = new ThemeModule();
      }
      if (weatherModule == null) {
        this.weatherModule = new WeatherModule();
      }
      // The whole builder is passed to the constructor. Calling build twice gives two components
      // with separate provider caches that share the same module objects.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws for a null module, so passing null fails here instead of falling back
      // to an error in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder iconPackModule(IconPackModule iconPackModule) {
      // A null argument throws here, not at build time; leaving the setter uncalled is how the
      // default IconPackModule is obtained.
      this.iconPackModule = Preconditions.checkNotNull(iconPackModule);
      return this;
    }

    public Builder weatherModule(WeatherModule weatherModule) {
      // Replaces the default WeatherModule for all three weather providers at once.
      this.weatherModule = Preconditions.checkNotNull(weatherModule);
      return this;
    }

    public Builder themeModule(ThemeModule themeModule) {
      // One ThemeModule backs all three theme providers, so replacing it affects ThemeManager,
      // QuickThemeManager and WallpaperThemer together.
      this.themeModule = Preconditions.checkNotNull(themeModule);
      return this;
    }

    public Builder quickSettingsModule(QuickSettingsModule quickSettingsModule) {
      // An explicit module set here stops build from constructing the default one.
      this.quickSettingsModule = Preconditions.checkNotNull(quickSettingsModule);
      return this;
    }

    public Builder launchableModule(LaunchableModule launchableModule) {
      // One LaunchableModule backs both the LaunchableUtils and IconLoader providers.
      this.launchableModule = Preconditions.checkNotNull(launchableModule);
      return this;
    }
  }
}
