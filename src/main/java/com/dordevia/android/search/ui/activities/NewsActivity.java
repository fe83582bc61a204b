/*
 * A search screen whose SearchView sends queries to the searchable activity configured for this
 * component. startActivity is overridden so that every outgoing ACTION_SEARCH intent also carries
 * the country and region codes currently picked in two spinners.
 */
package com.dordevia.android.search.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.widget.Spinner;

import com.dordevia.android.search.R;
import com.dordevia.android.search.data.Field;

public class NewsActivity extends ActionBarActivity {

	private SearchView searchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title is blanked so only the logo shows.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setLogo(R.drawable.ic_logo_large);
        
		setContentView(R.layout.activity_news);
    	
        searchView = (SearchView) findViewById(R.id.search_edit);
        
        // Assumes current activity is the searchable activity
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	}
	
	@Override
	public boolean onSearchRequested() {
		// The search key focuses the embedded SearchView instead of opening the platform search
		// dialog; returning true reports the request as handled.
		searchView.requestFocus();
		return true;
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Search intents started from this activity pass through here. Non-search intents are
		// forwarded unchanged.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	        final Spinner country = (Spinner)findViewById(R.id.search_country_spinner);
	        // The casts require that the spinners hold Country and Region items. The
	        // "SEARCH_COUNTRY" and "SEARCH_REGION" keys must match what the receiving activity
	        // reads.
	        intent.putExtra("SEARCH_COUNTRY", ((Field.AddressField.Country)country.getSelectedItem()).code);
	
	        final Spinner region = (Spinner)findViewById(R.id.search_region_spinner);
	        intent.putExtra("SEARCH_REGION", ((Field.AddressField.Region)region.getSelectedItem()).code);
		}
		
		super.startActivity(intent);
	}
}
