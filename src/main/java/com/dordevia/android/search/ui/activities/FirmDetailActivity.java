/*
 * Hosts a FirmDetailFragment for one firm. It styles the support action bar with a black
 * background, a white title and an up arrow in place of the logo. It passes the firm id and name
 * from the launching intent to the fragment as arguments, and loads a banner ad. Pressing the up
 * button acts like the back key.
 */
package com.dordevia.android.search.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.dordevia.android.search.R;
import com.dordevia.android.search.ui.fragments.FirmDetailFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FirmDetailActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title view is looked up before setContentView, so it may not exist yet; the null
        // check below covers that case.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// From Honeycomb on, the action bar title belongs to the platform, so its id is resolved
		// at runtime from the "android" package; older versions use the support library's own id.
		TextView abTitle = (TextView)findViewById(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 
				getResources().getIdentifier("action_bar_title", "id", "android") : R.id.action_bar_title);

		if (abTitle != null) {
			abTitle.setTextColor(Color.WHITE);
		}

        getSupportActionBar().setLogo(R.drawable.ic_logo_large);
        // Logo and home icon are both hidden, so the bar shows only the title and, once enabled
        // below, the up arrow.
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        
        setContentView(R.layout.activity_firm_detail);

    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
    	// On recreation the fragment manager restores the fragment it already holds, so one is
    	// only added on first creation; adding another would stack a duplicate.
    	if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // putLong always stores the key, so the fragment's missing-id check passes here; a
            // missing extra arrives as -1.
            arguments.putLong(FirmDetailFragment.ARG_FIRM_ID, getIntent().getLongExtra(FirmDetailFragment.ARG_FIRM_ID, -1));
            arguments.putString(FirmDetailFragment.ARG_FIRM_NAME, getIntent().getStringExtra(FirmDetailFragment.ARG_FIRM_NAME));
            FirmDetailFragment fragment = new FirmDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.firm_detail_container, fragment)
                    .commit();
        }
    	
    	
    	AdView adView = (AdView) findViewById(R.id.adView);
    	AdRequest adRequest = new AdRequest.Builder()
    		.build();
    	adView.loadAd(adRequest);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
	    switch (item.getItemId()) {
	        // Up goes back to the previous screen instead of launching a parent activity.
	        case android.R.id.home:
	        	onBackPressed();
	            ret = true;
	            break;
	        default: 
	        	ret = super.onOptionsItemSelected(item);
	    }
	    return ret;
	}
}
