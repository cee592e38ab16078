package com.teltanix.reference;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: the scanner started as a user starts it, in a VM and a working folder of its own.
 */
class ScannerProcess {

	final File dir;
	final int port;
	final Process process;
	private final StringBuffer output = new StringBuffer();

	/**
	 * @param config the elements of the config file, where a free port is added unless they
	 *        name one; null for no config file, and the default port
	 * @param args the arguments of HttpScanner.main
	 */
	ScannerProcess(String config, String[] args) throws Exception {
		dir = File.createTempFile("scanner", "");
		dir.delete();
		dir.mkdir();
		port = config == null || config.indexOf("<http ") != -1 ? 8088 : freePort();
		if (config != null) {
			if (config.indexOf("<http ") == -1) config += "<http port=\"" + port + "\"/>";
			FileWriter writer = new FileWriter(new File(dir, AppConfig.CONFIG_FILE));
			writer.write("<?xml version=\"1.0\"?>\n<scanner-config>" + config + "</scanner-config>\n");
			writer.close();
		}

		List command = new ArrayList(Arrays.asList(new String[] { System.getProperty("java.home") + "/bin/java",
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
				"-cp", classPath(), HttpScanner.class.getName() }));
		command.addAll(Arrays.asList(args));
		process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		Thread reader = new Thread() {
			public void run() {
				try {
					InputStream in = process.getInputStream();
					for (int c = in.read(); c != -1; c = in.read()) output.append((char) c);
				} catch (IOException e) {
					// the process ended
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		waitFor("Reference scanner started");
		for (int i = 0; !accepts(); i++) { // the server opens its port after the text is printed
			if (i == 200) throw new AssertionError("port " + port + " not open: " + output);
			Thread.sleep(50);
		}
	}

	private boolean accepts() {
		try {
			new Socket("localhost", port).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** @return what the process printed */
	String output() {
		return output.toString();
	}

	void waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 200 && output.indexOf(text) == -1; i++) Thread.sleep(50);
		if (output.indexOf(text) == -1) throw new AssertionError("\"" + text + "\" not printed: " + output);
	}

	/** @return the whole response: status line, headers and body */
	String request(String method, String path) throws IOException {
		Socket socket = new Socket("localhost", port);
		try {
			socket.getOutputStream().write((method + " " + path + " HTTP/1.0\r\nHost: localhost\r\n\r\n").getBytes());
			return new String(socket.getInputStream().readAllBytes(), "ISO-8859-1");
		} finally {
			socket.close();
		}
	}

	String get(String path) throws IOException {
		return request("GET", path);
	}

	boolean exited() throws InterruptedException {
		return process.waitFor(5, TimeUnit.SECONDS);
	}

	void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}

	private static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static String classPath() {
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		String path = "";
		for (int i = 0; i < entries.length; i++) {
			path += (i == 0 ? "" : File.pathSeparator) + new File(entries[i]).getAbsolutePath();
		}
		return path;
	}
}
