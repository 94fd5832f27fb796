/*
 * Stand-in for the analytics endpoint that SensorsDataHelper points the SensorsData SDK at
 * (settings analytics_url): a plain replacement that accepts every upload on 127.0.0.1 and keeps
 * the bodies it was sent, in memory, in arrival order.
 */
package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AnalyticsServer implements HttpHandler {

    private static final List<String> received = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.isEmpty()) {
            received.add(body);
        }
        ApiServer.send(ex, 200, "text/plain", new byte[0]);
    }
}
