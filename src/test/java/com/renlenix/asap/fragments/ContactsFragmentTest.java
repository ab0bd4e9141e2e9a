/*
 * Robolectric tests for the contacts card: a fake contacts provider is seeded through
 * TestProviders, the app is started and swiped to ContactsFragment, and the card is driven through
 * its kind spinner, rows, toolbar menu, floating button and fast scroller. assertStarted pops the
 * started intents one at a time, so its calls must follow the order in which the intents were
 * sent. A restart checks that the chosen kind is kept. A second test checks that the theme colours
 * come back when the card's view is built again.
 */
package com.renlenix.asap.fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.renlenix.asap.R;
import com.renlenix.asap.StartApp;
import com.renlenix.asap.activities.HomeActivity;
import com.renlenix.asap.fragments.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renlenix.asap.fragments.TestProviders.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ContactsFragmentTest {
    private HomeActivity mActivity;
    private ContactsFragment mContacts;

    @Test
    public void afterTheGrantTheChosenKindShowsOpensAndScrollsFastByLetter() {
        // Ann, Bob and Dee carry contact counts and times; the sixty Zoe contacts, ids 10 to 69,
        // have none, sort after them by name and make the All list long enough to scroll.
        TestProviders provider = TestProviders.contacts()
                .add("contacts", "_id", 1, "display_name", "Ann", "lookup", "ann", "starred", 1, "times_contacted", 5,
                        "last_time_contacted", 100, "photo_thumb_uri", "content://com.android.contacts/contacts/1/photo")
                .add("contacts", "_id", 2, "display_name", "Bob", "lookup", "bob", "times_contacted", 9, "last_time_contacted", 300)
                .add("contacts", "_id", 3, "display_name", "Dee", "lookup", "dee", "times_contacted", 2, "last_time_contacted", 200);
        for (int i = 10; i < 70; i++) {
            provider.add("contacts", "_id", i, "display_name", "Zoe " + i, "lookup", "zoe" + i);
        }
        mActivity = StartApp.start();
        mContacts = TestProviders.swipeTo(mActivity, ContactsFragment.class);

        assertEquals(View.VISIBLE, mContacts.mEmptyButton.getVisibility());
        mContacts.mEmptyButton.performClick();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS},
                shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
        TestProviders.grant(mActivity, Manifest.permission.READ_CONTACTS);
        assertEquals(Arrays.asList("Bob", "Ann", "Dee"), names()); // FREQUENT at first
        // The frequent list orders by times_contacted, 9, 5 then 2, and holds only those three;
        // choose(2) switches to recent, ordered by last_time_contacted 300, 200 then 100, and
        // choose(3) to starred, where only Ann has starred set.
        choose(2);
        assertEquals(Arrays.asList("Bob", "Dee", "Ann"), names()); // RECENT
        choose(3);
        assertEquals(Arrays.asList("Ann"), names()); // STARRED
        choose(0);
        // All holds 3 + 60 = 63 contacts, in name order, so Ann, Bob and Dee come before the Zoes.
        assertEquals(63, mContacts.mRecyclerView.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Ann", "Bob", "Dee"), names().subList(0, 3));

        // Ann has a photo, Bob gets a letter tile; a tap on Bob opens his quick contact card.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.icon).getVisibility());
        // Ann's row hides the colour tile because her photo thumbnail shows instead.
        assertEquals(View.GONE, row(0).findViewById(R.id.color).getVisibility());
        ImageView tile = (ImageView) row(1).findViewById(R.id.color);
        assertTrue(tile.getDrawable() instanceof TextDrawable);
        // The tile is drawn into a bitmap of its own size so that the shadow canvas records the
        // text it draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888));
        tile.draw(canvas);
        assertEquals("B", shadowOf(canvas).getDrawnTextEvent(0).text); // the tile draws its letter
        // A tap on the badge starts the quick-contact action for the lookup URI built from id 2
        // and the lookup key bob.
        row(1).findViewById(R.id.badge).performClick();
        assertStarted(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, Contacts.getLookupUri(2, "bob").toString());

        // Handlers for viewing the contacts authority and for dialling tel: URIs are installed
        // before the menu items fire, so each intent has an app to go to.
        TestProviders.installHandler("com.example.contacts", Intent.ACTION_VIEW, "content", ContactsContract.AUTHORITY);
        TestProviders.installHandler("com.example.dialer", Intent.ACTION_DIAL, "tel", null);
        mContacts.mToolbar.getMenu().performIdentifierAction(R.id.action_contacts, 0);
        assertStarted(Intent.ACTION_VIEW, Contacts.CONTENT_URI.toString());
        mContacts.mToolbar.getMenu().performIdentifierAction(R.id.action_dialer, 0);
        assertStarted(Intent.ACTION_DIAL, "tel:");
        mContacts.mFab.performClick();
        assertStarted(Intent.ACTION_INSERT, Contacts.CONTENT_URI.toString());

        // A short scroll shows the fast scroller for 2 s; its handle dragged to the bottom shows "Z".
        mContacts.mRecyclerView.smoothScrollBy(0, 300);
        // Idling 500 ms lets the scroll finish while the scroller, shown for 2 s, is still
        // visible, so the handle has an on-screen rectangle to press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Rect handle = new Rect();
        mContacts.mFastScrollerHandle.getGlobalVisibleRect(handle);
        long down = SystemClock.uptimeMillis();
        // The drag presses the handle's centre, then moves to y = 5000 px, past the end of the
        // rail; each move is followed by idle.
        mContacts.mFastScrollerRail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY(), 0));
        for (int i = 0; i < 2; i++) {
            mContacts.mFastScrollerRail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, handle.centerX(), 5000, 0));
            idle();
        }
        assertEquals("Z", mContacts.mFastScrollerSectionText.getText().toString());
        // While the drag lasts the left drawer is locked closed; ACTION_CANCEL must release it
        // just as the end of a drag does.
        DrawerLayout drawers = mActivity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(Gravity.LEFT));
        mContacts.mFastScrollerRail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_CANCEL, handle.centerX(), 5000, 0));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(Gravity.LEFT)); // a cancelled drag ends too

        // After a restart the spinner shows All, the kind chosen last.
        mActivity = StartApp.start();
        mContacts = TestProviders.swipeTo(mActivity, ContactsFragment.class);
        assertEquals("All", mContacts.mSpinner.getSelectedItem());
    }

    @Test
    public void aViewMadeAgainForTheCardTakesTheThemeColours() {
        // The BLACK quick theme is stored before the start, and the card's title must then use
        // white_87.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(SettingsFragment.SettingType.QUICK_THEME.getKey(), "BLACK").commit();
        mActivity = StartApp.start();
        mContacts = TestProviders.swipeTo(mActivity, ContactsFragment.class);
        int white87 = ContextCompat.getColor(mActivity, R.color.white_87);
        assertEquals(white87, mContacts.mTitle.getCurrentTextColor());

        // Detaching and attaching with commitNow destroys and recreates the fragment's view at
        // once, so the title checked afterwards is a new TextView that must be coloured again.
        FragmentManager cards = mActivity.getSupportFragmentManager();
        cards.beginTransaction().detach(mContacts).commitNow();
        cards.beginTransaction().attach(mContacts).commitNow();
        assertEquals(white87, mContacts.mTitle.getCurrentTextColor());
    }

    /**
     * Selecting a spinner position and idling reloads the list for that kind before names reads
     * it.
     */
    private void choose(int position) {
        mContacts.mSpinner.setSelection(position);
        idle();
    }

    /**
     * Each call consumes the next started intent and checks both its action and its data string.
     */
    private void assertStarted(String action, String data) {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private View row(int position) {
        return mContacts.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names the list shows, from the top to the last row laid out. */
    private List<String> names() {
        // Reads rows from position 0 until one has no view holder, so it stops at the last
        // laid-out row; a kind with only a few rows yields them all.
        List<String> names = new ArrayList<>();
        RecyclerView.ViewHolder holder;
        while ((holder = mContacts.mRecyclerView.findViewHolderForAdapterPosition(names.size())) != null) {
            names.add(((TextView) holder.itemView.findViewById(R.id.contact_name)).getText().toString());
        }
        return names;
    }
}
