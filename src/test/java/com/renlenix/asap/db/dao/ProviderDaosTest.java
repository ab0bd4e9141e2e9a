/*
 * Fills test content providers with contact, calendar and instance rows, then reads them back
 * through the DAOs' observables. Each check looks at the filtering and order one query applies.
 * The contact rows are chosen so that each of the four contact kinds gives a different order. The
 * calendar rows are chosen so that ordering, exclusion and the date window can each be told apart.
 */
package com.renlenix.asap.db.dao;

import com.renlenix.asap.fragments.ContactsFragment.ContactType;
import com.renlenix.asap.fragments.TestProviders;
import com.renlenix.asap.model.CalendarInfo;
import com.renlenix.asap.model.Contact;
import com.renlenix.asap.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProviderDaosTest {

    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }

    @Test
    public void contactsComeInEachOfTheFourKinds() {
        TestProviders provider = TestProviders.contacts();
        // Each row holds a name, starred, last_time_contacted and times_contacted. ALL sorts by
        // name ignoring case. STARRED keeps only the two rows with starred set to 1. RECENT orders
        // by last contact 300, 200, 100 and leaves out the row at 0. FREQUENT puts the count of 5
        // first, then the two rows with 2, and leaves out the row with 0.
        Object[][] rows = {{"bob", 1, 300, 2}, {"Alice", 0, 0, 0}, {"Carol", 1, 100, 5}, {"dave", 0, 200, 2}};
        for (Object[] r : rows) {
            // Each lookup key is "key-" plus the name, so the key read back for the first ALL
            // entry proves the lookup column is carried through.
            provider.add("contacts", "display_name", r[0], "lookup", "key-" + r[0], "starred", r[1],
                    "last_time_contacted", r[2], "times_contacted", r[3]);
        }
        ContactsDao dao = new ContactsDao(RuntimeEnvironment.getApplication());

        List<Contact> all = dao.getContactsObservable(ContactType.ALL).toBlocking().first();
        assertEquals(Arrays.asList("Alice", "bob", "Carol", "dave"), names(all));
        assertEquals("key-Alice", all.get(0).getLookupKey());
        assertEquals(Arrays.asList("bob", "Carol"),
                names(dao.getContactsObservable(ContactType.STARRED).toBlocking().first()));
        assertEquals(Arrays.asList("bob", "dave", "Carol"),
                names(dao.getContactsObservable(ContactType.RECENT).toBlocking().first()));
        assertEquals(Arrays.asList("Carol", "bob", "dave"),
                names(dao.getContactsObservable(ContactType.FREQUENT).toBlocking().first()));
    }

    @Test
    public void calendarsAreListedByAccountAndExcludedCalendarsLeaveNoEvents() {
        TestProviders provider = TestProviders.calendar();
        provider.add("calendars", "_id", 1, "calendar_displayName", "Work", "account_name", "b@example.com", "calendar_color", 1);
        provider.add("calendars", "_id", 2, "calendar_displayName", "Home", "account_name", "a@example.com", "calendar_color", 2);
        provider.add("calendars", "_id", 3, "calendar_displayName", "Birthdays", "account_name", "a@example.com", "calendar_color", 3);
        // Calendar id, title and hours from now; the last is past the 30 days shown.
        Object[][] events = {{1, "Standup", 1}, {2, "Dinner", 2}, {3, "Party", 3}, {2, "Far away", 40 * 24}};
        for (Object[] e : events) {
            long begin = System.currentTimeMillis() + TimeUnit.HOURS.toMillis((int) e[2]);
            // The title's hashCode gives each instance its own event id without needing a counter.
            provider.add("instances", "event_id", e[1].hashCode(), "calendar_id", e[0], "title", e[1],
                    "begin", begin, "end", begin + 1000, "allDay", 0, "displayColor", 0);
        }
        CalendarDao dao = new CalendarDao(RuntimeEnvironment.getApplication());

        List<Long> ids = new ArrayList<>();
        for (CalendarInfo info : dao.getCalendarInfosObservable().toBlocking().first()) {
            ids.add(info.getId());
        }
        // Calendar ids come back 3, 2, 1. The two calendars that share the alphabetically first
        // account come first, ordered by display name (Birthdays, then Home). Work, on the other
        // account, comes last.
        assertEquals(Arrays.asList(3L, 2L, 1L), ids);
        // An empty exclusion set keeps all three calendars, yet the far-away event still drops
        // out, so only the date window removes it.
        assertEquals(Arrays.asList("Standup", "Dinner", "Party"), titles(dao, new HashSet<>()));
        // Excluding calendars 1 and 3 leaves only calendar 2, and its event 40 days out is still
        // cut by the window, so Dinner is the only title left.
        assertEquals(Arrays.asList("Dinner"), titles(dao, new HashSet<>(Arrays.asList(1L, 3L))));
    }

    private static List<String> titles(CalendarDao dao, HashSet<Long> excluded) {
        List<String> titles = new ArrayList<>();
        for (Event event : dao.getCalendarObservable(excluded).toBlocking().first()) {
            titles.add(event.getTitle());
        }
        return titles;
    }
}
