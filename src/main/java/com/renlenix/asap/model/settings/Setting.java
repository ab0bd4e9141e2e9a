/*
 * Plain mutable holder for one setting row: the constructor fills five fields, while isChecked
 * starts false and color starts at 0 until a caller assigns them.
 */
package com.renlenix.asap.model.settings;

import com.renlenix.asap.fragments.settings.SettingsFragment;

public class Setting {
    public SettingsFragment.SettingType settingType;
    public String title;
    public String description;
    public boolean isPrimeFeature;
    public boolean showCheckbox;
    public boolean isChecked;
    public int color = 0;

    public Setting(SettingsFragment.SettingType settingType, String title, String description, boolean isPrimeFeature, boolean showCheckbox) {
        this.settingType = settingType;
        this.title = title;
        this.description = description;
        this.isPrimeFeature = isPrimeFeature;
        this.showCheckbox = showCheckbox;
    }
}
