/*
 * Checks the scanner's HTTP serving against the standalone process that StandaloneTest provides.
 * It covers static resources with their type and length, 404 for unknown files, the work folder
 * listing, rendered pages, HEAD and refused methods. It also covers a wrapped application that
 * keeps running after the service shuts down.
 */
package com.teltanix.reference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The HTTP jobs, against the standalone start.
 */
public class HttpJobsTest extends StandaloneTest {

	@Test
	public void servesTheStylesheetAndEveryImage() throws Exception {
		// The resource folder is read from the class path as a folder on disk. Only .gif and .css
		// files are compared with what the server sends.
		File resources = new File(HttpScanner.class.getResource("/com/teltanix/reference/resource").toURI());
		String[] names = resources.list();
		int images = 0;
		for (int i = 0; i < names.length; i++) {
			String type = names[i].endsWith(".gif") ? "image/gif" : names[i].endsWith(".css") ? "text/css" : null;
			if (type == null) continue;
			images++;
			byte[] bytes = Files.readAllBytes(new File(resources, names[i]).toPath());
			String response = scanner.get("/" + names[i]);
			assertTrue(response, response.startsWith("HTTP/1.0 200 OK\r\n"));
			assertTrue(response, response.indexOf("Content-type: " + type + "\r\n") != -1);
			assertTrue(response, response.indexOf("Content-length: " + bytes.length + "\r\n") != -1);
			// ISO-8859-1 maps each byte to one char and back, so the body compares byte for byte.
			assertArrayEquals(names[i], bytes, body(response).getBytes("ISO-8859-1"));
		}
		// The test expects 15 such files.
		assertEquals(15, images);
	}

	@Test
	public void missingFileIsNotFound() throws Exception {
		String response = scanner.get("/no-such-file.txt");
		assertTrue(response, response.startsWith("HTTP/1.0 404 not found\r\n"));
		assertTrue(response, body(response).indexOf("\"no-such-file.txt\"") != -1);
	}

	@Test
	public void rootListsTheWorkFolderWhoseFilesAreServed() throws Exception {
		// A page is rendered first so that the work folder holds the DTD the listing must show.
		scanner.get("/about.page");
		String response = scanner.get("/");
		// Generated HTML comes without a Content-length header.
		assertTrue(response, response.indexOf("Content-type: text/html\r\n") != -1 && response.indexOf("Content-length") == -1);
		String listing = body(response);
		assertTrue(listing, listing.indexOf("<title>Directory listing</title>") != -1);
		assertTrue(listing, listing.indexOf("<a href=\"xhtml-lat1.dtd\">") != -1);
		String dtd = scanner.get("/xhtml-lat1.dtd");
		assertTrue(dtd, dtd.startsWith("HTTP/1.0 200 OK") && dtd.indexOf("<!ENTITY nbsp") != -1);
		// Reads the server process's open file descriptors under /proc; none may point at the DTD
		// once it is served.
		File[] open = new File("/proc/" + scanner.process.pid() + "/fd").listFiles();
		for (int i = 0; i < open.length; i++) {
			assertFalse(open[i].getCanonicalPath().endsWith("xhtml-lat1.dtd"));
		}
	}

	@Test
	public void pageIsRenderedAsHtmlAndItsFilesRemoved() throws Exception {
		String response = scanner.get("/start.page");
		assertTrue(response, response.indexOf("Content-type: text/html\r\n") != -1);
		assertFalse(response, response.indexOf("Content-length") != -1);
		assertTrue(response, body(response).indexOf("<title>Reference Scanner</title>") != -1);
		File work = new File(scanner.dir, AppConfig.workDirectory);
		// After rendering, the work folder must hold only the DTD.
		assertEquals(Arrays.asList(new String[] { "xhtml-lat1.dtd" }), Arrays.asList(work.list()));
	}

	@Test
	public void headSendsTheHeadersOnlyAndOtherMethodsAreRefused() throws Exception {
		String head = scanner.request("HEAD", "/scanner.css");
		assertTrue(head, head.startsWith("HTTP/1.0 200 OK\r\n"));
		assertTrue(head, head.indexOf("Content-type: text/css\r\n") != -1);
		// Nothing follows the Content-type header: no blank line and no body.
		assertTrue(head, head.endsWith("Content-type: text/css\r\n"));
		String delete = scanner.request("DELETE", "/");
		// The whole response is one status line.
		assertEquals("HTTP/1.0 405 unsupported method type: DELETE\r\n", delete);
	}

	@Test
	public void wrapsAnApplicationThatOutlivesTheService() throws Exception {
		// Wraps TestApplication with the arguments a and b, which it prints back.
		ScannerProcess wrapper = new ScannerProcess("", new String[] { TestApplication.class.getName(), "a", "b" });
		try {
			wrapper.waitFor("application started [a, b]");
			String start = body(wrapper.get("/start.page"));
			assertTrue(start, start.indexOf("<td>TestApplication@") != -1);
			String shutdown = body(wrapper.get("/shutdown.page"));
			assertTrue(shutdown, shutdown.indexOf("This service goes down in 1 sec.") != -1);
			Thread.sleep(2000);
			// The shutdown takes the service down after about a second, while the process stays
			// alive for the application. The next request must then find the port closed.
			assertTrue(wrapper.process.isAlive());
			try {
				wrapper.get("/start.page");
				throw new AssertionError("the service still answers");
			} catch (java.net.ConnectException e) {
				// the service is down
			}
		} finally {
			wrapper.stop();
		}
	}
}
