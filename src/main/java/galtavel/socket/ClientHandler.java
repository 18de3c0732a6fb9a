/*
 * Runnable for one accepted socket. run takes over the socket and closes it through
 * try-with-resources, whether the exchange succeeds or fails.
 */
package galtavel.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import tmtemplate.Controller;
import tmtemplate.tmUtils.TmLog;

// Reads one line of a client and answers one line with program code, version and server text.
public class ClientHandler implements Runnable {

	private final Controller control;
	private final Socket socket;
	private final String serverText;

	public ClientHandler(Controller control, Socket socket, String serverText) {
		this.control = control;
		this.socket = socket;
		this.serverText = serverText;
	}

	@Override
	public void run() {
		try (Socket s = socket) {
			// The request line is read and discarded. A reply is sent whatever it held, even when
			// the client closed and readLine gave null.
			new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			// The autoflushing println sends the reply before the socket closes. It starts with
			// the program code, which is what isConnectedToServer checks for.
			new PrintWriter(s.getOutputStream(), true).println(control.getProgramCode() + " " + control.getProgramVersion() + " " + serverText);
		} catch (IOException ex) {
			// I/O errors are only logged, and the thread ends normally.
			TmLog.log("Client: " + ex);
		}
	}
}
