/*
 * Registers three columns, the middle one unnamed. Views above 0 sort by column 2 (wert); view 0
 * passes -1 instead.
 */
package galtavel;

import tmtemplate.Controller;

/**
 * List values of a property: property id (0), value (2).
 */
public class TabelleAuswahlwerte {
    public static void init(Controller control, int nr, int view) {
        control.getData().initTabelle(nr, view, view > 0 ? 2 : -1, "eigenschaft_id", "", "wert");
    }
}
