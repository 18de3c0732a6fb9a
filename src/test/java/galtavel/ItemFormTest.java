/*
 * Drives the running program through its windows to check the item form from start to finish.
 * Fixture files for subcategories, properties, property options and assignments are written first;
 * then the main window comes up and a category is created through the table window. The form's
 * labels are checked as the subcategory changes. Invalid entries must block saving with one
 * message naming every bad field, and valid ones must be stored normalized in tables 1450 and
 * 1451. The item must then reach the screen and a file. The static helpers find fields by their
 * labels, so every check depends on label texts ending in ': '.
 */
package galtavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import galtavel.gui.MainWindow;
import tmtemplate.databox.DataboxZeile;

class ItemFormTest {

    /**
     * Looks up the input through the label's setLabelFor link rather than by position, so the
     * checks survive a reordered form; the label text must be exactly the name followed by ': '.
     */
    private static JComponent feld(MainWindow main, String name) {
        return (JComponent) Gui.finde(main, JLabel.class, l -> l.getText().equals(name + ": ")).getLabelFor();
    }

    private static List<String> beschriftungen(MainWindow main) {
        List<String> lst = new ArrayList<>();
        // The predicate records each label that is tied to a component and then always yields
        // false, so nothing ever matches and the search goes through every label; lst ends up
        // holding their texts in the order the search visits them.
        Gui.finde(main, JLabel.class, l -> l.getLabelFor() != null && lst.add(l.getText()) && false);
        return lst;
    }

    @Test
    void kategorieAnlegenFelderNachTypPruefenSpeichernUndLiefern() throws Exception {
        File home = Gui.dienstHome();
        File daten = Gui.daten(home);
        // Each fixture line is an id followed by the columns, tab-separated, as the stub Data
        // reads them. Both subcategories have 1 in their first column, and Sneaker is row 1.
        Files.writeString(new File(daten, "tabelle_1421.txt").toPath(), "1\t1\t\t\tSneaker\n2\t1\t\t\tStiefel\n");
        // The third column picks the field kind, as the later checks show: 1 is a date, 2 and 3
        // are numbers checked on save, 4 is a choice list, and 0 is free text.
        Files.writeString(new File(daten, "tabelle_1430.txt").toPath()
                , "1\tGroesse\t2\n2\tKaufdatum\t1\n3\tPreis\t3\n4\tFarbe\t4\n5\tNotiz\t0\n6\tSohle\t0\n");
        // Options for property 4 (Farbe): the second column names the property and the fourth
        // holds the text offered in its combo box.
        Files.writeString(new File(daten, "tabelle_1431.txt").toPath(), "1\t4\t\trot\n2\t4\t\tblau\n");
        // 5 for the whole category; 1-4 for Sneaker; 6 for Sneaker but marked J
        Files.writeString(new File(daten, "tabelle_1425.txt").toPath(), "1\t1\t\t\t\t5\n2\t1\t\t1\t\t1\n"
                + "3\t1\t\t1\t\t2\n4\t1\t\t1\t\t3\n5\t1\t\t1\t\t4\n6\t1\t\t1\t\t6\t\t\tJ\n");
        MainWindow main = Gui.bisHauptfenster(home);
        TickController control = Gui.control(main);
        Gui.klick(main, "New item");

        // no category yet: the form's button opens table 1420, and the category made there is
        // chosen at once as the only one
        Gui.warte(() -> Gui.finde(main, AbstractButton.class, b -> "Category".equals(b.getText())) != null);
        // The form's Category button opens table 1420, because no category exists yet.
        Gui.klick(main, "Category");
        Window tabelle = Gui.fenster("Categories");
        Gui.klick(tabelle, "New");
        JTable tab = Gui.finde(tabelle, JTable.class, x -> true);
        // New adds one empty row, so exactly one row is waited for before naming it.
        Gui.warte(() -> tab.getRowCount() == 1);
        // View column 1 is the first named column after ID, and setValueAt writes the name
        // straight into table 1420.
        Gui.edt(() -> tab.setValueAt("Schuhe", 0, 1));
        // Disposing the modal window lets zeigeStw return and rebuild the form, which is why the
        // labels are awaited only after this.
        Gui.edt(tabelle::dispose);
        // A width above zero shows that the Notiz field has been laid out, not just created.
        Gui.warte(() -> beschriftungen(main).size() == 3 && feld(main, "Notiz").getWidth() > 0);
        assertEquals(List.of("Category: ", "Subcategory: ", "Notiz: "), beschriftungen(main));

        JComboBox subkat = (JComboBox) feld(main, "Subcategory");
        // Index 1 selects Sneaker, as the saved item later confirms.
        Gui.edt(() -> subkat.setSelectedIndex(1));
        Gui.warte(() -> beschriftungen(main).size() == 7);
        // The four Sneaker properties are joined to Notiz and sorted by label text rather than by
        // id; Sohle does not appear.
        assertEquals(List.of("Category: ", "Subcategory: ", "Farbe: ", "Groesse: ", "Kaufdatum: ", "Notiz: ", "Preis: ")
                , beschriftungen(main));

        Gui.edt(() -> {
            // The item name field is found by its default text and renamed to Air.
            Gui.finde(main, JTextField.class, t -> t.getText().equals("New item")).setText("Air");
            ((JTextField) feld(main, "Groesse")).setText("1,5");
            ((JTextField) feld(main, "Kaufdatum")).setText("13/45/26");
            ((JTextField) feld(main, "Preis")).setText("abc");
            ((JComboBox) feld(main, "Farbe")).setSelectedItem("blau");
        });
        // The values are rejected in turn: the comma decimal 1,5, month 13 in 13/45/26, and abc as
        // a price.
        Gui.klick(main, "Save");
        // One message lists all three bad fields, one per line in form order, so validation does
        // not stop at the first error.
        Window fehler = Gui.fenster("Incorrect field: Groesse\nIncorrect field: Kaufdatum\nIncorrect field: Preis");
        Gui.klick(fehler, "OK");
        // A failed validation writes no property values at all.
        assertTrue(control.getData().getTabelle(1451, 0).getZeilen().isEmpty());

        // These forms are accepted: a dot decimal, a month/day/year date, and a price with a
        // thousands comma.
        Gui.edt(() -> {
            ((JTextField) feld(main, "Groesse")).setText("1.5");
            ((JTextField) feld(main, "Kaufdatum")).setText("12/1/26");
            ((JTextField) feld(main, "Preis")).setText("1,234.5");
        });
        Gui.klick(main, "Save");
        // Saving may finish later on another thread, so the test waits for the value rows.
        Gui.warte(() -> !control.getData().getTabelle(1451, 0).getZeilen().isEmpty());
        // The first item gets id 1, since the stub Data.add gives the highest existing id plus one
        // and the table starts empty.
        DataboxZeile item = control.getData().getTabelle(1450, 0).getObjById(1);
        // Columns 7 and 9 hold the category and subcategory ids, and columns 8 and 10 hold their
        // names.
        assertEquals(List.of("Air", "1", "Schuhe", "1", "Sneaker")
                , List.of(item.get(0), item.get(7), item.get(8), item.get(9), item.get(10)));
        Map<String, String> werte = new TreeMap<>();
        // Keys are built as item id/property id, so for example 1/2 is Kaufdatum.
        for (DataboxZeile z : control.getData().getTabelle(1451, 0).getZeilen()) {
            werte.put(z.get(0) + "/" + z.get(1), z.get(2));
        }
        // Values are stored normalized: 1,234.5 becomes 1234.5 and 12/1/26 becomes 2026-12-01.
        // Notiz gets an empty row although it was never touched, and Sohle gets none.
        assertEquals(Map.of("1/1", "1.5", "1/2", "2026-12-01", "1/3", "1234.5", "1/4", "blau", "1/5", ""), werte);

        Gui.klick(main, "Delivery to screen");
        Window bildschirm = Gui.fenster("Message");
        String text = Gui.finde(bildschirm, JTextArea.class, t -> true).getText();
        // The screen text lists the item, category and subcategory, then a blank line, then the
        // properties in label order.
        assertTrue(text.contains("Item: Air\nCategory: Schuhe\nSubcategory: Sneaker\n\nFarbe: blau\nGroesse: 1.5\n"), text);
        Gui.klick(bildschirm, "OK");

        File ziel = new File(home, "lieferung.txt");
        Gui.klick(main, "Delivery to file");
        // The file chooser is driven directly; approveSelection confirms the chosen file as a user
        // would.
        JFileChooser fc = Gui.finde(Gui.fenster("Save"), JFileChooser.class, f -> true);
        Gui.edt(() -> {
            fc.setSelectedFile(ziel);
            fc.approveSelection();
        });
        // The file is written after the chooser closes, so the test waits for it to exist.
        Gui.warte(ziel::exists);
        // The file opens with a delivery heading and a blank line, then the same item text as on
        // screen.
        assertTrue(Files.readString(ziel.toPath()).startsWith("Delivery of Air\n\nItem: Air\n"));
    }
}
