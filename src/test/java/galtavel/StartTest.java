/*
 * Walks a first start from an empty home: choosing the language, setting the server service and
 * creating the first entry. It then checks the main window, the stored settings, the copied
 * resources and the filled tables. Next it switches the language, adds an item and closes the
 * window, then starts again on the same home. The second start checks that the item persisted and
 * that the combo table was not filled a second time.
 */
package galtavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import galtavel.gui.MainWindow;
import galtavel.service.ServiceStateChecker;

class StartTest {

    @Test
    void ersterStartHauptfensterUndNeustart() throws Exception {
        File home = Gui.home();
        File daten = Gui.daten(home);
        int port = Gui.freierPort();
        Gui.starte(home);

        Window sprache = Gui.fenster("Language");
        // The list holds language codes, and en is selected by value.
        Gui.edt(() -> Gui.finde(sprache, JList.class, l -> true).setSelectedValue("en", true));
        Gui.klick(sprache, "OK");

        Window dienst = Gui.fenster("Server service");
        JTextField serverPort = Gui.finde(dienst, JTextField.class, t -> true);
        // 9000 is the port proposed by default; a free port replaces it so the test does not
        // depend on 9000 being available.
        assertEquals("9000", serverPort.getText());
        Gui.edt(() -> serverPort.setText("" + port));
        Gui.klick(dienst, "Save");

        Window auswahl = Gui.fenster("Choose an entry");
        Gui.klick(auswahl, "New");
        // An empty name is refused with a message while the entry dialog stays open, so New is
        // pressed a second time.
        Gui.eingabe("Name", "");
        Gui.klick(Gui.fenster("Please enter a name."), "OK");
        Gui.klick(auswahl, "New");
        Gui.eingabe("Name", "Firma A");
        JList liste = Gui.finde(auswahl, JList.class, l -> true);
        Gui.warte(() -> liste.getModel().getSize() == 1);
        Gui.klick(auswahl, "OK");

        MainWindow main = (MainWindow) Gui.fenster("tm09_tick V2.01.15");
        // The title joins the program name, the entry name and Basic.
        assertEquals("tm09_tick V2.01.15 - Firma A - Basic", main.getTitle());
        TickController control = Gui.control(main);
        assertEquals(1, control.getWizardPanels(true).size());
        // After the service dialog, the program's own server answers on the chosen port.
        assertTrue(ServiceStateChecker.isConnectedToServer(control, "localhost", port));
        assertEquals("J", control.getDBEinstellung("service.installed"));
        assertNotNull(control.getDBEinstellung("es_dt"));
        assertTrue(new File(daten, "ARIALUNI.TTF").exists());
        assertTrue(Files.readString(new File(daten, "vorlagen/delivery_screen.txt").toPath()).contains("{delivery}"));
        // The first start fills combo table 1040 with 13 rows.
        assertEquals(13, control.getData().getTabelle(1040, 0).getZeilen().size());

        // the table menu lists the declared tables; a language choice is stored for the next start
        assertEquals("Property assignment", main.getJMenuBar().getMenu(0).getItem(6).getText());
        JMenu sprachen = main.getJMenuBar().getMenu(1);
        // Clicked later on the event thread because the click opens a modal message, which this
        // thread must then close; item 3 stores de.
        SwingUtilities.invokeLater(sprachen.getItem(3)::doClick);
        Gui.klick(Gui.fenster("The language is used from the next start on."), "OK");
        assertEquals("de", Files.readString(new File(daten, "lang.txt").toPath()));

        Gui.klick(main, "New item");
        Gui.warte(() -> Gui.finde(main, JList.class, l -> true).getModel().getSize() == 1);
        // The window is closed through a WINDOW_CLOSING event, as a user would close it, and the
        // process must then exit with status 0.
        SwingUtilities.invokeLater(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
        Gui.warteAufExit(0);

        // the item survives; the combo tables are filled once per version, not again
        MainWindow neu = Gui.bisHauptfenster(home);
        // The item saved before the close is listed after the restart.
        assertEquals(1, Gui.finde(neu, JList.class, l -> true).getModel().getSize());
        // Still 13 rows: Databox_Combobox skips filling when the stored combo_ version equals the
        // current one, and it adds only missing values in any case.
        assertEquals(13, Gui.control(neu).getData().getTabelle(1040, 0).getZeilen().size());
    }
}
