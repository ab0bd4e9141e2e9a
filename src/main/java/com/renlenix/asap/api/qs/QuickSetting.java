/*
 * A serializable record of one quick-settings tile: its type, a row id, creation time, its
 * position in the list and whether it is shown. The first constructor rebuilds a record from
 * stored column values and turns the type name back into an enum constant. The second builds a new
 * record with id -1 and the current time. getDefaultDrawable and getDefaultText map the type to a
 * fallback icon resource and label. Two records are equal when their types are equal, so id,
 * position and visibility are ignored, and a hash set or map keeps at most one record per type.
 */
package com.renlenix.asap.api.qs;

import com.renlenix.asap.R;

import java.io.Serializable;
import java.util.Objects;

public class QuickSetting implements Serializable {
    /**
     * Stays -1 when the second constructor is used; only the first constructor sets it.
     */
    public long id = -1;
    public QuickSettingType quickSettingType;
    public long created = System.currentTimeMillis();

    public int position = 0;
    public boolean visible = false;


    public QuickSetting(int id, String quickSettingType, long created, int position, boolean visible) {
        this.id = id;
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null.
        this.quickSettingType = QuickSettingType.valueOf(quickSettingType);
        this.created = created;
        this.position = position;
        this.visible = visible;
    }

    public QuickSetting(QuickSettingType quickSettingType, boolean visible){
        this.quickSettingType = quickSettingType;
        this.visible = visible;
    }

    public int getDefaultDrawable(){
        switch (quickSettingType){
            case AIRPLANE_MODE: return R.drawable.qs_dark_signal_airplane_disable;
            case FLASHLIGHT: return R.drawable.qs_dark_signal_flashlight_disable;
            case LOCATION: return R.drawable.qs_dark_signal_location_disable;
            case SETTINGS: return R.drawable.qs_dark_settings;
            case WIFI: return R.drawable.qs_dark_wifi_full_4;
            case BLUETOOTH: return R.drawable.qs_dark_bluetooth_on;
            case NFC: return R.drawable.qs_dark_nfc_on;
            case BRIGHTNESS: return R.drawable.qs_dark_brightness_high;
            case STORAGE_USAGE: return R.drawable.qs_dark_storage;
            case AUTO_ROTATION: return R.drawable.qs_dark_screen_rotation;
            case BATTERY: return R.drawable.qs_dark_battery;
            case WIFI_HOTSPOT: return R.drawable.qs_dark_hotspot_disable;
            // Every current constant has a case, so 0 is reached only by a constant without one; a
            // null type throws NullPointerException at the switch.
            default: return 0;
        }
    }

    public String getDefaultText(){
        switch (quickSettingType){
            case AIRPLANE_MODE: return "Airplane mode";
            case FLASHLIGHT: return "Flashlight";
            case LOCATION: return "Location";
            case SETTINGS: return "Settings";
            case WIFI: return "Wifi";
            case BLUETOOTH: return "Bluetooth";
            case NFC: return "NFC";
            case BRIGHTNESS: return "Brightness";
            case STORAGE_USAGE: return "Storage";
            case AUTO_ROTATION: return "Auto-rotation";
            case BATTERY: return "Battery";
            case WIFI_HOTSPOT: return "Wifi hotspot";
            // As with the icon, the empty string is reached only by a constant with no case above.
            default: return "";
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof QuickSetting)) return false;
        QuickSetting other = (QuickSetting) obj;
        return Objects.equals(quickSettingType, other.quickSettingType);
    }

    /**
     * The hash uses the type alone, so records that are equal by type also hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(quickSettingType);
    }

    public enum QuickSettingType {
        AIRPLANE_MODE,
        AUTO_ROTATION,
        BATTERY,
        BLUETOOTH,
        BRIGHTNESS,
        FLASHLIGHT,
        LOCATION,
        NFC,
        SETTINGS,
        STORAGE_USAGE,
        WIFI,
        WIFI_HOTSPOT,
    }

}
