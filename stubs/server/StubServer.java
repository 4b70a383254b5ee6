// Stand-in for the app's backend and the short-URL service (neither can be had here): it answers each
// request path with the JSON file of the same path under a data folder, or errorcode 10000 when
// there is none, and records each request (path, query, form fields, multipart part names and sizes).
// Run alone: java server.StubServer DATA_FOLDER PORT
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer implements HttpHandler {

    public static class Request {
        public String path;
        public String query;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, Integer> files = new LinkedHashMap<>();

        @Override
        public String toString() {
            return path + (query == null ? "" : "?" + query) + " " + fields + " " + files;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final File data;
    private final HttpServer http;

    public StubServer(File data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last request to a path ending with suffix, or null. */
    public Request last(String suffix) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.endsWith(suffix)) return requests.get(i);
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        request.query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parts(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            decode(body, request.fields);
        }
        requests.add(request);
        File answer = new File(data, request.path);
        byte[] out = answer.isFile() ? Files.readAllBytes(answer.toPath())
                : "{\"errorcode\":10000,\"errormsg\":\"no answer for this path\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The body as ISO-8859-1, so that each char is one byte. */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("ISO-8859-1");
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void decode(String form, Map<String, String> fields) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parts(String body, String boundary, Request request) {
        for (String part : body.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int name = headers.indexOf("name=\"") + 6;
            String field = utf8(headers.substring(name, headers.indexOf('"', name)));
            if (headers.contains("filename=")) {
                request.files.put(field, content.length());
            } else {
                request.fields.put(field, utf8(content));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at " + server.url());
    }
}
