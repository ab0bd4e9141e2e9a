/*
 * A notification's key and the package that posted it, the only fields badge counting reads.
 */
package com.renlenix.asap.util.badges;

public class BadgeNotification {

  public String key;
  public String packageName;

  public BadgeNotification(String key, String packageName) {
    this.key = key;
    this.packageName = packageName;
  }
}
