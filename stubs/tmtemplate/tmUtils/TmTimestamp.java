// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TmTimestamp {

    public static Date getDateFromTimeStamp(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (Exception ex) {
            return null;
        }
    }
}
