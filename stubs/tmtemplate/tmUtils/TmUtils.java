// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

import javax.swing.JComboBox;

public class TmUtils {

    public static int pars(String text, int standard) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception ex) {
            return standard;
        }
    }

    public static void setComboItem(String wert, JComboBox cbo) {
        cbo.setSelectedItem(wert);
    }

    public static String getComboValue(JComboBox cbo) {
        Object o = cbo.getSelectedItem();
        return o == null ? "" : o.toString();
    }
}
