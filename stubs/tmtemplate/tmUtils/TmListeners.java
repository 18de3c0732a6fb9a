// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;

public class TmListeners {

    /**
     * An edit in the field marks the panel changed.
     */
    public static void initListener(InterfacePanel_Edit panel, JComponent feld, int art) {
        if (feld instanceof JComboBox) {
            ((JComboBox) feld).addActionListener(e -> panel.setChanged(true));
        } else if (feld instanceof JTextComponent) {
            ((JTextComponent) feld).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    panel.setChanged(true);
                }
                public void removeUpdate(DocumentEvent e) {
                    panel.setChanged(true);
                }
                public void changedUpdate(DocumentEvent e) {
                    panel.setChanged(true);
                }
            });
        }
    }
}
