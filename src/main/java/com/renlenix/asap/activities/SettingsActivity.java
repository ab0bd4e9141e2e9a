/*
 * Hosts a settings screen whose toolbar title depends on a category name passed in the launching
 * intent. onCreate injects dependencies, applies the settings theme, binds views and sets up the
 * toolbar. It then resolves the category and gives the toolbar a raised background when sidebars
 * are shown. getCategoryType exposes the resolved category.
 */
package com.renlenix.asap.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.fragments.settings.CategoriesFragment;

public class SettingsActivity extends BaseSettingsActivity {

    private CategoriesFragment.CategoryType mCategoryType;

    @BindView(R.id.toolbar_title) TextView mToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AsapApplication.getAppComponent().inject(this);

        // The theme must be set before super.onCreate so it applies to the views created
        // afterwards. mThemeManager is usable here only because injection ran first.
        setTheme(mThemeManager.getSettingsTheme());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        getDelegate().setSupportActionBar(mToolbar);
        // The built-in title is hidden because mToolbarTitle shows the category name instead.
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra holds an enum constant name. A missing or empty value leaves mCategoryType
        // null and the title as in the layout, while an unknown name makes valueOf throw
        // IllegalArgumentException.
        String categoryName = getIntent().getStringExtra("category_type");
        if (!TextUtils.isEmpty(categoryName)) {
            mCategoryType = CategoriesFragment.CategoryType.valueOf(categoryName);
            setTitle(mCategoryType);
        }

        if (mHasSidebars) {
            mToolbarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_prominent));

            mToolbarContainer.setTranslationZ(mToolbarShadowHeight);
        }

        updateColors();
    }

    private void setTitle(CategoriesFragment.CategoryType categoryType) {
        // HOME, RATE and UPGRADE all show the generic settings title. Any constant not listed
        // leaves the text unchanged.
        switch (categoryType) {
            case THEMES:
                mToolbarTitle.setText(R.string.themes);
                break;
            case LOOK_AND_FEEL:
                mToolbarTitle.setText(R.string.look_and_feel);
                break;


            case HOME:
                mToolbarTitle.setText(R.string.settings);
                break;
            case RATE:
                mToolbarTitle.setText(R.string.settings);
                break;
            case UPGRADE:
                mToolbarTitle.setText(R.string.settings);
                break;

            case ABOUT:
                mToolbarTitle.setText(R.string.about);
                break;
        }

    }

    /**
     * Returns null when the intent carried no category name.
     */
    public CategoriesFragment.CategoryType getCategoryType() {
        return mCategoryType;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
