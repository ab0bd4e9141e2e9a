/*
 * Injects the theme manager and applies the settings theme. It then sets up the inherited toolbar
 * and calls the base class's updateColors once the toolbar is in place.
 */
package com.renlenix.asap.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ThemeManager;

import javax.inject.Inject;

/**
 * Settings home. Its layout holds the CategoriesFragment list.
 */
public class CategoriesActivity extends BaseSettingsActivity {
    @Inject ThemeManager mThemeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and setTheme come before super.onCreate, as in SettingsActivity.
        AsapApplication.getAppComponent().inject(this);

        setTheme(mThemeManager.getSettingsTheme());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        // Binding after setContentView fills the inherited toolbar fields; binding earlier would
        // throw because the views are not yet in the window.
        ButterKnife.bind(this);

        getDelegate().setSupportActionBar(mToolbar);
        // The title is hidden; only the up arrow shows.
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (mHasSidebars) {
            // With sidebars the toolbar container gets the prominent colour and is raised by
            // mToolbarShadowHeight in z, so it is drawn above the content with a shadow.
            mToolbarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_prominent));

            mToolbarContainer.setTranslationZ(mToolbarShadowHeight);
        }

        updateColors();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
