// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.databox;

import java.util.ArrayList;
import java.util.List;

/**
 * One table row: its id and its columns as text.
 */
public class DataboxZeile {
    private int id = 0;
    private final List<String> werte = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getWerte() {
        return werte;
    }

    public String get(int i) {
        return i < werte.size() ? werte.get(i) : "";
    }

    public void set(int i, String wert) {
        while (werte.size() <= i) {
            werte.add("");
        }
        werte.set(i, wert);
    }

    public void set(int i, int wert) {
        set(i, "" + wert);
    }
}
