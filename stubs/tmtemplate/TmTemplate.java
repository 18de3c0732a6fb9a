// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

import tmtemplate.tmUtils.TmLog;

public class TmTemplate {
    public static String DEMO_PRO = "";
    public static String PROG_KEY = "";
    public static String ARGS_LANG = "";
    private static File dataVerz;
    private static boolean uwpStart = false;

    //====================================================================================
    /**
     * Data folder = user.home + appDataPath. "lang=xx" sets the language, "uwp" marks a UWP start.
     */
    public static void parseArgs(String[] args, String appDataPath) {
        dataVerz = new File(System.getProperty("user.home"), appDataPath);
        for (String arg : args) {
            if (arg.startsWith("lang=")) {
                ARGS_LANG = arg.substring(5);
            } else if (arg.equals("uwp")) {
                uwpStart = true;
            }
        }
    }

    public static void initStandard(String progKey) {
        PROG_KEY = progKey;
        dataVerz.mkdirs();
    }

    public static File getDataVerz() {
        return dataVerz;
    }

    public static boolean isUwpStart() {
        return uwpStart;
    }

    public static boolean istTestVersion(Controller control) {
        return "demo".equals(DEMO_PRO);
    }

    //====================================================================================
    public static void selectLang(List lst) {
        selectLang(lst, false);
    }

    /**
     * The argument's language, else the stored one; else, with ask, a dialog of the codes; else
     * the system language if listed, else en. The result is stored for the next start.
     */
    public static void selectLang(List lst, boolean ask) {
        String lang = ARGS_LANG;
        File f = new File(dataVerz, "lang.txt");
        if (lang.isEmpty() && f.exists()) {
            try {
                lang = Files.readString(f.toPath()).trim();
            } catch (IOException ex) {
                TmLog.log("lang.txt: " + ex);
            }
        }
        if (lang.isEmpty()) {
            lang = lst.contains(Locale.getDefault().getLanguage()) ? Locale.getDefault().getLanguage() : "en";
            if (ask) {
                Object wahl = JOptionPane.showInputDialog(null, "Language", PROG_KEY
                        , JOptionPane.QUESTION_MESSAGE, null, lst.toArray(), lang);
                lang = (wahl == null) ? lang : wahl.toString();
            }
        }
        ARGS_LANG = lang;
        setLang(lang);
    }

    /**
     * Stores the language for the next start.
     */
    public static void setLang(String lang) {
        try {
            Files.writeString(new File(dataVerz, "lang.txt").toPath(), lang);
        } catch (IOException ex) {
            TmLog.log("lang.txt: " + ex);
        }
    }
}
