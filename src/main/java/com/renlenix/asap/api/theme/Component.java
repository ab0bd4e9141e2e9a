/*
 * Themeable component identifiers, each mapping to a preference key, for example keyCLOCK for
 * CLOCK.
 */
package com.renlenix.asap.api.theme;

public enum Component {
    DRAWERS, DOCK_DRAWER, WIDGET, CLOCK, CARDS, OTHER;

    public String getKey() {
        return "key" + this.toString();
    }
}
