/*
 * Builds a home-screen widget panel showing the current weekday and date in a TextClock under a
 * themed toolbar that also drives the navigation drawer. onCreateView binds the views, injects
 * dependencies and wires the toolbar menu to search, voice search, system settings, the app's
 * categories screen and an upgrade dialog. A tap on the toolbar itself posts a bus event asking
 * for the calendar card. Colors come from the theme manager for the WIDGET component, and the
 * upgrade entry is shown or hidden from the inherited prime state on creation and whenever that
 * state changes.
 */
package com.renlenix.asap.fragments;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextClock;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.activities.CategoriesActivity;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.pager.ShowCardRequestEvent;
import com.renlenix.asap.model.Card;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.SearchUtils;
import com.renlenix.asap.util.ToolbarColorizeHelper;

import java.util.ArrayList;

import timber.log.Timber;

public class WidgetClockFragment extends BaseBillingFragment {

    /**
     * Bound by ButterKnife in onCreateView, so these views are null until that call runs.
     */
    @BindView(R.id.clock) TextClock mClock;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.root) FrameLayout mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_widget_clock, container, false);
        ButterKnife.bind(this, root);
        AsapApplication.getAppComponent().inject(this);

        mToolbar.setPopupTheme(mThemeManager.getPopupTheme());
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Jost-500-Medium.ttf");
        mClock.setTypeface(font);
        // Both formats are the same date-only pattern, so the clock shows e.g. "Monday, Jan 6"
        // whether the device uses 12- or 24-hour time.
        mClock.setFormat12Hour("EEEE, MMM d");
        mClock.setFormat24Hour("EEEE, MMM d");
        // The menu must be inflated here, before updateMenu and updateColors look up its items by
        // id.
        mToolbar.inflateMenu(R.menu.menu_widget_clock);

        // Requires the host activity to contain a DrawerLayout with this id; the toggle turns the
        // toolbar's navigation button into the drawer control and syncState matches its icon to
        // the drawer's current open state.
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), drawerLayout, mToolbar, R.string.hello_world, R.string.hello_world);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Returns true for each handled menu id so the click is consumed; unknown ids return
        // false.
        mToolbar.setOnMenuItemClickListener( menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_search:
                    search(mToolbar);
                    return true;

                case R.id.action_voice_search:
                    voiceSearch();
                    return true;

                case R.id.action_system_settings:
                    Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LaunchUtils.startIntent(getActivity(), settingsIntent, mToolbar);
                    return true;

                case R.id.action_asap_settings:
                    Intent categoriesIntent = new Intent(getActivity(), CategoriesActivity.class);
                    categoriesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LaunchUtils.startIntent(getActivity(), categoriesIntent);
                    return true;

                case R.id.action_upgrade:
                    showUpgradeDialog();
                    return true;

                default:
                    return false;
            }
        });

        // Any tap on the toolbar outside its menu and navigation buttons asks, over the event bus,
        // for the calendar card.
        mToolbar.setOnClickListener(v -> {
            BusProvider.getInstance().post(new ShowCardRequestEvent(Card.CardType.CALENDAR));
        });

        updateColors();
        updateMenu();
        return root;
    }

    /**
     * Tries the platform voice-assist action first; any exception, such as no activity handling
     * it, falls back to an explicit Google Quick Search Box voice activity, and if that also
     * throws only a warning is logged.
     */
    private void voiceSearch() {
        try {
            startActivity(new Intent(Intent.ACTION_VOICE_ASSIST));
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
            try {
                startActivity(intent);
            } catch (Exception e1) {
                Timber.w("Google Voice Search is not found");
            }
        }
    }

    /**
     * Only when the global search overlay cannot be shown does it fall back to a web-search intent
     * with an empty query, passing the view and a failure message to LaunchUtils.
     */
    private void search(View v) {
        if (!SearchUtils.showGlobalSearchOverlay(getActivity())) {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, "");
            LaunchUtils.startIntent(getActivity(), intent, v, "Unable to open search", true, getContext().getPackageManager());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((HomeActivity) getActivity()).addFragmentOnActivityResultCallback(this);
    }

    @Override
    protected void onHasPrimeChanged() {
        updateMenu();
    }

    /**
     * Hides the upgrade item when hasPrime() is true and shows it otherwise.
     */
    private void updateMenu() {
        MenuItem upgrade = mToolbar.getMenu().findItem(R.id.action_upgrade);
        if (hasPrime()){
            upgrade.setVisible(false);
        } else {
            upgrade.setVisible(true);
        }
    }

    @Override
    protected void updateColors() {
        super.updateColors();
        ComponentColor componentColor = getComponentColor();
        // The background is resolved for this fragment's component and the chosen color mode, and
        // its lightness picks the text set for wallpaper modes.
        int bgColor = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), componentColor);
        boolean bgColorLight = ColorUtil.isColorLight(bgColor);


        // Defaults used for any color mode not matched by the switch below.
        int textColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text);
        int iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons);

        switch (componentColor) {
            case DARK:
            case BLACK:
                textColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_dark);
                iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_dark);
                break;
            case LIGHT:
                textColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_light);
                iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_light);
                break;
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_LIGHT_MUTED:
            case WALLPAPER_VIBRANT:
            case WALLPAPER_MUTED:
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_DARK_MUTED:
                // Wallpaper modes follow the resolved background, not the mode name: a muted
                // wallpaper that resolves to a light color gets the wallpaper_light text and icon
                // colors.
                if (bgColorLight) {
                    textColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_light);
                    iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_wallpaper_light);
                } else {
                    textColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_dark);
                    iconColor = ContextCompat.getColor(getActivity(), R.color.toolbar_icons_wallpaper_dark);
                }
                break;
        }

        // The text color is applied only to the clock; the toolbar gets the icon color below.
        mClock.setTextColor(textColor);

        ArrayList<MenuItem> menuItems = new ArrayList<>();
        MenuItem searchItem = mToolbar.getMenu().findItem(R.id.action_search);
        if (searchItem != null) {
            // Clears any color filter on the search icon before the toolbar is colorized, with an
            // empty item list passed alongside.
            searchItem.getIcon().setColorFilter(null);
        }
        ToolbarColorizeHelper.colorizeToolbar(mToolbar, iconColor, menuItems);

        mRoot.setBackgroundColor(bgColor);
    }

    @Override
    protected Component getComponent() {
        return Component.WIDGET;
    }
}
