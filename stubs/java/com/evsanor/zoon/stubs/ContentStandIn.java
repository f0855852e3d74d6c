// Stand-in for the site and media hosts the app names (www.media-gallery.example, www.media-host.example,
// www.photoshare.example, img.youtube.com, vimeo.com), not the real servers: requests reach it through the JVM's
// http.proxyHost/http.proxyPort and get <content>/<host>/<path>, or 404 when there is no such file.
package com.evsanor.zoon.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

class ContentStandIn implements HttpHandler {
	private final File content;

	ContentStandIn(File content) {
		this.content = content;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		File file = new File(new File(content, host), uri.getPath());
		if (!file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".json") ? "application/json;charset=UTF-8" : name.endsWith(".html") ? "text/html;charset=UTF-8"
				: name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		byte[] body = Files.readAllBytes(file.toPath());
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
