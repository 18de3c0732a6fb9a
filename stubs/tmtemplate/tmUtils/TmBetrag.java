// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import tmtemplate.Controller;
import tmtemplate.TmTemplate;

/**
 * Amounts are stored as 1234.5 and shown in the language's number form with two decimals.
 */
public class TmBetrag {

    private static NumberFormat gui() {
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale(TmTemplate.ARGS_LANG));
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf;
    }

    public static String dbToGui(Controller control, String wert) {
        try {
            return gui().format(new BigDecimal(wert));
        } catch (Exception ex) {
            return wert;
        }
    }

    public static String guiToDb(Controller control, String wert) {
        try {
            return getGuiToTmbetrag(control, wert).toPlainString();
        } catch (ParseException ex) {
            return "";
        }
    }

    /**
     * Parses the whole text; throws on a bad amount.
     */
    public static BigDecimal getGuiToTmbetrag(Controller control, String wert) throws ParseException {
        ParsePosition pos = new ParsePosition(0);
        Number n = gui().parse(wert.trim(), pos);
        if (n == null || pos.getIndex() != wert.trim().length()) {
            throw new ParseException(wert, pos.getIndex());
        }
        return new BigDecimal(n.toString()).stripTrailingZeros();
    }
}
