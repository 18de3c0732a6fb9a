// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import tmtemplate.Controller;
import tmtemplate.TmTemplate;

/**
 * Dates are stored as yyyy-MM-dd and shown in the language's short form.
 */
public class TmDatum {

    private static DateFormat gui() {
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(TmTemplate.ARGS_LANG));
        df.setLenient(false);
        return df;
    }

    private static DateFormat db() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setLenient(false);
        return df;
    }

    public static String dbToGui(Controller control, String wert) {
        try {
            return gui().format(db().parse(wert));
        } catch (Exception ex) {
            return wert;
        }
    }

    public static String guiToDb(Controller control, String wert) {
        try {
            return db().format(gui().parse(wert));
        } catch (Exception ex) {
            return null;
        }
    }

    public static String guiToDb_onheNull(Controller control, String wert) {
        String ret = guiToDb(control, wert);
        return ret == null ? "" : ret;
    }

    public static Date getDatum_Plus(Date datum, int feld, int anzahl) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(datum);
        cal.add(feld, anzahl);
        return cal.getTime();
    }
}
