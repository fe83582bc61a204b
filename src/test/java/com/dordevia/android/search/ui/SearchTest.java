/*
 * Tests search end to end from NewsActivity. A query sent as ACTION_SEARCH must resolve to
 * ResultActivity carrying country and region extras; results arrive ten at a time; the spinner
 * choices filter them; matching ignores case even under Turkish rules; no match shows the empty
 * view; and a searched query comes back from the suggestions provider.
 */
package com.dordevia.android.search.ui;

import static com.dordevia.android.search.Directory.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordevia.android.search.Directory;
import com.dordevia.android.search.R;
import com.dordevia.android.search.data.Field.AddressField.Country;
import com.dordevia.android.search.data.Field.AddressField.Region;
import com.dordevia.android.search.ui.activities.NewsActivity;
import com.dordevia.android.search.ui.activities.ResultActivity;
import com.dordevia.android.search.ui.components.AdapterWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private NewsActivity news;

    @Before
    public void openStartScreen() throws Exception {
        Directory.start();
        news = Robolectric.setupActivity(NewsActivity.class);
    }

    /** Sends the query as the SearchView does and opens the screen that the intent resolves to. */
    private ResultActivity search(String query) {
        // The country and region extras checked later are not set here, so NewsActivity's
        // startActivity must add them; Robolectric only records the intent, so the result screen
        // is built from it by hand.
        news.startActivity(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        Intent sent = shadowOf(news).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(),
                news.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        return Robolectric.buildActivity(ResultActivity.class, sent).setup().get();
    }

    private static ListAdapter firms(ListView list) {
        // The list's adapter is the AdapterWrapper; the inner adapter counts firms only.
        return ((AdapterWrapper) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void firmsArriveTenAtATimeUntilAllAreListed() throws Exception {
        ResultActivity results = search("stav");
        Intent intent = results.getIntent();
        // With nothing selected the extras hold country "ALL" and region 0.
        assertEquals("ALL", intent.getStringExtra("SEARCH_COUNTRY"));
        assertEquals(0, intent.getIntExtra("SEARCH_REGION", -1));
        assertEquals("stav", results.getSupportActionBar().getTitle());

        ListView list = (ListView) results.findViewById(android.R.id.list);
        // While more may follow, the list shows one row beyond the firms; selecting that extra
        // row, at position 10 and then 20, brings the next page.
        for (int listed = 10; listed <= 20; listed += 10) {
            final int expected = listed;
            waitFor(() -> firms(list).getCount() == expected);
            assertEquals(expected + 1, list.getCount());
            list.setSelection(expected);
        }
        // The third page brings fewer than ten firms, so the extra row goes and both counts are
        // 21.
        waitFor(() -> firms(list).getCount() == 21 && list.getCount() == 21);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Stavby Novák s.r.o.", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("Národní 10, 110 00 Praha", ((TextView) row.findViewById(R.id.text2)).getText().toString());

        shadowOf(results).clickMenuItem(android.R.id.home);
        assertTrue(results.isFinishing());
    }

    @Test
    public void selectedCountryAndRegionFilterTheFirms() throws Exception {
        Spinner countries = (Spinner) news.findViewById(R.id.search_country_spinner);
        // Selecting CZ and idling the looper lets the selection listener rebuild the region
        // spinner before code 11 is looked for.
        countries.setSelection(((ArrayAdapter<Country>) countries.getAdapter()).getPosition(Country.CZ));
        shadowOf(news.getMainLooper()).idle();
        Spinner regions = (Spinner) news.findViewById(R.id.search_region_spinner);
        for (int i = 0; i < regions.getCount(); i++) {
            if (((Region) regions.getItemAtPosition(i)).code == 11) {
                regions.setSelection(i);
            }
        }
        // An upper-case query finds the firms too, so matching ignores case.
        ResultActivity results = search("STAV");
        assertEquals("CZ", results.getIntent().getStringExtra("SEARCH_COUNTRY"));
        assertEquals(11, results.getIntent().getIntExtra("SEARCH_REGION", -1));
        ListView list = (ListView) results.findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == 2 && firms(list).getCount() == 2);
        assertEquals("Stavební družstvo Brno", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text1)).getText().toString());
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void queryWithAnIIsAnsweredOnATurkishDevice() throws Exception {
        ListView list = (ListView) search("stavinger").findViewById(android.R.id.list);
        waitFor(() -> firms(list).getCount() == 1);
    }

    @Test
    public void noMatchShowsNotFound() throws Exception {
        ListView list = (ListView) search("zzz").findViewById(android.R.id.list);
        waitFor(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(news.getString(R.string.not_found), ((TextView) list.getEmptyView()).getText().toString());
    }

    @Test
    public void searchedQueryComesBackAsASuggestion() throws Exception {
        search("stavby");
        // Reads the suggest authority from searchable.xml, stepping to the root element's start
        // tag, so the test follows whatever the resource declares.
        XmlResourceParser searchable = news.getResources().getXml(R.xml.searchable);
        while (searchable.getEventType() != XmlResourceParser.START_TAG) {
            searchable.next();
        }
        String authority = searchable.getAttributeValue("http://schemas.android.com/apk/res/android", "searchSuggestAuthority");
        Uri suggestions = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        waitFor(() -> {
            // "stav" is a prefix of the searched "stavby"; the suggestion may be stored in the
            // background, hence the polling.
            try (Cursor cursor = news.getContentResolver().query(suggestions, null, null, new String[] {"stav"}, null)) {
                return cursor.moveToFirst()
                        && "stavby".equals(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        });
    }
}
