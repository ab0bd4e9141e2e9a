/*
 * Robolectric test helpers and one end-to-end test of how the launcher picks icons. giveIcons
 * gives every launcher activity its own bitmap icon and records the bitmap's package in the static
 * ICONS map. shownApp maps what an ImageView shows back to that package, or to a drawable's
 * resource entry name. The grid and drawer assertions build on shownApp: they poll with
 * StartApp.idleUntil and then assert. The test fakes an icon pack through iconPackResources,
 * chooses it in the icon pack dialog, sets a custom icon, and checks that the stored mapping and
 * the choice survive a replacing package update.
 */
package com.renlenix.asap.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.TestAsapApplication;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.db.dao.CustomIconMappingsDao;
import com.renlenix.asap.dialogs.IconPackDialog;
import com.renlenix.asap.fragments.AppsFragmentTest;
import com.renlenix.asap.fragments.DropdownMenuTest;
import com.renlenix.asap.model.CustomIconMapping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconsTest {

    /**
     * Static, so other test classes that call giveIcons share it. Its keys are the bitmaps handed
     * to the package manager as activity icons, and a view's bitmap is looked up here to name its
     * package.
     */
    private static final Map<Bitmap, String> ICONS = new HashMap<>();

    /** Gives each installed app its own icon, as its package declares one. */
    public static void giveIcons() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ICONS.clear();
        // Only activities that answer MAIN with the LAUNCHER category get an icon. giveIcons must
        // therefore run after every app the test installs, as the tests here do right after
        // TestAsapApplication.install.
        for (ResolveInfo app : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            shadowOf(pm).addActivityIcon(new ComponentName(app.activityInfo.packageName, app.activityInfo.name),
                    new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
            ICONS.put(bitmap, app.activityInfo.packageName);
        }
    }

    /**
     * The package whose own icon the view shows, or the name of the drawable it shows instead;
     * null when it shows none.
     */
    public static String shownApp(ImageView icon) {
        Drawable drawable = icon.getDrawable();
        if (icon.getVisibility() != View.VISIBLE || !(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Robolectric records the resource a bitmap was decoded from. A value above zero is a real
        // id, which names a pack drawable drawn from the launcher's own PNGs, for example
        // abc_ic_star_black_16dp.
        int drawableId = shadowOf(bitmap).getCreatedFromResId();
        return ICONS.containsKey(bitmap) ? ICONS.get(bitmap)
                : drawableId > 0 ? icon.getResources().getResourceEntryName(drawableId) : null;
    }

    /** The app each cell of a dock or dock drawer grid shows, in adapter order. */
    public static List<String> shownApps(RecyclerView grid) {
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.getLayoutManager().findViewByPosition(i);
            // A position with no laid-out view gives "?", so it stays distinct from null, which
            // means a cell that shows no icon.
            apps.add(cell == null ? "?" : shownApp(cell.findViewById(R.id.icon)));
        }
        return apps;
    }

    /** Waits until the grid shows these apps (null: an empty cell), then checks it does. */
    public static void assertShows(RecyclerView grid, String... packages) {
        StartApp.idleUntil(() -> shownApps(grid).equals(Arrays.asList(packages)));
        // Checked again after the wait, so a mismatch fails with both lists in the message.
        assertEquals(Arrays.asList(packages), shownApps(grid));
    }

    /** Waits until the app drawer shows this icon for the app, then checks it does. */
    private static void assertIcon(RecyclerView list, String label, String icon) {
        StartApp.idleUntil(() -> icon.equals(shownApp(AppsFragmentTest.row(list, label).findViewById(R.id.app_icon))));
        assertEquals(icon, shownApp(AppsFragmentTest.row(list, label).findViewById(R.id.app_icon)));
    }

    /** Taps the view in the latest dialog's list whose text or description is the given one. */
    private static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        StartApp.idleUntil(() -> list.getChildCount() > 0 && !list.hasPendingAdapterUpdates());
        ArrayList<View> found = new ArrayList<>();
        // Matches visible text or a content description, so a row that shows only an image can be
        // found by name. The first match wins, and no match throws at found.get(0).
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View view = found.get(0);
        // Climbs to the nearest ancestor that has a click listener, stopping at the list's direct
        // child (the row). A text inside a clickable row therefore clicks the row.
        while (view.getParent() != list && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An icon pack's resources as its package has them: res/xml/appfilter and res/xml/drawable
     * (their text below) and its drawables, which are PNGs the launcher also has.
     */
    private static Resources iconPackResources(Resources own) {
        // Index 0 is the appfilter text, which maps the Clock and Notes components to drawables
        // and has no entry for Phone. Index 1 lists the drawables offered as custom icons. Each
        // position plus one serves as its xml id.
        String[] xml = {
                "<resources><item component=\"ComponentInfo{com.example.clock/com.example.clock.MainActivity}\""
                        + " drawable=\"abc_ic_star_black_16dp\"/><item component=\"ComponentInfo{com.example"
                        + ".notes/com.example.notes.MainActivity}\" drawable=\"abc_ic_menu_copy_mtrl_am_alpha\"/></resources>",
                "<resources><item drawable=\"abc_ic_star_black_16dp\"/><item drawable=\"abc_ic_menu_cut_mtrl_alpha\"/>"
                        + "<item drawable=\"abc_ic_menu_copy_mtrl_am_alpha\"/></resources>"};
        return new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                // The name appfilter gives 1, drawable gives 2, and any other name gives 0, the
                // no-resource id. Other types resolve by name in the launcher's own package, found
                // from R.drawable.ic_close, so the pack's drawable names give the launcher's PNGs.
                return type.equals("xml") ? Arrays.asList("appfilter", "drawable").indexOf(name) + 1
                        : super.getIdentifier(name, type, own.getResourcePackageName(R.drawable.ic_close));
            }

            @Override
            public XmlResourceParser getXml(int id) {
                XmlPullParser parser = Xml.newPullParser();
                try {
                    // Makes a fresh parser on every call, so each reader starts at the beginning.
                    // An id of 0 or above 2 throws ArrayIndexOutOfBoundsException.
                    parser.setInput(new StringReader(xml[id - 1]));
                } catch (XmlPullParserException e) {
                    throw new IllegalStateException(e);
                }
                // The proxy forwards each call to the XmlPullParser method with the same name and
                // parameter types. A method that XmlPullParser lacks, such as close, fails at
                // getMethod.
                return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                        new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> XmlPullParser.class
                                .getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
            }
        };
    }

    @Test
    public void eachAppShowsItsOwnIconOrTheChosenIconPacksOrTheCustomIconChosenForIt() {
        ComponentName pack = TestAsapApplication.install("com.example.iconpack", "Icon Pack", null);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        ShadowPackageManager.resources.put("com.example.iconpack", iconPackResources(RuntimeEnvironment.getApplication().getResources()));
        // Runs after the pack's install, so the pack's activity also gets an icon before the
        // launcher starts.
        giveIcons();
        HomeActivity home = StartApp.start();
        RecyclerView list = AppsFragmentTest.openAppDrawer(home);
        assertIcon(list, "Clock", "com.example.clock");

        new IconPackDialog().show(home.getSupportFragmentManager(), null);
        tapInDialog("Icon Pack");
        // Clock and Notes take the pack's drawables from its appfilter. Phone has no entry there
        // and keeps its own icon.
        assertIcon(list, "Clock", "abc_ic_star_black_16dp");
        assertIcon(list, "Notes", "abc_ic_menu_copy_mtrl_am_alpha");
        assertIcon(list, "Phone", "com.example.phone");

        AppsFragmentTest.row(list, "Clock").performLongClick();
        DropdownMenuTest.pick(home, "Custom icon");
        tapInDialog("abc_ic_menu_cut_mtrl_alpha");
        assertIcon(list, "Clock", "abc_ic_menu_cut_mtrl_alpha");
        assertIcon(list, "Notes", "abc_ic_menu_copy_mtrl_am_alpha");
        CustomIconMappingsDao dao = new CustomIconMappingsDao();
        // This test saves only one mapping, so the first one read back is the one just chosen.
        CustomIconMapping saved = dao.extractMappingsFromCursor(dao.getAllMappings().toBlocking().first().run()).get(0);
        assertEquals("com.example.iconpack ComponentInfo{com.example.clock/com.example.clock.MainActivity} "
                + "abc_ic_menu_cut_mtrl_alpha", saved.packageName + " " + saved.componentName + " " + saved.drawableName);

        // An update of the pack removes and adds it again; the pack stays chosen.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.iconpack"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.iconpack", PreferenceManager.getDefaultSharedPreferences(home).getString("pref_icon_pack", ""));
        assertIcon(list, "Notes", "abc_ic_menu_copy_mtrl_am_alpha");
    }
}
