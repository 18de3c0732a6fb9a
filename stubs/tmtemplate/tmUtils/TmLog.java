// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tmtemplate.TmTemplate;

public class TmLog {

    /**
     * Appends a time-stamped line to log.txt in the data folder.
     */
    public static synchronized void log(String text) {
        try (FileWriter w = new FileWriter(new File(TmTemplate.getDataVerz(), "log.txt"), true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text + "\n");
        } catch (IOException ex) {
            System.err.println(text);
        }
    }
}
