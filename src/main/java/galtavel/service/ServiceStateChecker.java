/*
 * Static checks of the server service. Two read a settings flag that counts only when it is
 * exactly "J", so null or any other value gives false. One probes a server over TCP with a
 * one-line exchange. One decides from the client host setting whether everything runs on one
 * machine.
 */
package galtavel.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import tmtemplate.Controller;

/**
 * State of the server service, from the settings and from the server itself.
 */
public class ServiceStateChecker {

    public static boolean isInstalled(Controller control) {
        return "J".equals(control.getDBEinstellung("service.installed"));
    }

    public static boolean isStarted(Controller control) {
        return "J".equals(control.getDBEinstellung("service.started"));
    }

    /**
     * Sends the program code; true when the answer starts with the same program code.
     */
    public static boolean isConnectedToServer(Controller control, String host, int port) {
        try (Socket socket = new Socket()) {
            // Connect waits at most 1000 ms and the read at most 2000 ms, so an unreachable or
            // silent server gives false within about three seconds.
            socket.connect(new InetSocketAddress(host, port), 1000);
            socket.setSoTimeout(2000);
            // The autoflushing println sends the code before the blocking readLine.
            new PrintWriter(socket.getOutputStream(), true).println(control.getProgramCode());
            String antwort = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            // A null answer means the server closed without sending a line.
            return antwort != null && antwort.startsWith(control.getProgramCode());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Server and clients on one machine.
     */
    public static boolean isBasic(Controller control) {
        String host = control.getDBEinstellung("client.host");
        // Null or empty counts as local too. Only these exact strings match, so for example "::1"
        // gives false.
        return host == null || host.isEmpty() || host.equals("localhost") || host.equals("127.0.0.1");
    }
}
