/*
 * Builds IconPack objects from installed packages in two stages: createIconPack fills only the
 * label and package name from the PackageManager, and load then reads the pack's appfilter and
 * drawable XML, taken from its xml resources or else from its assets. Appfilter items become
 * component and package mappings, and drawable items become a list of names; both keep only names
 * that resolve to a drawable resource in that package. Failures are logged rather than thrown, so
 * callers get null from createIconPack or a partly filled pack from load.
 */
package com.renlenix.asap.util.iconpacks;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

public class IconPackFactory {
    private static final String ITEM = "item";
    private static final String COMPONENT = "component";
    private static final String DRAWABLE = "drawable";
    /**
     * Resource names, without extension, of the two XML files that load reads.
     */
    private static final String DRAWABLE_FILENAME = "drawable";
    private static final String APPFILTER_FILENAME = "appfilter";
    private static final String COMPONENT_INFO = "ComponentInfo{";

    private Context mContext;

    public IconPackFactory(Context context) {
        mContext = context;
    }

    /**
     * Returns null when the package is not installed; mappings and drawable names stay empty until
     * load is called.
     */
    public IconPack createIconPack(String packageName) {
        IconPack iconPack = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            String name = packageManager.getApplicationLabel(applicationInfo).toString();

            iconPack = new IconPack();
            iconPack.name = name;
            iconPack.packageName = packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "icon pack not found");
        }
        return iconPack;
    }

    /**
     * Fills mappings and drawableNames in place and returns the same object; an exception stops
     * the load, keeping whatever was assigned before it, and is only logged.
     */
    public IconPack load(@NonNull IconPack iconPack) {
        String packageName = iconPack.packageName;
        try {
            Resources resources = mContext.getPackageManager().getResourcesForApplication(packageName);

            XmlPullParser appFilterXpp = getXpp(resources, packageName, APPFILTER_FILENAME);
            if (appFilterXpp != null) {
                iconPack.mappings = getAppFilterMappings(appFilterXpp, resources, packageName);
            }

            XmlPullParser drawableXpp = getXpp(resources, packageName, DRAWABLE_FILENAME);
            if (drawableXpp != null) {
                iconPack.drawableNames = getDrawableNames(drawableXpp, resources, packageName);
            }
        } catch (Exception e) {
            Timber.e(e, "Unable to load icon pack for %s", packageName);
        }
        return iconPack;
    }

    private List<String> getDrawableNames(XmlPullParser xpp, Resources resources, String packageName) throws XmlPullParserException, IOException {
        List<String> drawableNames = new ArrayList<>();
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Every event is walked to the end of the document; only item start tags count, and an
            // item without a non-empty drawable attribute is skipped.
            if (eventType == XmlPullParser.START_TAG && xpp.getName().equals(ITEM)) {
                String drawableName = null;
                // If the drawable attribute appears more than once, the last value wins.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equals(DRAWABLE)) {
                        drawableName = xpp.getAttributeValue(i);
                    }
                }

                if (!TextUtils.isEmpty(drawableName)) {
                    // Keeps first-seen order and drops duplicates; contains is a linear scan, so
                    // cost grows with the square of the item count.
                    if (hasDrawable(resources, packageName, drawableName) && !drawableNames.contains(drawableName)) {
                        drawableNames.add(drawableName);
                    }
                }
            }
            eventType = xpp.next();
        }
        return drawableNames;
    }

    private Map<String, String> getAppFilterMappings(XmlPullParser xpp, Resources resources, String packageName) throws XmlPullParserException, IOException {
        Map<String, String> iconMappings = new HashMap<>();
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && xpp.getName().equals(ITEM)) {
                String componentName = null;
                String drawableName = null;
                // Attribute order does not matter, and a repeated attribute keeps its last value.
                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                    if (xpp.getAttributeName(i).equals(COMPONENT)) {
                        componentName = xpp.getAttributeValue(i);
                    } else if (xpp.getAttributeName(i).equals(DRAWABLE)) {
                        drawableName = xpp.getAttributeValue(i);
                    }
                }

                if (!TextUtils.isEmpty(drawableName)) {
                    if (hasDrawable(resources, packageName, drawableName)) {
                        if (!TextUtils.isEmpty(componentName)) {
                            // The first item for a component wins, and later duplicates are
                            // ignored.
                            if (!iconMappings.containsKey(componentName)) {
                                iconMappings.put(componentName, drawableName);
                            }

                            // Example: "ComponentInfo{com.a/com.a.Main}" loses its prefix and
                            // final character to give "com.a/com.a.Main", which unflattens to
                            // package "com.a".
                            if (componentName.startsWith(COMPONENT_INFO)) {
                                String packageNameActivityName =
                                        componentName.substring(COMPONENT_INFO.length(), componentName.length() - 1);
                                ComponentName component =
                                        ComponentName.unflattenFromString(packageNameActivityName);

                                // unflattenFromString returns null when the text has no slash, so
                                // such entries add only the raw component mapping.
                                if (component != null) {
                                    String componentPackageName = component.getPackageName();
                                    // The package-level fallback comes from the first component
                                    // seen for each package, unless an entry with that exact key
                                    // already exists.
                                    if (!TextUtils.isEmpty(componentPackageName)
                                            && !iconMappings.containsKey(componentPackageName)) {
                                        iconMappings.put(componentPackageName, drawableName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            eventType = xpp.next();
        }
        return iconMappings;
    }

    @Nullable
    private XmlPullParser getXpp(Resources resources, String packageName, String fileNameWithoutExtension) {
        XmlPullParser xpp = null;
        try {
            // Prefers res/xml/<name>.xml; getIdentifier returns 0 when it is missing, so the
            // assets copy is tried next.
            int id = resources.getIdentifier(fileNameWithoutExtension, "xml", packageName);
            if (id > 0) {
                xpp = resources.getXml(id);
            } else {
                // A missing asset throws, which is logged and leaves the result null.
                InputStream inputStream =
                        resources.getAssets().open(fileNameWithoutExtension + ".xml");
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                xpp = factory.newPullParser();
                xpp.setInput(inputStream, "utf-8");
            }
        } catch (Exception e) {
            Timber.e(e,
                    "Unable to get xpp for %s: %s", fileNameWithoutExtension, packageName);
        }
        return xpp;
    }

    private boolean hasDrawable(Resources resources, String packageName, String drawableName) {
        // A result of 0 means the name is not a drawable resource in the pack.
        int resourceId = resources.getIdentifier(drawableName, DRAWABLE, packageName);
        return resourceId > 0;
    }
}
