package com.teltanix.http;

import com.teltanix.reference.page.StaticResource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Date;

class ConnectionHandler {

	private final RequestHandler handler;

	ConnectionHandler(RequestHandler handler) {
		this.handler = handler;
	}

	void handle(Socket socket) throws IOException {
		PrintStream ps = new PrintStream(socket.getOutputStream());
		socket.setSoTimeout(0);
		socket.setTcpNoDelay(true);
		try {
			RequestHandler$Request request = null;
			try {
				BufferedInputStream is= new BufferedInputStream(socket.getInputStream());
				request = handler.readRequest(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (request == null) return;

			if (request.unsupported) {
				ps.print("HTTP/1.0 405 unsupported method type: ");
				ps.print(request.method + "\r\n");
				return;
			}

			boolean found = writeHeaders(socket, request, ps);

			// Headers are written for every method; the body only for GET.

			if ("GET".equals(request.method)) {
				if (found) {
					sendBody(request,ps);
					handler.requestServed();
				} else {
					sendNotFound(request,ps);
				}
			}
		} finally {
			socket.close();
		}
	}


	/**
	 * Look for a file, and send back headers to say whether it was found or not.
	 * Doesn't close the socket, neither will close the stream, since someone else has
	 * to send an error message if we get back "not found".
	 * @return true if found.
	 */
	boolean writeHeaders(Socket socket, RequestHandler$Request request, PrintStream ps) throws IOException {
		boolean found = true;
		if (!request.exists()) {
			found = false;
			ps.print("HTTP/1.0 404 not found\r\n");
		} else {
			ps.print("HTTP/1.0 200 OK\r\n");
		}
		ps.print("Server: HttpScanner\r\n");
		ps.print("Date: " + new Date() + "\r\n");

		if (found) {
			if (!request.isGenerated()) {
				// Send content-type and content-length
				long len = request.length();
				ps.print("Content-length: " + len + "\r\n");
				ps.print("Last-Modified: " + request.lastModified() + "\r\n");
				String name = request.name();
				int n = name.lastIndexOf('.');
				String ctype = null;
				if (n > 0) {
					ctype = mimeTypeFor(name.substring(n));
				}
				if (ctype == null) {
					ctype = "unknown/unknown";
				}
				ps.print("Content-type: " + ctype + "\r\n");
			} else {
				ps.print("Content-type: text/html\r\n");
			}
		}
		return found;
	}


	/**
	 * Find the MIME type from the file extension.
	 */
	private String mimeTypeFor(String ext) {
		String ctype = null;
		for (int n = 0; n < MimeTypes.MAPPINGS.length; n++) {
			if (MimeTypes.MAPPINGS[n][0].equals(ext)) {
				ctype = MimeTypes.MAPPINGS[n][1];
				break;
			}
		}
		return ctype;
	}


	void sendNotFound(RequestHandler$Request request, PrintStream ps) throws IOException {
		String fileName = "";
		if (request.resource instanceof File) {
			fileName = ((File)request.resource).getName();
		}
		else if (request.resource instanceof StaticResource) {
			fileName = ((StaticResource)request.resource).name;
		}
		ps.println("\r\n<html><body><b>Error 404 - Not Found.</b><br/><br/>"
				+ "The requested resource <br/><br/><u>\""
				+ escapeHtml(fileName) + "\"</u><br/><br/>was not found." + "</body></html>");
	}


	/**
	 * Escapes HTML markup characters; null stays null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '&': buf.append("&amp;"); break;
			case '"': buf.append("&quot;"); break;
			default: buf.append(ch);
			}
		}
		return buf.toString();
	}


	/**
	 * Send the body of the message.
	 * If it's a directory, send a listing; otherwise, send the file.
	 */
	void sendBody(RequestHandler$Request request, PrintStream ps) throws IOException {
		InputStream is = null;
		File targ = null;
		byte[] buf = null;
		ps.print("\r\n");

		// is this a file or default static resource
		if (request.resource instanceof File) {
			targ = (File)request.resource;
			if (targ.isDirectory()) {
				sendDirectoryListing(targ,ps);
				return;
			} else {
				File f = targ.getAbsoluteFile();
				int len = (int)f.length();
				buf = new byte[len];
				FileInputStream fis = new FileInputStream(f);
				if (fis.available()>0) {
					fis.read(buf, 0, buf.length);
				}
				fis.close();
			}
		} else if (request.resource instanceof StaticResource) {
			buf = ((StaticResource)request.resource).load();
		} else {
			throw new RuntimeException("Programming violation.");
		}
		ps.write(buf, 0, buf.length);
	}


	void sendDirectoryListing(File file, PrintStream ps) throws IOException {
		ps.println("<title>Directory listing</title><p>\n");
		ps.println("<a href=\"..\">Parent Directory</a><br>\n");
		String[] files = file.list();
		for (int i = 0; (files != null) && (i < files.length); i++) {
			File f = new File(file, files[i]);
			if (f.isDirectory()) {
				ps.println("<a href=\""+files[i]+"/\">"+files[i]+"/</a><br>");
			}
			else {
				ps.println("<a href=\""+files[i]+"\">"+files[i]+"</a><br>");
			}
		}
		ps.println("<p><hr><br><i>" + new Date() + "</i>");
	}

}
