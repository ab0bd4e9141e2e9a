/*
 * Display color and notification count of one app's badge.
 */
package com.renlenix.asap.util.badges;

public class Badge {

  public int color;
  public int number;

  public Badge(int color, int number) {
    this.color = color;
    this.number = number;
  }
}
