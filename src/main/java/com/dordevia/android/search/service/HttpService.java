package com.dordevia.android.search.service;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Created on first use and shared; it also reuses one HTTP client for every request.
 */
public class HttpService {
	private static final String SEARCH_URL	= "https://directory.example/android/search.php?";
	private static final String DETAIL_URL	= "https://directory.example/android/detail.php?";
		
	
	public static final String PARAM_SEARCH_TYPE = "search_type";
	public static final String PARAM_LANG = "lang";	
	public static final String PARAM_QUERY = "query";
	public static final String PARAM_COUNTRY = "z";
	public static final String PARAM_REGION = "k";
	public static final String PARAM_FROM = "from";
	public static final String PARAM_TO = "to";
	public static final String PARAM_ID = "id";
		
	private static final String PARAM_SIGATURE = "sig";
	private static final String SECRET = "YOUR_API_SECRET";

	private static final String TAG = "HttpService";
	/** Set to a server such as http://127.0.0.1:8080, it points both URLs at that server. */
	public static final String SERVER_PROPERTY = "directory.server";
		
	private static HttpService instance = null;
	private HttpClient httpClient = null;

	public static HttpService getInstance() {
		if (null == instance) {
			instance = new HttpService();
		}
		return instance;
	}

	private HttpService() {
	}	
	
	/**
	 * Built lazily with default parameters and then reused for all later requests.
	 */
	private HttpClient getHttpClient() {
		if (null == httpClient) {
			HttpParams params = new BasicHttpParams();
			httpClient = new DefaultHttpClient(params);
		}
		return httpClient;
	}	
	
	/**
	 * Performs HTTP search request
	 * @return Stream with the input
	 * @throws IOException
	 */
	public InputStream performSearchRequest(Map<String, String> params) throws IOException {
		HttpGet request = createSearchRequest(params);
		
		return performRequest(request);
	}

	/**
	 * Performs HTTP detail request
	 * @return Stream with the input
	 * @throws IOException
	 */	
	public InputStream performDetailRequest(Map<String, String> params) throws IOException {
		HttpGet request = createDetailRequest(params);
		
		return performRequest(request);
	}
	
	private InputStream performRequest(HttpGet request) throws IOException {
		try {
			HttpResponse response = getHttpClient().execute(request);
			// The body is buffered whole, which hands the connection back for the next request.
			return new BufferedInputStream(new BufferedHttpEntity(response.getEntity()).getContent());
		} catch (IOException e) {			
			Log.e(TAG, "Cannot perform request", e);
			// The failure is logged and the same IOException is rethrown, so callers still see it.
			throw(e);
		}
	}

	/**
	 * Creates request for search query
	 */
	private static HttpGet createSearchRequest(Map<String, String> params) {
		// Sign request
		params.put(PARAM_SIGATURE, signRequest(params));
		
		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append(serverUrl(SEARCH_URL));

		// The params map was changed above and now includes "sig". Keys are appended as they are,
		// values are URL-encoded, and the order follows the map's iteration order.
		for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> entry = it.next(); 
			// URLEncoder.encode throws on a null value, so every parameter value must be non-null.
			requestUrl.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue())));
			if (it.hasNext()) {
				requestUrl.append("&");
			}
		}
		Log.d(TAG, String.format("Requesting search from '%s'", requestUrl.toString()));
		return new HttpGet(requestUrl.toString());	
	}
	
	/**
	 * Creates request for detail
	 */
	private static HttpGet createDetailRequest(Map<String, String> params) {
		// Sign request
		params.put(PARAM_SIGATURE, signRequest(params));
		
		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append(serverUrl(DETAIL_URL));

		for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> entry = it.next(); 
			requestUrl.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue())));
			if (it.hasNext()) {
				requestUrl.append("&");
			}
		}
		Log.d(TAG, String.format("Requesting detail from '%s'", requestUrl.toString()));
		return new HttpGet(requestUrl.toString());	
	}
	
	private static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		return server == null ? url : server + url.substring(url.indexOf("/android/"));
	}

	/**
	 * Add signature to request parameters
	 * @param params Parameters to be signed
	 * @return Signature
	 */
	private static String signRequest(Map<String, String> params) {
		try {
			// Get parameters and add secret as prefix
			ArrayList<String> keys = new ArrayList<String>(params.keySet());
			// Keys are sorted so the signature does not depend on HashMap order. Only the values
			// are concatenated, not the keys. For example, {from=0, lang=en, query=x, to=10} gives
			// SECRET + "0" + "en" + "x" + "10".
			Collections.sort(keys);
			
			StringBuilder requestString = new StringBuilder();
			requestString.append(SECRET);
			for (String key : keys) {
				Log.d(TAG, String.format("appending '%s'", key));			
				// Accents are stripped only for hashing. The URL still carries the original value.
				requestString.append(deAccent(params.get(key)));
			}
			
			MessageDigest m = MessageDigest.getInstance("MD5");
			// The whole string is upper-cased before hashing, so the signature ignores letter
			// case. Upper-casing follows no device locale, so a Turkish "i" becomes "I". Bytes use
			// the platform default charset.
			m.update(requestString.toString().toUpperCase(Locale.ROOT).getBytes());
			String signature = String.format("%032x", new BigInteger(1, m.digest()));
			Log.d(TAG, String.format("Signaure for request '%s'", signature));
			return signature;
		} catch (NoSuchAlgorithmException e) {
			// Will never happen
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * NFD splits an accented letter into its base letter plus a combining mark, and the regex
	 * deletes the marks. For example, "é" becomes "e". A null text throws.
	 */
	public static String deAccent(String text) {
	    String nfdNormalizedString = Normalizer.normalize(text, Normalizer.Form.NFD);
	    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
	    return pattern.matcher(nfdNormalizedString).replaceAll("");
	}
	
}
