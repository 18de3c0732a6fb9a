// Replacement of the maker's framework tmtemplate, written for this project.
package tmtemplate.tmUtils;

public class TmString {
    private final String name;
    private final String wert;

    public TmString(String name, String wert) {
        this.name = name;
        this.wert = wert;
    }

    public String getName() {
        return name;
    }

    public String getWert() {
        return wert;
    }
}
