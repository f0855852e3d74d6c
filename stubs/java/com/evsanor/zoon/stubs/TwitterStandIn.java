// Stand-in for Twitter's API, not the real service: only the calls twitter4j-core 4.0.7 makes for the app
// (OAuth sign-in approved at once, app-only bearer token, user timeline, update with or without a picture, retweet).
// Tweets live in memory, starting from <content>/twitter/timeline.json (Twitter's status JSON, newest first).
package com.evsanor.zoon.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TwitterStandIn implements HttpHandler {
	private static final Pattern RETWEET = Pattern.compile("/1\\.1/statuses/retweet/(\\d+)\\.json");
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
	private final LinkedList<JsonElement> tweets = new LinkedList<JsonElement>();
	private final JsonObject account;
	private final Map<String, String> callbacks = new HashMap<String, String>(); // request token -> callback
	private final Map<String, String> verifiers = new HashMap<String, String>(); // verifier -> request token
	private final SimpleDateFormat date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
	private long lastId;
	private int count;

	TwitterStandIn(File content) throws IOException {
		InputStream in = new FileInputStream(new File(content, "twitter/timeline.json"));
		for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
			tweets.add(t);
			lastId = Math.max(lastId, t.getAsJsonObject().get("id").getAsLong());
		}
		in.close();
		account = tweets.getFirst().getAsJsonObject().getAsJsonObject("user");
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		Matcher retweet = RETWEET.matcher(path);
		if (path.equals("/oauth/request_token")) {
			String token = "request-" + ++count;
			callbacks.put(token, p.get("oauth_callback"));
			answer(ex, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + count + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize") || path.equals("/oauth/authenticate")) {
			String token = p.get("oauth_token");
			String verifier = "verifier-" + ++count;
			String callback = callbacks.get(token);
			verifiers.put(verifier, token);
			ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + verifier);
			answer(ex, 302, "");
		} else if (path.equals("/oauth/access_token")) {
			// Any verifier this server issued passes once, and every sign-in gets the same token
			// built from the account id and the same fixed secret. Twitter gives each
			// authorisation its own token and secret.
			if (verifiers.remove(p.get("oauth_verifier")) == null)
				answer(ex, 401, "Invalid oauth_verifier parameter");
			else
				answer(ex, 200, "oauth_token=" + account.get("id").getAsString() + "-access&oauth_token_secret=access-secret&user_id="
						+ account.get("id").getAsString() + "&screen_name=" + account.get("screen_name").getAsString());
		} else if (path.equals("/oauth2/token")) {
			// The bearer token is fixed and given without checking the consumer key or secret,
			// which Twitter checks.
			answer(ex, 200, "{\"token_type\":\"bearer\",\"access_token\":\"stand-in-bearer\"}");
		} else if (path.equals("/1.1/statuses/user_timeline.json")) {
			// All stored tweets are returned whatever screen_name or count is asked for. Twitter
			// returns only that user's tweets and 20 by default.
			answer(ex, 200, new Gson().toJson(tweets));
		} else if (path.equals("/1.1/statuses/update.json") || path.equals("/1.1/statuses/update_with_media.json")) {
			String text = p.containsKey("status") ? p.get("status") : "";
			// media[] is only checked for presence. The new tweet carries no picture, whereas
			// Twitter attaches the uploaded image.
			if (text.trim().isEmpty() && !p.containsKey("media[]"))
				answer(ex, 403, error(170, "Missing required parameter: status."));
			else
				answer(ex, 200, add(text, null));
		} else if (retweet.matches()) {
			// A tweet can be retweeted any number of times here. Twitter refuses a second retweet
			// of the same tweet by the same account.
			JsonObject original = null;
			for (JsonElement t : tweets)
				if (t.getAsJsonObject().get("id").getAsString().equals(retweet.group(1)))
					original = t.getAsJsonObject();
			if (original == null)
				answer(ex, 404, error(144, "No status found with that ID."));
			else
				answer(ex, 200, add("RT @" + original.getAsJsonObject("user").get("screen_name").getAsString() + ": "
						+ original.get("text").getAsString(), original));
		} else {
			answer(ex, 404, error(34, "Sorry, that page does not exist."));
		}
	}

	private String add(String text, JsonObject retweeted) {
		JsonObject t = new JsonObject();
		t.addProperty("id", ++lastId);
		t.addProperty("id_str", "" + lastId);
		t.addProperty("text", text);
		t.addProperty("created_at", date.format(new Date()));
		t.add("user", account);
		if (retweeted != null)
			t.add("retweeted_status", retweeted);
		tweets.addFirst(t);
		return t.toString();
	}

	private static String error(int code, String message) {
		return "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}";
	}

	private static void answer(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", body.startsWith("{") || body.startsWith("[") ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** Query and body parameters: form-encoded, or multipart (twitter4j's update_with_media: status and media[]). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = ex.getRequestBody().read(buf)) > 0; )
			body.write(buf, 0, n);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String raw = (ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			for (String part : body.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
				if (name.find() && part.length() > head + 6)
					p.put(name.group(1), new String(part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1"), StandardCharsets.UTF_8));
			}
		} else {
			raw += "&" + body.toString("UTF-8");
		}
		for (String pair : raw.split("&"))
			if (pair.contains("="))
				p.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		return p;
	}
}
