/*
 * Serializable description of an installed icon pack: its label, package, drawable names and
 * component-to-drawable maps, sortable by label.
 */
package com.renlenix.asap.util.iconpacks;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renlenix.asap.util.UriUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconPack implements Serializable, Comparable<IconPack> {
    public String name;
    public String packageName;
    public Map<String, String> mappings = new HashMap<>();
    public Map<String, String> customMappings = new HashMap<>();
    public List<String> drawableNames = new ArrayList<>();

    /**
     * Lookup order is the custom mapping for the component, then the pack's own component mapping,
     * then its package mapping; an empty or missing name falls through to the next, and null is
     * returned when all three miss.
     */
    public Uri getUri(String componentName, String packageName) {
        String drawableName = customMappings.get(componentName);
        if (TextUtils.isEmpty(drawableName)) {
            drawableName = mappings.get(componentName);
        }
        if (TextUtils.isEmpty(drawableName)) {
            drawableName = mappings.get(packageName);
        }
        if (!TextUtils.isEmpty(drawableName)) {
            return UriUtils.getUriFromDrawableName(this.packageName,
                    drawableName);
        } else {
            return null;
        }
    }

    @Override
    public int compareTo(@NonNull IconPack iconPack) {
        // Sorting is by label alone, so packs with equal labels compare as equal.
        return name.compareTo(iconPack.name);
    }
 }
