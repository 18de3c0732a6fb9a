/*
 * Registers four columns, two of them unnamed in between. Views above 0 sort by column 3, name;
 * view 0 passes -1.
 */
package galtavel;

import tmtemplate.Controller;

/**
 * Subcategories: category id (0), name (3).
 */
public class TabelleSubkategorien {
    public static void init(Controller control, int nr, int view) {
        control.getData().initTabelle(nr, view, view > 0 ? 3 : -1, "kategorie_id", "", "", "name");
    }
}
