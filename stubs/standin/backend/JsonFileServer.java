// Stand-in for the app's backend (the real API server can't be had here): a small HTTP server on
// 127.0.0.1 that answers each path with the JSON file of that path in a data folder (or of that
// path and one of the request's fields), and prints each request it gets. It knows nothing of the app.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * usage: java standin.backend.JsonFileServer PORT DATA_DIR
 * <p>
 * A request for /api/news/list is answered with DATA_DIR/api/news/list__key=value.json when that file
 * exists for one of its query or form fields (the first such field wins), else with
 * DATA_DIR/api/news/list.json (or DATA_DIR/api/news/list when that file exists), whatever the method;
 * a path with no file gets 404 and a JSON error.
 * Each request is printed as: METHOD /path name=value ... (query, form or multipart fields; a file
 * part as name=&lt;file filename, N bytes&gt;).
 */
public class JsonFileServer {
    private final File dataDir;
    private final PrintStream log;
    private HttpServer server;

    public JsonFileServer(File dataDir, PrintStream log) {
        this.dataDir = dataDir;
        this.log = log;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java standin.backend.JsonFileServer PORT DATA_DIR");
            System.exit(2);
        }
        File dir = new File(args[1]);
        if (!dir.isDirectory()) {
            System.err.println("not a folder: " + dir);
            System.exit(2);
        }
        JsonFileServer server = new JsonFileServer(dir, System.out);
        int port = server.start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ answering from " + dir.getAbsolutePath());
        System.out.flush();
    }

    /**
     * @return the port it listens on (a free one when port is 0)
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            StringBuilder line = new StringBuilder(exchange.getRequestMethod()).append(' ').append(path);
            List<String> fields = new ArrayList<>();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) appendForm(line, query, fields);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) appendBody(line, type, body, fields);
            synchronized (log) {
                log.println(line);
                log.flush();
            }

            File file = find(path, fields);
            int status;
            byte[] answer;
            if (file != null) {
                status = 200;
                answer = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                answer = ("{\"code\":404,\"message\":\"no data for " + path.replace("\"", "") + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** The data file of a path and its fields (name=value), never outside the data folder. */
    private File find(String path, List<String> fields) throws IOException {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.isEmpty()) return null;
        String root = dataDir.getCanonicalPath() + File.separator;
        List<String> names = new ArrayList<>();
        for (String field : fields) names.add(relative + "__" + field + ".json");
        names.add(relative + ".json");
        names.add(relative);
        for (String name : names) {
            File file = new File(dataDir, name).getCanonicalFile();
            if (file.getPath().startsWith(root) && file.isFile()) return file;
        }
        return null;
    }

    private static void appendBody(StringBuilder line, String type, byte[] body, List<String> fields) {
        String contentType = type == null ? "" : type.toLowerCase();
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            appendForm(line, new String(body, StandardCharsets.UTF_8), fields);
        } else if (contentType.startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (boundary.find()) appendMultipart(line, boundary.group(1), body);
        } else {
            line.append(' ').append(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void appendForm(StringBuilder line, String form, List<String> fields) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.add(decode(name) + '=' + decode(value));
            line.append(' ').append(fields.get(fields.size() - 1));
        }
    }

    private static void appendMultipart(StringBuilder line, String boundary, byte[] body) {
        // ISO-8859-1 keeps one char per byte, so sizes are byte counts
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern header = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = header.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            line.append(' ').append(m.group(1)).append('=');
            if (m.group(2) != null) {
                line.append("<file ").append(m.group(2)).append(", ").append(content.length()).append(" bytes>");
            } else {
                line.append(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
