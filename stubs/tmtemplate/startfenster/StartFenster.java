// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.startfenster;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Splash window with the start image and the version, shown at once.
 */
public class StartFenster extends JWindow {

    public StartFenster(String version, JPanel panel) {
        add(panel, BorderLayout.CENTER);
        add(new JLabel(version, JLabel.CENTER), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void hideStartFenster() {
        dispose();
    }
}
