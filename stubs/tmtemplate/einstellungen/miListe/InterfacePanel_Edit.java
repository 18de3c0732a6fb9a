// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.einstellungen.miListe;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;

/**
 * Base panel of an edit form: setChanged (called on each edit) enables the form's save button, and the
 * table window (zeigeStw).
 */
public abstract class InterfacePanel_Edit extends JPanel {
    protected Controller control;
    protected JButton btnSpeichern = new JButton();

    public InterfacePanel_Edit(Controller control) {
        this.control = control;
        btnSpeichern.setEnabled(false);
    }

    public void setChanged(boolean changed) {
        btnSpeichern.setEnabled(changed);
    }

    /**
     * Rebuilds the form after the table window closed.
     */
    protected abstract void aktualisieren();

    //====================================================================================
    /**
     * Modal window with table nr (view 0): id and the declared columns, cells editable, and a
     * button that adds an empty row.
     */
    public void zeigeStw(int nr) {
        String[] namen = control.getData().getSpalten(nr);
        List<Integer> spalten = new ArrayList<>();
        for (int i = 0; i < namen.length; i++) {
            if (!namen[i].isEmpty()) {
                spalten.add(i);
            }
        }
        List<DataboxZeile> zeilen = new ArrayList<>(control.getData().getTabelle(nr, 0).getZeilen());
        AbstractTableModel model = new AbstractTableModel() {
            public int getRowCount() {
                return zeilen.size();
            }
            public int getColumnCount() {
                return spalten.size() + 1;
            }
            public String getColumnName(int c) {
                return c == 0 ? "ID" : control.s(namen[spalten.get(c - 1)]);
            }
            public Object getValueAt(int r, int c) {
                return c == 0 ? "" + zeilen.get(r).getId() : zeilen.get(r).get(spalten.get(c - 1));
            }
            public boolean isCellEditable(int r, int c) {
                return c > 0;
            }
            public void setValueAt(Object wert, int r, int c) {
                zeilen.get(r).set(spalten.get(c - 1), "" + wert);
                control.getData().updateTabelle(nr, zeilen.get(r));
            }
        };
        JDialog dlg = new JDialog(SwingUtilities.getWindowAncestor(this), control.s("tabelle_" + nr));
        dlg.setModal(true);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JTable table = new JTable(model);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        JButton btnNeu = new JButton(control.s("neu"));
        btnNeu.addActionListener(e -> {
            DataboxZeile z = control.newDto();
            control.getData().add(nr, z);
            zeilen.add(z);
            model.fireTableDataChanged();
        });
        dlg.add(new JScrollPane(table), BorderLayout.CENTER);
        dlg.add(btnNeu, BorderLayout.SOUTH);
        dlg.setSize(600, 400);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        aktualisieren();
    }
}
