/*
 * Stand-in for the firm directory server that the app's HttpService calls (search.php and
 * detail.php), written from what the app sends and parses. It serves the firms of firms.tsv, checks
 * each request's signature, filters and pages for real, and serves logo.png as every firm's logo.
 * Run it alone from the project's root:  java stubs/DirectoryServer.java PORT
 * and start the app with -Ddirectory.server=http://127.0.0.1:PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class DirectoryServer {
    /** The secret the app signs its requests with. */
    private static final String SECRET = "YOUR_API_SECRET";
    private static final String[] COLUMNS = {"id", "name", "country", "region", "district", "address",
            "phones", "fax", "email", "web", "ic", "dic", "business", "cpv", "logo"};

    private final List<Map<String, String>> firms = new ArrayList<>();
    private final byte[] logo;

    private DirectoryServer(Path folder) throws IOException {
        List<String> lines = Files.readAllLines(folder.resolve("firms.tsv"), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> firm = new TreeMap<>();
            for (int i = 0; i < COLUMNS.length; i++) {
                firm.put(COLUMNS[i], values[i]);
            }
            firms.add(firm);
        }
        logo = Files.readAllBytes(folder.resolve("logo.png"));
    }

    /** Serves the firms of folder/firms.tsv on 127.0.0.1:port (0 for any free port). */
    public static HttpServer start(int port, Path folder) throws IOException {
        DirectoryServer directory = new DirectoryServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/search.php", directory::search);
        server.createContext("/android/detail.php", directory::detail);
        server.createContext("/android/logo.png", exchange -> send(exchange, 200, "image/png", directory.logo));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get("stubs"));
        System.out.println("Directory server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (!signed(params)) {
            forbid(exchange);
            return;
        }
        String query = fold(params.getOrDefault("query", ""));
        String country = params.getOrDefault("z", "ALL");
        String region = params.getOrDefault("k", "0");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> firm : firms) {
            if (fold(firm.get("name")).contains(query)
                    && (country.equals("ALL") || country.equals(firm.get("country")))
                    && (region.equals("0") || region.equals(firm.get("region")))) {
                found.add(firm);
            }
        }
        int from = Math.min(Integer.parseInt(params.getOrDefault("from", "0")), found.size());
        int to = Math.max(from, Math.min(Integer.parseInt(params.getOrDefault("to", "" + found.size())), found.size()));
        StringBuilder xml = new StringBuilder("<result count=\"" + found.size() + "\">");
        for (Map<String, String> firm : found.subList(from, to)) {
            xml.append(recordStart(firm)).append(element("address", firm.get("address"))).append("</record>");
        }
        answer(exchange, xml.append("</result>"));
    }

    private void detail(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (!signed(params)) {
            forbid(exchange);
            return;
        }
        StringBuilder xml = new StringBuilder("<result>");
        for (Map<String, String> firm : firms) {
            if (firm.get("id").equals(params.get("id"))) {
                xml.append(recordStart(firm));
                for (String phone : firm.get("phones").split(";")) {
                    xml.append(element("phone", phone));
                }
                xml.append(element("fax", firm.get("fax"))).append(element("email", firm.get("email")))
                        .append(element("web", firm.get("web"))).append(element("shortAddress", firm.get("address")))
                        .append(element("region", firm.get("region"))).append(element("district", firm.get("district")))
                        .append(element("country", firm.get("country")));
                if (!firm.get("ic").isEmpty() || !firm.get("dic").isEmpty()) {
                    xml.append("<info ic=\"").append(escape(firm.get("ic"))).append("\" dic=\"")
                            .append(escape(firm.get("dic"))).append("\"/>");
                }
                xml.append(element("bussiness", firm.get("business")));
                if (!firm.get("logo").isEmpty()) {
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    xml.append(element("logo", "http://" + host + "/android/logo.png"));
                }
                xml.append(element("cpv", firm.get("cpv"))).append("</record>");
            }
        }
        answer(exchange, xml.append("</result>"));
    }

    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The signature is the MD5, as 32 hex digits, of the secret and the other values by key, accents dropped, upper-cased. */
    private static boolean signed(Map<String, String> params) {
        StringBuilder signed = new StringBuilder(SECRET);
        params.forEach((key, value) -> signed.append(key.equals("sig") ? "" : deAccent(value)));
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(signed.toString().toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(params.get("sig"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String deAccent(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    private static String fold(String text) {
        return deAccent(text).toLowerCase(Locale.ROOT);
    }

    private static String recordStart(Map<String, String> firm) {
        return "<record id=\"" + firm.get("id") + "\" name=\"" + escape(firm.get("name")) + "\">";
    }

    private static String element(String name, String text) {
        return text.isEmpty() ? "" : "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange exchange, StringBuilder xml) throws IOException {
        xml.insert(0, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        send(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void forbid(HttpExchange exchange) throws IOException {
        send(exchange, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
