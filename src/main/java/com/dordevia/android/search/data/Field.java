/*
 * Models the typed fields of an entry: each field carries an integer type taken from the constants
 * at the top, and subclasses add a plain text value, a postal address with country and region
 * codes, or a pair of identifier strings. Fields compare and hash by type alone, so a sorted
 * collection lists them in constant order whatever their contents. AddressField stores its country
 * as a code string and its region as an integer, and resolves both through two lookup tables. The
 * first is a fixed map from country code to a display string resource. The second is a per-country
 * region table that getRegions builds when it finds its shared reference unset, and then hands out
 * unchanged on later calls.
 */
package com.dordevia.android.search.data;

import android.util.Log;

import com.dordevia.android.search.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for every field kind; it holds only the type constant, and both ordering and hashing read
 * nothing else, so two fields of the same type, say two PHONE entries with different numbers,
 * compare as equal and share a hash code.
 */
public class Field implements Comparable<Field> {
	
	/**
	 * Type codes are chained from LOGO = 0, each one more than the previous, so they run 0 to 13
	 * down to BUSSINESS; inserting a constant in the middle shifts every later value and with it
	 * the sort order produced by compareTo.
	 */
	public static final int LOGO = 0;
	public static final int PHONE = LOGO + 1;
	public static final int E_MAIL = PHONE + 1;
	public static final int FAX = E_MAIL + 1;
	public static final int WEB = FAX + 1;
	public static final int ADDRESS = WEB + 1;
	public static final int INFO = ADDRESS + 1;
	/**
	 * IC and DIC are separate type codes (7 and 8), while InfoField is constructed with INFO (6)
	 * and keeps both identifier strings inside that one field.
	 */
	public static final int IC = INFO + 1;
	public static final int DIC = IC + 1;
	public static final int REGION = DIC + 1;
	public static final int DISTRICT = REGION + 1;
	public static final int CPV = DISTRICT + 1;
	public static final int COUNTRY = CPV + 1;
	/**
	 * BUSSINESS is the highest code, 13, so a field built with it sorts after fields of every
	 * other type listed here.
	 */
	public static final int BUSSINESS = COUNTRY + 1;
	
	/**
	 * Log tag used by AddressField.setRegion(String) when a region string does not parse; nested
	 * static classes can read this private field of the enclosing class directly.
	 */
	private static final String TAG = "Field"; 
	
	
	/**
	 * Maps each country code string, plus the special key ALL, to the string resource id of its
	 * label; the anonymous subclass fills itself in its instance initializer, so the table is
	 * complete once the class is initialised. getCountry is the only reader in this class and
	 * falls back to 0 for any key not listed.
	 */
	private static final HashMap<String, Integer> COUNTRIES = new HashMap<String, Integer>() {
		
		{
			// The 33 keys here match the names and codes of the Country enum below, so a code that
			// getRegion accepts also resolves to a label in getCountry; the two lists are declared
			// separately and must be edited together to stay in step.
			put("ALL", R.string.country_ALL);
			put("AT", R.string.country_AT);
			put("BE", R.string.country_BE);
			put("BG", R.string.country_BG);
			put("CY", R.string.country_CY);
			put("CZ", R.string.country_CZ);
			put("DE", R.string.country_DE);
			put("DK", R.string.country_DK);
			put("EE", R.string.country_EE);
			put("ES", R.string.country_ES);
			put("FI", R.string.country_FI);
			put("FR", R.string.country_FR);
			put("GB", R.string.country_GB);
			put("GR", R.string.country_GR);
			put("HR", R.string.country_HR);
			put("HU", R.string.country_HU);
			put("CH", R.string.country_CH);
			put("IE", R.string.country_IE);
			put("IT", R.string.country_IT);
			put("LT", R.string.country_LT);
			put("LU", R.string.country_LU);
			put("LV", R.string.country_LV);
			put("MT", R.string.country_MT);
			put("NL", R.string.country_NL);
			put("NO", R.string.country_NO);
			put("PL", R.string.country_PL);
			put("PT", R.string.country_PT);
			put("RO", R.string.country_RO);
			put("RS", R.string.country_RS);
			put("SE", R.string.country_SE);
			put("SI", R.string.country_SI);
			put("SK", R.string.country_SK);
			put("UA", R.string.country_UA);
		}
	};
	
	/**
	 * Set once in the constructor and final afterwards, so a field's position in a sort and its
	 * hash code cannot change while it sits in a collection.
	 */
	public final int type;
	
	/**
	 * Any int is accepted here without checking it against the constants above; AddressField and
	 * InfoField pass their fixed type themselves, while TextField passes on whatever its caller
	 * gives.
	 */
	public Field(int type) {
		this.type = type;
	}
	
	/**
	 * The hash code is the type number itself, for example 5 for every AddressField, so fields of
	 * one type all share a hash code regardless of their contents.
	 */
	@Override
	public int hashCode() {
		return type;
	}
	
	/**
	 * Orders by type number only; Integer.compare returns -1, 0 or 1 and cannot overflow the way
	 * subtracting two ints could. Example: a PHONE field (1) against an ADDRESS field (5) yields
	 * -1, so the phone sorts first, and two PHONE fields yield 0. A null argument throws
	 * NullPointerException when another.type is read.
	 */
	@Override
	public int compareTo(Field another) {
		return Integer.compare(type, another.type);
	}

	/**
	 * Field whose whole content is one string; it can carry any type code, and nothing ties the
	 * format of the string to the type it is given.
	 */
	public static class TextField extends Field {
		
		/**
		 * Public and final; it may be null, in which case toString also returns null.
		 */
		public final String value;

		/**
		 * Stores the type and the string exactly as given, with no trimming or validation of
		 * either.
		 */
		public TextField(int type, String value) {
			super(type);
			this.value = value;
		}
		
		/**
		 * Returns the stored string unchanged, so displaying this field shows just its value, with
		 * no label for its type.
		 */
		@Override
		public String toString() {
			return value;
		}
		
	}
	/**
	 * Address field with the fixed type ADDRESS (5). Besides the free-text address it carries a
	 * country code string and an integer region code; getRegion resolves that pair through the
	 * tables built by getRegions, and getCountry turns the country code into a string resource id
	 * through COUNTRIES.
	 */
	public static class AddressField extends Field {
		/**
		 * One selectable region: its numeric code, which is also its key in the owning country
		 * table, and the string resource id of its label.
		 */
		public static class Region {
			public final Integer code;
			/**
			 * String resource id of the label, for example R.string.region_0 for code 0.
			 */
			public final Integer resId;
			
			/**
			 * Stores both values as passed; in every entry built by getRegions the map key and the
			 * code are the same number, and the label resource name ends in that number.
			 */
			public Region(Integer code, Integer resId) {
				this.code = code;
				this.resId = resId;
			}
		}
		/**
		 * Country codes the region tables know. Each constant's name equals its code string, which
		 * is why getRegion can pass the stored code straight to Country.valueOf: valueOf matches
		 * constant names exactly and case-sensitively, so CZ resolves while cz or an unlisted code
		 * throws.
		 */
		public static enum Country {
			/**
			 * ALL is a country entry like the others; in getRegions its table receives only region
			 * 0 and no other codes.
			 */
			ALL("ALL", R.string.country_ALL),
			AT("AT", R.string.country_AT),
			BE("BE", R.string.country_BE),
			BG("BG", R.string.country_BG),
			CZ("CZ", R.string.country_CZ),
			CY("CY", R.string.country_CY),
			DE("DE", R.string.country_DE),
			DK("DK", R.string.country_DK),
			EE("EE", R.string.country_EE),
			ES("ES", R.string.country_ES),
			FI("FI", R.string.country_FI),
			FR("FR", R.string.country_FR),
			GB("GB", R.string.country_GB),
			GR("GR", R.string.country_GR),
			HR("HR", R.string.country_HR),
			HU("HU", R.string.country_HU),
			CH("CH", R.string.country_CH),
			IE("IE", R.string.country_IE),
			IT("IT", R.string.country_IT),
			LT("LT", R.string.country_LT),
			LU("LU", R.string.country_LU),
			LV("LV", R.string.country_LV),
			MT("MT", R.string.country_MT),
			NL("NL", R.string.country_NL),
			NO("NO", R.string.country_NO),
			PL("PL", R.string.country_PL),
			PT("PT", R.string.country_PT),
			RO("RO", R.string.country_RO),
			RS("RS", R.string.country_RS),
			SE("SE", R.string.country_SE),
			SI("SI", R.string.country_SI),
			SK("SK", R.string.country_SK),
			UA("UA", R.string.country_UA); 
			
			/**
			 * Holds the same text as the constant's name(), readable as a plain public field.
			 */
			public final String code;
			/**
			 * String resource id of the country label, the same id that COUNTRIES maps this code
			 * to.
			 */
			public final Integer resId;

			/**
			 * Enum constructors are implicitly private; each constant passes its code and its
			 * label resource.
			 */
			private Country(String code, Integer resId) {
				this.code = code;
				this.resId = resId;
			}
			
		}
		/**
		 * Country-to-table map, null until getRegions first runs; after that it holds the 33 table
		 * objects declared below, which getRegions fills during that same call.
		 */
		private static Map<Country, Map<Integer, Region>> REGIONS = null;
		/**
		 * Per-country region tables keyed by region code. They are created empty with the class
		 * and filled only inside getRegions, so reading one directly before that call would find
		 * nothing; every table, including ALL, receives the code 0 entry.
		 */
		private static final Map<Integer, Region> ALL = new HashMap<Integer, Field.AddressField.Region>();
		/**
		 * Each country has its own HashMap, so getRegions().get(country) yields just that
		 * country's regions, ready to be listed on their own.
		 */
		private static final Map<Integer, Region> AT = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> BE = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> BG = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> CY = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> CZ = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> DE = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> DK = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> EE = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> ES = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> FI = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> FR = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> GB = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> GR = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> HR = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> HU = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> CH = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> IE = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> IT = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> LT = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> LU = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> LV = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> MT = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> NL = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> NO = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> PL = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> PT = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> RO = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> RS = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> SE = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> SI = new HashMap<Integer, Field.AddressField.Region>();
		private static final Map<Integer, Region> SK = new HashMap<Integer, Field.AddressField.Region>();
		/**
		 * UA is the last table declared; getRegions links these fields to Country constants by
		 * name, so their declaration order has no effect.
		 */
		private static final Map<Integer, Region> UA = new HashMap<Integer, Field.AddressField.Region>();
		
		/**
		 * Returns the shared map from Country to its region table, building it when REGIONS is
		 * null: it links each Country constant to its table, then fills the tables. The returned
		 * map and tables are the live static objects, so a caller that puts into them changes what
		 * later calls and getRegion see. Among the entries below, each non-zero code appears in
		 * one country's table only, while code 0 is present in every table.
		 */
		public static Map<Country, Map<Integer, Region>> getRegions() {
			// Only when REGIONS is still null does the large block of puts run; otherwise the
			// method goes straight to the return.
			if (REGIONS == null) {
				// The map is assigned before the tables are filled, so REGIONS is already non-null
				// while the puts below are still running.
				REGIONS = new HashMap<Country, Map<Integer, Region>>();
				// Every Country constant gets an entry here, so getRegions().get(Country.X)
				// returns a table for any constant; the order of these puts has no effect on a
				// HashMap.
				REGIONS.put(Country.ALL, ALL);
				REGIONS.put(Country.AT, AT);
				REGIONS.put(Country.BE, BE);
				REGIONS.put(Country.BG, BG);
				REGIONS.put(Country.CY, CY);
				REGIONS.put(Country.CZ, CZ);
				REGIONS.put(Country.DE, DE);
				REGIONS.put(Country.DK, DK);
				REGIONS.put(Country.EE, EE);
				REGIONS.put(Country.ES, ES);
				REGIONS.put(Country.FI, FI);
				REGIONS.put(Country.FR, FR);
				REGIONS.put(Country.GB, GB);
				REGIONS.put(Country.GR, GR);
				REGIONS.put(Country.HR, HR);
				REGIONS.put(Country.HU, HU);
				REGIONS.put(Country.CH, CH);
				REGIONS.put(Country.IE, IE);
				REGIONS.put(Country.IT, IT);
				REGIONS.put(Country.LT, LT);
				REGIONS.put(Country.LU, LU);
				REGIONS.put(Country.LV, LV);
				REGIONS.put(Country.MT, MT);
				REGIONS.put(Country.NL, NL);
				REGIONS.put(Country.NO, NO);
				REGIONS.put(Country.PL, PL);
				REGIONS.put(Country.PT, PT);
				REGIONS.put(Country.RO, RO);
				REGIONS.put(Country.RS, RS);
				REGIONS.put(Country.SE, SE);
				REGIONS.put(Country.SI, SI);
				REGIONS.put(Country.SK, SK);
				REGIONS.put(Country.UA, UA);
	
				// Code 0 goes into every table, matching the default value of AddressField.region,
				// so an address whose region was never set still resolves to a Region for any
				// recognised country, e.g. country AT with region 0 gives the Region for 0.
				ALL.put(0, new Region(0, R.string.region_0));
				AT.put(0, new Region(0, R.string.region_0));
				BE.put(0, new Region(0, R.string.region_0));
				BG.put(0, new Region(0, R.string.region_0));
				CY.put(0, new Region(0, R.string.region_0));
				CZ.put(0, new Region(0, R.string.region_0));
				DE.put(0, new Region(0, R.string.region_0));
				DK.put(0, new Region(0, R.string.region_0));
				EE.put(0, new Region(0, R.string.region_0));
				ES.put(0, new Region(0, R.string.region_0));
				FI.put(0, new Region(0, R.string.region_0));
				FR.put(0, new Region(0, R.string.region_0));
				GB.put(0, new Region(0, R.string.region_0));
				GR.put(0, new Region(0, R.string.region_0));
				HR.put(0, new Region(0, R.string.region_0));
				HU.put(0, new Region(0, R.string.region_0));
				CH.put(0, new Region(0, R.string.region_0));
				IE.put(0, new Region(0, R.string.region_0));
				IT.put(0, new Region(0, R.string.region_0));
				LT.put(0, new Region(0, R.string.region_0));
				LU.put(0, new Region(0, R.string.region_0));
				LV.put(0, new Region(0, R.string.region_0));
				MT.put(0, new Region(0, R.string.region_0));
				NL.put(0, new Region(0, R.string.region_0));
				NO.put(0, new Region(0, R.string.region_0));
				PL.put(0, new Region(0, R.string.region_0));
				PT.put(0, new Region(0, R.string.region_0));
				RO.put(0, new Region(0, R.string.region_0));
				RS.put(0, new Region(0, R.string.region_0));
				SE.put(0, new Region(0, R.string.region_0));
				SI.put(0, new Region(0, R.string.region_0));
				SK.put(0, new Region(0, R.string.region_0));
				UA.put(0, new Region(0, R.string.region_0));
	
				// CZ
				CZ.put( 1, new Region( 1, R.string.region_1));
				// With the put just above, CZ holds codes 1 through 14 plus 0; for example country
				// CZ with region 7 resolves to the Region created for 7 here, while region 15
				// under CZ gives null because 15 lives in the DE table.
				CZ.put( 2, new Region( 2, R.string.region_2));
				CZ.put( 3, new Region( 3, R.string.region_3));
				CZ.put( 4, new Region( 4, R.string.region_4));
				CZ.put( 5, new Region( 5, R.string.region_5));
				CZ.put( 6, new Region( 6, R.string.region_6));
				CZ.put( 7, new Region( 7, R.string.region_7));
				CZ.put( 8, new Region( 8, R.string.region_8));
				CZ.put( 9, new Region( 9, R.string.region_9));
				CZ.put(10, new Region(10, R.string.region_10));
				CZ.put(11, new Region(11, R.string.region_11));
				CZ.put(12, new Region(12, R.string.region_12));
				CZ.put(13, new Region(13, R.string.region_13));
				CZ.put(14, new Region(14, R.string.region_14));
				// DE
				DE.put(15, new Region(15, R.string.region_15));
				// Counting the put above, DE holds the 16 codes 15 through 30, continuing the
				// numbering where CZ stopped.
				DE.put(16, new Region(16, R.string.region_16));
				DE.put(17, new Region(17, R.string.region_17));
				DE.put(18, new Region(18, R.string.region_18));
				DE.put(19, new Region(19, R.string.region_19));
				DE.put(20, new Region(20, R.string.region_20));
				DE.put(21, new Region(21, R.string.region_21));
				DE.put(22, new Region(22, R.string.region_22));
				DE.put(23, new Region(23, R.string.region_23));
				DE.put(24, new Region(24, R.string.region_24));
				DE.put(25, new Region(25, R.string.region_25));
				DE.put(26, new Region(26, R.string.region_26));
				DE.put(27, new Region(27, R.string.region_27));
				DE.put(28, new Region(28, R.string.region_28));
				DE.put(29, new Region(29, R.string.region_29));
				DE.put(30, new Region(30, R.string.region_30));
				// AT
				AT.put(31, new Region(31, R.string.region_31));
				// Together with the put above, AT holds the nine codes 31 through 39.
				AT.put(32, new Region(32, R.string.region_32));
				AT.put(33, new Region(33, R.string.region_33));
				AT.put(34, new Region(34, R.string.region_34));
				AT.put(35, new Region(35, R.string.region_35));
				AT.put(36, new Region(36, R.string.region_36));
				AT.put(37, new Region(37, R.string.region_37));
				AT.put(38, new Region(38, R.string.region_38));
				AT.put(39, new Region(39, R.string.region_39));
				// PL
				PL.put(40, new Region(40, R.string.region_40));
				// PL holds 40 through 55, sixteen codes including the put above.
				PL.put(41, new Region(41, R.string.region_41));
				PL.put(42, new Region(42, R.string.region_42));
				PL.put(43, new Region(43, R.string.region_43));
				PL.put(44, new Region(44, R.string.region_44));
				PL.put(45, new Region(45, R.string.region_45));
				PL.put(46, new Region(46, R.string.region_46));
				PL.put(47, new Region(47, R.string.region_47));
				PL.put(48, new Region(48, R.string.region_48));
				PL.put(49, new Region(49, R.string.region_49));
				PL.put(50, new Region(50, R.string.region_50));
				PL.put(51, new Region(51, R.string.region_51));
				PL.put(52, new Region(52, R.string.region_52));
				PL.put(53, new Region(53, R.string.region_53));
				PL.put(54, new Region(54, R.string.region_54));
				PL.put(55, new Region(55, R.string.region_55));
				// HU
				HU.put(56, new Region(56, R.string.region_56));
				// HU holds the twenty codes 56 through 75.
				HU.put(57, new Region(57, R.string.region_57));
				HU.put(58, new Region(58, R.string.region_58));
				HU.put(59, new Region(59, R.string.region_59));
				HU.put(60, new Region(60, R.string.region_60));
				HU.put(61, new Region(61, R.string.region_61));
				HU.put(62, new Region(62, R.string.region_62));
				HU.put(63, new Region(63, R.string.region_63));
				HU.put(64, new Region(64, R.string.region_64));
				HU.put(65, new Region(65, R.string.region_65));
				HU.put(66, new Region(66, R.string.region_66));
				HU.put(67, new Region(67, R.string.region_67));
				HU.put(68, new Region(68, R.string.region_68));
				HU.put(69, new Region(69, R.string.region_69));
				HU.put(70, new Region(70, R.string.region_70));
				HU.put(71, new Region(71, R.string.region_71));
				HU.put(72, new Region(72, R.string.region_72));
				HU.put(73, new Region(73, R.string.region_73));
				HU.put(74, new Region(74, R.string.region_74));
				HU.put(75, new Region(75, R.string.region_75));
				// SK
				SK.put(76, new Region(76, R.string.region_76));
				// SK holds the eight codes 76 through 83; the next table filled, FI, jumps to
				// codes in the 600s, so the order of blocks in this method does not follow code
				// order.
				SK.put(77, new Region(77, R.string.region_77));
				SK.put(78, new Region(78, R.string.region_78));
				SK.put(79, new Region(79, R.string.region_79));
				SK.put(80, new Region(80, R.string.region_80));
				SK.put(81, new Region(81, R.string.region_81));
				SK.put(82, new Region(82, R.string.region_82));
				SK.put(83, new Region(83, R.string.region_83));
				// FI
				FI.put(672, new Region(672, R.string.region_672));
				// This first FI block adds 666 to 673, mostly from high to low; the rest of FI,
				// 674 to 684, is added further down, and both blocks write into the same map.
				FI.put(673, new Region(673, R.string.region_673));
				FI.put(671, new Region(671, R.string.region_671));
				FI.put(670, new Region(670, R.string.region_670));
				FI.put(669, new Region(669, R.string.region_669));
				FI.put(668, new Region(668, R.string.region_668));
				FI.put(667, new Region(667, R.string.region_667));
				FI.put(666, new Region(666, R.string.region_666));
				// SI
				SI.put(665, new Region(665, R.string.region_665));
				// SI holds 654 through 665, written from high to low; insertion order plays no
				// part in HashMap lookups.
				SI.put(664, new Region(664, R.string.region_664));
				SI.put(663, new Region(663, R.string.region_663));
				SI.put(662, new Region(662, R.string.region_662));
				SI.put(661, new Region(661, R.string.region_661));
				SI.put(660, new Region(660, R.string.region_660));
				SI.put(659, new Region(659, R.string.region_659));
				SI.put(658, new Region(658, R.string.region_658));
				SI.put(657, new Region(657, R.string.region_657));
				SI.put(656, new Region(656, R.string.region_656));
				SI.put(655, new Region(655, R.string.region_655));
				SI.put(654, new Region(654, R.string.region_654));
				// RO
				RO.put(653, new Region(653, R.string.region_653));
				// RO holds codes 612 through 653; some neighbouring codes are written out of
				// sequence, which changes nothing because each put is keyed by its own number.
				RO.put(652, new Region(652, R.string.region_652));
				RO.put(651, new Region(651, R.string.region_651));
				RO.put(650, new Region(650, R.string.region_650));
				RO.put(649, new Region(649, R.string.region_649));
				RO.put(648, new Region(648, R.string.region_648));
				RO.put(647, new Region(647, R.string.region_647));
				RO.put(646, new Region(646, R.string.region_646));
				RO.put(645, new Region(645, R.string.region_645));
				RO.put(644, new Region(644, R.string.region_644));
				RO.put(643, new Region(643, R.string.region_643));
				RO.put(641, new Region(641, R.string.region_641));
				RO.put(642, new Region(642, R.string.region_642));
				RO.put(638, new Region(638, R.string.region_638));
				RO.put(639, new Region(639, R.string.region_639));
				RO.put(640, new Region(640, R.string.region_640));
				RO.put(637, new Region(637, R.string.region_637));
				RO.put(636, new Region(636, R.string.region_636));
				RO.put(634, new Region(634, R.string.region_634));
				RO.put(635, new Region(635, R.string.region_635));
				RO.put(633, new Region(633, R.string.region_633));
				RO.put(632, new Region(632, R.string.region_632));
				RO.put(631, new Region(631, R.string.region_631));
				RO.put(630, new Region(630, R.string.region_630));
				RO.put(629, new Region(629, R.string.region_629));
				RO.put(628, new Region(628, R.string.region_628));
				RO.put(627, new Region(627, R.string.region_627));
				RO.put(626, new Region(626, R.string.region_626));
				RO.put(625, new Region(625, R.string.region_625));
				RO.put(624, new Region(624, R.string.region_624));
				RO.put(622, new Region(622, R.string.region_622));
				RO.put(623, new Region(623, R.string.region_623));
				RO.put(621, new Region(621, R.string.region_621));
				RO.put(620, new Region(620, R.string.region_620));
				RO.put(619, new Region(619, R.string.region_619));
				RO.put(618, new Region(618, R.string.region_618));
				RO.put(617, new Region(617, R.string.region_617));
				RO.put(616, new Region(616, R.string.region_616));
				RO.put(614, new Region(614, R.string.region_614));
				RO.put(614, new Region(614, R.string.region_614));
				RO.put(615, new Region(615, R.string.region_615));
				RO.put(613, new Region(613, R.string.region_613));
				RO.put(612, new Region(612, R.string.region_612));
				// PT
				PT.put(611, new Region(611, R.string.region_611));
				// PT holds the thirty codes 582 through 611.
				PT.put(610, new Region(610, R.string.region_610));
				PT.put(609, new Region(609, R.string.region_609));
				PT.put(608, new Region(608, R.string.region_608));
				PT.put(607, new Region(607, R.string.region_607));
				PT.put(606, new Region(606, R.string.region_606));
				PT.put(605, new Region(605, R.string.region_605));
				PT.put(604, new Region(604, R.string.region_604));
				PT.put(603, new Region(603, R.string.region_603));
				PT.put(602, new Region(602, R.string.region_602));
				PT.put(601, new Region(601, R.string.region_601));
				PT.put(600, new Region(600, R.string.region_600));
				PT.put(599, new Region(599, R.string.region_599));
				PT.put(598, new Region(598, R.string.region_598));
				PT.put(597, new Region(597, R.string.region_597));
				PT.put(596, new Region(596, R.string.region_596));
				PT.put(595, new Region(595, R.string.region_595));
				PT.put(594, new Region(594, R.string.region_594));
				PT.put(593, new Region(593, R.string.region_593));
				PT.put(592, new Region(592, R.string.region_592));
				PT.put(591, new Region(591, R.string.region_591));
				PT.put(590, new Region(590, R.string.region_590));
				PT.put(589, new Region(589, R.string.region_589));
				PT.put(588, new Region(588, R.string.region_588));
				PT.put(587, new Region(587, R.string.region_587));
				PT.put(586, new Region(586, R.string.region_586));
				PT.put(584, new Region(584, R.string.region_584));
				PT.put(585, new Region(585, R.string.region_585));
				PT.put(583, new Region(583, R.string.region_583));
				PT.put(582, new Region(582, R.string.region_582));
				// NL
				NL.put(581, new Region(581, R.string.region_581));
				// NL holds the forty codes 542 through 581.
				NL.put(580, new Region(580, R.string.region_580));
				NL.put(579, new Region(579, R.string.region_579));
				NL.put(578, new Region(578, R.string.region_578));
				NL.put(577, new Region(577, R.string.region_577));
				NL.put(576, new Region(576, R.string.region_576));
				NL.put(575, new Region(575, R.string.region_575));
				NL.put(574, new Region(574, R.string.region_574));
				NL.put(573, new Region(573, R.string.region_573));
				NL.put(572, new Region(572, R.string.region_572));
				NL.put(571, new Region(571, R.string.region_571));
				NL.put(570, new Region(570, R.string.region_570));
				NL.put(569, new Region(569, R.string.region_569));
				NL.put(568, new Region(568, R.string.region_568));
				NL.put(567, new Region(567, R.string.region_567));
				NL.put(566, new Region(566, R.string.region_566));
				NL.put(565, new Region(565, R.string.region_565));
				NL.put(564, new Region(564, R.string.region_564));
				NL.put(563, new Region(563, R.string.region_563));
				NL.put(562, new Region(562, R.string.region_562));
				NL.put(561, new Region(561, R.string.region_561));
				NL.put(560, new Region(560, R.string.region_560));
				NL.put(559, new Region(559, R.string.region_559));
				NL.put(558, new Region(558, R.string.region_558));
				NL.put(557, new Region(557, R.string.region_557));
				NL.put(556, new Region(556, R.string.region_556));
				NL.put(555, new Region(555, R.string.region_555));
				NL.put(553, new Region(553, R.string.region_553));
				NL.put(554, new Region(554, R.string.region_554));
				NL.put(552, new Region(552, R.string.region_552));
				NL.put(551, new Region(551, R.string.region_551));
				NL.put(550, new Region(550, R.string.region_550));
				NL.put(549, new Region(549, R.string.region_549));
				NL.put(548, new Region(548, R.string.region_548));
				NL.put(547, new Region(547, R.string.region_547));
				NL.put(546, new Region(546, R.string.region_546));
				NL.put(545, new Region(545, R.string.region_545));
				NL.put(544, new Region(544, R.string.region_544));
				NL.put(543, new Region(543, R.string.region_543));
				NL.put(542, new Region(542, R.string.region_542));
				// MT
				MT.put(541, new Region(541, R.string.region_541));
				// MT holds 540 and 541; the single-entry tables that follow, LU with 539 and CY
				// with 522, also contain 0, so each of them offers two choices.
				MT.put(540, new Region(540, R.string.region_540));
				// LU
				LU.put(539, new Region(539, R.string.region_539));
				// LT
				LT.put(538, new Region(538, R.string.region_538));
				// LT holds ten codes, 529 through 538.
				LT.put(537, new Region(537, R.string.region_537));
				LT.put(536, new Region(536, R.string.region_536));
				LT.put(535, new Region(535, R.string.region_535));
				LT.put(534, new Region(534, R.string.region_534));
				LT.put(533, new Region(533, R.string.region_533));
				LT.put(532, new Region(532, R.string.region_532));
				LT.put(531, new Region(531, R.string.region_531));
				LT.put(530, new Region(530, R.string.region_530));
				LT.put(529, new Region(529, R.string.region_529));
				// LV
				LV.put(528, new Region(528, R.string.region_528));
				// LV holds six codes, 523 through 528.
				LV.put(527, new Region(527, R.string.region_527));
				LV.put(526, new Region(526, R.string.region_526));
				LV.put(525, new Region(525, R.string.region_525));
				LV.put(524, new Region(524, R.string.region_524));
				LV.put(523, new Region(523, R.string.region_523));
				// CY
				CY.put(522, new Region(522, R.string.region_522));
				// IT
				IT.put(521, new Region(521, R.string.region_521));
				// IT is filled from 521 down to 412, the 110 codes lying between the HR and CY
				// ranges, so getRegion with country IT accepts any of them as well as 0.
				IT.put(520, new Region(520, R.string.region_520));
				IT.put(519, new Region(519, R.string.region_519));
				IT.put(518, new Region(518, R.string.region_518));
				IT.put(517, new Region(517, R.string.region_517));
				IT.put(516, new Region(516, R.string.region_516));
				IT.put(515, new Region(515, R.string.region_515));
				IT.put(514, new Region(514, R.string.region_514));
				IT.put(513, new Region(513, R.string.region_513));
				IT.put(512, new Region(512, R.string.region_512));
				IT.put(511, new Region(511, R.string.region_511));
				IT.put(510, new Region(510, R.string.region_510));
				IT.put(509, new Region(509, R.string.region_509));
				IT.put(508, new Region(508, R.string.region_508));
				IT.put(507, new Region(507, R.string.region_507));
				IT.put(506, new Region(506, R.string.region_506));
				IT.put(505, new Region(505, R.string.region_505));
				IT.put(504, new Region(504, R.string.region_504));
				IT.put(503, new Region(503, R.string.region_503));
				IT.put(502, new Region(502, R.string.region_502));
				IT.put(501, new Region(501, R.string.region_501));
				IT.put(500, new Region(500, R.string.region_500));
				IT.put(499, new Region(499, R.string.region_499));
				IT.put(498, new Region(498, R.string.region_498));
				IT.put(497, new Region(497, R.string.region_497));
				IT.put(496, new Region(496, R.string.region_496));
				IT.put(495, new Region(495, R.string.region_495));
				IT.put(494, new Region(494, R.string.region_494));
				IT.put(493, new Region(493, R.string.region_493));
				IT.put(492, new Region(492, R.string.region_492));
				IT.put(491, new Region(491, R.string.region_491));
				IT.put(490, new Region(490, R.string.region_490));
				IT.put(489, new Region(489, R.string.region_489));
				IT.put(488, new Region(488, R.string.region_488));
				IT.put(487, new Region(487, R.string.region_487));
				IT.put(486, new Region(486, R.string.region_486));
				IT.put(485, new Region(485, R.string.region_485));
				IT.put(484, new Region(484, R.string.region_484));
				IT.put(483, new Region(483, R.string.region_483));
				IT.put(482, new Region(482, R.string.region_482));
				IT.put(481, new Region(481, R.string.region_481));
				IT.put(480, new Region(480, R.string.region_480));
				IT.put(479, new Region(479, R.string.region_479));
				IT.put(478, new Region(478, R.string.region_478));
				IT.put(477, new Region(477, R.string.region_477));
				IT.put(476, new Region(476, R.string.region_476));
				IT.put(475, new Region(475, R.string.region_475));
				IT.put(474, new Region(474, R.string.region_474));
				IT.put(473, new Region(473, R.string.region_473));
				IT.put(472, new Region(472, R.string.region_472));
				IT.put(471, new Region(471, R.string.region_471));
				IT.put(470, new Region(470, R.string.region_470));
				IT.put(469, new Region(469, R.string.region_469));
				IT.put(468, new Region(468, R.string.region_468));
				IT.put(467, new Region(467, R.string.region_467));
				IT.put(466, new Region(466, R.string.region_466));
				IT.put(465, new Region(465, R.string.region_465));
				IT.put(464, new Region(464, R.string.region_464));
				IT.put(463, new Region(463, R.string.region_463));
				IT.put(462, new Region(462, R.string.region_462));
				IT.put(461, new Region(461, R.string.region_461));
				IT.put(460, new Region(460, R.string.region_460));
				IT.put(459, new Region(459, R.string.region_459));
				IT.put(458, new Region(458, R.string.region_458));
				IT.put(457, new Region(457, R.string.region_457));
				IT.put(455, new Region(455, R.string.region_455));
				IT.put(456, new Region(456, R.string.region_456));
				IT.put(453, new Region(453, R.string.region_453));
				IT.put(454, new Region(454, R.string.region_454));
				IT.put(452, new Region(452, R.string.region_452));
				IT.put(451, new Region(451, R.string.region_451));
				IT.put(450, new Region(450, R.string.region_450));
				IT.put(449, new Region(449, R.string.region_449));
				IT.put(448, new Region(448, R.string.region_448));
				IT.put(447, new Region(447, R.string.region_447));
				IT.put(446, new Region(446, R.string.region_446));
				IT.put(445, new Region(445, R.string.region_445));
				IT.put(444, new Region(444, R.string.region_444));
				IT.put(443, new Region(443, R.string.region_443));
				IT.put(441, new Region(441, R.string.region_441));
				IT.put(442, new Region(442, R.string.region_442));
				IT.put(440, new Region(440, R.string.region_440));
				IT.put(438, new Region(438, R.string.region_438));
				IT.put(439, new Region(439, R.string.region_439));
				IT.put(436, new Region(436, R.string.region_436));
				IT.put(437, new Region(437, R.string.region_437));
				IT.put(435, new Region(435, R.string.region_435));
				IT.put(433, new Region(433, R.string.region_433));
				IT.put(434, new Region(434, R.string.region_434));
				IT.put(432, new Region(432, R.string.region_432));
				IT.put(431, new Region(431, R.string.region_431));
				IT.put(429, new Region(429, R.string.region_429));
				IT.put(430, new Region(430, R.string.region_430));
				IT.put(427, new Region(427, R.string.region_427));
				IT.put(428, new Region(428, R.string.region_428));
				IT.put(425, new Region(425, R.string.region_425));
				IT.put(426, new Region(426, R.string.region_426));
				IT.put(423, new Region(423, R.string.region_423));
				IT.put(424, new Region(424, R.string.region_424));
				IT.put(421, new Region(421, R.string.region_421));
				IT.put(422, new Region(422, R.string.region_422));
				IT.put(419, new Region(419, R.string.region_419));
				IT.put(420, new Region(420, R.string.region_420));
				IT.put(417, new Region(417, R.string.region_417));
				IT.put(418, new Region(418, R.string.region_418));
				IT.put(416, new Region(416, R.string.region_416));
				IT.put(414, new Region(414, R.string.region_414));
				IT.put(415, new Region(415, R.string.region_415));
				IT.put(412, new Region(412, R.string.region_412));
				IT.put(413, new Region(413, R.string.region_413));
				// HR
				HR.put(411, new Region(411, R.string.region_411));
				// HR holds 391 through 411, the 21 codes just below the IT range.
				HR.put(410, new Region(410, R.string.region_410));
				HR.put(409, new Region(409, R.string.region_409));
				HR.put(408, new Region(408, R.string.region_408));
				HR.put(407, new Region(407, R.string.region_407));
				HR.put(406, new Region(406, R.string.region_406));
				HR.put(405, new Region(405, R.string.region_405));
				HR.put(404, new Region(404, R.string.region_404));
				HR.put(403, new Region(403, R.string.region_403));
				HR.put(402, new Region(402, R.string.region_402));
				HR.put(401, new Region(401, R.string.region_401));
				HR.put(400, new Region(400, R.string.region_400));
				HR.put(399, new Region(399, R.string.region_399));
				HR.put(398, new Region(398, R.string.region_398));
				HR.put(397, new Region(397, R.string.region_397));
				HR.put(396, new Region(396, R.string.region_396));
				HR.put(395, new Region(395, R.string.region_395));
				HR.put(394, new Region(394, R.string.region_394));
				HR.put(393, new Region(393, R.string.region_393));
				HR.put(392, new Region(392, R.string.region_392));
				HR.put(391, new Region(391, R.string.region_391));
				// FR
				FR.put(390, new Region(390, R.string.region_390));
				// FR holds the hundred codes 291 through 390, the third largest table after GB and
				// IT.
				FR.put(389, new Region(389, R.string.region_389));
				FR.put(388, new Region(388, R.string.region_388));
				FR.put(387, new Region(387, R.string.region_387));
				FR.put(386, new Region(386, R.string.region_386));
				FR.put(385, new Region(385, R.string.region_385));
				FR.put(384, new Region(384, R.string.region_384));
				FR.put(383, new Region(383, R.string.region_383));
				FR.put(382, new Region(382, R.string.region_382));
				FR.put(381, new Region(381, R.string.region_381));
				FR.put(380, new Region(380, R.string.region_380));
				FR.put(379, new Region(379, R.string.region_379));
				FR.put(378, new Region(378, R.string.region_378));
				FR.put(377, new Region(377, R.string.region_377));
				FR.put(376, new Region(376, R.string.region_376));
				FR.put(375, new Region(375, R.string.region_375));
				FR.put(374, new Region(374, R.string.region_374));
				FR.put(373, new Region(373, R.string.region_373));
				FR.put(372, new Region(372, R.string.region_372));
				FR.put(371, new Region(371, R.string.region_371));
				FR.put(370, new Region(370, R.string.region_370));
				FR.put(369, new Region(369, R.string.region_369));
				FR.put(368, new Region(368, R.string.region_368));
				FR.put(367, new Region(367, R.string.region_367));
				FR.put(366, new Region(366, R.string.region_366));
				FR.put(365, new Region(365, R.string.region_365));
				FR.put(364, new Region(364, R.string.region_364));
				FR.put(363, new Region(363, R.string.region_363));
				FR.put(362, new Region(362, R.string.region_362));
				FR.put(361, new Region(361, R.string.region_361));
				FR.put(360, new Region(360, R.string.region_360));
				FR.put(359, new Region(359, R.string.region_359));
				FR.put(357, new Region(357, R.string.region_357));
				FR.put(358, new Region(358, R.string.region_358));
				FR.put(355, new Region(355, R.string.region_355));
				FR.put(356, new Region(356, R.string.region_356));
				FR.put(354, new Region(354, R.string.region_354));
				FR.put(353, new Region(353, R.string.region_353));
				FR.put(352, new Region(352, R.string.region_352));
				FR.put(351, new Region(351, R.string.region_351));
				FR.put(349, new Region(349, R.string.region_349));
				FR.put(350, new Region(350, R.string.region_350));
				FR.put(348, new Region(348, R.string.region_348));
				FR.put(347, new Region(347, R.string.region_347));
				FR.put(346, new Region(346, R.string.region_346));
				FR.put(345, new Region(345, R.string.region_345));
				FR.put(344, new Region(344, R.string.region_344));
				FR.put(343, new Region(343, R.string.region_343));
				FR.put(342, new Region(342, R.string.region_342));
				FR.put(341, new Region(341, R.string.region_341));
				FR.put(340, new Region(340, R.string.region_340));
				FR.put(339, new Region(339, R.string.region_339));
				FR.put(338, new Region(338, R.string.region_338));
				FR.put(337, new Region(337, R.string.region_337));
				FR.put(336, new Region(336, R.string.region_336));
				FR.put(335, new Region(335, R.string.region_335));
				FR.put(334, new Region(334, R.string.region_334));
				FR.put(333, new Region(333, R.string.region_333));
				FR.put(332, new Region(332, R.string.region_332));
				FR.put(331, new Region(331, R.string.region_331));
				FR.put(329, new Region(329, R.string.region_329));
				FR.put(330, new Region(330, R.string.region_330));
				FR.put(328, new Region(328, R.string.region_328));
				FR.put(326, new Region(326, R.string.region_326));
				FR.put(327, new Region(327, R.string.region_327));
				FR.put(324, new Region(324, R.string.region_324));
				FR.put(325, new Region(325, R.string.region_325));
				FR.put(322, new Region(322, R.string.region_322));
				FR.put(323, new Region(323, R.string.region_323));
				FR.put(321, new Region(321, R.string.region_321));
				FR.put(320, new Region(320, R.string.region_320));
				FR.put(319, new Region(319, R.string.region_319));
				FR.put(318, new Region(318, R.string.region_318));
				FR.put(317, new Region(317, R.string.region_317));
				FR.put(316, new Region(316, R.string.region_316));
				FR.put(315, new Region(315, R.string.region_315));
				FR.put(313, new Region(313, R.string.region_313));
				FR.put(314, new Region(314, R.string.region_314));
				FR.put(312, new Region(312, R.string.region_312));
				FR.put(311, new Region(311, R.string.region_311));
				FR.put(310, new Region(310, R.string.region_310));
				FR.put(309, new Region(309, R.string.region_309));
				FR.put(308, new Region(308, R.string.region_308));
				FR.put(307, new Region(307, R.string.region_307));
				FR.put(306, new Region(306, R.string.region_306));
				FR.put(305, new Region(305, R.string.region_305));
				FR.put(304, new Region(304, R.string.region_304));
				FR.put(303, new Region(303, R.string.region_303));
				FR.put(302, new Region(302, R.string.region_302));
				FR.put(301, new Region(301, R.string.region_301));
				FR.put(300, new Region(300, R.string.region_300));
				FR.put(299, new Region(299, R.string.region_299));
				FR.put(298, new Region(298, R.string.region_298));
				FR.put(297, new Region(297, R.string.region_297));
				FR.put(296, new Region(296, R.string.region_296));
				FR.put(295, new Region(295, R.string.region_295));
				FR.put(294, new Region(294, R.string.region_294));
				FR.put(293, new Region(293, R.string.region_293));
				FR.put(292, new Region(292, R.string.region_292));
				FR.put(291, new Region(291, R.string.region_291));
				// ES
				ES.put(290, new Region(290, R.string.region_290));
				// ES holds the 59 codes 232 through 290.
				ES.put(289, new Region(289, R.string.region_289));
				ES.put(288, new Region(288, R.string.region_288));
				ES.put(287, new Region(287, R.string.region_287));
				ES.put(286, new Region(286, R.string.region_286));
				ES.put(285, new Region(285, R.string.region_285));
				ES.put(284, new Region(284, R.string.region_284));
				ES.put(283, new Region(283, R.string.region_283));
				ES.put(281, new Region(281, R.string.region_281));
				ES.put(282, new Region(282, R.string.region_282));
				ES.put(280, new Region(280, R.string.region_280));
				ES.put(279, new Region(279, R.string.region_279));
				ES.put(278, new Region(278, R.string.region_278));
				ES.put(277, new Region(277, R.string.region_277));
				ES.put(276, new Region(276, R.string.region_276));
				ES.put(275, new Region(275, R.string.region_275));
				ES.put(274, new Region(274, R.string.region_274));
				ES.put(273, new Region(273, R.string.region_273));
				ES.put(272, new Region(272, R.string.region_272));
				ES.put(271, new Region(271, R.string.region_271));
				ES.put(270, new Region(270, R.string.region_270));
				ES.put(269, new Region(269, R.string.region_269));
				ES.put(268, new Region(268, R.string.region_268));
				ES.put(267, new Region(267, R.string.region_267));
				ES.put(266, new Region(266, R.string.region_266));
				ES.put(265, new Region(265, R.string.region_265));
				ES.put(264, new Region(264, R.string.region_264));
				ES.put(263, new Region(263, R.string.region_263));
				ES.put(262, new Region(262, R.string.region_262));
				ES.put(261, new Region(261, R.string.region_261));
				ES.put(260, new Region(260, R.string.region_260));
				ES.put(259, new Region(259, R.string.region_259));
				ES.put(258, new Region(258, R.string.region_258));
				ES.put(257, new Region(257, R.string.region_257));
				ES.put(256, new Region(256, R.string.region_256));
				ES.put(255, new Region(255, R.string.region_255));
				ES.put(254, new Region(254, R.string.region_254));
				ES.put(253, new Region(253, R.string.region_253));
				ES.put(252, new Region(252, R.string.region_252));
				ES.put(251, new Region(251, R.string.region_251));
				ES.put(250, new Region(250, R.string.region_250));
				ES.put(249, new Region(249, R.string.region_249));
				ES.put(247, new Region(247, R.string.region_247));
				ES.put(248, new Region(248, R.string.region_248));
				ES.put(246, new Region(246, R.string.region_246));
				ES.put(245, new Region(245, R.string.region_245));
				ES.put(244, new Region(244, R.string.region_244));
				ES.put(243, new Region(243, R.string.region_243));
				ES.put(242, new Region(242, R.string.region_242));
				ES.put(241, new Region(241, R.string.region_241));
				ES.put(240, new Region(240, R.string.region_240));
				ES.put(239, new Region(239, R.string.region_239));
				ES.put(238, new Region(238, R.string.region_238));
				ES.put(237, new Region(237, R.string.region_237));
				ES.put(236, new Region(236, R.string.region_236));
				ES.put(235, new Region(235, R.string.region_235));
				ES.put(234, new Region(234, R.string.region_234));
				ES.put(233, new Region(233, R.string.region_233));
				ES.put(232, new Region(232, R.string.region_232));
				// IE
				IE.put(180, new Region(180, R.string.region_180));
				// IE holds 173 through 180; the put above uses 180 and the rest count down.
				IE.put(178, new Region(178, R.string.region_178));
				IE.put(179, new Region(179, R.string.region_179));
				IE.put(177, new Region(177, R.string.region_177));
				IE.put(176, new Region(176, R.string.region_176));
				IE.put(175, new Region(175, R.string.region_175));
				IE.put(174, new Region(174, R.string.region_174));
				IE.put(173, new Region(173, R.string.region_173));
				// EE
				EE.put(172, new Region(172, R.string.region_172));
				// EE holds the five codes 168 through 172.
				EE.put(171, new Region(171, R.string.region_171));
				EE.put(170, new Region(170, R.string.region_170));
				EE.put(169, new Region(169, R.string.region_169));
				EE.put(168, new Region(168, R.string.region_168));
				// DK
				DK.put(167, new Region(167, R.string.region_167));
				// DK holds the eleven codes 157 through 167.
				DK.put(166, new Region(166, R.string.region_166));
				DK.put(163, new Region(163, R.string.region_163));
				DK.put(164, new Region(164, R.string.region_164));
				DK.put(165, new Region(165, R.string.region_165));
				DK.put(162, new Region(162, R.string.region_162));
				DK.put(161, new Region(161, R.string.region_161));
				DK.put(160, new Region(160, R.string.region_160));
				DK.put(159, new Region(159, R.string.region_159));
				DK.put(158, new Region(158, R.string.region_158));
				DK.put(157, new Region(157, R.string.region_157));
				// BG
				BG.put(156, new Region(156, R.string.region_156));
				// BG holds 129 through 156, twenty-eight codes.
				BG.put(155, new Region(155, R.string.region_155));
				BG.put(154, new Region(154, R.string.region_154));
				BG.put(153, new Region(153, R.string.region_153));
				BG.put(152, new Region(152, R.string.region_152));
				BG.put(151, new Region(151, R.string.region_151));
				BG.put(150, new Region(150, R.string.region_150));
				BG.put(149, new Region(149, R.string.region_149));
				BG.put(148, new Region(148, R.string.region_148));
				BG.put(147, new Region(147, R.string.region_147));
				BG.put(146, new Region(146, R.string.region_146));
				BG.put(144, new Region(144, R.string.region_144));
				BG.put(145, new Region(145, R.string.region_145));
				BG.put(143, new Region(143, R.string.region_143));
				BG.put(142, new Region(142, R.string.region_142));
				BG.put(140, new Region(140, R.string.region_140));
				BG.put(141, new Region(141, R.string.region_141));
				BG.put(139, new Region(139, R.string.region_139));
				BG.put(138, new Region(138, R.string.region_138));
				BG.put(137, new Region(137, R.string.region_137));
				BG.put(136, new Region(136, R.string.region_136));
				BG.put(135, new Region(135, R.string.region_135));
				BG.put(133, new Region(133, R.string.region_133));
				BG.put(134, new Region(134, R.string.region_134));
				BG.put(132, new Region(132, R.string.region_132));
				BG.put(131, new Region(131, R.string.region_131));
				BG.put(130, new Region(130, R.string.region_130));
				BG.put(129, new Region(129, R.string.region_129));
				// BE
				BE.put(128, new Region(128, R.string.region_128));
				// BE holds 85 through 128, 44 codes; the spaces before two-digit keys below only
				// align the source.
				BE.put(126, new Region(126, R.string.region_126));
				BE.put(127, new Region(127, R.string.region_127));
				BE.put(125, new Region(125, R.string.region_125));
				BE.put(124, new Region(124, R.string.region_124));
				BE.put(123, new Region(123, R.string.region_123));
				BE.put(122, new Region(122, R.string.region_122));
				BE.put(121, new Region(121, R.string.region_121));
				BE.put(120, new Region(120, R.string.region_120));
				BE.put(119, new Region(119, R.string.region_119));
				BE.put(118, new Region(118, R.string.region_118));
				BE.put(117, new Region(117, R.string.region_117));
				BE.put(116, new Region(116, R.string.region_116));
				BE.put(115, new Region(115, R.string.region_115));
				BE.put(114, new Region(114, R.string.region_114));
				BE.put(113, new Region(113, R.string.region_113));
				BE.put(112, new Region(112, R.string.region_112));
				BE.put(111, new Region(111, R.string.region_111));
				BE.put(110, new Region(110, R.string.region_110));
				BE.put(109, new Region(109, R.string.region_109));
				BE.put(108, new Region(108, R.string.region_108));
				BE.put(107, new Region(107, R.string.region_107));
				BE.put(106, new Region(106, R.string.region_106));
				BE.put(105, new Region(105, R.string.region_105));
				BE.put(104, new Region(104, R.string.region_104));
				BE.put(103, new Region(103, R.string.region_103));
				BE.put(102, new Region(102, R.string.region_102));
				BE.put(101, new Region(101, R.string.region_101));
				BE.put(100, new Region(100, R.string.region_100));
				BE.put( 99, new Region( 99, R.string.region_99));
				BE.put( 98, new Region( 98, R.string.region_98));
				BE.put( 97, new Region( 97, R.string.region_97));
				BE.put( 96, new Region( 96, R.string.region_96));
				BE.put( 95, new Region( 95, R.string.region_95));
				BE.put( 94, new Region( 94, R.string.region_94));
				BE.put( 93, new Region( 93, R.string.region_93));
				BE.put( 92, new Region( 92, R.string.region_92));
				BE.put( 91, new Region( 91, R.string.region_91));
				BE.put( 89, new Region( 89, R.string.region_89));
				BE.put( 90, new Region( 90, R.string.region_90));
				BE.put( 88, new Region( 88, R.string.region_88));
				BE.put( 87, new Region( 87, R.string.region_87));
				BE.put( 86, new Region( 86, R.string.region_86));
				BE.put( 85, new Region( 85, R.string.region_85));
				// FI
				FI.put(674, new Region(674, R.string.region_674));
				// Second FI block: 674 through 684 join 666 through 673 from the earlier FI block
				// in the same table, giving FI 19 codes plus 0.
				FI.put(675, new Region(675, R.string.region_675));
				FI.put(676, new Region(676, R.string.region_676));
				FI.put(677, new Region(677, R.string.region_677));
				FI.put(678, new Region(678, R.string.region_678));
				FI.put(679, new Region(679, R.string.region_679));
				FI.put(680, new Region(680, R.string.region_680));
				FI.put(681, new Region(681, R.string.region_681));
				FI.put(682, new Region(682, R.string.region_682));
				FI.put(683, new Region(683, R.string.region_683));
				FI.put(684, new Region(684, R.string.region_684));
				// SE
				SE.put(685, new Region(685, R.string.region_685));
				// SE holds 685 through 705, twenty-one codes.
				SE.put(686, new Region(686, R.string.region_686));
				SE.put(687, new Region(687, R.string.region_687));
				SE.put(688, new Region(688, R.string.region_688));
				SE.put(689, new Region(689, R.string.region_689));
				SE.put(690, new Region(690, R.string.region_690));
				SE.put(691, new Region(691, R.string.region_691));
				SE.put(692, new Region(692, R.string.region_692));
				SE.put(693, new Region(693, R.string.region_693));
				SE.put(694, new Region(694, R.string.region_694));
				SE.put(695, new Region(695, R.string.region_695));
				SE.put(696, new Region(696, R.string.region_696));
				SE.put(697, new Region(697, R.string.region_697));
				SE.put(698, new Region(698, R.string.region_698));
				SE.put(699, new Region(699, R.string.region_699));
				SE.put(700, new Region(700, R.string.region_700));
				SE.put(701, new Region(701, R.string.region_701));
				SE.put(702, new Region(702, R.string.region_702));
				SE.put(703, new Region(703, R.string.region_703));
				SE.put(704, new Region(704, R.string.region_704));
				SE.put(705, new Region(705, R.string.region_705));
				// GB
				GB.put(706, new Region(706, R.string.region_706));
				// GB holds 706 through 844, the largest table at 139 codes; from here on each
				// block counts upward.
				GB.put(707, new Region(707, R.string.region_707));
				GB.put(708, new Region(708, R.string.region_708));
				GB.put(709, new Region(709, R.string.region_709));
				GB.put(710, new Region(710, R.string.region_710));
				GB.put(711, new Region(711, R.string.region_711));
				GB.put(712, new Region(712, R.string.region_712));
				GB.put(713, new Region(713, R.string.region_713));
				GB.put(714, new Region(714, R.string.region_714));
				GB.put(715, new Region(715, R.string.region_715));
				GB.put(716, new Region(716, R.string.region_716));
				GB.put(717, new Region(717, R.string.region_717));
				GB.put(718, new Region(718, R.string.region_718));
				GB.put(719, new Region(719, R.string.region_719));
				GB.put(720, new Region(720, R.string.region_720));
				GB.put(721, new Region(721, R.string.region_721));
				GB.put(722, new Region(722, R.string.region_722));
				GB.put(723, new Region(723, R.string.region_723));
				GB.put(724, new Region(724, R.string.region_724));
				GB.put(725, new Region(725, R.string.region_725));
				GB.put(726, new Region(726, R.string.region_726));
				GB.put(727, new Region(727, R.string.region_727));
				GB.put(728, new Region(728, R.string.region_728));
				GB.put(729, new Region(729, R.string.region_729));
				GB.put(730, new Region(730, R.string.region_730));
				GB.put(731, new Region(731, R.string.region_731));
				GB.put(732, new Region(732, R.string.region_732));
				GB.put(733, new Region(733, R.string.region_733));
				GB.put(734, new Region(734, R.string.region_734));
				GB.put(735, new Region(735, R.string.region_735));
				GB.put(736, new Region(736, R.string.region_736));
				GB.put(737, new Region(737, R.string.region_737));
				GB.put(738, new Region(738, R.string.region_738));
				GB.put(739, new Region(739, R.string.region_739));
				GB.put(740, new Region(740, R.string.region_740));
				GB.put(741, new Region(741, R.string.region_741));
				GB.put(742, new Region(742, R.string.region_742));
				GB.put(743, new Region(743, R.string.region_743));
				GB.put(744, new Region(744, R.string.region_744));
				GB.put(745, new Region(745, R.string.region_745));
				GB.put(746, new Region(746, R.string.region_746));
				GB.put(747, new Region(747, R.string.region_747));
				GB.put(748, new Region(748, R.string.region_748));
				GB.put(749, new Region(749, R.string.region_749));
				GB.put(750, new Region(750, R.string.region_750));
				GB.put(751, new Region(751, R.string.region_751));
				GB.put(752, new Region(752, R.string.region_752));
				GB.put(753, new Region(753, R.string.region_753));
				GB.put(754, new Region(754, R.string.region_754));
				GB.put(755, new Region(755, R.string.region_755));
				GB.put(756, new Region(756, R.string.region_756));
				GB.put(757, new Region(757, R.string.region_757));
				GB.put(758, new Region(758, R.string.region_758));
				GB.put(759, new Region(759, R.string.region_759));
				GB.put(760, new Region(760, R.string.region_760));
				GB.put(761, new Region(761, R.string.region_761));
				GB.put(762, new Region(762, R.string.region_762));
				GB.put(763, new Region(763, R.string.region_763));
				GB.put(764, new Region(764, R.string.region_764));
				GB.put(765, new Region(765, R.string.region_765));
				GB.put(766, new Region(766, R.string.region_766));
				GB.put(767, new Region(767, R.string.region_767));
				GB.put(768, new Region(768, R.string.region_768));
				GB.put(769, new Region(769, R.string.region_769));
				GB.put(770, new Region(770, R.string.region_770));
				GB.put(771, new Region(771, R.string.region_771));
				GB.put(772, new Region(772, R.string.region_772));
				GB.put(773, new Region(773, R.string.region_773));
				GB.put(774, new Region(774, R.string.region_774));
				GB.put(775, new Region(775, R.string.region_775));
				GB.put(776, new Region(776, R.string.region_776));
				GB.put(777, new Region(777, R.string.region_777));
				GB.put(778, new Region(778, R.string.region_778));
				GB.put(779, new Region(779, R.string.region_779));
				GB.put(780, new Region(780, R.string.region_780));
				GB.put(781, new Region(781, R.string.region_781));
				GB.put(782, new Region(782, R.string.region_782));
				GB.put(783, new Region(783, R.string.region_783));
				GB.put(784, new Region(784, R.string.region_784));
				GB.put(785, new Region(785, R.string.region_785));
				GB.put(786, new Region(786, R.string.region_786));
				GB.put(787, new Region(787, R.string.region_787));
				GB.put(788, new Region(788, R.string.region_788));
				GB.put(789, new Region(789, R.string.region_789));
				GB.put(790, new Region(790, R.string.region_790));
				GB.put(791, new Region(791, R.string.region_791));
				GB.put(792, new Region(792, R.string.region_792));
				GB.put(793, new Region(793, R.string.region_793));
				GB.put(794, new Region(794, R.string.region_794));
				GB.put(795, new Region(795, R.string.region_795));
				GB.put(796, new Region(796, R.string.region_796));
				GB.put(797, new Region(797, R.string.region_797));
				GB.put(798, new Region(798, R.string.region_798));
				GB.put(799, new Region(799, R.string.region_799));
				GB.put(800, new Region(800, R.string.region_800));
				GB.put(801, new Region(801, R.string.region_801));
				GB.put(802, new Region(802, R.string.region_802));
				GB.put(803, new Region(803, R.string.region_803));
				GB.put(804, new Region(804, R.string.region_804));
				GB.put(805, new Region(805, R.string.region_805));
				GB.put(806, new Region(806, R.string.region_806));
				GB.put(807, new Region(807, R.string.region_807));
				GB.put(808, new Region(808, R.string.region_808));
				GB.put(809, new Region(809, R.string.region_809));
				GB.put(810, new Region(810, R.string.region_810));
				GB.put(811, new Region(811, R.string.region_811));
				GB.put(812, new Region(812, R.string.region_812));
				GB.put(813, new Region(813, R.string.region_813));
				GB.put(814, new Region(814, R.string.region_814));
				GB.put(815, new Region(815, R.string.region_815));
				GB.put(816, new Region(816, R.string.region_816));
				GB.put(817, new Region(817, R.string.region_817));
				GB.put(818, new Region(818, R.string.region_818));
				GB.put(819, new Region(819, R.string.region_819));
				GB.put(820, new Region(820, R.string.region_820));
				GB.put(821, new Region(821, R.string.region_821));
				GB.put(822, new Region(822, R.string.region_822));
				GB.put(823, new Region(823, R.string.region_823));
				GB.put(824, new Region(824, R.string.region_824));
				GB.put(825, new Region(825, R.string.region_825));
				GB.put(826, new Region(826, R.string.region_826));
				GB.put(827, new Region(827, R.string.region_827));
				GB.put(828, new Region(828, R.string.region_828));
				GB.put(829, new Region(829, R.string.region_829));
				GB.put(830, new Region(830, R.string.region_830));
				GB.put(831, new Region(831, R.string.region_831));
				GB.put(832, new Region(832, R.string.region_832));
				GB.put(833, new Region(833, R.string.region_833));
				GB.put(834, new Region(834, R.string.region_834));
				GB.put(835, new Region(835, R.string.region_835));
				GB.put(836, new Region(836, R.string.region_836));
				GB.put(837, new Region(837, R.string.region_837));
				GB.put(838, new Region(838, R.string.region_838));
				GB.put(839, new Region(839, R.string.region_839));
				GB.put(840, new Region(840, R.string.region_840));
				GB.put(841, new Region(841, R.string.region_841));
				GB.put(842, new Region(842, R.string.region_842));
				GB.put(843, new Region(843, R.string.region_843));
				GB.put(844, new Region(844, R.string.region_844));
				// NO
				NO.put(845, new Region(845, R.string.region_845));
				// NO holds the 19 codes 845 through 863.
				NO.put(846, new Region(846, R.string.region_846));
				NO.put(847, new Region(847, R.string.region_847));
				NO.put(848, new Region(848, R.string.region_848));
				NO.put(849, new Region(849, R.string.region_849));
				NO.put(850, new Region(850, R.string.region_850));
				NO.put(851, new Region(851, R.string.region_851));
				NO.put(852, new Region(852, R.string.region_852));
				NO.put(853, new Region(853, R.string.region_853));
				NO.put(854, new Region(854, R.string.region_854));
				NO.put(855, new Region(855, R.string.region_855));
				NO.put(856, new Region(856, R.string.region_856));
				NO.put(857, new Region(857, R.string.region_857));
				NO.put(858, new Region(858, R.string.region_858));
				NO.put(859, new Region(859, R.string.region_859));
				NO.put(860, new Region(860, R.string.region_860));
				NO.put(861, new Region(861, R.string.region_861));
				NO.put(862, new Region(862, R.string.region_862));
				NO.put(863, new Region(863, R.string.region_863));
				// CH
				CH.put(864, new Region(864, R.string.region_864));
				// CH holds 864 through 889, twenty-six codes.
				CH.put(865, new Region(865, R.string.region_865));
				CH.put(866, new Region(866, R.string.region_866));
				CH.put(867, new Region(867, R.string.region_867));
				CH.put(868, new Region(868, R.string.region_868));
				CH.put(869, new Region(869, R.string.region_869));
				CH.put(870, new Region(870, R.string.region_870));
				CH.put(871, new Region(871, R.string.region_871));
				CH.put(872, new Region(872, R.string.region_872));
				CH.put(873, new Region(873, R.string.region_873));
				CH.put(874, new Region(874, R.string.region_874));
				CH.put(875, new Region(875, R.string.region_875));
				CH.put(876, new Region(876, R.string.region_876));
				CH.put(877, new Region(877, R.string.region_877));
				CH.put(878, new Region(878, R.string.region_878));
				CH.put(879, new Region(879, R.string.region_879));
				CH.put(880, new Region(880, R.string.region_880));
				CH.put(881, new Region(881, R.string.region_881));
				CH.put(882, new Region(882, R.string.region_882));
				CH.put(883, new Region(883, R.string.region_883));
				CH.put(884, new Region(884, R.string.region_884));
				CH.put(885, new Region(885, R.string.region_885));
				CH.put(886, new Region(886, R.string.region_886));
				CH.put(887, new Region(887, R.string.region_887));
				CH.put(888, new Region(888, R.string.region_888));
				CH.put(889, new Region(889, R.string.region_889));
				// UA
				UA.put(890, new Region(890, R.string.region_890));
				// UA holds the 13 codes 890 through 902.
				UA.put(891, new Region(891, R.string.region_891));
				UA.put(892, new Region(892, R.string.region_892));
				UA.put(893, new Region(893, R.string.region_893));
				UA.put(894, new Region(894, R.string.region_894));
				UA.put(895, new Region(895, R.string.region_895));
				UA.put(896, new Region(896, R.string.region_896));
				UA.put(897, new Region(897, R.string.region_897));
				UA.put(898, new Region(898, R.string.region_898));
				UA.put(899, new Region(899, R.string.region_899));
				UA.put(900, new Region(900, R.string.region_900));
				UA.put(901, new Region(901, R.string.region_901));
				UA.put(902, new Region(902, R.string.region_902));
				// RS
				RS.put(903, new Region(903, R.string.region_903));
				// RS holds the six codes 903 through 908.
				RS.put(904, new Region(904, R.string.region_904));
				RS.put(905, new Region(905, R.string.region_905));
				RS.put(906, new Region(906, R.string.region_906));
				RS.put(907, new Region(907, R.string.region_907));
				RS.put(908, new Region(908, R.string.region_908));
				// GR
				GR.put(917, new Region(917, R.string.region_917));
				// GR holds 917 through 929; it is the last block, so once it runs every table is
				// filled.
				GR.put(918, new Region(918, R.string.region_918));
				GR.put(919, new Region(919, R.string.region_919));
				GR.put(920, new Region(920, R.string.region_920));
				GR.put(921, new Region(921, R.string.region_921));
				GR.put(922, new Region(922, R.string.region_922));
				GR.put(923, new Region(923, R.string.region_923));
				GR.put(924, new Region(924, R.string.region_924));
				GR.put(925, new Region(925, R.string.region_925));
				GR.put(926, new Region(926, R.string.region_926));
				GR.put(927, new Region(927, R.string.region_927));
				GR.put(928, new Region(928, R.string.region_928));
				GR.put(929, new Region(929, R.string.region_929));
			}
			// Reached both after a fresh build and on later calls; REGIONS is assigned only inside
			// the null branch, so the same map instance comes back each time after the build.
			return REGIONS;
		}
		
		/**
		 * Free-text address; toString returns it and isSearchable tests it against null.
		 */
		public String address;
		/**
		 * Country code string such as CZ; while it is null, getRegion returns null and getCountry
		 * returns 0.
		 */
		public String country = null;
		/**
		 * Region code; 0 by default, a code every region table contains.
		 */
		public int region = 0;
		/**
		 * District text, set through setDistrict and read by no method of this class.
		 */
		public String district;

		/**
		 * Fixes the type to ADDRESS (5); address, country and district start null and region
		 * starts at 0.
		 */
		public AddressField() {
			super(Field.ADDRESS);
		}
		
		/**
		 * Returns just the free-text address, without country or region, and null when no address
		 * was set.
		 */
		@Override
		public String toString() {
			return address;
		}
		
		/**
		 * Parses a region code given as text, e.g. "12" sets region 12. Input that
		 * Integer.parseInt rejects, such as "abc", " 12" with a leading space, or null, is logged
		 * under TAG and leaves the previous region in place rather than resetting it.
		 */
		public void setRegion(String region) {
			try {
				// Delegates to the int overload so both setters end in the same assignment.
				setRegion(Integer.parseInt(region));
			} catch (NumberFormatException e) {
				// The log line is the only record of the failure; the caller gets no exception and
				// no return value.
				Log.e(TAG, String.format("Cannot convert '%s' to region code", region));
			}
		}
		
		/**
		 * Stores any int without checking it against the tables; an unknown code only shows up
		 * later as a null from getRegion.
		 */
		public void setRegion(int region) {
			this.region = region;
		}		
		
		/**
		 * Stores the district string as given, null included.
		 */
		public void setDistrict(String d) {
			this.district = d;
		}		
		
		/**
		 * Looks up the country's table, then the region code in it. Example: country "CZ" and
		 * region 7 give the Region for 7, while "CZ" with region 100 gives null because 100 is a
		 * BE code. A null or unlisted country makes Country.valueOf throw, which the catch turns
		 * into null, so callers must handle a null result.
		 */
		public Region getRegion() {
			// Stays null when any step of the lookup fails or the code is absent from the table.
			Region region = null;
			try {
				// getRegions() is called here, so this lookup also triggers the lazy build of the
				// tables if nothing has done so yet.
				region = getRegions().get(Country.valueOf(country)).get(this.region);
			} catch (Exception e) {
				// NOOP
			}
			// No exception escapes this method; the result is either the matching Region or null.
			return region;
		}
		
		/**
		 * Stores the code as given without checking it against Country or COUNTRIES; its case
		 * matters later, because both lookups match exact strings.
		 */
		public void setCountry(String country) {
			this.country = country;
		}
		
		/**
		 * Returns a string resource id rather than an index: the label id for the stored code, or
		 * 0 when the code is null or not in COUNTRIES. Example: "DE" returns R.string.country_DE,
		 * while "de" returns 0.
		 */
		public int getCountry() {
			// containsKey comes first because unboxing the null that get returns for a missing key
			// into an int would throw NullPointerException.
			return COUNTRIES.containsKey(country) ? COUNTRIES.get(country) : 0;
		}
		
		/**
		 * True whenever address is non-null, an empty string included; country and region play no
		 * part in the result.
		 */
		public boolean isSearchable() {
			return this.address != null;
		}
		
	}
	
	/**
	 * Field of type INFO (6) holding two identifier strings and rendering them as labelled lines.
	 */
	public static class InfoField extends Field {
		
		/**
		 * First identifier, printed after the IČ label when non-null.
		 */
		public String ic;
		/**
		 * Second identifier, printed after the DIČ label when non-null.
		 */
		public String dic;

		/**
		 * Both identifiers start null, so a fresh InfoField renders as an empty string.
		 */
		public InfoField() {
			super(Field.INFO);
		}

		/**
		 * Builds up to two lines, the IČ line first, separated by a newline only when both are
		 * present. Examples: ic "1" with dic null gives "IČ: 1"; both set gives the IČ line and
		 * the DIČ line on separate lines; neither set gives an empty string.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// A null identifier is skipped instead of being formatted, since String.format with %s
			// would print the word null.
			if (ic != null)
				sb.append(String.format("IČ: %s", ic));
			if (dic != null)
			{
				// The separator goes in only if the IČ line was written before it, so a lone DIČ
				// line has no leading newline.
				if (ic != null)
					sb.append("\n");
				// The %s placeholder inserts the identifier exactly as stored, with any spaces or
				// punctuation it contains.
				sb.append(String.format("DIČ: %s", dic));
			}
			// The result is never null; with both identifiers null it is the empty string.
			return sb.toString();
		}
		
	}
	
}
