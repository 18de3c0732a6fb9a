// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import tmtemplate.tmUtils.TmLog;
import tmtemplate.tmUtils.TmString;

/**
 * Text templates in the data folder's vorlagen/, one file a template; a user may edit them.
 */
public class DataVorlagen {

    public void initVorlagen(Controller control, List<TmString> lst) {
        for (TmString t : lst) {
            File f = datei(t.getName());
            if (f.exists()) {
                continue;
            }
            try {
                f.getParentFile().mkdirs();
                Files.writeString(f.toPath(), t.getWert());
            } catch (IOException ex) {
                control.showFehler(ex);
            }
        }
    }

    public String getVorlage(String name) {
        try {
            return Files.readString(datei(name).toPath());
        } catch (IOException ex) {
            TmLog.log("Vorlage " + name + ": " + ex);
            return "";
        }
    }

    private File datei(String name) {
        return new File(TmTemplate.getDataVerz(), "vorlagen" + File.separator + name + ".txt");
    }
}
