/*
 * Supplies NotificationBadgeManager objects by delegating to
 * AppModule.provideNotificationBadgeManager. They come either from an instance's get() or from the
 * static helpers, which need no factory object.
 */
package com.renlenix.asap.di.modules;

import com.renlenix.asap.util.badges.NotificationBadgeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNotificationBadgeManagerFactory implements Factory<NotificationBadgeManager> {
  private final AppModule module;

  public AppModule_ProvideNotificationBadgeManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Calls the module method on every invocation; this class holds no cached instance.
   */
  @Override
  public NotificationBadgeManager get() {
    return provideInstance(module);
  }

  public static NotificationBadgeManager provideInstance(AppModule module) {
    return proxyProvideNotificationBadgeManager(module);
  }

  public static AppModule_ProvideNotificationBadgeManagerFactory create(AppModule module) {
    return new AppModule_ProvideNotificationBadgeManagerFactory(module);
  }

  /**
   * Throws NullPointerException with this message if the module returns null, so consumers never
   * receive a null manager.
   */
  public static NotificationBadgeManager proxyProvideNotificationBadgeManager(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNotificationBadgeManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
