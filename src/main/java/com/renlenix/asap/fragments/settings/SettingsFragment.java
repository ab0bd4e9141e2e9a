/*
 * Shows one category of launcher settings as a list of rows and reacts to taps by toggling a
 * switch or opening a dialog. It keeps each row's description, swatch color and checked state in
 * step with SharedPreferences and the theme managers. onActivityCreated reads the category from
 * the host activity, and populateSettings rebuilds the shared mSettings list. syncValues then
 * fills in each row's values and refreshes the adapter; it runs again on resume, after any dialog
 * or permission result, and when prime status changes. The adapter reads mSettings by position, so
 * list order is row order. Taps travel from the view holder to the listener built in onCreateView,
 * which blocks prime-only rows for users without prime, stores switch state, and dispatches by
 * setting type.
 */
package com.renlenix.asap.fragments.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.activities.BaseSettingsActivity;
import com.renlenix.asap.activities.SettingsActivity;
import com.renlenix.asap.api.theme.Component;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.api.theme.QuickTheme;
import com.renlenix.asap.api.theme.QuickThemeManager;
import com.renlenix.asap.api.theme.ThemeManager;
import com.renlenix.asap.api.theme.WallpaperThemer;
import com.renlenix.asap.dialogs.ComponentColorDialog;
import com.renlenix.asap.dialogs.DoubleClickDialog;
import com.renlenix.asap.dialogs.HiddenAppsDialog;
import com.renlenix.asap.dialogs.HighlightDialog;
import com.renlenix.asap.dialogs.IconPackDialog;
import com.renlenix.asap.dialogs.ScreenOrientationDialog;
import com.renlenix.asap.dialogs.ShowNotificationDotsDialog;
import com.renlenix.asap.dialogs.ShowSystemBarsDialog;
import com.renlenix.asap.dialogs.ThemeChooserDialog;
import com.renlenix.asap.fragments.BaseBillingFragment;
import com.renlenix.asap.model.settings.Setting;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.NotificationUtils;
import com.renlenix.asap.util.OrientationUtils;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends BaseBillingFragment {
    public enum SettingType {
        QUICK_THEME,
        HIGHLIGHT,
        ICON_PACK,
        SIDE_DRAWER_COLOR,
        DOCK_DRAWER_COLOR,
        WIDGET_COLOR,
        CARD_COLOR,
        CLOCK_COLOR,
        NOTIFICATION_DOTS,
        SCREEN_ORIENTATION,
        SHOW_SYSTEM_BARS,
        SHOW_CLOCK,
        HIDDEN_APPS_APP_DRAWER,
        HIDDEN_APPS_DOCK_DRAWER,
        DOUBLE_CLICK_ACTION;

        /**
         * Builds the preference key from the constant's name, e.g. SHOW_CLOCK gives
         * "keySHOW_CLOCK". The click handler writes with this key, and syncValues and the
         * description helpers read with it, so renaming a constant leaves its stored value behind
         * under the old key.
         */
        public String getKey() {
            return "key" + toString();
        }
    }

    private static final String ICON_PACK_DIALOG_TAG = "icon_pack_dialog_tag";
    /**
     * Request codes are passed to dialogs through setTargetFragment. onActivityResult here never
     * inspects the code; any result leads to a full resync of every row.
     */
    public static final int ICON_PACK_DIALOG_REQUEST_CODE = 23;

    private static final String COMPONENT_COLOR_DIALOG_TAG = "component_color_dialog_tag";
    public static final int COMPONENT_COLOR_DIALOG_REQUEST_CODE = 26;

    private static final String THEME_CHOOSER_DIALOG_TAG = "theme_chooser_dialog_tag";
    public static final int THEME_DIALOG_REQUEST_CODE = 24;

    private static final String HIGHLIGHT_DIALOG_TAG = "highlight_dialog_tag";

    private static final String DOUBLE_CLICK_DIALOG_TAG = "double_click_dialog";
    public static final int DOUBLE_CLICK_REQUEST_CODE = 28;

    private static final String HIDDEN_APPS_APP_DRAWER_DIALOG_TAG = "hidden_apps_app_drawer_dialog_tag";
    private static final String HIDDEN_APPS_DOCK_DRAWER_DIALOG_TAG = "hidden_apps_dock_drawer_dialog_tag";

    private static final String ORIENTATION_DIALOG_TAG = "orientation_dialog_tag";
    public static final int ORIENTATION_DIALOG_REQUEST_CODE = 25;

    private static final String SYSTEM_BARS_DIALOG_TAG = "system_bars_dialog_tag";
    public static final int SYSTEM_BARS_DIALOG_REQUEST_CODE = 27;

    private static final String NOTIFICATION_DOTS_DIALOG_TAG = "notification_dots_dialog_tag";
    public static final int NOTIFICATION_DOTS_DIALOG_REQUEST_CODE = 29;

    /**
     * These are null until onCreateView injects them, so nothing may read them earlier in the
     * lifecycle.
     */
    @Inject SharedPreferences mPrefs;
    @Inject ThemeManager mThemeManager;
    @Inject QuickThemeManager mQuickThemeManager;
    @Inject WallpaperThemer mWallpaperThemer;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    /**
     * The adapter is an inner class that reads this fragment's mSettings and hasPrime directly
     * rather than holding its own copy of the data.
     */
    private SettingsAdapter mAdapter;

    /**
     * Set in onActivityCreated from the host SettingsActivity. onHasPrimeChanged reuses it to
     * rebuild the same category.
     */
    private CategoriesFragment.CategoryType mCategoryType;

    /**
     * The one list behind the adapter. It is cleared and refilled in place, never replaced, so the
     * adapter and the click listener always see the current rows.
     */
    private List<Setting> mSettings = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first: the managers and prefs are read by syncValues, which later
        // runs off this view.
        AsapApplication.getAppComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // The inflated layout must contain recycler_view, otherwise the required binding throws
        // here.
        ButterKnife.bind(this, view);

        // The adapter starts with an empty list and reports zero items until populateSettings runs
        // in onActivityCreated.
        mAdapter = new SettingsAdapter();

        ErrorFreeLinearLayoutManager layoutManager = new ErrorFreeLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecycleViewOnClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);

                // pos comes from getAdapterPosition, which the view holder has already checked is
                // not NO_POSITION.
                final Setting setting = mSettings.get(pos);
                // The prime gate runs before the toggle, so a locked row's switch never flips and
                // nothing is written to preferences for it.
                if (setting.isPrimeFeature && !hasPrime()) {
                    showUpgradeDialog();
                    return;
                }

                // The model, the visible Switch and the preference are updated directly, with no
                // adapter refresh. E.g. a checked SHOW_CLOCK row becomes unchecked and
                // "keySHOW_CLOCK" is stored as false, which syncValues later reads back (default
                // true).
                if (setting.showCheckbox) {
                    setting.isChecked = !setting.isChecked;

                    Switch checkbox = v.findViewById(R.id.checkbox);
                    checkbox.setChecked(setting.isChecked);

                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putBoolean(setting.settingType.getKey(), setting.isChecked);
                    editor.apply();
                }

                // Dispatch is independent of the switch handling above. SHOW_CLOCK has no case, so
                // tapping it only toggles; a type that both showed a checkbox and had a case here
                // would do both.
                switch (setting.settingType) {
                    case DOUBLE_CLICK_ACTION:
                        showDoubleClickDialog();
                        break;
                    case DOCK_DRAWER_COLOR:
                        showComponentColorDialog(Component.DOCK_DRAWER);
                        break;
                    case SIDE_DRAWER_COLOR:
                        showComponentColorDialog(Component.DRAWERS);
                        break;
                    case WIDGET_COLOR:
                        showComponentColorDialog(Component.WIDGET);
                        break;
                    case CARD_COLOR:
                        showComponentColorDialog(Component.CARDS);
                        break;
                    case CLOCK_COLOR:
                        showComponentColorDialog(Component.CLOCK);
                        break;
                    case HIDDEN_APPS_APP_DRAWER:
                        showHiddenAppsDialog(true);
                        break;
                    case HIDDEN_APPS_DOCK_DRAWER:
                        showHiddenAppsDialog(false);
                        break;
                    case HIGHLIGHT:
                        showHighlightDialog();
                        break;
                    case ICON_PACK:
                        showIconPackDialog();
                        break;
                    case NOTIFICATION_DOTS:
                        // When access is missing, the tap opens the system listener settings
                        // instead of the dialog. The row meanwhile shows the missing-permission
                        // description, and onResume resyncs it on return.
                        if (!NotificationUtils.hasNotificationAccess(getContext(), getActivity().getContentResolver())) {
                            // open settings menu and let them set up perms for that
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            startActivity(intent);
                        } else {
                            showNotificationDotsDialog();
                        }
                        break;
                    case QUICK_THEME:
                        showThemeChooserDialog();
                        break;
                    case SCREEN_ORIENTATION:
                        showOrientationDialog();
                        break;
                    case SHOW_SYSTEM_BARS:
                        showBarsDialog();
                        break;
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                ((BaseSettingsActivity) getActivity()).setIsAtTop(mRecyclerView.computeVerticalScrollOffset() == 0);
            }
        });

        updateColors();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome is not examined; every row is simply re-read from its source.
        syncValues();
    }

    /**
     * Every show* method follows the same pattern. Within one transaction it removes any dialog
     * already present under the tag, adds the transaction to the back stack, then shows the new
     * dialog under that tag, so repeated taps replace the dialog rather than stack copies.
     */
    private void showComponentColorDialog(Component component) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(COMPONENT_COLOR_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        // Because of the back-stack entry, Back pops this transaction and dismisses the dialog.
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new ComponentColorDialog();

        Bundle args = new Bundle();
        // The component travels as its toString under "extra_component". The dialog must read the
        // same key and parse the string back.
        args.putString("extra_component", component.toString());

        dialogFragment.setArguments(args);
        // The target fragment lets the dialog report back through onActivityResult, which resyncs
        // the swatch and label of the changed row.
        dialogFragment.setTargetFragment(SettingsFragment.this, COMPONENT_COLOR_DIALOG_REQUEST_CODE);
        dialogFragment.show(ft, COMPONENT_COLOR_DIALOG_TAG);
    }

    private void showIconPackDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(ICON_PACK_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new IconPackDialog();
        dialogFragment.setTargetFragment(SettingsFragment.this, ICON_PACK_DIALOG_REQUEST_CODE);
        dialogFragment.show(ft, ICON_PACK_DIALOG_TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        syncValues();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCategoryType = ((SettingsActivity) getActivity()).getCategoryType();
        populateSettings(mCategoryType);
    }

    private void showThemeChooserDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(THEME_CHOOSER_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        ThemeChooserDialog dialogFragment = new ThemeChooserDialog();
        Bundle args = new Bundle();
        // The prime state is copied into the arguments when the dialog opens. A later prime change
        // is not passed on to a dialog that is already showing.
        args.putBoolean("arg_has_prime", hasPrime());
        dialogFragment.setArguments(args);
        dialogFragment.setTargetFragment(SettingsFragment.this, THEME_DIALOG_REQUEST_CODE);
        dialogFragment.show(ft, THEME_CHOOSER_DIALOG_TAG);
    }

    private void showHighlightDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(HIGHLIGHT_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        // No target fragment is set, so this dialog never triggers onActivityResult here. A new
        // accent appears in the row only after a later resync such as onResume.
        DialogFragment dialogFragment = new HighlightDialog();
        dialogFragment.show(ft, HIGHLIGHT_DIALOG_TAG);
    }

    private void showDoubleClickDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(DOUBLE_CLICK_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new DoubleClickDialog();
        dialogFragment.setTargetFragment(SettingsFragment.this, DOUBLE_CLICK_REQUEST_CODE);
        dialogFragment.show(ft, DOUBLE_CLICK_DIALOG_TAG);
    }

    private void showOrientationDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(ORIENTATION_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new ScreenOrientationDialog();
        dialogFragment.setTargetFragment(SettingsFragment.this, ORIENTATION_DIALOG_REQUEST_CODE);
        dialogFragment.show(ft, ORIENTATION_DIALOG_TAG);
    }

    private void showBarsDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(SYSTEM_BARS_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new ShowSystemBarsDialog();
        dialogFragment.setTargetFragment(SettingsFragment.this, SYSTEM_BARS_DIALOG_REQUEST_CODE);
        dialogFragment.show(ft, SYSTEM_BARS_DIALOG_TAG);
    }

    private void showNotificationDotsDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(NOTIFICATION_DOTS_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new ShowNotificationDotsDialog();
        dialogFragment.setTargetFragment(SettingsFragment.this, NOTIFICATION_DOTS_DIALOG_REQUEST_CODE);
        dialogFragment.show(ft, NOTIFICATION_DOTS_DIALOG_TAG);
    }

    private void showHiddenAppsDialog(boolean isAppDrawer) {
        // Separate tags let the app-drawer and dock-drawer dialogs each replace only their own
        // earlier instance. The flag in the arguments tells the dialog which drawer it is editing.
        final String tag = isAppDrawer ?
                HIDDEN_APPS_APP_DRAWER_DIALOG_TAG : HIDDEN_APPS_DOCK_DRAWER_DIALOG_TAG;

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);

        DialogFragment dialogFragment = new HiddenAppsDialog();
        Bundle args = new Bundle();
        args.putBoolean("arg_for_app_drawer", isAppDrawer);
        dialogFragment.setArguments(args);
        dialogFragment.show(ft, tag);
    }

    @Override
    protected void onHasPrimeChanged() {
        // Prime status can change while the fragment is detached. populateSettings calls
        // getResources, which needs an attached fragment.
        if (isAdded()) {
            populateSettings(mCategoryType);
        }
    }

    private void populateSettings(CategoriesFragment.CategoryType categoryType) {
        // The list is cleared in place and the order of adds becomes the row order. A category
        // matched by neither case leaves the list empty.
        mSettings.clear();

        switch (categoryType) {
            case LOOK_AND_FEEL:
                mSettings.add(new Setting(SettingType.ICON_PACK, "Icon pack", null, true, false));
                mSettings.add(new Setting(SettingType.NOTIFICATION_DOTS, "Notification dots", null, true, false));

                // The tablet resource flag changes one constructor argument for the orientation
                // row only.
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                mSettings.add(new Setting(SettingType.SCREEN_ORIENTATION, "Screen orientation",
                        null, !isTablet, false));
                mSettings.add(new Setting(SettingType.SHOW_SYSTEM_BARS, "Show system bars", null, false, false));

                mSettings.add(new Setting(SettingType.SHOW_CLOCK, "Show clock under widget", null, true, true));

                mSettings.add(new Setting(SettingType.HIDDEN_APPS_APP_DRAWER, "Hidden apps (app drawer)", null, false, false));
                mSettings.add(new Setting(SettingType.HIDDEN_APPS_DOCK_DRAWER, "Hidden apps (dock drawer)", null, false, false));

                mSettings.add(new Setting(SettingType.DOUBLE_CLICK_ACTION, "Homescreen double tap action", null, false, false));
                break;
            case THEMES:
                mSettings.add(new Setting(SettingType.QUICK_THEME, "Theme", null, false, false));
                mSettings.add(new Setting(SettingType.HIGHLIGHT, "Highlight color", null, false, false));

                mSettings.add(new Setting(SettingType.SIDE_DRAWER_COLOR, "Apps & quick settings drawer color", null, true, false));
                mSettings.add(new Setting(SettingType.DOCK_DRAWER_COLOR, "Dock drawer color", null, true, false));
                mSettings.add(new Setting(SettingType.WIDGET_COLOR, "Widget color", null, true, false));
                mSettings.add(new Setting(SettingType.CARD_COLOR, "Card color", null, true, false));
                mSettings.add(new Setting(SettingType.CLOCK_COLOR, "Clock color", null, true, false));
                break;
        }

        // Rows are created with null descriptions; syncValues fills them in and refreshes the
        // adapter.
        syncValues();
    }

    private void syncValues() {
        // syncValues is reached from result and lifecycle callbacks. Returning while detached
        // avoids getContext and getResources on a fragment with no host.
        if (!isAdded()) {
            return;
        }

        // Each row's value is read fresh from its source. Types without a case, such as the
        // hidden-apps rows, keep whatever they were built with.
        for (Setting setting : mSettings) {
            final String key = setting.settingType.getKey();
            switch (setting.settingType) {
                // Each color row keeps two things: the stored ComponentColor choice resolved to a
                // concrete color int for the swatch, and that choice's label resource as its
                // description.
                case CARD_COLOR:
                    final ComponentColor cardColor = mQuickThemeManager.getComponentColor(Component.CARDS);
                    setting.color = mQuickThemeManager.resolveComponentColor(getContext(), Component.CARDS, cardColor);
                    setting.description = getResources().getString(cardColor.getLabelResource());
                    break;
                case CLOCK_COLOR:
                    final ComponentColor clockColor = mQuickThemeManager.getComponentColor(Component.CLOCK);
                    setting.color = mQuickThemeManager.resolveComponentColor(getContext(), Component.CLOCK, clockColor);
                    setting.description = getResources().getString(clockColor.getLabelResource());
                    break;
                case DOCK_DRAWER_COLOR:
                    final ComponentColor dockColor = mQuickThemeManager.getComponentColor(Component.DOCK_DRAWER);
                    setting.color = mQuickThemeManager.resolveComponentColor(getContext(), Component.DOCK_DRAWER, dockColor);
                    setting.description = getResources().getString(dockColor.getLabelResource());
                    break;
                case SIDE_DRAWER_COLOR:
                    final ComponentColor drawerColor = mQuickThemeManager.getComponentColor(Component.DRAWERS);
                    setting.color = mQuickThemeManager.resolveComponentColor(getContext(), Component.DRAWERS, drawerColor);
                    setting.description = getResources().getString(drawerColor.getLabelResource());
                    break;
                case WIDGET_COLOR:
                    final ComponentColor widgetColor = mQuickThemeManager.getComponentColor(Component.WIDGET);
                    setting.color = mQuickThemeManager.resolveComponentColor(getContext(), Component.WIDGET, widgetColor);
                    setting.description = getResources().getString(widgetColor.getLabelResource());
                    break;
                case DOUBLE_CLICK_ACTION:
                    setting.description = getDoubleClickDescription();
                    break;
                case HIGHLIGHT:
                    // The highlight row gets only a swatch color, from the current accent
                    // resource, and no description.
                    setting.color = ContextCompat.getColor(getActivity(), mThemeManager.getAccent().getAccentColorResource());
                    break;
                case ICON_PACK:
                    // The icon-pack description is the stored string itself; when nothing is
                    // stored it falls back to the none_icon_pack label.
                    setting.description = mPrefs.getString(key, getResources().getString(R.string.none_icon_pack));
                    break;
                case NOTIFICATION_DOTS:
                    setting.description = getNotificationDotsDescription();
                    break;
                case QUICK_THEME:
                    final QuickTheme theme = mQuickThemeManager.getCurrentQuickTheme();
                    setting.description = getResources().getString(theme.getTitle());
                    break;
                case SCREEN_ORIENTATION:
                    setting.description = getOrientationDescription();
                    break;
                case SHOW_SYSTEM_BARS:
                    setting.description = getTransparentBarsDescription();
                    break;
                case SHOW_CLOCK:
                    // The default of true means the clock row shows as on until the user first
                    // toggles it.
                    setting.isChecked = mPrefs.getBoolean(key, true);
                    break;
            }
        }

        // A single full refresh after all rows have been updated, rather than one per row.
        mAdapter.notifyDataSetChanged();
    }

    private String getOrientationDescription() {
        // When nothing has been stored yet, OrientationUtils supplies the default orientation for
        // this activity.
        final int orientation = mPrefs.getInt(SettingType.SCREEN_ORIENTATION.getKey(),
                OrientationUtils.getDefaultOrientation(getActivity()));
        switch (orientation) {
            // The stored int is mapped to a label here. Any value other than these three yields "",
            // and the row then hides its description.
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                return "Auto-rotate";
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return "Landscape";
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return "Portrait";
        }
        return "";
    }

    private String getTransparentBarsDescription() {
        // The stored enum name is parsed with valueOf, defaulting to SOMETIMES; a stored string
        // that names no constant makes valueOf throw. The label is then taken by ordinal, so
        // R.array.system_bars must list its labels in the enum's order.
        final ShowSystemBarsDialog.SystemBars bars = ShowSystemBarsDialog.SystemBars.valueOf(
                mPrefs.getString(SettingType.SHOW_SYSTEM_BARS.getKey(), ShowSystemBarsDialog.SystemBars.SOMETIMES.toString()));

        final String[] barArray = getResources().getStringArray(R.array.system_bars);
        return barArray[bars.ordinal()];
    }

    private String getNotificationDotsDescription() {
        // The permission check comes first, so the row reports the missing permission whatever
        // dots mode is stored.
        if (!NotificationUtils.hasNotificationAccess(getContext(), getActivity().getContentResolver())) {
            return "Missing notification permission";
        }

        // Same scheme as the system bars: the name is parsed with a default of OFF, and
        // R.array.notification_dots must follow the enum's ordinal order.
        final ShowNotificationDotsDialog.NotificationDots dots = ShowNotificationDotsDialog.NotificationDots.valueOf(
                mPrefs.getString(SettingType.NOTIFICATION_DOTS.getKey(), ShowNotificationDotsDialog.NotificationDots.OFF.toString()));

        final String[] dotArray = getResources().getStringArray(R.array.notification_dots);
        return dotArray[dots.ordinal()];
    }

    private String getDoubleClickDescription() {
        // A value of -1 means no action has been chosen, and the empty string then hides the
        // description. Otherwise the stored int indexes the array, e.g. 2 gives the third label.
        int actionValue = mPrefs.getInt(SettingType.DOUBLE_CLICK_ACTION.getKey(), -1);
        String[] actions = getResources().getStringArray(R.array.double_click_actions);
        if (actionValue == -1) {
            return "";
        } else {
            return actions[actionValue];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncing on resume picks up changes made outside this screen, such as notification
        // access granted in system settings.
        syncValues();
    }

    private void setColor(ImageView colorCircle, int color) {
        // mutate gives this circle its own drawable state, so tinting one row's swatch does not
        // recolor the other rows that share the resource.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.circle_color).mutate();
        ColorUtil.setShapeColor(background, color);
        colorCircle.setBackground(background);
    }

    class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {
        /**
         * Set once from onCreateView and read at tap time. While it is null, taps are ignored.
         */
        private RecycleViewOnClickListener mOnClickListener;

        public void setOnItemClickListener(RecycleViewOnClickListener listener) {
            this.mOnClickListener = listener;
        }

        @NonNull
        @Override
        public SettingsAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            // There is a single view type, so every row inflates setting_row and onBindViewHolder
            // decides which parts are visible.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.color) ImageView mColor;
            @BindView(R.id.background) View mBackground;
            @BindView(R.id.title) TextView mTitle;
            @BindView(R.id.description) TextView mDescription;
            @BindView(R.id.prime) TextView mPrime;
            @BindView(R.id.divider) View mDivider;
            @BindView(R.id.checkbox) Switch mCheckbox;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                view.setOnClickListener(v -> {
                    // getAdapterPosition returns NO_POSITION (-1) while the item is removed or
                    // waiting for layout. The guard keeps mSettings.get from receiving -1.
                    if (mOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each branch below sets visibility both ways because holders are recycled and may
            // carry the previous row's state.
            final Setting setting = mSettings.get(position);
            holder.mTitle.setText(setting.title);

            if (TextUtils.isEmpty(setting.description)) {
                holder.mDescription.setVisibility(View.GONE);
            } else {
                holder.mDescription.setVisibility(View.VISIBLE);
                holder.mDescription.setText(setting.description);
            }

            // A color of 0 means no swatch. A resolved color that happened to be 0 would also hide
            // it.
            if (setting.color != 0) {
                holder.mColor.setVisibility(View.VISIBLE);
                setColor(holder.mColor, setting.color);
            } else {
                holder.mColor.setVisibility(View.GONE);
            }

            if (setting.showCheckbox) {
                holder.mCheckbox.setVisibility(View.VISIBLE);
                holder.mCheckbox.setChecked(setting.isChecked);
            } else {
                holder.mCheckbox.setVisibility(View.GONE);
            }

            // The prime badge and dimmed look appear only when the user lacks prime and the row is
            // prime-only. Such a row still receives taps, which the click listener then turns into
            // the upgrade dialog.
            if (!hasPrime()) {
                if (setting.isPrimeFeature) {
                    holder.mPrime.setVisibility(View.VISIBLE);
                    setEnabled(false, holder);
                } else {
                    holder.mPrime.setVisibility(View.GONE);
                    setEnabled(true, holder);
                }
            } else {
                holder.mPrime.setVisibility(View.GONE);
                setEnabled(true, holder);
            }
        }

        /**
         * Only the text colors and the switch's enabled state change here; the row itself stays
         * clickable.
         */
        private void setEnabled(boolean enabled, ViewHolder holder) {
            if (enabled) {
                holder.mTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.standard_87));
                holder.mDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.standard_50));
                holder.mCheckbox.setEnabled(true);
            } else {
                holder.mTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.standard_25));
                holder.mDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.standard_25));
                holder.mCheckbox.setEnabled(false);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it is 0 until populateSettings runs and
            // changes whenever the list is rebuilt.
            return mSettings.size();
        }
    }
}
