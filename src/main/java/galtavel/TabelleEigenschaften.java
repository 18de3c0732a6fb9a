/*
 * Registers the name and typ columns. Views above 0 sort by column 0, name; view 0 passes -1
 * instead.
 */
package galtavel;

import tmtemplate.Controller;

/**
 * Property definitions: name (0), type (1: 1 date, 2 number, 3 amount, 4 list, else text).
 */
public class TabelleEigenschaften {
    public static void init(Controller control, int nr, int view) {
        control.getData().initTabelle(nr, view, view > 0 ? 0 : -1, "name", "typ");
    }
}
