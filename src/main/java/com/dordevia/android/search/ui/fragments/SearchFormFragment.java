/*
 * Builds the search screen: a search field, a country spinner, a region spinner whose entries
 * follow the chosen country, and a list of firms visited before. onCreateView fills the country
 * spinner and preselects a country from the device locale. It attaches a listener that rebuilds
 * the region spinner on each country selection, fills the region spinner once for the starting
 * country, and loads the history. onResume reloads the history each time the fragment returns, and
 * tapping a history entry opens FirmDetailActivity like a search result does.
 */
package com.dordevia.android.search.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordevia.android.search.R;
import com.dordevia.android.search.data.Field;
import com.dordevia.android.search.data.Field.AddressField;
import com.dordevia.android.search.data.Field.AddressField.Country;
import com.dordevia.android.search.data.Field.AddressField.Region;
import com.dordevia.android.search.data.Firm;
import com.dordevia.android.search.data.History;
import com.dordevia.android.search.ui.activities.FirmDetailActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchFormFragment extends ListFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_form, container, false);
        SearchView searchEdit = (SearchView) rootView.findViewById(R.id.search_edit);
        if (searchEdit != null)
        {
            // Both calls are needed to keep the field expanded as a text box instead of collapsing
            // to an icon.
            searchEdit.setIconifiedByDefault(false);
            searchEdit.setIconified(false);
            searchEdit.setQueryHint(getString(R.string.search_hint));
            getResources().getIdentifier( "android:id/search_mag_icon", null, null);
            // hide the magnifier icon by collapsing it to zero size
            ImageView magImage = (ImageView) searchEdit.findViewById(R.id.search_mag_icon);
            // Zero width and height collapse the magnifier so it takes no room in the field.
            magImage.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
        Spinner countrySpinner = (Spinner) rootView.findViewById(R.id.search_country_spinner);
        Spinner regionSpinner = (Spinner) rootView.findViewById(R.id.search_region_spinner);
        AddressField.Country country = createCountrySpinner(countrySpinner);
        createRegionSpinner(countrySpinner, regionSpinner);
        // Fills the regions for the starting country right away, so the region spinner has entries
        // before any selection event arrives.
        setRegionSpinner(regionSpinner, country);
        loadPreviouslyVisited(rootView);
        return rootView;
    }

    private AddressField.Country createCountrySpinner(Spinner countrySpinner)
    {
        AddressField.Country country = null;
        final Locale locale = getResources().getConfiguration().locale;
        // Rows show the localized string from each Country's resId instead of the enum's toString;
        // the same is done in both the closed view and the dropdown.
        ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_spinner_item, AddressField.Country.values())
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (v instanceof TextView) {
                    Country country = this.getItem(position);
                    ((TextView) v).setText(getText(country.resId));
                }
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (v instanceof TextView) {
                    Country country = this.getItem(position);
                    ((TextView) v).setText(getText(country.resId));
                }
                return v;
            }
        };
        // "all countries" always first, the rest by localized name
        adapter.sort( new Comparator<AddressField.Country>(){
            final Collator c = Collator.getInstance(locale);
            @Override
            public int compare(Country c1, Country c2) {
                // A negative result puts c1 first and a positive one puts c2 first, so ALL always
                // sorts to the front. The other countries are ordered by a Collator for the
                // current locale, which follows that language's rules for accents and letters
                // rather than raw char codes.
                if (c1.resId == R.string.country_ALL)
                    return Integer.MIN_VALUE;
                else if (c2.resId == R.string.country_ALL)
                    return Integer.MAX_VALUE;
                return c.compare(getString(c1.resId), getString(c2.resId));
            }
        });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        // The locale's country code is matched against the Country enum by name. For example, a
        // code with a matching constant selects that country, while a code with none makes valueOf
        // throw, and the code falls back to ALL.
        String code = locale.getCountry();
        if (code != null && !code.isEmpty())
        {
            try {
                country = AddressField.Country.valueOf(code);
            } catch(RuntimeException e) {
                country = AddressField.Country.ALL;
            }
            // The position is looked up after sorting, so it matches the displayed order.
            int pos = adapter.getPosition(country);
            countrySpinner.setSelection(pos);
        }
        else {
            // With no locale country, the spinner's current selection is returned unchanged.
            country = (Country) countrySpinner.getSelectedItem();
        }
        return country;
    }

    private void createRegionSpinner(final Spinner countrySpinner, final Spinner regionSpinner)
    {
        countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Rebuilds the region list on every country selection, which replaces the region
                // adapter and drops the previous region choice.
                Country selCountry = (Country) countrySpinner.getItemAtPosition(pos);
                setRegionSpinner(regionSpinner, selCountry);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }

        });
    }

    private void setRegionSpinner(Spinner regionSpinner, AddressField.Country country)
    {
        // Regions come from the static per-country map. Its values are copied into a new ArrayList
        // because the adapter needs a List, and sort then reorders that list in place.
        Map<Integer, Region> countryRegions = Field.AddressField.getRegions().get(country);
        ArrayAdapter<Region> regions = new ArrayAdapter<Region>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<Region>(countryRegions.values()))
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (v instanceof TextView) {
                    Region region = this.getItem(position);
                    ((TextView) v).setText(getText(region.resId));
                }
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (v instanceof TextView) {
                    Region region = this.getItem(position);
                    ((TextView) v).setText(getText(region.resId));
                }
                return v;
            }
        };

        // "all regions" always first, the rest by localized name
        regions.sort( new Comparator<AddressField.Region>(){
            final Locale locale = getResources().getConfiguration().locale;
            final Collator c = Collator.getInstance(locale);
            @Override
            public int compare(Region c1, Region c2) {
                // Same ordering as the country spinner: the region_0 entry stays first and the
                // rest are collated by their localized names.
                if (c1.resId == R.string.region_0)
                    return Integer.MIN_VALUE;
                else if (c2.resId == R.string.region_0)
                    return Integer.MAX_VALUE;
                return c.compare(getString(c1.resId), getString(c2.resId));
            }
        });

        regions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(regions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the history on every resume, so a firm just opened from the detail screen shows
        // up when the user comes back.
        loadPreviouslyVisited(getView());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Uses the same "firm_id" and "firm_name" extras as ResultFragment, so the detail screen
        // gets the same data from either list.
        Firm firm = (Firm)getListAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), FirmDetailActivity.class);
        intent.putExtra("firm_id", firm.id);
        intent.putExtra("firm_name", firm.name);
        startActivity(intent);
    }

    private void loadPreviouslyVisited(View rootView)
    {
        // Reads the visited firms from storage on each call; nothing is cached in the fragment
        // between calls.
        History history = new History(getActivity());
        List<Firm> firmsHistory = history.loadArray();
        View historyContainer = rootView.findViewById(R.id.search_history_container);
        if (!firmsHistory.isEmpty())
        {
            if (historyContainer != null)
            {
                historyContainer.setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.search_history);
            // The list is rebuilt from scratch into a new FirmAdapter and set as this
            // ListFragment's adapter, so duplicate entries in the history appear as separate rows.
            ResultFragment.FirmAdapter listAdapter = new ResultFragment.FirmAdapter(getActivity());
            for (Firm firm : firmsHistory)
            {
                listAdapter.add(firm);
            }
            setListAdapter(listAdapter);
        }
        else if (historyContainer != null)
        {
            // INVISIBLE hides the history block but keeps its space in the layout.
            historyContainer.setVisibility(View.INVISIBLE);
        }
    }
}
