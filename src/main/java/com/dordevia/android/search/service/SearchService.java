package com.dordevia.android.search.service;

import android.util.Log;
import android.util.Xml;

import com.dordevia.android.search.data.Field;
import com.dordevia.android.search.data.Firm;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Singleton that creates paged search result sets and fetches single firm details through
 * HttpService.
 */
public class SearchService {	
	
	public static class ParseException extends Exception {	
		private static final long serialVersionUID = 5167000390032663037L;

		public ParseException() {
			super();
		}

		public ParseException(String detailMessage) {
			super(detailMessage);
		}

		public ParseException(Throwable throwable) {
			super(throwable);
		}

		public ParseException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}

	/**
	 * Queries the database
	 */
	public class ResultSet {
		/** Default number of result per batch fetched */
		public static final int DEFAULT_BATCH_SIZE = 10;

		/** Number of total results found by query, start from zero. A value of -1 means that query was not executed yet. */
		private int size = -1;
		/** Offset of the current chunk */
		private int offset = 0;
		/** ArrayList where last requested batch is written to be fetched in GUI thread */
		private ArrayList<Firm> nextResult = null;

		private final String query;
		private final int type;
		private final String country;
		private final int region;
		private final String lang;

		/**
		 * A null country means no country filter, and a region of -1 means no region filter. The
		 * type is kept here but is not sent by fetchNew.
		 */
		protected ResultSet(final String query, final int type, final String country, final int region, final String lang) {
			this.query = query;
			this.type = type;
			this.country = country;
			this.region = region;
			this.lang = lang;
		}

		/**
		 * 	Returns items fetched by a previous request
		 * @return ArrayList of firms, may be empty;
		 */
		public ArrayList<Firm> getCached() {
			// Returns the same list instance that cacheNext clears and refills. It is null until
			// the first cacheNext call.
			return nextResult;
		}
		

		/**
		 * 	Request more items and store them.
		 * 
		 * NOTE: To be run outside the GUI thread.
		 * 
		 * @param batchSize Number of items to fetch per chunk
		 * @return true if more items can be fetched, false otherwise
		 */
		public boolean cacheNext(final int batchSize) throws ParseException, IOException {
			Log.d(TAG, String.format("Requesting next %d items.", batchSize));

			// Initialize cache, add some elements to it
			if (this.size == -1) {

				// On the first call, size takes the server's total count. The offset advances by
				// the number of items actually returned, not by batchSize.
				this.nextResult = new ArrayList<Firm>();
				this.size = fetchNew(this.nextResult, batchSize);
				this.offset += this.nextResult.size();

			} else {
				// We have more results to show
				if (this.offset < this.size) {
					// Request new batch, the offset will change
					this.nextResult.clear();
					// The count returned on later calls is ignored, so size keeps the value from
					// the first response.
					fetchNew(this.nextResult, batchSize);
					this.offset += this.nextResult.size();
				}
				else {
					// Past the end, the list is emptied so getCached returns no items.
					this.nextResult.clear();
				}
			}

			// With size 21 and batch 10, successive calls return true, true, false as the offset
			// reaches 10, 20 and 21.
			Log.d(TAG, String.format("Caching %d items, offset %d, size %d", nextResult.size(), this.offset, this.size));

			// Check if there are items to show based on previous offset because we might
			// have some items cached, but more is not possible
			return (this.offset < this.size);
		}

		/**
		 * This is -1 until the first cacheNext call completes.
		 */
		public int getSize() {
			return this.size;
		}

		/**
		 * 	Fetches new batch of items starting at the current offset.
		 * @param toRet ArrayList where to write items
		 * @param step Number of items to request
		 * @return total result count requested from the db, start from zero
		 * @throws ParseException
		 * @throws IOException
		 */
		private int fetchNew(final ArrayList<Firm> toRet, final int step) throws ParseException, IOException {
			// Prepare the search query for HTTP request
			Map<String, String> params = new HashMap<String, String>();            

			params.put(HttpService.PARAM_LANG, this.lang);

			params.put(HttpService.PARAM_QUERY, this.query);

			// Country and region are sent only when set.
			if (this.country != null) params.put(HttpService.PARAM_COUNTRY, this.country);
			// Set optional params if present
			if (this.region != -1) params.put(HttpService.PARAM_REGION, Integer.toString(this.region));

			// Set limit
			params.put(HttpService.PARAM_FROM, Integer.toString(offset));
			// The range runs from the current offset to offset plus step. For example, offset 20
			// and step 10 send from=20 and to=30.
			params.put(HttpService.PARAM_TO, Integer.toString(offset + step));

			InputStream is = HttpService.getInstance().performSearchRequest(params);            
			FirmListParser parser = new FirmListParser(is);                        

			// Returns the server's total count, not the number of firms appended to toRet.
			return parser.parse(toRet);
		}
	}

	private static final String TAG = "SearchService";

	private static SearchService instance = null;

	public static SearchService getInstance() {
		if (instance == null) {
			instance = new SearchService();
		}
		return instance;
	}

	/**
	 * Private constructor because this class implements singleton
	 */
	private SearchService() {
	}

	/**
	 * Performs a search query and returns the result set
	 * 
	 * @return Result set handle for fetching data in batches
	 */
	public ResultSet search(final String query, final int type, final String country, final int region, final String lang) {
		return new ResultSet(query, type, country, region, lang);
	}

	/**
	 * Gets one firm details from the database
	 * @param id Firm ID to fetch
	 * @return New firm with details present
	 */
	public Firm get(final long id) throws ParseException, IOException {
		// Only the id is sent, so the signature covers that single value.
		Map<String, String> params = new HashMap<String, String>();
		params.put(HttpService.PARAM_ID, Long.toString(id));
		
		InputStream is = HttpService.getInstance().performDetailRequest(params);
		FirmDetailParser parser = new FirmDetailParser(is);
		// The result is null when the response contains no record element.
		return parser.parse();
	}

	/**
	 * 	Simple parser of XML stream returned from database
	 */
	private class FirmDetailParser {
		// Names of the XML tags
		private static final String FIRM = "record";
		private static final String FIRM_NAME = "name";
		private static final String FIRM_ID = "id";

		private static final String PHONE = "phone";
		private static final String FAX = "fax";
		private static final String EMAIL = "email";
		private static final String WEB = "web";
		private static final String ADDRESS = "shortAddress";
		private static final String REGION = "region";
		private static final String DISTRICT = "district";
		private static final String COUNTRY = "country";
		private static final String INFO = "info";
		private static final String INFO_IC = "ic";
		private static final String INFO_DIC = "dic";
		private static final String BUSSINESS = "bussiness";
		private static final String LOGO = "logo";
		private static final String CPV = "cpv";


		private InputStream inputStream;		

		/**
		 * 	Constructor
		 * @param inputStream XML text stream
		 */
		public FirmDetailParser(InputStream inputStream) {
			this.inputStream = inputStream;
		}

		/**
		 * Reads up to the end of the first record; any later records are ignored.
		 */
		public Firm parse() throws ParseException {   
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(this.inputStream, null);                            

				int eventType = parser.getEventType();
				Firm currentFirm = null;
				int currentFieldType = -1;
				boolean done = false;
				while (eventType != XmlPullParser.END_DOCUMENT && !done){
					String name = null;
					switch (eventType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase(FIRM)){
							// A missing or non-numeric id makes this throw, and the catch below
							// reports it as a ParseException.
							long id = Long.valueOf(parser.getAttributeValue(null, FIRM_ID));
							String n = parser.getAttributeValue(null, FIRM_NAME);
							currentFirm = new Firm(id, n);
						}
						else if (currentFirm != null) {
							// Parse all tags, mapping them to field types
							if (name.equalsIgnoreCase(PHONE)){
								// Tag names map to field types. ADDRESS is the field that
								// History reads back.
								currentFieldType = Field.PHONE;
							} else if (name.equalsIgnoreCase(FAX)){
								currentFieldType = Field.FAX;
							} else if (name.equalsIgnoreCase(EMAIL)){
								currentFieldType = Field.E_MAIL;
							} else if (name.equalsIgnoreCase(WEB)){
								currentFieldType = Field.WEB;
							} else if (name.equalsIgnoreCase(ADDRESS)){
								currentFieldType = Field.ADDRESS;
							} else if (name.equalsIgnoreCase(COUNTRY)){
								currentFieldType = Field.COUNTRY;
							} else if (name.equalsIgnoreCase(REGION)){
								currentFieldType = Field.REGION;
							} else if (name.equalsIgnoreCase(DISTRICT)){
								currentFieldType = Field.DISTRICT;
							} else if (name.equalsIgnoreCase(INFO)){
								// The info tag carries ic and dic as attributes and stores them at
								// once, without setting currentFieldType. Missing or empty values
								// are skipped.
								String ic = parser.getAttributeValue(null, INFO_IC);
								if (ic != null && ic.length() != 0) {
									currentFirm.addField(new Field.TextField(Field.IC, ic));
								}

								String dic = parser.getAttributeValue(null, INFO_DIC);
								if (dic != null && !dic.isEmpty()) {
									currentFirm.addField(new Field.TextField(Field.DIC, dic));
								}
							} else if (name.equalsIgnoreCase(BUSSINESS)){
								currentFieldType = Field.BUSSINESS;
							} else if (name.equalsIgnoreCase(LOGO)){
								currentFieldType = Field.LOGO;
							} else if (name.equalsIgnoreCase(CPV)){
								currentFieldType = Field.CPV;
							} 
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase(FIRM)){
							done = true;
						} else if (currentFieldType != -1) {
							// Any closing tag resets the type, so whitespace between elements is
							// not taken as field content.
							currentFieldType = -1;
						}
						break;
					case XmlPullParser.TEXT:
						if (currentFirm != null){
							if (currentFieldType == Field.REGION) {
								// Region, district, country and shortAddress all merge into one
								// ADDRESS field. The cast assumes any ADDRESS field here is an
								// AddressField.
								Field.AddressField address = (Field.AddressField) currentFirm.findField(Field.ADDRESS);
								// Create the address field if it is missing
								if (address == null) {
									address = new Field.AddressField();
								}
								address.setRegion(parser.getText());
								currentFirm.addField(address);
							} else if (currentFieldType == Field.DISTRICT) {
								Field.AddressField address = (Field.AddressField) currentFirm.findField(Field.ADDRESS);
								// Create the address field if it is missing
								if (address == null) {
									address = new Field.AddressField();
								}
								address.setDistrict(parser.getText());
								currentFirm.addField(address);
							} else if (currentFieldType == Field.COUNTRY) {
								Field.AddressField address = (Field.AddressField) currentFirm.findField(Field.ADDRESS);
								// Create the address field if it is missing
								if (address == null) {
									address = new Field.AddressField();
								}
								address.setCountry(parser.getText());
								currentFirm.addField(address);
							} else if (currentFieldType == Field.ADDRESS) {
								// We can have more than one line of address, just use last
								Field.AddressField address = (Field.AddressField) currentFirm.findField(Field.ADDRESS);
								if (address == null) {
									address = new Field.AddressField();									
								} 

								address.address = parser.getText();
								currentFirm.addField(address);
							} else if (currentFieldType != -1) {
								Field.TextField field = new Field.TextField(currentFieldType, parser.getText());
								// Only add to the list if there is some content
								if (!field.value.isEmpty()) {
									currentFirm.addField(field);
								}	
							}
						}
						break;
					}				
					eventType = parser.next();
				}

				// This is null if the stream had no record element.
				return currentFirm;

			} catch (Exception e) {
				// Every failure, including bad numbers and class casts, reaches callers only as a
				// ParseException.
				Log.e(TAG, "Cannot parse XML", e);
				throw(new ParseException(e));
			}

		}
	}

	/**
	 * 	Simple parser of XML stream returned from database
	 */
	private class FirmListParser {
		// Names of the XML tags
		private static final String RESULT = "result";
		private static final String RESULT_COUNT = "count";
		private static final String FIRM = "record";
		private static final String FIRM_NAME = "name";
		private static final String FIRM_ID = "id";

		private static final String ADDRESS = "address";

		private InputStream inputStream;		

		/**
		 * 	Constructor
		 * @param inputStream XML text stream
		 */
		public FirmListParser(InputStream inputStream) {
			this.inputStream = inputStream;
		}

		/**
		 * 	Parses XML text stream and returns number of firms that result defines as total
		 * @param firms List the parsed firms are added to
		 * @return Number of firms found
		 * @throws ParseException 
		 */
		public int parse(ArrayList<Firm> firms) throws ParseException {   
			// Firms are appended in document order. The result is 0 if there is no result tag.
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(this.inputStream, null);                            

				int eventType = parser.getEventType();
				Firm currentFirm = null;
				int currentFieldType = -1;
				int totalResultCount = 0;
				boolean done = false;
				while (eventType != XmlPullParser.END_DOCUMENT && !done){
					String name = null;
					switch (eventType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// A missing or non-integer count attribute ends parsing with a
						// ParseException.
						if (name.equalsIgnoreCase(RESULT)){
							// Get the real number of results
							totalResultCount = Integer.valueOf(parser.getAttributeValue(null, RESULT_COUNT));
						} else if (name.equalsIgnoreCase(FIRM)){
							long id = Long.valueOf(parser.getAttributeValue(null, FIRM_ID));
							String n = parser.getAttributeValue(null, FIRM_NAME);

							currentFirm = new Firm(id, n);
						} else if (currentFirm != null) {
							if (name.equalsIgnoreCase(ADDRESS)){
								currentFieldType = Field.ADDRESS;
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase(RESULT)){
							done = true;
						} else if (name.equalsIgnoreCase(FIRM) && currentFirm != null){
							// A firm is added only when its closing tag is seen, so a record cut
							// off mid-stream is dropped.
							firms.add(currentFirm);
							currentFirm = null;
						} else if (currentFirm != null && name.equalsIgnoreCase(ADDRESS)){
							currentFieldType = -1;
						}
						break;
					case XmlPullParser.TEXT:
						if (currentFirm != null && currentFieldType == Field.ADDRESS){
							// Each address text event adds a separate plain ADDRESS TextField, not
							// an AddressField.
							currentFirm.addField(new Field.TextField(Field.ADDRESS, parser.getText()));
						}
						break;
					}				
					eventType = parser.next();
				}

				return totalResultCount;

			} catch (Exception e) {
				Log.e(TAG, "Cannot parse XML", e);
				throw(new ParseException(e));
			}

		}
	}


}
