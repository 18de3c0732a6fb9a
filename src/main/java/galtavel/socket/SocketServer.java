/*
 * Accepts TCP connections on a port read from the TickController's settings and runs each accepted
 * socket in its own ClientHandler thread. The static synchronized start() keeps one registered
 * server and skips creating another while it is running on the same port. run() executes on a new
 * thread and loops on accept. If binding the port or accepting fails while the server is not
 * stopped, the server unregisters itself so a later start() builds a new one.
 */
package galtavel.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import galtavel.TickController;
import tmtemplate.Controller;
import tmtemplate.tmUtils.TmLog;

public class SocketServer implements Runnable {

	protected int port = 8080;
	protected ServerSocket serverSocket = null;
	protected boolean stopped = false;
	protected Thread thread = null;
	private TickController context;
	private static SocketServer instance = null;

	// Starts a new server unless one is already running on the configured port.
	public static synchronized void start(TickController tickController) {
		int port = tickController.getDBEinstellungInt("server.port");

		// A running instance bound to a different port does not block a new server; the new one
		// replaces it in the registered slot.
		if (instance != null && !instance.isStopped() && instance.port == port) {
			TmLog.log("Socket server already started.");
			return;
		}

		SocketServer server = new SocketServer(tickController, port);
		instance = server;
		new Thread(server).start();
	}

	/**
	 * Compares by identity, so a failing older server cannot unregister a newer one that start()
	 * has since registered.
	 */
	private static synchronized void clearInstance(SocketServer server) {
		if (instance == server) {
			instance = null;
		}
	}

	public SocketServer(TickController tickController, int port) {
		this.context = tickController;
		this.port = port;
	}

	@Override
	public void run() {
		synchronized (this) {
			this.thread = Thread.currentThread();
		}
		openServerSocket();
		// openServerSocket leaves serverSocket null when binding fails, for example when the port
		// is already in use.
		if (serverSocket == null) {
			clearInstance(this);
			return;
		}
		while (!isStopped()) {
			Socket clientSocket = null;
			try {
				clientSocket = this.serverSocket.accept();
			} catch (IOException ex) {
				if (isStopped()) {
					System.out.println("Server Stopped.");
					return;
				}
				// Otherwise the port is released and the server unregistered, so start() may try again.
				try {
					this.serverSocket.close();
				} catch (IOException ex2) {
				}
				clearInstance(this);
				throw new RuntimeException("Error accepting client connection", ex);
			}
			// Each client gets its own thread, so a slow client does not hold up the accept loop.
			new Thread(new ClientHandler(context, clientSocket, "Multithreaded Server")).start();
		}
		System.out.println("Server Stopped.");
	}

	private synchronized boolean isStopped() {
		return this.stopped;
	}

	private void openServerSocket() {
		try {
			this.serverSocket = new ServerSocket(this.port);
			String message = "Socket server started: 1.1";
			TmLog.log(message);
			System.out.println(message);
		} catch (IOException ex) {
			// On macOS only the log entry below records the failure; no error dialog is shown.
			if (!Controller.isMacOs())
				context.showFehler(context.s("serverdienst_konnte_nicht_gestartet_werden._bitte_versuchen_sie_mit_einer_anderen_portnummer."));
			TmLog.log("Cannot open port " + port + "\n" + ex);
		}
	}

}
