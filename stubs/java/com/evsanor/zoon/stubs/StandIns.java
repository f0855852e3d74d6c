// Stand-ins for the servers the app talks to, not the real ones: starts, once per JVM, the content stand-in (reached
// through the JVM's http.proxyHost/http.proxyPort) and the Twitter stand-in (reached through twitter4j's settings) on
// free loopback ports. Content folder: System property zoon.content, default stubs/content.
package com.evsanor.zoon.stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class StandIns {
	public static synchronized StandIns start() {
		// Robolectric may load this class once per sandbox; the mark in the JVM's properties keeps it to one start.
		if (System.getProperty("zoon.standins") == null) {
			try {
				File content = new File(System.getProperty("zoon.content", "stubs/content"));
				System.setProperty("http.proxyHost", "127.0.0.1");
				System.setProperty("http.proxyPort", "" + serve(new ContentStandIn(content)));
				String twitter = "http://127.0.0.1:" + serve(new TwitterStandIn(content)) + "/";
				System.setProperty("twitter4j.restBaseURL", twitter + "1.1/");
				System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "oauth/request_token");
				System.setProperty("twitter4j.oauth.authorizationURL", twitter + "oauth/authorize");
				System.setProperty("twitter4j.oauth.authenticationURL", twitter + "oauth/authenticate");
				System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "oauth/access_token");
				System.setProperty("twitter4j.oauth2.tokenURL", twitter + "oauth2/token");
				// twitter4j also takes the JVM's http.proxyHost as its own; an empty twitter4j.http.proxyHost keeps it direct.
				System.setProperty("twitter4j.http.proxyHost", "");
				System.setProperty("twitter4j.oauth.consumerKey", "stand-in-key");
				System.setProperty("twitter4j.oauth.consumerSecret", "stand-in-secret");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("zoon.standins", "started");
		}
		return new StandIns();
	}

	private static int serve(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server.getAddress().getPort();
	}

	/** The phone browser's part of the OAuth page: opens it without following redirects and returns where it sends. */
	public String browse(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
			conn.setInstanceFollowRedirects(false);
			return conn.getHeaderField("Location");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
