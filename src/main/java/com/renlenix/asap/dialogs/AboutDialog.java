/*
 * Builds the about page as a plain view. It injects the theme managers, fills in the version line,
 * tints the licence heading with the accent colour and adds one inflated row per licence.
 * getLicenses builds the fixed list through the license helper and sorts it. createLicenseRow
 * turns each entry into a row with a lettered, tinted circle and a click that opens the library's
 * link. Injection has to come first in onCreateView because the heading colour reads
 * mThemeManager.
 */
package com.renlenix.asap.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.model.License;
import com.renlenix.asap.util.ColorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The about page: app name, version and the licences of the libraries the app ships. AboutActivity
 * adds it into its layout, so the UI is built in onCreateView and it is not shown as a dialog.
 * Tapping a licence opens the library's page.
 */
public class AboutDialog extends DialogFragment {

    /**
     * Licence type text shared by every entry except the MIT one.
     */
    private static final String APACHE_2 = "Apache License 2.0";

    @Inject
    ThemeManager mThemeManager;

    @Inject
    QuickThemeManager mQuickThemeManager;

    public AboutDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are filled here rather than in a constructor; everything below that reads
        // mThemeManager needs this call to run first.
        AsapApplication.getAppComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_about, container, false);

        TextView version = view.findViewById(R.id.about_version);
        String versionName = getVersionName();
        // With no version name the line is hidden rather than formatted with null.
        if (versionName != null) {
            version.setText(getString(R.string.about_version, versionName));
        } else {
            version.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.about_licenses_title))
                .setTextColor(mThemeManager.getAccentColor(getActivity()));

        // Rows are appended in the sorted order getLicenses returns; the container has no adapter,
        // so every row is built at once.
        LinearLayout licenses = view.findViewById(R.id.about_licenses);
        for (License license : getLicenses()) {
            // createLicenseRow inflates with attachToRoot false, so the row has to be added here.
            licenses.addView(createLicenseRow(inflater, licenses, license));
        }

        return view;
    }

    private View createLicenseRow(LayoutInflater inflater, ViewGroup parent, License license) {
        View row = inflater.inflate(R.layout.about_license_row, parent, false);

        TextView avatar = row.findViewById(R.id.license_avatar);
        // mutate() gives this row its own drawable state, so tinting it does not change the
        // circles of the other rows that load the same resource.
        Drawable shape = ContextCompat.getDrawable(getActivity(), license.avatarId).mutate();
        ColorUtil.setShapeColor(shape, ContextCompat.getColor(getActivity(), license.avatarBackgroundId));
        avatar.setBackground(shape);
        // The avatar letter is the first character of the title, so a title must not be empty or
        // substring throws.
        avatar.setText(license.title.substring(0, 1));

        ((TextView) row.findViewById(R.id.license_title)).setText(license.title);
        ((TextView) row.findViewById(R.id.license_description))
                .setText(license.author + " · " + license.type);

        // The lambda captures license, so each row opens its own link.
        row.setOnClickListener(v -> {
            try {
                // Starting the view intent fails when no app handles the link; the failure is
                // logged and the tap does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(license.link)));
            } catch (ActivityNotFoundException e) {
                Timber.w(e, "No browser for %s", license.link);
            }
        });
        return row;
    }

    /**
     * Null when the manifest gives no version name.
     */
    private String getVersionName() {
        try {
            // Flags 0 asks for the basic PackageInfo only.
            return getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, null makes the caller hide the version line.
            return null;
        }
    }

    /**
     * The libraries in the app, sorted by title. Each gets the plain circle as avatar, in one of
     * the accent colours.
     */
    private static List<License> getLicenses() {
        // Entries can be added in any order; the sort at the end sets the display order.
        List<License> licenses = new ArrayList<>();
        licenses.add(license("Android Support Library", "Google", APACHE_2,
                "https://developer.android.com/topic/libraries/support-library", R.color.accent_green));
        licenses.add(license("Butter Knife", "Jake Wharton", APACHE_2,
                "https://github.com/JakeWharton/butterknife", R.color.accent_red));
        licenses.add(license("CircleImageView", "Henning Dodenhof", APACHE_2,
                "https://github.com/hdodenhof/CircleImageView", R.color.accent_teal));
        licenses.add(license("Commons Lang", "The Apache Software Foundation", APACHE_2,
                "https://commons.apache.org/proper/commons-lang/", R.color.accent_deep_orange));
        licenses.add(license("Dagger", "Google", APACHE_2,
                "https://github.com/google/dagger", R.color.accent_indigo));
        licenses.add(license("Gson", "Google", APACHE_2,
                "https://github.com/google/gson", R.color.accent_light_blue));
        licenses.add(license("Muzei API", "Google", APACHE_2,
                "http://api.muzei.co", R.color.accent_purple));
        licenses.add(license("nv-i18n", "Takahiko Kawasaki", APACHE_2,
                "https://github.com/TakahikoKawasaki/nv-i18n", R.color.accent_brown));
        licenses.add(license("OkHttp", "Square", APACHE_2,
                "https://square.github.io/okhttp/", R.color.accent_dark_green));
        licenses.add(license("Otto", "Square", APACHE_2,
                "https://github.com/square/otto", R.color.accent_grey));
        licenses.add(license("Picasso", "Square", APACHE_2,
                "https://github.com/square/picasso", R.color.accent_pink));
        licenses.add(license("Retrofit", "Square", APACHE_2,
                "https://github.com/square/retrofit", R.color.accent_blue));
        licenses.add(license("RxAndroid", "ReactiveX", APACHE_2,
                "https://github.com/ReactiveX/RxAndroid", R.color.accent_lime));
        licenses.add(license("RxJava", "ReactiveX", APACHE_2,
                "https://github.com/ReactiveX/RxJava", R.color.accent_yellow));
        licenses.add(license("Rx Preferences", "Prateek Srivastava", APACHE_2,
                "https://github.com/f2prateek/rx-preferences", R.color.accent_teal));
        // The only entry with a licence type other than APACHE_2.
        licenses.add(license("Snackbar", "Nispok", "MIT License",
                "https://github.com/nispok/snackbar", R.color.accent_red));
        licenses.add(license("SQL Brite", "Square", APACHE_2,
                "https://github.com/square/sqlbrite", R.color.accent_indigo));
        licenses.add(license("SQLiteAssetHelper", "Jeff Gilfelt", APACHE_2,
                "https://github.com/jgilfelt/android-sqlite-asset-helper", R.color.accent_green));
        licenses.add(license("ThreeTenABP", "Jake Wharton", APACHE_2,
                "https://github.com/JakeWharton/ThreeTenABP", R.color.accent_deep_orange));
        licenses.add(license("Timber", "Jake Wharton", APACHE_2,
                "https://github.com/JakeWharton/timber", R.color.accent_brown));
        // Collections.sort uses License's own compareTo, so the display order is whatever that
        // method defines.
        Collections.sort(licenses);
        return licenses;
    }

    private static License license(String title, String author, String type, String link, int colorRes) {
        // Every entry gets the same circle drawable; only the colour resource varies, and
        // createLicenseRow tints a mutated copy.
        return new License(title, author, type, link, R.drawable.circle_color, colorRes);
    }
}
