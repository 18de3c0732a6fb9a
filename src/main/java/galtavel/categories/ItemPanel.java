/*
 * Edits one row of table 1450: a name field above a form that CategoryPanelBuilder builds into
 * pnlKategorie, plus buttons to save or to render a delivery text. setItem creates the builder and
 * stores the row, and both the save and delivery buttons depend on them. Saving checks the
 * builder's inputs first. Only then does it write the name, let the builder write into the row,
 * and update table 1450. A delivery fills the stored delivery template and wraps it in a screen or
 * file frame.
 */
package galtavel.categories;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import tmtemplate.Controller;
import tmtemplate.DataVorlagen;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmString;
import tmtemplate.tmUtils.TmUtils;

//========================================================================================
/**
 * Edits one item of table 1450: its name and the fields that CategoryPanelBuilder builds.
 */
public class ItemPanel extends InterfacePanel_Edit {
    private final JTextField txtName = new JTextField(20);
    private final JPanel pnlKategorie = new JPanel();
    /**
     * Null until the first setItem; every button action and lieferung dereference it.
     */
    private CategoryPanelBuilder builder = null;
    private DataboxZeile item = null;

    public ItemPanel(Controller control) {
        super(control);
        setLayout(new BorderLayout());
        JPanel pnlName = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlName.add(new JLabel(control.s("name") + ": "));
        pnlName.add(txtName);
        TmListeners.initListener(this, txtName, 0);

        btnSpeichern.setText(control.s("speichern"));
        btnSpeichern.addActionListener(e -> speichern());
        JButton btnBildschirm = new JButton(control.s("lieferung_bildschirm"));
        btnBildschirm.addActionListener(e -> JOptionPane.showMessageDialog(this
                , new JScrollPane(new JTextArea(lieferung("delivery_screen"), 20, 50))));
        JButton btnDatei = new JButton(control.s("lieferung_datei"));
        btnDatei.addActionListener(e -> lieferungDatei());
        JPanel pnlKnoepfe = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlKnoepfe.add(btnSpeichern);
        pnlKnoepfe.add(btnBildschirm);
        pnlKnoepfe.add(btnDatei);

        add(pnlName, BorderLayout.NORTH);
        JPanel pnlForm = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlForm.add(pnlKategorie);
        add(new JScrollPane(pnlForm), BorderLayout.CENTER);
        add(pnlKnoepfe, BorderLayout.SOUTH);
        // Hidden until setItem, so the buttons cannot reach the null builder and item before then.
        setVisible(false);
    }

    //====================================================================================
    public void setItem(DataboxZeile item) {
        this.item = item;
        txtName.setText(item.get(0));
        // Each item gets a new builder. Columns 7 and 9 are parsed with -1 as the fallback and
        // passed where aktualisieren passes the builder's iKategorie and iSubkategorie.
        builder = new CategoryPanelBuilder(control, item.getId(), pnlKategorie, this);
        builder.build(TmUtils.pars(item.get(7), -1), TmUtils.pars(item.get(9), -1));
        // Reset after the fields are filled, so loading them does not count as an edit.
        setChanged(false);
        setVisible(true);
        revalidate();
    }

    @Override
    protected void aktualisieren() {
        if (builder != null) {
            // Rebuilds the form with the builder's current category and subcategory, keeping the
            // same builder; this does nothing before the first setItem.
            builder.build(builder.iKategorie, builder.iSubkategorie);
        }
    }

    private void speichern() {
        FehlerMeldungController fehler = new FehlerMeldungController(control);
        // All input errors are collected in one FehlerMeldungController and shown together. With
        // any error, neither the row nor the table is touched.
        builder.validateInputs(fehler);
        if (fehler.hatFehler()) {
            fehler.zeigeFehler();
            return;
        }
        // The row is changed in place first and then handed to updateTabelle for table 1450.
        item.set(0, txtName.getText());
        builder.setSelectedItem(item);
        control.getData().updateTabelle(1450, item);
        setChanged(false);
        // The GUI registered with the controller is MainWindow, whose list renders column 0;
        // repainting it shows the new name.
        control.getGui().repaint();
    }

    //====================================================================================
    /**
     * Fills the delivery templates with name, category, subcategory and the property values.
     */
    private String lieferung(String rahmen) {
        List<TmString> werte = new ArrayList<>();
        builder.collectValues(werte);
        StringBuilder zeilen = new StringBuilder();
        for (TmString w : werte) {
            // Each property becomes one line; for example, name Color with value red gives "Color:
            // red".
            zeilen.append(w.getName()).append(": ").append(w.getWert()).append("\n");
        }
        DataboxZeile kat = builder.getCurrentKategorie();
        DataboxZeile subkat = builder.getCurrentSubkategorie();
        DataVorlagen vorlagen = control.getData().getDataVorlagen();
        // Category name comes from column 0, subcategory name from column 3, as
        // TabelleSubkategorien lays it out. A null category or subcategory becomes an empty
        // string.
        String text = vorlagen.getVorlage("delivery")
                .replace("{name}", txtName.getText())
                .replace("{kategorie}", kat == null ? "" : kat.get(0))
                .replace("{subkategorie}", subkat == null ? "" : subkat.get(3))
                .replace("{eigenschaften}", zeilen);
        // rahmen is a template key such as delivery_screen or delivery_file. The frame's {name} is
        // replaced first and the filled delivery text is inserted last.
        return vorlagen.getVorlage(rahmen).replace("{name}", txtName.getText()).replace("{delivery}", text);
    }

    private void lieferungDatei() {
        JFileChooser fc = new JFileChooser();
        // Cancelling the chooser writes nothing.
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            // Files.writeString with no options creates or truncates the file and writes UTF-8.
            // Any IOException goes to showFehler.
            Files.writeString(fc.getSelectedFile().toPath(), lieferung("delivery_file"));
        } catch (IOException ex) {
            control.showFehler(ex);
        }
    }
}
