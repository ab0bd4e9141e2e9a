/*
 * Shows the AboutDialog fragment on a settings-themed screen whose toolbar home arrow acts as
 * back.
 */
package com.renlenix.asap.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.dialogs.AboutDialog;

import javax.inject.Inject;

public class AboutActivity extends BaseOrientationActivity {
    private static final String ABOUT_FRAGMENT_TAG = "about_fragment_tag";
    @Inject ThemeManager mThemeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate because setTheme needs mThemeManager, and a theme
        // only applies to views if it is set before the window content is created.
        AsapApplication.getAppComponent().inject(this);
        setTheme(mThemeManager.getSettingsTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        addFragment();
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the earlier fragment under
        // this tag. Adding a fragment only when none is found keeps exactly one dialog in the
        // container.
        if (fm.findFragmentByTag(ABOUT_FRAGMENT_TAG) == null) {
            Fragment aboutFragment = new AboutDialog();
            fm.beginTransaction().add(R.id.fragment_container, aboutFragment, ABOUT_FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            //noinspection ResourceType
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
