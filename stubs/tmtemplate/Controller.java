// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmLog;
import tmtemplate.tmUtils.TmUtils;

public abstract class Controller {
    protected String programCode;
    protected String programVersion;
    protected Data data;
    protected List wwwLangTutorials;
    private final Properties texte = new Properties();
    private JFrame gui = null;

    //====================================================================================
    /**
     * Loads /lang/ARGS_LANG.properties, else /lang/en.properties.
     */
    public void initInternationalisierung() {
        InputStream in = getClass().getResourceAsStream("/lang/" + TmTemplate.ARGS_LANG + ".properties");
        if (in == null) {
            in = getClass().getResourceAsStream("/lang/en.properties");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            texte.load(r);
        } catch (Exception ex) {
            TmLog.log("Sprache: " + ex);
        }
    }

    public String s(String key) {
        return texte.getProperty(key, key);
    }

    //====================================================================================
    public String getDBEinstellung(String key) {
        return data.einstellungen.getProperty(key);
    }

    public void setDBEinstellung(String key, String value) {
        data.einstellungen.setProperty(key, value);
        data.speichernEinstellungen();
    }

    public int getDBEinstellungInt(String key) {
        return TmUtils.pars(getDBEinstellung(key), 0);
    }

    //====================================================================================
    public void showFehler(Exception ex) {
        showFehler("" + ex);
    }

    public void showFehler(String text) {
        TmLog.log(text);
        JOptionPane.showMessageDialog(getGui(), text, s("fehler"), JOptionPane.ERROR_MESSAGE);
    }

    public JFrame getGui() {
        return gui;
    }

    public void setGui(JFrame gui) {
        this.gui = gui;
    }

    public Data getData() {
        return data;
    }

    public DataboxZeile newDto() {
        return new DataboxZeile();
    }

    public static boolean isMacOs() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }

    public List getWizardPanels(boolean isDesktop) {
        return new ArrayList<>();
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getProgramVersion() {
        return programVersion;
    }
}
