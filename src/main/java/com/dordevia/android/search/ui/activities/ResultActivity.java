/*
 * Sets up the results screen by turning on the action bar's up arrow before inflating
 * activity_result; getSupportActionBar must not return null, so the theme has to supply an action
 * bar.
 */
package com.dordevia.android.search.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.dordevia.android.search.R;

/**
 * The searchable activity: hosts the ResultFragment, which reads the ACTION_SEARCH intent.
 */
public class ResultActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_result);
    }
}
