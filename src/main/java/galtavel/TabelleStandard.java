/*
 * Provides one static init that every subclass shares. The sort column is 0 only for views above
 * 0; view 0 passes -1.
 */
package galtavel;

import tmtemplate.Controller;

/**
 * Tables whose columns nothing reads: one name column; views above 0 are sorted by the name.
 */
public class TabelleStandard {
    public static void init(Controller control, int nr, int view) {
        control.getData().initTabelle(nr, view, view > 0 ? 0 : -1, "name");
    }
}
