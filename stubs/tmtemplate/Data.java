// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import tmtemplate.databox.Databox;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmLog;

/**
 * Tables as text files in the data folder (tabelle_NR.txt, a row a line: id, then the columns,
 * tab-separated) and the settings (einstellungen.properties).
 */
public class Data {
    protected Controller control;
    final Properties einstellungen = new Properties();
    private final Map<Integer, List<DataboxZeile>> tabellen = new HashMap<>();
    private final Map<Integer, String[]> spalten = new TreeMap<>();
    private final Map<String, Integer> sortSpalten = new HashMap<>();
    private final DataVorlagen dataVorlagen = new DataVorlagen();

    public Data(Controller control) {
        this.control = control;
        File f = new File(TmTemplate.getDataVerz(), "einstellungen.properties");
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                einstellungen.load(in);
            } catch (IOException ex) {
                TmLog.log("Einstellungen: " + ex);
            }
        }
    }

    synchronized void speichernEinstellungen() {
        try (FileOutputStream out = new FileOutputStream(new File(TmTemplate.getDataVerz(), "einstellungen.properties"))) {
            einstellungen.store(out, null);
        } catch (IOException ex) {
            control.showFehler(ex);
        }
    }

    //====================================================================================
    /**
     * Declares a view of table nr, sorted by sortSpalte (-1: by id). An empty column name is
     * not shown in the table window.
     */
    public void initTabelle(int nr, int view, int sortSpalte, String... spaltenNamen) {
        spalten.put(nr, spaltenNamen);
        sortSpalten.put(nr + "_" + view, sortSpalte);
    }

    public List<Integer> getTabellenNummern() {
        return new ArrayList<>(spalten.keySet());
    }

    public String[] getSpalten(int nr) {
        return spalten.getOrDefault(nr, new String[0]);
    }

    private synchronized List<DataboxZeile> zeilen(int nr) {
        return tabellen.computeIfAbsent(nr, k -> {
            List<DataboxZeile> lst = new ArrayList<>();
            File f = datei(nr);
            try {
                for (String line : f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>()) {
                    String[] teile = line.split("\t", -1);
                    DataboxZeile z = new DataboxZeile();
                    z.setId(Integer.parseInt(teile[0]));
                    for (int i = 1; i < teile.length; i++) {
                        z.set(i - 1, teile[i]);
                    }
                    lst.add(z);
                }
            } catch (IOException ex) {
                control.showFehler(ex);
            }
            return lst;
        });
    }

    private File datei(int nr) {
        return new File(TmTemplate.getDataVerz(), "tabelle_" + nr + ".txt");
    }

    public synchronized Databox getTabelle(int nr, int view) {
        List<DataboxZeile> lst = new ArrayList<>(zeilen(nr));
        int sortSpalte = sortSpalten.getOrDefault(nr + "_" + view, -1);
        if (sortSpalte >= 0) {
            lst.sort(Comparator.comparing(z -> z.get(sortSpalte), String.CASE_INSENSITIVE_ORDER));
        }
        return new Databox(lst);
    }

    public synchronized void add(int nr, DataboxZeile zeile) {
        List<DataboxZeile> lst = zeilen(nr);
        int id = 0;
        for (DataboxZeile z : lst) {
            id = Math.max(id, z.getId());
        }
        zeile.setId(id + 1);
        lst.add(zeile);
    }

    public synchronized void updateTabelle(int nr, DataboxZeile zeile) {
        List<DataboxZeile> lst = zeilen(nr);
        for (int i = 0; i < lst.size(); i++) {
            if (lst.get(i).getId() == zeile.getId()) {
                lst.set(i, zeile);
            }
        }
    }

    /**
     * Writes every table; tables reach the disk only here.
     */
    public synchronized void speichern() {
        for (Map.Entry<Integer, List<DataboxZeile>> e : tabellen.entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (DataboxZeile z : e.getValue()) {
                sb.append(z.getId());
                for (String wert : z.getWerte()) {
                    sb.append('\t').append(wert.replaceAll("[\t\r\n]", " "));
                }
                sb.append('\n');
            }
            try {
                Files.writeString(datei(e.getKey()).toPath(), sb);
            } catch (IOException ex) {
                TmLog.log("speichern " + e.getKey() + ": " + ex);
            }
        }
        TmLog.log("Data saved.");
    }

    //====================================================================================
    /**
     * Copies the classpath resource folder + name into the data folder unless it is there.
     */
    public static void kopieDatei_nach_DataVerz(Class cls, String folder, String name) {
        File ziel = new File(TmTemplate.getDataVerz(), name);
        if (ziel.exists()) {
            return;
        }
        try (InputStream in = cls.getResourceAsStream(folder + name)) {
            Files.copy(in, ziel.toPath());
        } catch (Exception ex) {
            TmLog.log("Kopie " + name + ": " + ex);
        }
    }

    public DataVorlagen getDataVorlagen() {
        return dataVorlagen;
    }
}
