/*
 * Lists the actions offered in the drag dropdown. Each constant bundles three Android resource
 * ids: an icon drawable, a label string, and the background color shown while the option is
 * hovered.
 */
package com.renlenix.asap.model;

import com.renlenix.asap.R;

public enum DropdownDefault
{
    INFO(R.drawable.ic_info_24dp, R.string.drag_option_info, R.color.dropdown_background_hovered),
    /**
     * UNINSTALL is the only option that uses the alert hover color, which sets this destructive
     * action apart from the others.
     */
    UNINSTALL(R.drawable.ic_delete_24dp, R.string.drag_option_uninstall,
            R.color.dropdown_background_hovered_alert),
    /**
     * Hide and unhide options come in pairs that share one hover color and use the visibility-off
     * and visibility icons. The app drawer and the dock drawer each have their own pair.
     */
    HIDE_IN_APP_DRAWER(R.drawable.ic_visibility_off_24dp, R.string.drag_option_hide_in_app_drawer,
            R.color.dropdown_background_hovered),
    UNHIDE_IN_APP_DRAWER(R.drawable.ic_visibility_24dp, R.string.drag_option_unhide_in_app_drawer,
            R.color.dropdown_background_hovered),
    HIDE_IN_DOCK_DRAWER(R.drawable.ic_visibility_off_24dp, R.string.drag_option_hide_in_dock_drawer,
            R.color.dropdown_background_hovered),
    UNHIDE_IN_DOCK_DRAWER(R.drawable.ic_visibility_24dp,
            R.string.drag_option_unhide_in_dock_drawer,
            R.color.dropdown_background_hovered),
    REMOVE_FROM_DOCK(R.drawable.ic_remove_circle_white_24px, R.string.drag_option_remove_from_dock,
            R.color.dropdown_background_hovered),
    CUSTOM_ICON(R.drawable.ic_photo_black_24px, R.string.drag_option_custom_icon,
            R.color.dropdown_background_hovered),
    PIN_TO_DRAWER(R.drawable.pin, R.string.drag_option_pin_to_drawer,
            R.color.dropdown_background_hovered),
    UNPIN_FROM_DRAWER(R.drawable.pin_off, R.string.drag_option_unpin_from_drawer,
            R.color.dropdown_background_hovered);

    private int mImageResourceId;
    private int mStringId;
    private int mBackgroundHoverColorId;

    /**
     * The stored values are resource ids, not resolved colors, strings or drawables, so they must
     * be looked up through Android resources before display.
     */
    DropdownDefault(int imageResourceId, int stringResourceId, int backgroundHoverColorId)
    {
        mImageResourceId = imageResourceId;
        mStringId = stringResourceId;
        mBackgroundHoverColorId = backgroundHoverColorId;
    }

    public int getImageResourceId()
    {
        return mImageResourceId;
    }

    public int getStringId()
    {
        return mStringId;
    }

    public int getBackgroundHoverColorId()
    {
        return mBackgroundHoverColorId;
    }

}
