/*
 * Stand-in for the analytics endpoint that SensorsDataHelper points the SensorsData SDK at
 * (settings analytics_url): a plain replacement that accepts every upload on 127.0.0.1 and prints
 * each event of it to its log, with its properties, in arrival order. An upload is the form the
 * SDK posts: data_list, Base64 of the gzipped JSON array of events when gzip is 1.
 */
package local.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class AnalyticsServer implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = ApiServer.query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String events = form.getOrDefault("data_list", "");
        if ("1".equals(form.get("gzip"))) {
            byte[] zipped = Base64.getMimeDecoder().decode(events);
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                events = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (!events.isEmpty()) {
            for (Object item : JSON.parseArray(events)) {
                JSONObject event = (JSONObject) item;
                System.out.println("[analytics server] " + event.getString("type") + " " + event.getOrDefault("event", "")
                        + " " + event.getJSONObject("properties"));
            }
        }
        ApiServer.send(ex, 200, "text/plain", new byte[0]);
    }
}
