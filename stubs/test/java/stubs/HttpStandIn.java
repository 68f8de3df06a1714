/*
 * Listens on a free loopback port picked at bind time, which url() reads back; each request is
 * queued before it gets the 200 or empty 404 reply.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the outside HTTP servers the app reports to and fetches from (the ads server, the
 * version service, the purchase-report server): a loopback server that answers each path with
 * the body a test gives it (404 for others) and queues each request it received as "path body".
 */
public final class HttpStandIn {
	public final Map<String, String> bodies = new ConcurrentHashMap<String, String>();
	public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final HttpServer server;

	public HttpStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			received.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String body = bodies.get(path);
			byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
			try (OutputStream stream = exchange.getResponseBody()) {
				stream.write(out);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
