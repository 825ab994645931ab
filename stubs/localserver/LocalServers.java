/*
 * Stand-in for the ad module's two servers (the host of the ad-settings file that AdConfigManager
 * fetches and the host of the more-apps list that MoreAppActivity fetches): serves the files of
 * stubs/localserver/files on 127.0.0.1 and points the module at them through the two settings
 * (Java system properties) those classes read. In a served .json file, {server} stands for this
 * server's own address, so the image URLs in it point back here.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LocalServers {

    public static final String SETTINGS_URL = "org.gs.customlist.settings.url";
    public static final String MORE_APPS_URL = "org.gs.customlist.moreapps.url";
    static final File FILES = new File("stubs/localserver/files");

    /**
     * Starts the server on a free port of 127.0.0.1 and sets both settings to it.
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(FILES, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{server}", base).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                exchange.close();
            }
        });
        server.start();
        System.setProperty(SETTINGS_URL, base + "/");
        System.setProperty(MORE_APPS_URL, base + "/moreapps.json");
        return server;
    }
}
