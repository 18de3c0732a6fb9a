// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.databox;

import java.util.List;

/**
 * The rows of one table view; the rows are the live objects of the table.
 */
public class Databox {
    private final List<DataboxZeile> zeilen;

    public Databox(List<DataboxZeile> zeilen) {
        this.zeilen = zeilen;
    }

    public List<DataboxZeile> getZeilen() {
        return zeilen;
    }

    public DataboxZeile getObjById(int id) {
        for (DataboxZeile z : zeilen) {
            if (z.getId() == id) {
                return z;
            }
        }
        return null;
    }
}
