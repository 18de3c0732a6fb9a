// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

import tmtemplate.databox.DataboxZeile;

/**
 * A combo box entry: shows the text and holds the row.
 */
public class TmComboItem {
    private final DataboxZeile obj;
    private final String text;

    public TmComboItem(DataboxZeile obj, String text) {
        this.obj = obj;
        this.text = text;
    }

    public DataboxZeile getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return text;
    }
}
