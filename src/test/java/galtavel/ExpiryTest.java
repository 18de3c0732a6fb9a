/*
 * End-to-end check that a test period which began 32 days ago ends the program. It starts main
 * with the service installed, started on a free port and that start time, and waits until two
 * dialogs mentioning "test period" show and are ready. It then clicks OK on both and expects exit
 * status 0.
 */
package galtavel;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class ExpiryTest {

    @Test
    void einTestbeginnVorUeberEinemMonatEndetDasProgramm() throws Exception {
        Calendar beginn = Calendar.getInstance();
        // Going 32 days back is more than one month, whatever the month's length.
        beginn.add(Calendar.DAY_OF_MONTH, -32);
        Gui.bisHauptfenster(Gui.home("service.installed=J", "service.started=J", "server.port=" + Gui.freierPort()
                , "es_dt=" + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(beginn.getTime())));
        // once from main, once from the minute task that runs while the service is started
        List<Window> dialoge = new ArrayList<>();
        Gui.warte(() -> {
            // Cleared on each poll, so only the windows found in the latest pass are counted.
            dialoge.clear();
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && Gui.finde(w, JOptionPane.class, o -> ("" + o.getMessage()).contains("test period")) != null) {
                    dialoge.add(w);
                }
            }
            // Waiting for dialogeBereit keeps the clicks from landing while a dialog is still
            // entering its modal loop.
            return dialoge.size() == 2 && Gui.dialogeBereit();
        });
        dialoge.forEach(w -> Gui.klick(w, "OK"));
        Gui.warteAufExit(0);
    }
}
