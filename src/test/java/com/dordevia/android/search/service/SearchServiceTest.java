/*
 * Calls SearchService.get against the server started by Directory.start and checks how the detail
 * parser maps each element to a field, that an unknown id gives null, that a request whose
 * signature digest starts with zero is answered, and that a malformed answer raises
 * ParseException. get blocks on HTTP, so the tests call it directly on the test thread.
 */
package com.dordevia.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dordevia.android.search.Directory;
import com.dordevia.android.search.data.Field;
import com.dordevia.android.search.data.Firm;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {
    @Before
    public void startServer() throws Exception {
        Directory.start();
    }

    @Test
    public void detailParserMapsEveryElement() throws Exception {
        Firm firm = SearchService.getInstance().get(1);
        assertEquals("Stavby Novák s.r.o.", firm.name);
        List<Field> fields = firm.getFields();
        StringBuilder types = new StringBuilder();
        for (Field field : fields) {
            types.append(field.type).append(' ');
        }
        // The field type codes in sorted order; the two phone numbers share code 1, and types the
        // answer lacks produce no field.
        assertEquals("0 1 1 2 3 4 5 7 8 11 13 ", types.toString());
        // The logo's relative path is resolved against the server URL, so the expected value
        // follows the port chosen at start.
        assertEquals(System.getProperty(HttpService.SERVER_PROPERTY) + "/android/logo.png", fields.get(0).toString());
        assertEquals("+420 222 111 333", fields.get(1).toString());
        assertEquals("+420 602 111 222", fields.get(2).toString());
        assertEquals("info@stavby-novak.example", fields.get(3).toString());
        assertEquals("+420 222 111 334", fields.get(4).toString());
        assertEquals("www.stavby-novak.example", fields.get(5).toString());
        // The address elements end up in one AddressField holding the text, region code, district
        // and country code.
        Field.AddressField address = (Field.AddressField) fields.get(6);
        assertEquals("Národní 10, 110 00 Praha", address.address);
        assertEquals(1, address.region);
        assertEquals("Praha 1", address.district);
        assertEquals("CZ", address.country);
        assertEquals("12345678", fields.get(7).toString());
        assertEquals("CZ12345678", fields.get(8).toString());
        assertEquals("45000000-7", fields.get(9).toString());
        // Markup is kept in the field text; the detail screen shows it without the tags.
        assertEquals("Building and <b>reconstruction</b>", fields.get(10).toString());
        // An unknown id yields null rather than an exception.
        assertNull(SearchService.getInstance().get(999));
    }

    @Test
    public void signatureWithLeadingZeroIsAnswered() throws Exception {
        // The digest that signs firm 4's request starts with a zero digit.
        assertEquals("Staviteľstvo Kováč", SearchService.getInstance().get(4).name);
    }

    @Test
    public void malformedAnswerGivesParseException() throws Exception {
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            // The record's id is not a number, and the test expects parsing to end in
            // ParseException.
            byte[] body = "<result><record id=\"none\"></record></result>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        String server = System.getProperty(HttpService.SERVER_PROPERTY);
        // The property is pointed at this server only for this call and restored in finally,
        // because the other tests share it through Directory.start.
        System.setProperty(HttpService.SERVER_PROPERTY, "http://127.0.0.1:" + bad.getAddress().getPort());
        try {
            SearchService.getInstance().get(1);
            fail();
        } catch (SearchService.ParseException expected) {
        } finally {
            System.setProperty(HttpService.SERVER_PROPERTY, server);
            bad.stop(0);
        }
    }
}
