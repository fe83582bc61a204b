/*
 * Drives FirmDetailActivity against the directory server. Opening firm 1 lists a row for every
 * field and puts the firm into History; an unknown id shows a toast and finishes; row clicks start
 * dial, mail, browser and map intents; web addresses gain http only when they have no scheme; the
 * save menu writes one contact through the provider defined here. Where a test needs the load
 * delayed or never run, it replaces the AsyncTask executor.
 */
package com.dordevia.android.search.ui;

import static com.dordevia.android.search.Directory.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevia.android.search.Directory;
import com.dordevia.android.search.R;
import com.dordevia.android.search.data.History;
import com.dordevia.android.search.ui.activities.FirmDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirmDetailTest {

    /** Stands in for the device's contacts provider: records the inserted rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Parallel lists in insert order: uris.get(i) is where rows.get(i) was inserted.
         */
        final List<Uri> uris = new ArrayList<>();
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            uris.add(uri);
            rows.add(values);
            // The id is the count after adding, so the first insert, the raw contact, gets id 1;
            // this is the RAW_CONTACT_ID and the edit URI that saveInsertsOneContactAndOpensIt
            // expects.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every call except insert does nothing, because these tests only insert.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        Directory.start();
    }

    /**
     * Passes the id and name as extras; the title check shows the name is in the action bar before
     * any load finishes.
     */
    private static FirmDetailActivity open(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirmDetailActivity.class)
                .putExtra("firm_id", id).putExtra("firm_name", "Firm " + id);
        FirmDetailActivity activity = Robolectric.buildActivity(FirmDetailActivity.class, intent).setup().get();
        assertEquals("Firm " + id, activity.getSupportActionBar().getTitle());
        return activity;
    }

    private static ListView rows(FirmDetailActivity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The adapter is only set once the background load has delivered the firm.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void everyFieldGetsARowAndTheFirmGoesIntoHistory() throws Exception {
        ListView list = rows(open(1));
        // Firm 1 has 11 fields, one row each; row 0 (logo) and row 2 (second phone) are not in the
        // table below.
        assertEquals(11, list.getAdapter().getCount());
        // Each entry holds the position, the label and the value; row 10 shows the business text
        // without the markup it arrived with.
        String[][] rows = {{"1", "Phone", "+420 222 111 333"}, {"3", "E-mail", "info@stavby-novak.example"},
                {"4", "Fax", "+420 222 111 334"}, {"5", "Web", "www.stavby-novak.example"},
                {"6", "Address", "Národní 10, 110 00 Praha"}, {"7", "IČ", "12345678"}, {"8", "DIČ", "CZ12345678"},
                {"9", "CPV", "45000000-7"}, {"10", "Business", "Building and reconstruction"}};
        for (String[] expected : rows) {
            View row = list.getAdapter().getView(Integer.parseInt(expected[0]), null, list);
            assertEquals(expected[1], text(row, R.id.text1));
            assertEquals(expected[2], text(row, R.id.text2));
        }
        View address = list.getAdapter().getView(6, null, list);
        // The address row also shows the region and country names and an image button.
        assertEquals("Region 1", text(address, R.id.text3));
        assertEquals("Czech Republic", text(address, R.id.text4));
        assertTrue(((ImageView) address.findViewById(R.id.button)).getDrawable() != null);
        assertEquals(1, new History(RuntimeEnvironment.getApplication()).loadArray().get(0).id);
    }

    @Test
    public void unknownFirmToastsAndCloses() throws Exception {
        // The answer comes once the screen shows, as over a real network.
        List<Runnable> loads = new ArrayList<>();
        // Load tasks are collected instead of run, so setup completes before the firm arrives; the
        // test then runs the first task itself.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        FirmDetailActivity activity = open(999);
        loads.get(0).run();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.detail_fetch_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsStartTheirActions() throws Exception {
        FirmDetailActivity activity = open(1);
        ListView list = rows(activity);
        // Position 1 is the first phone; the dial intent comes wrapped in a chooser and the tel:
        // URI keeps the spaces.
        shadowOf(list).performItemClick(1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, dial.getAction());
        Intent dialed = dial.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dialed.getAction());
        assertEquals("tel:+420 222 111 333", dialed.getDataString());

        shadowOf(list).performItemClick(3);
        Intent mail = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@stavby-novak.example", mail.getDataString());

        shadowOf(list).performItemClick(5);
        assertEquals("http://www.stavby-novak.example", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(list).performItemClick(6);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The address is percent-encoded as UTF-8 into a geo:0,0 query: space becomes %20, comma
        // %2C and á %C3%A1.
        assertEquals("geo:0,0?q=N%C3%A1rodn%C3%AD%2010%2C%20110%2000%20Praha", map.getData().toString());

        // With no browser on the device, the web row toasts its error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).performItemClick(5);
        assertEquals(activity.getString(R.string.web_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAddressWithSchemeOpensAsItIs() throws Exception {
        FirmDetailActivity activity = open(2);
        ListView list = rows(activity);
        // Firm 2's web row shows the address without a scheme, while the click adds http.
        View web = list.getAdapter().getView(2, null, list);
        assertEquals("www.stavinger.example", text(web, R.id.text2));
        shadowOf(list).performItemClick(2);
        assertEquals("http://www.stavinger.example", shadowOf(activity).getNextStartedActivity().getDataString());

        activity = open(31);
        list = rows(activity);
        shadowOf(list).performItemClick(1);
        // An address that already starts with https is opened unchanged.
        assertEquals("https://www.linde-tischlerei.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void saveInsertsOneContactAndOpensIt() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the activity's contact batch to this
        // provider.
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        FirmDetailActivity activity = open(1);
        rows(activity);
        shadowOf(activity).clickMenuItem(R.id.save);

        assertEquals(ContactsContract.RawContacts.CONTENT_URI, contacts.uris.get(0));
        // DATA1 is the column behind both StructuredName.DISPLAY_NAME and Phone.NUMBER; rows 1 and
        // 2 are the name and first phone in getAsContact order.
        assertEquals("Stavby Novák s.r.o.", contacts.rows.get(1).getAsString(ContactsContract.Data.DATA1));
        assertEquals("+420 222 111 333", contacts.rows.get(2).getAsString(ContactsContract.Data.DATA1));
        // The back reference resolved to id 1, which the provider returned for the raw contact.
        assertEquals(1L, (long) contacts.rows.get(2).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, 1), edit.getData());
    }

    @Test
    public void saveBeforeTheFirmLoadsToastsAndSavesNothing() throws Exception {
        Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY).get();
        // An executor that drops every task, so the firm never loads and save has nothing to
        // insert.
        ShadowPausedAsyncTask.overrideExecutor(loads -> { });
        FirmDetailActivity activity = open(1);
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(contacts.rows.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
