/*
 * Stand-in for the offer (ad) server: serves the apps of a tab-separated file (category, name,
 * summary) as GET /applist?category=C&start=S&size=N -> {"total": apps of C, "apps": [{"name":
 * ..., "summary": ...}, ...]}. Run: java stubs/AdServer.java PORT FILE
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Loads the data file once at start, keeping only lines with exactly three tab-separated fields,
 * grouped by their first field; each request then slices that category's list, and an unknown
 * category answers with total 0 and no apps.
 */
public class AdServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("offer server on http://localhost:" + server.getAddress().getPort());
	}

	/** Starts serving on localhost; port 0 takes a free one. */
	public static HttpServer start(int port, Path dataFile) throws IOException {
		Map<String, List<String[]>> apps = new HashMap<>();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields.length == 3) {
				apps.computeIfAbsent(fields[0], c -> new ArrayList<>()).add(fields);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/applist", exchange -> answer(exchange, apps));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Map<String, List<String[]>> apps)
			throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		List<String[]> category = apps.getOrDefault(query.get("category"), new ArrayList<>());
		int start = Integer.parseInt(query.get("start"));
		int end = Math.min(category.size(), start + Integer.parseInt(query.get("size")));
		StringBuilder json = new StringBuilder("{\"total\":" + category.size() + ",\"apps\":[");
		for (int i = start; i < end; i++) {
			json.append(i > start ? "," : "").append("{\"name\":").append(quote(category.get(i)[1]))
					.append(",\"summary\":").append(quote(category.get(i)[2])).append('}');
		}
		byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
