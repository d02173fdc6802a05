/*
 * Stand-in for the leaderboard server (games.example/LeaderBoard) that Constants' URL fields name:
 * index.php keeps a posted score (SaveScore), json.php answers the ranking (LeaderBoard.postData),
 * profile.php keeps a player profile (SaveUserProfile). It runs on 127.0.0.1 for tests and tries,
 * keeps what is posted in memory and answers from it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderBoardServer {

	private HttpServer server;
	// "gamename/gameid/androidid" -> the posted fields of that player's best score
	private final Map<String, Map<String, String>> scores = new LinkedHashMap<String, Map<String, String>>();
	// "gamename/gameid/androidid" -> the posted profile fields
	private final Map<String, Map<String, String>> profiles = new HashMap<String, Map<String, String>>();

	/** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/LeaderBoard/index.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, saveScore(form(ex)));
			}
		});
		server.createContext("/LeaderBoard/json.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, ranking(form(ex)));
			}
		});
		server.createContext("/LeaderBoard/profile.php", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex, saveProfile(form(ex)));
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int scoreCount() {
		return scores.size();
	}

	public synchronized Map<String, String> profile(String androidid) {
		for (Map.Entry<String, Map<String, String>> e : profiles.entrySet()) {
			if (e.getKey().endsWith("/" + androidid)) {
				return e.getValue();
			}
		}
		return null;
	}

	private static String key(Map<String, String> p) {
		return p.get("gamename") + "/" + p.get("gameid") + "/" + p.get("androidid");
	}

	private synchronized String saveScore(Map<String, String> p) {
		Map<String, String> old = scores.get(key(p));
		// a post without a name keeps the name this player already has
		if (old != null && (p.get("name") == null || p.get("name").isEmpty())) {
			p.put("name", old.get("name"));
		}
		if (old == null || number(p.get("score")) > number(old.get("score"))) {
			scores.put(key(p), p);
		} else {
			old.put("name", p.get("name"));
		}
		return "{\"success\":\"1\"}";
	}

	private synchronized String saveProfile(Map<String, String> p) {
		profiles.put(key(p), p);
		return "{\"success\":\"1\"}";
	}

	private synchronized String ranking(Map<String, String> p) {
		String game = p.get("gamename") + "/" + p.get("gameid") + "/";
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, Map<String, String>> e : scores.entrySet()) {
			if (e.getKey().startsWith(game)) {
				rows.add(e.getValue());
			}
		}
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(number(b.get("score")), number(a.get("score")));
			}
		});
		StringBuilder data = new StringBuilder();
		String userInfo = "\"null\"";
		for (int i = 0; i < rows.size(); i++) {
			Map<String, String> r = rows.get(i);
			Map<String, String> prof = profiles.get(key(r));
			String pic = prof == null ? "" : prof.get("pic");
			String row = "\"name\":" + quote(r.get("name")) + ",\"score\":" + quote(r.get("score")) + ",\"pic\":"
					+ quote(pic) + ",\"flag\":\"\",\"level\":" + quote(r.get("level"));
			data.append(i > 0 ? "," : "").append("{").append(row).append("}");
			if (r.get("androidid") != null && r.get("androidid").equals(p.get("androidid"))) {
				userInfo = "{" + row + ",\"userposition\":\"" + (i + 1) + "\"}";
			}
		}
		return "{\"totaluser\":\"" + rows.size() + "\",\"userInfo\":" + userInfo + ",\"data\":[" + data + "]}";
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String quote(String s) {
		if (s == null) {
			s = "";
		}
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The form fields of a POST body, with those of the query string. */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	static void answer(HttpExchange ex, String text) throws IOException {
		byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

}
