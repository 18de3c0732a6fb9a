// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.gui;

import java.util.ArrayList;
import java.util.List;

import tmtemplate.Controller;

/**
 * Collects the messages of one check; the caller shows them all in one dialog.
 */
public class FehlerMeldungController {
    private final Controller control;
    private final List<String> fehler = new ArrayList<>();

    public FehlerMeldungController(Controller control) {
        this.control = control;
    }

    public void addFehlerInkorrektesFeld(String name) {
        fehler.add(control.s("inkorrektes_feld") + ": " + name);
    }

    public boolean hatFehler() {
        return !fehler.isEmpty();
    }

    public void zeigeFehler() {
        control.showFehler(String.join("\n", fehler));
    }
}
