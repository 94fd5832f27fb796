/*
 * Starts the replacement servers that stand in for what the app talks to and cannot be had here:
 * the API server with its H5 pages (ApiServer, api_url), the analytics endpoint (AnalyticsServer,
 * analytics_url) and the account SDK's sign-in server (AccountServer, account_url), all on
 * 127.0.0.1 at the ports of src/main/assets/settings.properties. Tests call ensureStarted(); the
 * README's start command runs main.
 */
package local.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class LocalServers {

    static final String SETTINGS = "src/main/assets/settings.properties";
    private static final String STARTED = "local.servers.started";
    /** A string literal is one object in the whole JVM, whichever class loader loads this class. */
    private static final String LOCK = "local.servers.lock";

    private LocalServers() {
    }

    /**
     * Starts all servers once per JVM. Flag and lock are JVM-wide because Robolectric loads this
     * class again in each sandbox class loader; the servers run on daemon threads of their own.
     */
    public static void ensureStarted() {
        synchronized (LOCK) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            Thread starter = new Thread(LocalServers::startAll, "local-servers");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (System.getProperty(STARTED) == null) {
                throw new IllegalStateException("local servers did not start, see the log");
            }
        }
    }

    private static void startAll() {
        try (InputStream in = new FileInputStream(SETTINGS)) {
            Properties settings = new Properties();
            settings.load(in);
            serve(settings.getProperty("api_url"), new ApiServer(settings));
            serve(settings.getProperty("analytics_url"), new AnalyticsServer());
            AccountServer.start(settings);
            System.setProperty(STARTED, "true");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void serve(String url, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the servers and keeps them running until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("local servers running (settings: " + SETTINGS + ")");
        Thread.currentThread().join();
    }
}
