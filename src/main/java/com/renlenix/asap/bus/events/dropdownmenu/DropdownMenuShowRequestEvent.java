/*
 * Bundles what is needed to show the dropdown menu for one Launchable: two further Launchables
 * named hidden and pinned, a list of default options, an untyped shortcuts object, and whether to
 * draw the background. Values are set once in the constructor and read through getters.
 */
package com.renlenix.asap.bus.events.dropdownmenu;

import com.renlenix.asap.model.DropdownDefault;
import com.renlenix.asap.model.Launchable;

import java.util.List;

/**
 * Event to show the dropdown menu
 *
 */
public class DropdownMenuShowRequestEvent {

    private boolean mShowBackground;

    private Launchable mLaunchable;
    private Launchable mHiddenLaunchable;
    private Launchable mPinnedLaunchable;
    private List<DropdownDefault> mDropdownDefaults;
    /**
     * Declared as Object, so subscribers must cast it to whatever type the sender passed.
     */
    private Object mShortcuts;

    public DropdownMenuShowRequestEvent(Launchable launchable, Launchable hiddenLaunchable, Launchable pinnedLaunchable, List<DropdownDefault> dropdownDefaults, Object shortcuts, boolean showBackground) {
        // This false value is overwritten below, so the showBackground argument alone decides the
        // flag.
        mShowBackground = false;

        mLaunchable = launchable;
        mHiddenLaunchable = hiddenLaunchable;
        mPinnedLaunchable = pinnedLaunchable;
        mDropdownDefaults = dropdownDefaults;
        mShortcuts = shortcuts;
        mShowBackground = showBackground;
    }

    public Launchable getLaunchable() {
        return mLaunchable;
    }

    public Launchable getHiddenLaunchable() {
        return mHiddenLaunchable;
    }

    public Launchable getPinnedLaunchable() {
        return mPinnedLaunchable;
    }

    /**
     * Returns the same list reference given to the constructor; it is not copied, so later changes
     * by the sender show up here.
     */
    public List<DropdownDefault> getDropdownOptions() {
        return mDropdownDefaults;
    }

    public Object getShortcuts() {
        return mShortcuts;
    }

    public boolean getShowBackground() {
        return mShowBackground;
    }
}
