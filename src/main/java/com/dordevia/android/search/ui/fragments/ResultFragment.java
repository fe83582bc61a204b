/*
 * Shows search results as a list that keeps growing as more results are loaded. onCreate reads the
 * search intent, asks SearchService for a ResultSet and wraps a FirmAdapter in an
 * EndlessFirmAdapter. That adapter fetches the next batch through cacheNext and then copies the
 * cached firms into the FirmAdapter. The query is also saved to recent search suggestions, and
 * tapping a row opens FirmDetailActivity for that firm.
 */
package com.dordevia.android.search.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevia.android.search.R;
import com.dordevia.android.search.data.Field;
import com.dordevia.android.search.data.Firm;
import com.dordevia.android.search.service.SearchService;
import com.dordevia.android.search.service.SearchSuggestionProvider;
import com.dordevia.android.search.ui.activities.FirmDetailActivity;
import com.dordevia.android.search.ui.components.EndlessAdapter;

/**
 * Units of search results
 *
 */
public class ResultFragment extends ListFragment {

    /**
     * Renders each Firm as a row holding its name and, below it, an address or description;
     * SearchFormFragment reuses it for its history list.
     */
    static class FirmAdapter extends ArrayAdapter<Firm>
    {
        public FirmAdapter(Context context)
        {
            super(context, android.R.layout.two_line_list_item);
        }

        public View getItemView(@SuppressWarnings("unused") int position) {
            return LayoutInflater.from(getContext()).inflate(R.layout.list_result, null);

        }

        /**
         * Recycles the convert view when the list passes one and inflates list_result only when it
         * is null, so scrolling does not inflate a new row each time.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if(view == null){
                view = getItemView(position);
            }
            Firm firm = getItem(position);

            // Each TextView is null-checked, so a row layout missing text1 or text2 simply leaves
            // that line out instead of failing.
            TextView name = (TextView) view.findViewById(R.id.text1);
            if (name != null)
            {
                name.setText(firm.name);
            }
            TextView desc =(TextView) view.findViewById(R.id.text2);
            if (desc != null)
            {
                // the ADDRESS field holds the address
                Field address = firm.findField(Field.ADDRESS);
                // When the firm has no ADDRESS field, the second line falls back to the free-text
                // description.
                if (address != null)
                {
                    desc.setText(address.toString());
                }
                else {
                    desc.setText(firm.description);
                }
            }
            return view;
        }
    }

    /**
     * Inner (non-static) class that connects one ResultSet to a FirmAdapter; the adapter is
     * created here and reached later through getWrappedAdapter.
     */
    class EndlessFirmAdapter extends EndlessAdapter
    {
        private final SearchService.ResultSet resultSet;

        public EndlessFirmAdapter(Context activity, SearchService.ResultSet resultSet) {
            super(activity, new FirmAdapter(activity), R.layout.list_pending);
            this.resultSet = resultSet;
        }

        /**
         * Caches up to DEFAULT_BATCH_SIZE more firms in the ResultSet and hands the boolean from
         * cacheNext back to EndlessAdapter.
         */
        @Override
        protected boolean cacheInBackground() throws Exception {
            return resultSet.cacheNext(SearchService.ResultSet.DEFAULT_BATCH_SIZE);
        }

        /**
         * Adds to the wrapped FirmAdapter whatever the last cacheNext left in getCached, so both
         * methods must work on the same resultSet; the cast holds because the constructor always
         * wraps a FirmAdapter.
         */
        @Override
        protected void appendCachedData() {
            FirmAdapter adapter = (FirmAdapter) getWrappedAdapter();
            for (Firm f : resultSet.getCached())
            {
                adapter.add(f);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Only a search intent builds the adapter; any other action leaves the list without one.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra("query");
            String country = intent.getStringExtra("SEARCH_COUNTRY");
            // -1 stands for "no region given" when the intent carries no SEARCH_REGION extra.
            int searchRegion = intent.getIntExtra("SEARCH_REGION", -1);
            String language = getResources().getConfiguration().locale.getLanguage();
            // Requests the first page of results, with the device language passed along with the
            // query, country and region.
            SearchService.ResultSet resultSet = SearchService.getInstance().search(query, 1, country, searchRegion, language);

            ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();
            actionBar.setTitle(query);
            this.setListAdapter(new EndlessFirmAdapter(getActivity(), resultSet));
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(),
                    SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);
            // Stores the query in the recent-suggestions provider so it is offered again in later
            // searches; the second display line is left null.
            suggestions.saveRecentQuery(query, null);
        }
        // Called on every create, not just for searches, so the Up button reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.not_found));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the action bar.
                getActivity().finish();
                handled = true;
                break;
        }
        // Items other than Home return false, so normal menu handling goes on for them.
        return handled;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position is looked up in the EndlessFirmAdapter; an IndexOutOfBoundsException from
        // that lookup is caught and ignored, so such a tap opens nothing.
        try {
            Firm firm = (Firm)getListAdapter().getItem(position);
            Intent intent = new Intent(getActivity(), FirmDetailActivity.class);
            intent.putExtra("firm_id", firm.id);
            intent.putExtra("firm_name", firm.name);
            startActivity(intent);
        } catch (IndexOutOfBoundsException e) {

        }
    }
}
