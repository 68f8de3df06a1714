/*
 * Codes count up from 1001, one per stored level, and live only in memory until stop(); a missing
 * form field reads as empty, and use() changes JVM-wide system properties.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the level share server (glc.php: keeps form field ld under a new numeric code and
 * answers the code) and the code lookup server (gld.php: answers the ld kept under form field lc,
 * or an empty line). Runs on 127.0.0.1; use() points the game's settings at it.
 */
public class LevelServer {
	private final HttpServer server;
	private final Map<String, String> levels = new HashMap<>();

	public LevelServer () throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tmp/labyrinth/glc.php", ex -> {
			String code = String.valueOf(1001 + levels.size());
			levels.put(code, field(ex, "ld"));
			reply(ex, code);
		});
		server.createContext("/tmp/labyrinth/gld.php", ex -> reply(ex, levels.getOrDefault(field(ex, "lc"), "")));
		server.start();
	}

	/** Sets labyrinth.levelServer and labyrinth.codeServer to this server's addresses. */
	public LevelServer use () {
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/tmp/labyrinth/";
		System.setProperty("labyrinth.levelServer", base + "glc.php");
		System.setProperty("labyrinth.codeServer", base + "gld.php");
		return this;
	}

	public void stop () {
		server.stop(0);
	}

	private static String field (HttpExchange ex, String name) throws IOException {
		for (String pair : new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1").split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], "ISO-8859-1");
		}
		return "";
	}

	private static void reply (HttpExchange ex, String body) throws IOException {
		byte[] bytes = (body + "\n").getBytes("ISO-8859-1");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
