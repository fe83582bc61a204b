/*
 * Checks NewsActivity under a Czech locale: the search view's hint and hidden magnifier, the
 * country spinner with ALL first and CZ selected, the region spinner rebuilt when the country
 * changes, the history container hidden while History is empty, and a history entry opening
 * FirmDetailActivity with the firm's id and name.
 */
package com.dordevia.android.search.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordevia.android.search.R;
import com.dordevia.android.search.data.Field.AddressField.Country;
import com.dordevia.android.search.data.Field.AddressField.Region;
import com.dordevia.android.search.data.Firm;
import com.dordevia.android.search.data.History;
import com.dordevia.android.search.ui.activities.FirmDetailActivity;
import com.dordevia.android.search.ui.activities.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "cs-rCZ")
public class StartScreenTest {

    @Test
    public void searchFormStartsOnTheLocalesCountryAndRebuildsRegions() {
        NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
        SearchView search = (SearchView) activity.findViewById(R.id.search_edit);
        assertEquals(activity.getString(R.string.search_hint), search.getQueryHint().toString());
        // A width of 0 means the magnifier icon takes no room.
        assertEquals(0, search.findViewById(R.id.search_mag_icon).getLayoutParams().width);

        Spinner countries = (Spinner) activity.findViewById(R.id.search_country_spinner);
        assertEquals(Country.ALL, countries.getItemAtPosition(0));
        // The default selection follows the locale's country, not position 0.
        assertEquals(Country.CZ, countries.getSelectedItem());
        assertEquals("Czech Republic", ((TextView) countries.getSelectedView()).getText().toString());
        Spinner regions = (Spinner) activity.findViewById(R.id.search_region_spinner);
        // CZ gives 15 regions; position 0 holds code 0, the region value SearchTest sees sent when
        // none is chosen.
        assertEquals(15, regions.getCount());
        assertEquals(0, (int) ((Region) regions.getItemAtPosition(0)).code);

        countries.setSelection(((android.widget.ArrayAdapter<Country>) countries.getAdapter()).getPosition(Country.DE));
        // Idling runs the posted selection callback that rebuilds the regions: 17 for DE, again
        // with code 0 first.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(17, regions.getCount());
        assertEquals(0, (int) ((Region) regions.getItemAtPosition(0)).code);

        // The container is INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_history_container).getVisibility());
    }

    @Test
    public void recentlyOpenedFirmsAreListedAndOpen() {
        // History is written before the activity starts, because the list is filled during setup.
        new History(RuntimeEnvironment.getApplication()).add(new Firm(7, "Stavokov Plzeň", "Americká 8"));
        NewsActivity activity = Robolectric.setupActivity(NewsActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history_container).getVisibility());
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirmDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extras use the same keys FirmDetailTest passes when it opens a firm.
        assertEquals(7, opened.getLongExtra("firm_id", 0));
        assertEquals("Stavokov Plzeň", opened.getStringExtra("firm_name"));
    }
}
