/*
 * Serves suggestions from recently submitted search queries, which the platform stores in this
 * provider's database.
 */
package com.dordevia.android.search.service;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Provides query suggestions based on recent queries.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.dordevia.android.search.service.SearchSuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProvider() {
        // The authority must match the one declared for this provider in the manifest.
        setupSuggestions(AUTHORITY, MODE);
    }
}
