/*
 * Shows the device's contacts as a grid of name and avatar cards, filtered by one of four types
 * (all, frequent, recent, starred). The type is picked either from a toolbar spinner or from a
 * sidebar list, depending on mShowSidebar. The chosen position is saved in SharedPreferences and
 * mapped to a ContactType. That type drives an Rx subscription to ContactsDao, which replaces
 * mContacts on the main thread; the grid adapter reads that list. Without the READ_CONTACTS
 * permission, or after a load error, the subscription is dropped and the empty view offers a
 * permission request. updateColors recolours the views from the theme's component colour and
 * caches each applied colour, so adapters rebind only when a colour really changes.
 */
package com.renlenix.asap.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.api.theme.ComponentColor;
import com.renlenix.asap.bus.BusProvider;
import com.renlenix.asap.bus.events.pager.PagerMoveEvent;
import com.renlenix.asap.db.dao.ContactsDao;
import com.renlenix.asap.model.Contact;
import com.renlenix.asap.util.ColorUtil;
import com.renlenix.asap.util.LaunchUtils;
import com.renlenix.asap.util.RecycleViewOnClickListener;
import com.renlenix.asap.util.RxUtils;
import com.renlenix.asap.util.UnitUtils;
import com.renlenix.asap.util.layoutmanagers.ErrorFreeLinearLayoutManager;
import com.renlenix.asap.views.CustomQuickContactBadge;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ContactsFragment extends BaseRecyclerViewFragment {

    /**
     * Holds the selected index into the contacts_spinner array; spinner mode and sidebar mode both
     * read and write it.
     */
    private static final String PREF_CONTACTS_SPINNER_POSITION = "pref_contacts_spinner_position";
    /**
     * Request code sent with the READ_CONTACTS request made from the empty-state button.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 12;
    /**
     * Filled by the injection at the start of onCreateView; getContactTypePosition needs it before
     * any type can be restored.
     */
    @Inject
    SharedPreferences mPrefs;
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.empty)
    RelativeLayout mEmptyContainer;
    @BindView(R.id.empty_button)
    Button mEmptyButton;
    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_title)
    TextView mEmptyTitle;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.contact_types_recycler_view)
    RecyclerView mContactTypesRecyclerView;

    private ContactsAdapter mAdapter;
    /**
     * Rows the grid adapter reads. Each onNext replaces the whole list, and a permission or load
     * problem clears it. It starts empty, so the adapter reports zero items before the first load.
     */
    private List<Contact> mContacts = new ArrayList<>();
    /**
     * Type labels from the contacts_spinner array; the index order must match
     * getContactTypeByPosition.
     */
    private List<String> mContactTypes;
    /**
     * Row highlighted in the sidebar; only sidebar clicks and the saved position change it.
     */
    private int mSelectedContactTypePosition = 0;
    /**
     * Non-null while contacts are being loaded; null also tells updateEmpty and onResume that
     * permission is missing or loading failed.
     */
    private Subscription mContactsSubscription = null;
    private Subscription mCallLogSubscription = null;
    private TextDrawable.IBuilder mTextBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    /**
     * Overwritten from the saved position or a spinner selection before the first load starts.
     */
    private ContactType mContactType = ContactType.RECENT;
    private ContactsDao mContactsDao;
    // 27433 marks a color that has not been set
    private int mSpinnerTextColor = 27433;
    private int mSpinnerTriangleColor = 27433;
    /**
     * Last text and icon colours applied; the adapters read these at bind time and leave the
     * layout's colour alone while the unset marker is stored.
     */
    private int mStandard87 = 27433;
    private int mStandard54 = 27433;
    private int mStandard50 = 27433;
    /**
     * Only created in sidebar mode, so it stays null when the spinner is used.
     */
    private ContactTypesAdapter mContactTypesAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Must run first so mPrefs exists for getContactTypePosition further down.
        AsapApplication.getAppComponent().inject(this);

        final View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        ButterKnife.bind(this, view);

        // Base-class setup runs after binding and before mRecyclerView, mToolbar, mFab and
        // mShowSidebar are used below.
        startOnCreateViewSetup();

        //Getting recycler view ready
        final int cols = getResources().getInteger(R.integer.card_columns);
        // The column count comes from a resource, so it can vary with screen configuration.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(cols, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        mAdapter = new ContactsAdapter();
        // Ids come from getItemId (the contact id), which lets RecyclerView keep track of rows
        // across notifyDataSetChanged.
        mAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mAdapter);

        // Round letter avatars with default settings, used for contacts that have no photo.
        mTextBuilder = TextDrawable.builder()
                .beginConfig()
                .endConfig()
                .round();

        mContactsDao = new ContactsDao(getActivity());

        mToolbar.inflateMenu(R.menu.menu_contacts);

        DrawerLayout drawerLayout = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation button to the activity's drawer; syncState makes the
        // indicator match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, mToolbar, R.string.hello_world, R.string.hello_world);
        toggle.syncState();

        Typeface jostMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Jost-500-Medium.ttf");
        mTitle.setTypeface(jostMedium);

        // Each item builds an intent and passes it to LaunchUtils together with a failure message;
        // returning true marks the click as handled, and false leaves other items unhandled.
        mToolbar.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_contacts:
                    Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    LaunchUtils.startIntent(ContactsFragment.this.getActivity(), intent, mToolbar, "Unable to open contacts", true, getContext().getPackageManager());
                    return true;

                case R.id.action_dialer:
                    intent = new Intent(Intent.ACTION_DIAL);
                    // A bare tel: URI opens the dialer with no number filled in.
                    intent.setData(Uri.parse("tel:"));

                    LaunchUtils.startIntent(ContactsFragment.this.getActivity(), intent, mToolbar, "Unable to open dialer", true, getContext().getPackageManager());
                    return true;
            }

            return false;
        });

        // Fixed-size list; position 0 is ALL, 1 FREQUENT, 2 RECENT and 3 STARRED, matching
        // getContactTypeByPosition.
        mContactTypes = Arrays.asList(getResources().getStringArray(R.array.contacts_spinner));

        if (mShowSidebar) {
            // Sidebar mode sets the type directly because no spinner selection event will do it;
            // with nothing saved, position 1 gives FREQUENT.
            mSelectedContactTypePosition = getContactTypePosition();
            mContactType = getContactTypeByPosition(mSelectedContactTypePosition);

            mSpinner.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);

            mContactTypesRecyclerView.setLayoutManager(new ErrorFreeLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mContactTypesAdapter = new ContactTypesAdapter(new RecycleViewOnClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    super.onItemClick(v, position);

                    // Notifies the old and the new row so the old one loses its highlight and the
                    // new one gains it; the field must change between the two calls.
                    mContactTypesAdapter.notifyItemChanged(mSelectedContactTypePosition);
                    mSelectedContactTypePosition = position;
                    mContactTypesAdapter.notifyItemChanged(mSelectedContactTypePosition);

                    // Halts any fling before the list under it is replaced.
                    mRecyclerView.stopScroll();

                    // Restarts the load only when the chosen type differs from the current one.
                    selectContactType(position);

                    saveSpinnerPosition(position);
                    hideFastScrollerAndSection();
                    settleShowToolbar();
                    showFab();
                }
            });
            mContactTypesRecyclerView.setAdapter(mContactTypesAdapter);
        } else {
            mSpinner.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);

            // The closed spinner view uses SpinnerAdapter's styled label, while the dropdown uses
            // the stock layout.
            SpinnerAdapter spinnerArrayAdapter =
                    new SpinnerAdapter(getActivity(), R.layout.contact_spinner, mContactTypes);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(spinnerArrayAdapter);

            // Also fires for the setSelection call below once the spinner lays out, which is how
            // spinner mode sets the type on creation.
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mRecyclerView.stopScroll();

                    selectContactType(position);

                    saveSpinnerPosition(position);
                    hideFastScrollerAndSection();
                    settleShowToolbar();
                    showFab();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Restores the saved position, or 1 (FREQUENT) when nothing has been stored.
            mSpinner.setSelection(getContactTypePosition());
        }

        //FAB - Add new contacts
        mFab.setOnClickListener(v -> {
            // The FAB opens the platform screen for inserting a new contact.
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            LaunchUtils.startIntent(ContactsFragment.this.getActivity(), intent, v);
        });

        endOnCreateViewSetup();

        // A view made again for this fragment has its layout colours, so none counts as applied.
        mSpinnerTextColor = mSpinnerTriangleColor = mStandard87 = mStandard54 = mStandard50 = 27433;
        // Because every cache was just reset, this call recolours the spinner, title, empty view
        // and both adapters.
        updateColors();

        return view;
    }

    @Override
    protected void updateColors() {
        super.updateColors();

        // The theme manager picks a component colour, which is then resolved to the actual int
        // used for the content background.
        ComponentColor componentColor = mQuickThemeManager.getComponentColor(getComponent());
        int colorToBeUsed = mQuickThemeManager.resolveComponentColor(getContext(), getComponent(), componentColor);

        mContent.setBackgroundColor(colorToBeUsed);

        // For colours taken from the wallpaper, this decides between dark text on a light
        // background and white text on a dark one.
        boolean isColorLight = ColorUtil.isColorLight(colorToBeUsed);

        // Resource defaults; every named case below overrides them, and only the default branch
        // keeps them and leaves the triangle unset.
        int spinnerTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text);
        int spinnerTriangleColor;
        int standard87 = ContextCompat.getColor(getActivity(), R.color.standard_87);
        int standard54 = ContextCompat.getColor(getActivity(), R.color.standard_54);
        int standard50 = ContextCompat.getColor(getActivity(), R.color.standard_50);

        switch (componentColor) {
            case WALLPAPER_VIBRANT:
            case WALLPAPER_DARK_VIBRANT:
            case WALLPAPER_LIGHT_VIBRANT:
            case WALLPAPER_MUTED:
            case WALLPAPER_DARK_MUTED:
            case WALLPAPER_LIGHT_MUTED:
                if (isColorLight) {
                    spinnerTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_light);
                    // The triangle uses the text colour at alpha 100 out of 255, about 39% opaque.
                    spinnerTriangleColor = ColorUtils.setAlphaComponent(spinnerTextColor, 100);
                    standard87 = ContextCompat.getColor(getActivity(), R.color.black_87);
                    standard54 = ContextCompat.getColor(getActivity(), R.color.black_54);
                    standard50 = ContextCompat.getColor(getActivity(), R.color.black_50);
                } else {
                    spinnerTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_wallpaper_dark);
                    spinnerTriangleColor = ColorUtils.setAlphaComponent(spinnerTextColor, 100);
                    standard87 = ContextCompat.getColor(getActivity(), R.color.white_87);
                    standard54 = ContextCompat.getColor(getActivity(), R.color.white_54);
                    standard50 = ContextCompat.getColor(getActivity(), R.color.white_50);
                }
                break;
            case BLACK:
            case DARK:
                spinnerTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_dark);
                // BLACK and DARK always use white text, whatever the resolved colour's lightness.
                spinnerTriangleColor = ColorUtils.setAlphaComponent(spinnerTextColor, 100);
                standard87 = ContextCompat.getColor(getActivity(), R.color.white_87);
                standard54 = ContextCompat.getColor(getActivity(), R.color.white_54);
                standard50 = ContextCompat.getColor(getActivity(), R.color.white_50);
                break;

            case LIGHT:
                spinnerTextColor = ContextCompat.getColor(getActivity(), R.color.toolbar_text_light);
                spinnerTriangleColor = ColorUtils.setAlphaComponent(spinnerTextColor, 100);
                standard87 = ContextCompat.getColor(getActivity(), R.color.black_87);
                standard54 = ContextCompat.getColor(getActivity(), R.color.black_54);
                standard50 = ContextCompat.getColor(getActivity(), R.color.black_50);
                break;

            default:
                // Storing the unset marker makes the code below clear the filter, so the spinner
                // background keeps its own tint.
                spinnerTriangleColor = 27433;
                break;
        }

        // Each comparison with the cached value skips work when nothing changed; switching from
        // DARK to LIGHT, for example, changes all five values and rebinds both adapters.
        if (mSpinnerTextColor != spinnerTextColor) {
            mSpinnerTextColor = spinnerTextColor;

            // In sidebar mode the spinner never gets an adapter, so this check is needed.
            if (mSpinner.getAdapter() != null) {
                ((SpinnerAdapter) mSpinner.getAdapter()).notifyDataSetChanged();
            }
        }
        if (mSpinnerTriangleColor != spinnerTriangleColor) {
            mSpinnerTriangleColor = spinnerTriangleColor;

            if (mSpinnerTriangleColor == 27433) {
                // A null filter removes any earlier tint.
                mSpinner.getBackground().setColorFilter(null);
            } else {
                mSpinner.getBackground().setColorFilter(mSpinnerTriangleColor, PorterDuff.Mode.SRC_IN);
            }
        }

        boolean notifyAdapter = false;
        if (mStandard87 != standard87) {
            //Contact names and contact type labels use this color
            mStandard87 = standard87;
            // Rebinds contact names; notifyAdapter also rebinds the type rows, which use this
            // colour too.
            mAdapter.notifyDataSetChanged();
            notifyAdapter = true;

            mEmptyTitle.setTextColor(standard87);
            mTitle.setTextColor(standard87);
        }
        if (mStandard54 != standard54) {
            mStandard54 = standard54;

            mEmptyText.setTextColor(standard54);
        }
        if (mStandard50 != standard50) {
            //Contact type icons use this color
            mStandard50 = standard50;
            notifyAdapter = true;
        }

        // The adapter is null in spinner mode.
        if (notifyAdapter && mContactTypesAdapter != null) {
            mContactTypesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns whether the type changed, which the callers ignore. A change turns fast scroll off
     * until onNext turns it on again. When no subscription is active, for example without
     * permission, the new type is only stored and is used when onResume subscribes.
     */
    private boolean selectContactType(final int position) {
        ContactType prevContactType = mContactType;
        mContactType = getContactTypeByPosition(position);
        if (mContactType != prevContactType) {
            setFastScrollEnabled(false);

            if (mContactsSubscription != null) {
                setupContactObservable();
            }

            return true;
        }

        return false;
    }

    /**
     * Positions outside 0 to 3 give null, which ContactTypesAdapter checks before choosing an
     * icon.
     */
    private ContactType getContactTypeByPosition(final int position) {
        switch (position) {
            case 0:
                return ContactType.ALL;
            case 1:
                return ContactType.FREQUENT;
            case 2:
                return ContactType.RECENT;
            case 3:
                return ContactType.STARRED;
        }

        return null;
    }

    private void setupContactObservable() {
        // Cancels the previous load so two loads cannot both write mContacts.
        RxUtils.unsubscribe(mContactsSubscription);

        // Delivery is bound to the fragment; the query runs on the io scheduler and results arrive
        // on the main thread because they touch views.
        mContactsSubscription = AppObservable.bindSupportFragment(this, mContactsDao.getContactsObservable(mContactType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Contact>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Timber.e(e, "Unable to get contacts");

                        // A failed load is handled like missing permission: the subscription is
                        // cleared, so updateEmpty shows the permission message.
                        onContactSubscriptionProblem();
                    }

                    @Override
                    public void onNext(final List<Contact> contacts) {
                        // The delivered list becomes the adapter's list as is.
                        mContacts = contacts;
                        mAdapter.notifyDataSetChanged();
                        updateEmpty();

                        // Only the ALL list gets fast scroll, and only above 50 entries: 51
                        // contacts enable it, 50 do not.
                        if (mContactType == ContactType.ALL && mContacts.size() > 50) {
                            setFastScrollEnabled(true);
                        }
                    }
                });
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onPagerMove(PagerMoveEvent pagerMoveEvent) {
        hideFastScrollerAndSection();
    }

    @Override
    public void onResume() {
        super.onResume();

        BusProvider.getInstance().register(this);

        // Permission is checked on every resume, so a grant made elsewhere starts loading, while
        // an active subscription is left alone.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            onContactSubscriptionProblem();
        } else if (mContactsSubscription == null) {
            setupContactObservable();
        }
    }

    private void onContactSubscriptionProblem() {
        RxUtils.unsubscribe(mContactsSubscription);
        // Nulled before updateEmpty so the empty view shows the permission message and button.
        mContactsSubscription = null;

        updateEmpty();

        mContacts.clear();
        // Cleared after updateEmpty; with a null subscription the empty branch is taken regardless
        // of the list size.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the contact load when the fragment is destroyed.
        RxUtils.unsubscribe(mContactsSubscription);
        RxUtils.unsubscribe(mCallLogSubscription);
    }

    private void updateEmpty() {
        // The empty view hides only when there are rows and a load is active; otherwise it fades
        // in and its text is chosen.
        if (mContacts.size() > 0 && mContactsSubscription != null) {
            if (mEmptyContainer.getVisibility() == View.VISIBLE) {
                // Fades out over 400 ms, then becomes INVISIBLE so the grid underneath can be
                // seen.
                mEmptyContainer.animate()
                        .alpha(0.0f)
                        .setDuration(400)
                        .withEndAction(() -> mEmptyContainer.setVisibility(View.INVISIBLE))
                        .start();
            }
        } else {
            if (mEmptyContainer.getVisibility() == View.INVISIBLE || mEmptyContainer.getVisibility() == View.GONE) {
                // Alpha is set to 0 before the view becomes visible so it does not flash at full
                // opacity.
                mEmptyContainer.setAlpha(0.0f);
                mEmptyContainer.setVisibility(View.VISIBLE);

                mEmptyContainer.animate()
                        .alpha(1.0f)
                        .withLayer()
                        .setDuration(400)
                        .start();
            }

            String title;
            String text;
            // A null subscription means missing permission or a failed load, so the button asks
            // for READ_CONTACTS.
            if (mContactsSubscription == null) {
                title = getResources().getString(R.string.missing_permission_contacts_title);
                text = getResources().getString(R.string.missing_permission_contacts_text);

                mEmptyButton.setVisibility(View.VISIBLE);
                mEmptyButton.setText(getResources().getString(R.string.grant_permission));
                int alertColor = ContextCompat.getColor(getActivity(), R.color.alert);
                // MULTIPLY tints the button's background with the alert colour.
                mEmptyButton.getBackground().setColorFilter(alertColor, PorterDuff.Mode.MULTIPLY);
                mEmptyButton.setOnClickListener(v -> ActivityCompat.requestPermissions(ContactsFragment.this.getActivity(), new String[] {Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS));
            } else {
                title = getResources().getString(R.string.no_contacts);
                // Without a type the text is null, so the message view is left empty.
                switch (mContactType) {
                    case ALL:
                        text = getResources().getString(R.string.no_all_contacts);
                        break;

                    case RECENT:
                        text = getResources().getString(R.string.no_recent_contacts);
                        break;

                    case STARRED:
                        text = getResources().getString(R.string.no_starred_contacts);
                        break;

                    case FREQUENT:
                        text = getResources().getString(R.string.no_frequent_contacts);
                        break;

                    default:
                        text = null;
                }

                mEmptyButton.setVisibility(View.GONE);
            }

            mEmptyTitle.setText(title);
            mEmptyText.setText(text);
            mEmptyImage.setImageResource(R.drawable.ic_empty_contacts);
            mEmptyImage.setBackgroundResource(R.drawable.circle_no_contacts);
        }
    }

    public int getContactTypePosition() {
        // Returns 1 (FREQUENT) when nothing has been saved.
        return mPrefs.getInt(PREF_CONTACTS_SPINNER_POSITION, 1);
    }

    public void saveSpinnerPosition(int position) {
        SharedPreferences.Editor editor = mPrefs.edit();

        editor.putInt(PREF_CONTACTS_SPINNER_POSITION, position);
        // apply writes the value in the background without blocking the UI thread.
        editor.apply();
    }

    @Override
    protected String getSectionName(final int position) {
        try {
            // Upper-cases the first letter of the name using the default locale. Any exception,
            // for example from a null or empty name or a stale position, gives a single space.
            return mContacts.get(position).getName().substring(0, 1).toUpperCase(Locale.getDefault());
        } catch (Exception e) {
            return " ";
        }
    }

    @Override
    protected int getSectionWidth() {
        // 40 dp converted to pixels for the current screen density.
        return (int) UnitUtils.dipToPixels(getActivity(), 40);
    }

    @Override
    protected boolean showSidePanel() {
        // Comes from a boolean resource, so it can differ by configuration.
        return getResources().getBoolean(R.bool.contacts_sidebar);
    }

    /**
     * Builds the grid rows from mContacts using a single view type.
     */
    class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contacts_row, viewGroup, false);
            return new VHItem(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            VHItem vhItem = (VHItem) holder;
            Contact contact = mContacts.get(position);

            vhItem.mName.setText(contact.getName());
            // The name is only recoloured once a themed colour has been applied.
            if (mStandard87 != 27433) {
                vhItem.mName.setTextColor(mStandard87);
            }

            // Contacts with a photo URI load it with Picasso; the others get a coloured letter
            // avatar, and only one of the two views is shown.
            if (contact.getPhotoUriString() != null) {
                vhItem.mIcon.setVisibility(View.VISIBLE);
                vhItem.mColor.setVisibility(View.GONE);
                Picasso.get().load(Uri.parse(contact.getPhotoUriString())).into(vhItem.mIcon);
            } else {
                // A null or empty name gives a space, so the avatar still builds.
                String letter = TextUtils.isEmpty(contact.getName()) ? " " : contact.getName().substring(0, 1);

                // The colour is derived from the contact id, so a contact keeps the same colour
                // each time it is bound.
                vhItem.mColor.setImageDrawable(mTextBuilder.build(letter, mColorGenerator.getColor(contact.getId())));
                vhItem.mIcon.setVisibility(View.GONE);
                vhItem.mColor.setVisibility(View.VISIBLE);
            }
            // The lookup URI is built from the id and lookup key and handed to the badge on this
            // row.
            Uri contactUri = ContactsContract.Contacts.getLookupUri(contact.getId(), contact.getLookupKey());
            vhItem.mBadge.assignContactUri(contactUri);
        }

        @Override
        public int getItemCount() {
            return mContacts.size();
        }

        @Override
        public long getItemId(int position) {
            // The contact id is the stable id, so it must be unique within the list.
            return mContacts.get(position).getId();
        }

        class VHItem extends RecyclerView.ViewHolder {
            @BindView(R.id.color)
            ImageView mColor;
            @BindView(R.id.icon)
            CircleImageView mIcon;
            @BindView(R.id.badge)
            CustomQuickContactBadge mBadge;
            @BindView(R.id.contact_name)
            TextView mName;

            public VHItem(final View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The declaration order here is unrelated to list positions; getContactTypeByPosition holds
     * that mapping.
     */
    public enum ContactType {
        RECENT,
        STARRED,
        FREQUENT,
        ALL
    }

    private class SpinnerAdapter extends ArrayAdapter<String> {
        /**
         * The font is loaded once per adapter instead of on every getView call.
         */
        Typeface spinnerTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Jost-500-Medium.ttf");

        private SpinnerAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setTypeface(spinnerTypeface);
            // The label is passed as the argument of the contacts_spinner_suffix format string.
            v.setText(String.format(getResources().getString(R.string.contacts_spinner_suffix), v.getText()));
            // Keeps the layout's text colour until updateColors has applied a themed one.
            if (mSpinnerTextColor != 27433) {
                v.setTextColor(mSpinnerTextColor);
            }
            return v;
        }
    }

    /**
     * Sidebar rows for the contact types. The selected row uses white for both icon and text; the
     * other rows use the cached theme colours once these are set.
     */
    class ContactTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecycleViewOnClickListener mRecycleViewOnClickListener;

        public ContactTypesAdapter(final RecycleViewOnClickListener recycleViewOnClickListener) {
            mRecycleViewOnClickListener = recycleViewOnClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_type_row, viewGroup, false);
            return new VHItem(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            VHItem vhItem = (VHItem) holder;

            if (mSelectedContactTypePosition == position) {
                vhItem.mIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white_100), PorterDuff.Mode.SRC_IN);
                vhItem.mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_100));
            } else {
                if (mStandard50 != 27433) {
                    vhItem.mIcon.setColorFilter(mStandard50, PorterDuff.Mode.SRC_IN);
                }
                if (mStandard87 != 27433) {
                    vhItem.mTextView.setTextColor(mStandard87);
                }
            }

            // Marks the selected row's container so a state-aware background can highlight it.
            vhItem.mTextContainer.setSelected(mSelectedContactTypePosition == position);

            vhItem.mTextView.setText(mContactTypes.get(position));

            // The icon is chosen from the type at this position; a null type keeps whatever icon
            // the row already had.
            ContactType type = getContactTypeByPosition(position);
            if (type != null) {
                switch (type) {
                    case ALL:
                        vhItem.mIcon.setImageResource(R.drawable.ic_people_black_24px);
                        break;

                    case RECENT:
                        vhItem.mIcon.setImageResource(R.drawable.ic_restore_black_24px);
                        break;

                    case STARRED:
                        vhItem.mIcon.setImageResource(R.drawable.ic_star_black_24px);
                        break;

                    case FREQUENT:
                        vhItem.mIcon.setImageResource(R.drawable.ic_replay_black_24px);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return mContactTypes.size();
        }

        class VHItem extends RecyclerView.ViewHolder {
            @BindView(R.id.icon)
            ImageView mIcon;
            @BindView(R.id.text)
            TextView mTextView;
            @BindView(R.id.text_container)
            FrameLayout mTextContainer;

            public VHItem(final View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(v -> {
                    // Clicks on a row that has no adapter position, such as during a layout
                    // change, are ignored.
                    if (outerAdapter().mRecycleViewOnClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        outerAdapter().mRecycleViewOnClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }

            private ContactTypesAdapter outerAdapter() {
                // Reaches the enclosing adapter's listener from inside the view holder.
                return ContactTypesAdapter.this;
            }
        }
    }
}
