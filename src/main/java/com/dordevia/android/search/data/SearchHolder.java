/*
 * Holds the current search query, country and region strings in one shared instance reached
 * through getInstance; each value is null until its setter is first called.
 */
package com.dordevia.android.search.data;

public class SearchHolder {
	
	private static final SearchHolder holder = new SearchHolder();

	private String searchQuery = null;
	private String searchCountry = null;
	private String searchRegion = null;

	public static SearchHolder getInstance() {
		return holder;
	}
	
	public String getSearchQuery() {
		return searchQuery;
	}
	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}
	public String getSearchCountry() {
		return searchCountry;
	}

	public void setSearchCountry(String searchCountry) {
		this.searchCountry = searchCountry;
	}	

	public String getSearchRegion() {
		return searchRegion;
	}

	public void setSearchRegion(String searchRegion) {
		this.searchRegion = searchRegion;
	}	
	
}
