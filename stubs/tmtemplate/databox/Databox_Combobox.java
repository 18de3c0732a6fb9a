// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.databox;

import java.util.List;

import tmtemplate.Controller;

public class Databox_Combobox {

    /**
     * Declares the table with one name column and, once per version, adds the listed values that
     * it lacks.
     */
    public static void initTabelleCombo(Controller control, int nr, int view, String version, List<String> werte) {
        control.getData().initTabelle(nr, view, -1, "name");
        String key = "combo_" + nr;
        if (version.equals(control.getDBEinstellung(key))) {
            return;
        }
        List<DataboxZeile> zeilen = control.getData().getTabelle(nr, view).getZeilen();
        for (String wert : werte) {
            if (zeilen.stream().noneMatch(z -> z.get(0).equals(wert))) {
                DataboxZeile z = control.newDto();
                z.set(0, wert);
                control.getData().add(nr, z);
            }
        }
        control.setDBEinstellung(key, version);
    }
}
