// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.gui.wizard;

import javax.swing.JPanel;

import tmtemplate.Controller;

/**
 * A plain panel; nothing shows it.
 */
public class DialogWizard_Panel_Lang extends JPanel {

    public DialogWizard_Panel_Lang(Controller control) {
    }
}
