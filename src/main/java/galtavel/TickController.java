/*
 * Central controller for the application, built once at startup. The constructor sets the program
 * code and version and logs a start line. It then creates the TickData and the
 * internationalisation and sets German and English as the tutorial languages. The two string
 * methods pass values through unchanged.
 */
package galtavel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tmtemplate.Controller;
import tmtemplate.TmTemplate;
import tmtemplate.gui.wizard.DialogWizard_Panel_Lang;
import tmtemplate.tmUtils.TmLog;

//========================================================================================
/**
 * Stellt die Hilfsfunktionalitäten der Laufzeitumgebung für das Programm zur Verfügung.
 * Es handelt sich bei dieser Klasse um den zentralen Controller für die Anwendung.
 *
 */
public class TickController extends Controller
{
    private String cryptKey = "CRYPTKEY";
    
//====================================================================================
    /**
     * Konstruktor
     */
    public TickController(String p, String v) {
        // The start log line carries D for a test version and V otherwise; sx is used nowhere
        // else.
        super();
        this.programCode = p;
        this.programVersion = v;

        String sx = "D";
        if (!TmTemplate.istTestVersion(this)) {
            sx = "V";
        }
        TmLog.log("Startet: " + TmTemplate.PROG_KEY + "_" + TmTemplate.ARGS_LANG + "_" + sx + ".exe " + v);
        
        // The data object is created before initInternationalisierung runs.
        this.data = new TickData(this);
        initInternationalisierung();
        this.wwwLangTutorials = Arrays.asList("de","en");
        TmLog.log("SocketController updated.");           
    }
    
    @Override
    public List getWizardPanels(boolean isDesktop) {
        // Desktop starts get the language panel as the only wizard page; other starts get an empty
        // list.
        List arLst = new ArrayList<>();
        if ( isDesktop ) {
            arLst.add(new DialogWizard_Panel_Lang(this));
        }
        return arLst;
    }


    /**
     * Returns its argument unchanged, as does getDisplayString.
     */
    public String getPlainString(String value) {
        return value;

    }

    public String getDisplayString(String value) {
        return value;
    }
    
    
}
