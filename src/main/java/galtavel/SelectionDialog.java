/*
 * Shows every row of table 1401, view 0, by its column 0 in a modal dialog, and lets the user pick
 * one or add a new one by name. The constructor fills the list model once; neuerEintrag appends
 * each new row to both the data and the model, then selects it. Because the dialog is modal, the
 * caller's setVisible returns only after dispose, and getSelection then gives the chosen row or
 * null.
 */
package galtavel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmComboItem;

//========================================================================================
/**
 * Modal choice of an entry of table 1401; OK keeps the selected row, cancel or closing keeps
 * null.
 */
public class SelectionDialog extends JDialog {
    private final Controller control;
    private final DefaultListModel<TmComboItem> model = new DefaultListModel<>();
    private final JList<TmComboItem> lstEintraege = new JList<>(model);
    /**
     * Set only by OK while a row is selected; cancel and closing the window leave it null.
     */
    private DataboxZeile selection = null;

    public SelectionDialog(Controller control) {
        // The cast picks the JDialog-owner constructor; a null owner plus true gives a modal
        // dialog with no parent window.
        super((JDialog) null, control.s("eintrag_waehlen"), true);
        this.control = control;
        GaltaVel.setDialogIcon(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        for (DataboxZeile z : control.getData().getTabelle(1401, 0).getZeilen()) {
            model.addElement(new TmComboItem(z, z.get(0)));
        }

        JButton btnNeu = new JButton(control.s("neu"));
        btnNeu.addActionListener(e -> neuerEintrag());
        JButton btnOk = new JButton(control.s("ok"));
        btnOk.addActionListener(e -> {
            // OK with nothing selected does nothing and leaves the dialog open.
            if (lstEintraege.getSelectedValue() != null) {
                selection = lstEintraege.getSelectedValue().getObj();
                dispose();
            }
        });
        JButton btnAbbrechen = new JButton(control.s("abbrechen"));
        btnAbbrechen.addActionListener(e -> dispose());

        JPanel pnlKnoepfe = new JPanel(new FlowLayout());
        pnlKnoepfe.add(btnNeu);
        pnlKnoepfe.add(btnOk);
        pnlKnoepfe.add(btnAbbrechen);
        add(new JScrollPane(lstEintraege), BorderLayout.CENTER);
        add(pnlKnoepfe, BorderLayout.SOUTH);
        setSize(400, 300);
        setLocationRelativeTo(null);
    }

    //====================================================================================
    private void neuerEintrag() {
        String name = JOptionPane.showInputDialog(this, control.s("name"));
        // Null means the input dialog was cancelled, so nothing is added.
        if (name == null) {
            return;
        }
        // A blank name, such as one made only of spaces, is rejected with an error and nothing is
        // added.
        if (name.trim().isEmpty()) {
            control.showFehler(control.s("name_fehlt"));
            return;
        }
        DataboxZeile z = control.newDto();
        z.set(0, name.trim());
        // The row goes into the data before the list model. Selecting the last index highlights
        // the new row, so the next OK takes it.
        control.getData().add(1401, z);
        model.addElement(new TmComboItem(z, z.get(0)));
        lstEintraege.setSelectedIndex(model.size() - 1);
    }

    public DataboxZeile getSelection() {
        return selection;
    }
}
