/*
 * Holds one table 1401 row in a static field that every caller of set and get shares. It stays
 * null until set is called. MainWindow reads column 0 of this row for its title, so set must run
 * before that window is built.
 */
package galtavel;

import tmtemplate.databox.DataboxZeile;

/**
 * The entry of table 1401 chosen at the start.
 */
public class ActiveEntry {
    private static DataboxZeile eintrag = null;

    public static void set(DataboxZeile zeile) {
        eintrag = zeile;
    }

    public static DataboxZeile get() {
        return eintrag;
    }
}
