// Stand-in for the servers the app names and that can't be had here: the download host
// (SelfUpdate's update descriptor and APK under product/...; CommonUtils.uploadFile stores crash
// logs and stat.db there) and the feedback gateway (/dbgatequery runs the SQL it is given on the
// named H2 database, which holds a Feedback table, and answers in HTML).
// Files live under a root folder, the databases beside them.
// Start: see README.md ("Stand-in server"); main takes [port] [root folder].
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.jdbcx.JdbcDataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Executors;

public class StandInServer {
    private final HttpServer http;
    private final File root;

    public StandInServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::files);
        http.createContext("/dbgatequery", this::gateway);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // GET serves the file at the path; PUT and POST store the body there ("If-None-Match: *"
    // keeps a file that exists).
    private void files(HttpExchange ex) throws IOException {
        File file = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator)) {
            answer(ex, 403, null);
        } else if (ex.getRequestMethod().equals("GET")) {
            answer(ex, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        } else if (file.exists() && "*".equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            answer(ex, 412, null);
        } else {
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            Files.copy(ex.getRequestBody(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            answer(ex, 201, null);
        }
    }

    // ?db=NAME&resultfmt=html&sql=SQL: a result set comes back as an HTML table, else the count
    // of rows changed; a failing statement gives 500 with the error.
    private void gateway(HttpExchange ex) throws IOException {
        String db = "", sql = "";
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("db")) db = value;
            if (kv[0].equals("sql")) sql = value;
        }
        if (!db.matches("\\w+")) {
            answer(ex, 400, null);
            return;
        }
        JdbcDataSource source = new JdbcDataSource();
        source.setURL("jdbc:h2:" + new File(root, db).getPath());
        StringBuilder html = new StringBuilder("<html><body>");
        int code = 200;
        try (Connection conn = source.getConnection(); Statement st = conn.createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS Feedback(app VARCHAR(255), ver VARCHAR(64), commit_time VARCHAR(64),"
                    + " machine VARCHAR(255), osver VARCHAR(64), type VARCHAR(64), caption VARCHAR(255), content VARCHAR(4096))");
            if (st.execute(sql)) {
                ResultSet rs = st.getResultSet();
                int columns = rs.getMetaData().getColumnCount();
                html.append("<table><tr>");
                for (int i = 1; i <= columns; i++) html.append("<th>").append(escape(rs.getMetaData().getColumnLabel(i))).append("</th>");
                html.append("</tr>");
                while (rs.next()) {
                    html.append("<tr>");
                    for (int i = 1; i <= columns; i++) html.append("<td>").append(escape(rs.getString(i))).append("</td>");
                    html.append("</tr>");
                }
                html.append("</table>");
            } else {
                html.append("<p>").append(st.getUpdateCount()).append(" row(s)</p>");
            }
        } catch (Exception e) {
            code = 500;
            html.append("<p>").append(escape(e.getMessage())).append("</p>");
        }
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        answer(ex, code, html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "target/stand-in");
        StandInServer server = new StandInServer(port, root);
        System.out.println("Stand-in server at http://127.0.0.1:" + server.port() + "/, files and databases in " + root);
    }
}
