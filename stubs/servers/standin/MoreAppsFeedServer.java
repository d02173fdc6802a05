/*
 * Stand-in for the more-apps feed (the offer-wall JSON that MoreAppsListView's GetXMLTask reads).
 * It runs on 127.0.0.1; MoreAppsListView builds its feed URL itself, so it is reached through the
 * JVM's http.proxyHost/http.proxyPort set to this server, which answers any path. The apps come from
 * a small data file (one app's JSON object a line), cut to the request's cnt, and are answered as
 * ONE line {"apps":[...]}, since the reader reads a single line.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreAppsFeedServer {

	public static final File DATA = new File("stubs/servers/moreapps-feed.txt");

	private HttpServer server;
	private final File data;

	public MoreAppsFeedServer(File data) {
		this.data = data;
	}

	/** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> p = LeaderBoardServer.form(ex);
				int cnt = Integer.MAX_VALUE;
				try {
					cnt = Integer.parseInt(p.get("cnt"));
				} catch (Exception e) {
				}
				List<String> apps = new ArrayList<String>();
				for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
					if (line.trim().startsWith("{") && apps.size() < cnt) {
						apps.add(line.trim());
					}
				}
				LeaderBoardServer.answer(ex, "{\"apps\":[" + String.join(",", apps) + "]}");
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

}
