/*
 * Checks the data classes without the server: History's size limit and ordering, Firm's field
 * sorting and deduplication, the contact batch from getAsContact, and how AddressField maps
 * country and region codes to string resources. Robolectric supplies the application context that
 * History needs and the framework classes behind the contact operations.
 */
package com.dordevia.android.search.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.dordevia.android.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirmTest {

    @Test
    public void historyKeepsFiveNewestFirstAndMovesAReopenedFirmToTheFront() {
        // Six firms go into a history that keeps five, so firm 1, the oldest, drops out when firm
        // 6 is added.
        History history = new History(RuntimeEnvironment.getApplication());
        for (long id = 1; id <= 6; id++) {
            history.add(new Firm(id, "Firm " + id));
        }
        // A new object with an existing id moves that entry to the front instead of adding a
        // second one, giving "3 6 5 4 2".
        history.add(new Firm(3, "Firm 3"));
        StringBuilder ids = new StringBuilder();
        for (Firm firm : history.loadArray()) {
            ids.append(firm.id).append(' ');
        }
        assertEquals("3 6 5 4 2 ", ids.toString());
    }

    @Test
    public void fieldsAreSortedByTypeAndAnAddressIsListedOnce() {
        Firm firm = new Firm(1, "Firm");
        // The same AddressField object is added twice; the second add is ignored, so six calls
        // leave five fields.
        Field.AddressField address = new Field.AddressField();
        firm.addField(new Field.TextField(Field.CPV, "cpv"));
        firm.addField(new Field.TextField(Field.PHONE, "first"));
        firm.addField(address);
        firm.addField(new Field.TextField(Field.PHONE, "second"));
        firm.addField(new Field.TextField(Field.LOGO, "logo"));
        firm.addField(address);
        List<Field> fields = firm.getFields();
        // The expected order shows LOGO sorting before PHONE, PHONE before the address and the
        // address before CPV, with the two phones keeping the order they were added in.
        assertEquals(5, fields.size());
        assertEquals("logo", fields.get(0).toString());
        assertEquals("first", fields.get(1).toString());
        assertEquals("second", fields.get(2).toString());
        assertEquals(address, fields.get(3));
        assertEquals("cpv", fields.get(4).toString());
        assertEquals("first", firm.findField(Field.PHONE).toString());
        assertNull(firm.findField(Field.FAX));
    }

    @Test
    public void contactHoldsTheFirmsNamePhonesMailWebAndAddress() {
        Firm firm = new Firm(1, "Stavby Novák");
        firm.addField(new Field.TextField(Field.PHONE, "111"));
        firm.addField(new Field.TextField(Field.PHONE, "222"));
        firm.addField(new Field.TextField(Field.E_MAIL, "a@b.example"));
        firm.addField(new Field.TextField(Field.WEB, "www.b.example"));
        Field.AddressField address = new Field.AddressField();
        address.address = "Národní 10";
        firm.addField(address);

        // One raw contact, then name, two phones, mail, web and address rows: 7 operations.
        ArrayList<ContentProviderOperation> ops = firm.getAsContact();
        assertEquals(7, ops.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
        // A provider result for operation 0 whose URI ends in 42; resolving back references
        // against it must put 42 into each data row's RAW_CONTACT_ID.
        ContentProviderResult[] rawContact = {new ContentProviderResult(Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, "42"))};
        String[][] expected = {
                {StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Stavby Novák"},
                {Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "111"},
                {Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "222"},
                {Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "a@b.example"},
                {Website.CONTENT_ITEM_TYPE, Website.URL, "www.b.example"},
                {StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, "Národní 10"}};
        for (int i = 0; i < expected.length; i++) {
            ContentProviderOperation op = ops.get(i + 1);
            // The second argument is this operation's own index in the batch; its back reference
            // must point to an earlier index, here 0.
            ContentValues values = op.resolveValueBackReferences(rawContact, i + 1);
            assertEquals(ContactsContract.Data.CONTENT_URI, op.getUri());
            assertEquals(42L, (long) values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            assertEquals(expected[i][0], values.getAsString(ContactsContract.Data.MIMETYPE));
            // expected[i][1] names the column that carries the value, such as Phone.NUMBER for a
            // phone row.
            assertEquals(expected[i][2], values.getAsString(expected[i][1]));
        }
    }

    @Test
    public void regionAndCountryNamesNeedAMatchingCode() {
        Field.AddressField address = new Field.AddressField();
        // Region 31 resolves while the country is AT but no longer after switching to CZ, so a
        // region is looked up against the current country.
        address.setCountry("AT");
        address.setRegion("31");
        assertEquals(R.string.region_31, (int) address.getRegion().resId);
        assertEquals(R.string.country_AT, address.getCountry());
        address.setCountry("CZ");
        assertNull(address.getRegion());
        address.setCountry("CY");
        // The int overload of setRegion resolves the same way as the String one.
        address.setRegion(522);
        assertEquals(R.string.region_522, (int) address.getRegion().resId);
        assertEquals(R.string.country_CY, address.getCountry());
        // An unknown country gives no region and resource id 0 for the country name.
        address.setCountry("XX");
        assertNull(address.getRegion());
        assertEquals(0, address.getCountry());
    }
}
