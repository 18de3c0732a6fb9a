/*
 * Checks how the program treats its server service at start. Whether the service dialog appears
 * depends on what answers on the configured client port. An occupied server port must produce an
 * error message, and a server whose accept failed must be startable again. Without a running
 * service, the shutdown hook must still save the data. peer imitates another program listening on
 * a port, and installiertNichtGestartet writes settings that mark the service as installed but not
 * started.
 */
package galtavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import galtavel.gui.MainWindow;
import galtavel.service.ServiceStateChecker;
import galtavel.socket.SocketServer;

class ServiceTest {

    /** Another server on the port: answers each client's line with the given text. */
    private static int peer(String antwort) throws Exception {
        // Port 0 lets the system choose a free port, which is returned at the end.
        ServerSocket ss = new ServerSocket(0);
        // Serves clients one at a time; any exception, such as a failed accept, ends the thread.
        new Thread(() -> {
            while (true) {
                try (Socket s = ss.accept()) {
                    // One request line is read before the reply, so a client that sends a line and
                    // then reads gets exactly antwort.
                    new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    // Autoflush makes println send the reply before the try block closes the
                    // socket.
                    new PrintWriter(s.getOutputStream(), true).println(antwort);
                } catch (Exception ex) {
                    return;
                }
            }
        }).start();
        return ss.getLocalPort();
    }

    private static File installiertNichtGestartet(int clientPort) throws Exception {
        // client.port points at the peer while server.port is a separate free port, so the
        // program's own server never binds the peer's port.
        return Gui.home("service.installed=J", "service.started=N", "client.host=localhost"
                , "client.port=" + clientPort, "server.port=" + Gui.freierPort());
    }

    @Test
    void dienstfensterNurWennDerServerNichtAntwortetUndAbbruchEndetMitNull() throws Exception {
        // The reply a running instance of this program would give; it starts with the same name
        // and version as the main window title.
        String dieses = "tm09_tick V2.01.15 x";
        for (String antwort : new String[] {null, "anderes Programm", dieses}) {
            // A null answer stands for nothing listening, so a free port with no peer is used.
            int port = antwort == null ? Gui.freierPort() : peer(antwort);
            Gui.starte(installiertNichtGestartet(port), "lang=en");
            // Only this program's own reply skips the service dialog; no answer and another
            // program's answer both bring it up.
            if (!dieses.equals(antwort)) {
                Gui.klick(Gui.fenster("Server service"), "Save");
            }
            // Cancelling the entry choice must end the program, and the test expects exit status
            // 0.
            Gui.klick(Gui.fenster("Choose an entry"), "Cancel");
            Gui.warteAufExit(0);
        }
    }

    @Test
    void belegterPortZeigtDieFehlermeldung() throws Exception {
        // The socket stays open for the whole try block, so the port is occupied while the program
        // tries to start its server on it.
        try (ServerSocket belegt = new ServerSocket(0)) {
            Gui.bisHauptfenster(Gui.home("service.installed=J", "service.started=J", "server.port=" + belegt.getLocalPort()));
            Gui.klick(Gui.fenster("The server service could not be started"), "OK");
        }
    }

    @Test
    void nachEinemAcceptFehlerLaesstSichDerServerNeuStarten() throws Exception {
        TickController control = Gui.control(Gui.bisHauptfenster(Gui.dienstHome()));
        int port = control.getDBEinstellungInt("server.port");
        // Reflection reaches the private singleton and its ServerSocket to make the running accept
        // fail.
        Field instance = SocketServer.class.getDeclaredField("instance");
        Field socket = SocketServer.class.getDeclaredField("serverSocket");
        instance.setAccessible(true);
        socket.setAccessible(true);
        // the running server's accept fails
        ((ServerSocket) socket.get(instance.get(null))).close();
        // start is called on every poll, so the check passes as soon as a start after the failure
        // serves the same port again.
        Gui.warte(() -> {
            SocketServer.start(control);
            return ServiceStateChecker.isConnectedToServer(control, "localhost", port);
        });
    }

    @Test
    void ohneDienstSpeichertDerShutdownHookDieDaten() throws Exception {
        // The peer answers as this program, so no service dialog interrupts the start.
        File home = installiertNichtGestartet(peer("tm09_tick V2.01.15 x"));
        MainWindow main = Gui.bisHauptfenster(home);
        Gui.klick(main, "New item");
        Gui.warte(() -> Gui.finde(main, JList.class, l -> true).getModel().getSize() == 1);

        // The JDK keeps registered hooks in the private static map hooks of
        // java.lang.ApplicationShutdownHooks. Reading that map reflectively requires java.lang to
        // be opened to the test code; otherwise setAccessible throws.
        Field f = Class.forName("java.lang.ApplicationShutdownHooks").getDeclaredField("hooks");
        f.setAccessible(true);
        // The map's keys are the hook threads, and the program's own hook is picked out by its
        // class.
        Thread hook = ((Map<Thread, Thread>) f.get(null)).keySet().stream()
                .filter(t -> t instanceof ShutdownHookThread).findFirst().orElseThrow();
        ByteArrayOutputStream aus = new ByteArrayOutputStream();
        PrintStream alt = System.out;
        // System.out is swapped to capture the hook's messages, and the hook then runs on this
        // thread rather than during a real shutdown.
        System.setOut(new PrintStream(aus, true));
        hook.run();
        System.setOut(alt);
        // Exactly two lines: the program's pre-close message and its close message.
        assertEquals("Application pre-closed.\nApplication closed.\n", aus.toString());
        // The new item must be on disk in tabelle_1450.txt; the stub Data writes tables only in
        // speichern.
        assertTrue(Files.readString(new File(Gui.daten(home), "tabelle_1450.txt").toPath()).contains("New item"));
    }
}
