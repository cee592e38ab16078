package com.teltanix.http;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Minimal embedded HTTP server; every accepted connection is served by a
 * {@link ConnectionHandler}.
 */
public class Server implements Runnable {

	private final int port;

	/** server will run while this flag is set */
	protected boolean running = true;

	/**
	 * exit the VM once the server has stopped
	 */
	protected boolean stopOnExit = false;

	public Server(int port) {
		this.port = port;
		handler = createHandler();
	}
	
	protected final RequestHandler handler;
	
	protected RequestHandler createHandler() {
		return new RequestHandler();
	}

	public void run() {
		try {
			ServerSocket serverSocket = new ServerSocket(port);
			while (true) {
				Socket socket = serverSocket.accept();
				if (!running) {
					serverSocket.close();
					if (stopOnExit) System.exit(0);
					return;
				}
				try {
					new ConnectionHandler(handler).handle(socket);
				} catch (IOException e) {
					e.printStackTrace(); // the next connection is served
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
