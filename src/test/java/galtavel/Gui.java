/*
 * All helpers share the static exitStatus and rely on one JVM-wide SecurityManager, installed when
 * the class loads, which turns an exit call from program code into a SecurityException. starte
 * resets that status, points user.home at a folder that home prepared, and runs main on a new
 * thread. warte polls conditions, fenster and finde locate windows and components, and klick and
 * eingabe act on them through the event thread.
 */
package galtavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import galtavel.gui.MainWindow;

/**
 * Drives the program in a test as a user would: starts GaltaVel.main, waits for its windows and
 * clicks their buttons. The program's System.exit is stopped and its status kept.
 */
class Gui {
    /**
     * Volatile because program threads write it while the test thread polls it in warteAufExit.
     */
    static volatile Integer exitStatus = null;

    static {
        // Every permission check is allowed; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }
            @Override
            public void checkExit(int status) {
                // An exit with no galtavel frame on the stack other than Gui's is let through.
                // Otherwise the status is recorded and the exit becomes an exception that unwinds
                // the calling thread.
                if (StackWalker.getInstance().walk(s -> s.noneMatch(f -> f.getClassName().startsWith("galtavel.")
                        && !f.getClassName().startsWith("galtavel.Gui")))) {
                    return;
                }
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        // Keeps the SecurityException from a blocked exit from printing on the thread it ends,
        // while other uncaught errors are still printed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (!(e instanceof SecurityException)) {
                e.printStackTrace();
            }
        });
    }

    /** A new home folder whose data folder holds these settings lines (key=value). */
    static File home(String... einstellungen) throws Exception {
        File home = Files.createTempDirectory("galtavel").toFile();
        daten(home).mkdirs();
        // Each argument becomes one line of einstellungen.properties, for example
        // "server.port=9000".
        Files.write(new File(daten(home), "einstellungen.properties").toPath(), List.of(einstellungen));
        return home;
    }

    /** A home whose service is installed and started on a free port. */
    static File dienstHome() throws Exception {
        return home("service.installed=J", "service.started=J", "server.port=" + freierPort());
    }

    static File daten(File home) {
        // The data folder below home that holds the settings file; starte points user.home at
        // home.
        return new File(home, "Acme/tick");
    }

    static int freierPort() throws Exception {
        // Port 0 lets the system choose a free port. It is released again on close, so it is free
        // only at that moment.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Closes the windows of an earlier run, then runs main on its own thread. */
    static void starte(File home, String... args) throws Exception {
        // invokeAndWait, so all windows of an earlier run are disposed before this run's windows
        // are searched for.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        // Reset before main starts, so a status from an earlier run is not taken for this one.
        exitStatus = null;
        System.setProperty("user.home", home.getPath());
        // main runs off the test thread, so its modal dialogs do not block the test.
        new Thread(() -> GaltaVel.main(args)).start();
    }

    static void warteAufExit(int status) throws Exception {
        // Fails through warte's timeout if no blocked exit happens.
        warte(() -> exitStatus != null);
        assertEquals(status, exitStatus);
    }

    /** Starts with English, takes (or first adds) the entry and returns the main window. */
    static MainWindow bisHauptfenster(File home) throws Exception {
        starte(home, "lang=en");
        Window auswahl = fenster("Choose an entry");
        JList liste = finde(auswahl, JList.class, l -> true);
        // With an empty list, an entry is added first through New and the name input. The test
        // waits for size 1 before selecting index 0.
        if (liste.getModel().getSize() == 0) {
            klick(auswahl, "New");
            eingabe("Name", "Firma A");
            warte(() -> liste.getModel().getSize() == 1);
        }
        // The selection is set on the event thread before OK is clicked, since OK without a
        // selection does nothing.
        edt(() -> liste.setSelectedIndex(0));
        klick(auswahl, "OK");
        return (MainWindow) fenster("tm09_tick V2.01.15");
    }

    static TickController control(MainWindow main) throws Exception {
        // Reads the private control field by reflection; the cast holds only when main passed a
        // TickController.
        Field f = MainWindow.class.getDeclaredField("control");
        f.setAccessible(true);
        return (TickController) f.get(main);
    }

    //====================================================================================
    static void warte(BooleanSupplier bedingung) throws Exception {
        // Polls every 100 ms and fails once the check has failed 150 times, after about 15
        // seconds.
        for (int i = 0; !bedingung.getAsBoolean(); i++) {
            if (i == 150) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(100);
        }
    }

    /** Waits for a showing window whose title or message holds the text. */
    static Window fenster(String text) throws Exception {
        Window[] gefunden = new Window[1];
        warte(() -> {
            for (Window w : Window.getWindows()) {
                // Titles come from Frame or Dialog. Other windows count as untitled and can match
                // only through a JOptionPane message.
                String titel = "" + (w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "");
                JOptionPane op = finde(w, JOptionPane.class, o -> String.valueOf(o.getMessage()).contains(text));
                // A match must be showing and all modal dialogs must be ready; otherwise the poll
                // repeats.
                if (w.isShowing() && (titel.contains(text) || op != null) && dialogeBereit()) {
                    gefunden[0] = w;
                    return true;
                }
            }
            return false;
        });
        return gefunden[0];
    }

    /**
     * False while a thread other than the event thread shows a modal dialog and doesn't wait in
     * its event loop yet: a click in that moment is handled outside the loop and the dialog's
     * show never returns.
     */
    static boolean dialogeBereit() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String stapel = Arrays.toString(e.getValue());
            if (stapel.contains("java.awt.Dialog.show(") && !e.getKey().getName().startsWith("AWT-EventQueue")
                    && !(e.getValue()[0].getMethodName().equals("wait") && stapel.contains("WaitDispatchSupport.enter("))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Depth-first search in component order that returns the first match or null. The container
     * itself is never tested.
     */
    static <T> T finde(Container c, Class<T> cls, Predicate<T> passt) {
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k) && passt.test(cls.cast(k))) {
                return cls.cast(k);
            }
            if (k instanceof Container) {
                T t = finde((Container) k, cls, passt);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void klick(Container c, String text) {
        // Only a showing button with exactly this text matches, so hidden buttons with the same
        // label are skipped.
        AbstractButton b = finde(c, AbstractButton.class, k -> text.equals(k.getText()) && k.isShowing());
        assertNotNull(b, text);
        // invokeLater rather than invokeAndWait, because a click that opens a modal dialog would
        // otherwise block the test thread until that dialog closed.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Answers the input dialog that asks for the text. */
    static void eingabe(String frage, String wert) throws Exception {
        Window w = fenster(frage);
        // The dialog's first text field gets the value on the event thread before OK is clicked.
        edt(() -> finde(w, JTextField.class, t -> true).setText(wert));
        klick(w, "OK");
    }

    static void edt(Runnable r) throws Exception {
        // Blocks until r has run on the event thread; an exception from r reaches the caller
        // wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }
}
