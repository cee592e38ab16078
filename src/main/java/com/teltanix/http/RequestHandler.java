package com.teltanix.http;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.page.ResourceRegistry;
import com.teltanix.reference.page.StaticResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Reads a request and finds what its path names: a resource of the program, 
 * else a file under the work folder. A subclass renders pages.
 */
public class RequestHandler {

	private final ResourceRegistry registry = new ResourceRegistry();

	/**
	 * Parses the request line and skips the headers.
	 * @return the request, or null when the connection sent none
	 */
	public RequestHandler$Request readRequest(InputStream in) throws IOException {
		StringTokenizer line = new StringTokenizer(readLine(in), " ");
		if (!line.hasMoreTokens()) return null;
		while (readLine(in).length() > 0) {
			// headers are not used
		}
		RequestHandler$Request request = new RequestHandler$Request(line.nextToken());
		if (request.unsupported) return request;

		String url = line.hasMoreTokens() ? line.nextToken() : "/";
		int q = url.indexOf('?');
		String path = q == -1 ? url : url.substring(0, q);
		String query = q == -1 ? "" : url.substring(q + 1);

		String page = null;
		try {
			page = render(path, query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (page != null) {
			request.resource = new File(AppConfig.workDirectory + page);
			request.generated = true;
		} else {
			StaticResource resource = registry.find(path);
			request.resource = resource != null ? resource : new File(AppConfig.workDirectory, path);
		}
		return request;
	}

	/**
	 * Renders the page a path names into the work folder.
	 * @return the url of the rendered page, or null where the path names no page
	 */
	protected String render(String path, String query) throws Exception {
		return null;
	}

	/**
	 * Called after a body was sent.
	 */
	public void requestServed() {
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuffer line = new StringBuffer();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') line.append((char) c);
		}
		return line.toString();
	}
}
