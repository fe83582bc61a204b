/*
 * Holds one directory firm, its id, name, optional description and a sorted list of fields, and
 * turns it into an insert batch for the contacts provider. addField re-sorts after every
 * insertion, so findField and getAsContact always walk the fields in Field order. getAsContact
 * puts the raw-contact insert at index 0, and every data row takes its raw contact id from that
 * first result, so the list must be applied as one batch in the given order. Equality and hashing
 * use the id alone.
 */
package com.dordevia.android.search.data;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One firm of the directory with its fields, kept in the order that Field.compareTo gives.
 * Two firms are equal when their ids are.
 */
public class Firm {

	public final long id;
	public final String name;
	/**
	 * Null when the two-argument constructor was used.
	 */
	public final String description;

	/**
	 * Kept sorted and free of duplicates by addField; duplicates are judged by Field.equals.
	 */
	private final List<Field> fields = new ArrayList<Field>();

	public Firm(long id, String name) {
		this(id, name, null);
	}

	public Firm(long id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	/**
	 * A field already held (the parser hands the same AddressField in again for each of its parts)
	 * is not listed twice. The sort is stable, so fields of one type keep the order they came in.
	 */
	public void addField(Field field) {
		// The contains check makes each add a linear scan, and the full sort after it costs O(n
		// log n), which is acceptable for the few fields one firm has.
		if (!fields.contains(field)) {
			fields.add(field);
			Collections.sort(fields);
		}
	}

	/**
	 * @return the first field of the type, or null
	 */
	public Field findField(int type) {
		// The list is sorted, so this returns the earliest-added field of the type: with phones
		// "first" then "second", findField(PHONE) gives "first".
		for (Field field : fields) {
			if (field.type == type) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Returns the internal list itself, so anything added through it skips the duplicate check and
	 * the sort.
	 */
	public List<Field> getFields() {
		return fields;
	}

	/**
	 * The operations that insert the firm as one contact: the raw contact first, then its data rows,
	 * each referring back to it.
	 */
	public ArrayList<ContentProviderOperation> getAsContact() {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Both account columns are null, so the raw contact belongs to no sync account; this
		// operation must stay at index 0 because data() points back to it.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());
		// The name row always comes at index 1, even when the firm has no fields.
		ops.add(data(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		// Every field gives at most one row, so two phones give two phone rows, while types
		// without a case (logo, CPV and others) give none; a firm with a name, two phones, mail,
		// web and an address yields 7 operations.
		for (Field field : fields) {
			switch (field.type) {
			case Field.PHONE:
				ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, field.toString())
						.withValue(Phone.TYPE, Phone.TYPE_WORK).build());
				break;
			case Field.FAX:
				ops.add(data(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, field.toString())
						.withValue(Phone.TYPE, Phone.TYPE_FAX_WORK).build());
				break;
			case Field.E_MAIL:
				ops.add(data(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, field.toString())
						.withValue(Email.TYPE, Email.TYPE_WORK).build());
				break;
			case Field.WEB:
				ops.add(data(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, field.toString())
						.withValue(Website.TYPE, Website.TYPE_WORK).build());
				break;
			// The address goes in as one formatted string rather than being split into street,
			// city and postcode.
			case Field.ADDRESS:
				ops.add(data(StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.FORMATTED_ADDRESS, field.toString())
						.withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK).build());
				break;
			}
		}
		return ops;
	}

	/**
	 * The back reference to index 0 fills RAW_CONTACT_ID with the id the provider returns for the
	 * raw-contact insert when the batch runs.
	 */
	private static ContentProviderOperation.Builder data(String mimeType) {
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, mimeType);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a check of its own.
		return o instanceof Firm && ((Firm) o).id == id;
	}

	@Override
	public int hashCode() {
		// Folds the high and low 32 bits of the id together, the same value Long.hashCode gives,
		// so equal ids hash alike.
		return (int) (id ^ (id >>> 32));
	}
}
