/*
 * Entry point that brings the application up in a fixed order: template and language setup, a
 * splash window, the TickController, a check of the background service, a modal-style entry
 * selection, table and template initialisation, and finally the main window. What runs afterwards
 * depends on whether the service is running by then. If it is, a socket server starts and an
 * ExpiryCheckTask runs once a minute on a Timer. If not, a shutdown hook is registered instead.
 * Test versions are then checked for expiry, which may end the program.
 */
package galtavel;

import java.awt.Dialog;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import javax.swing.JOptionPane;

import galtavel.gui.MainWindow;
import galtavel.service.ServiceStateChecker;
import galtavel.socket.SocketServer;
import galtavel.setup.ServiceWindow;

import tmtemplate.Controller;
import tmtemplate.Data;
import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.startfenster.ImagePanel;
import tmtemplate.startfenster.StartBild;
import tmtemplate.startfenster.StartFenster;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmLog;
import tmtemplate.tmUtils.TmString;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;

//========================================================================================
public class GaltaVel
{
    /**
     * Relative application data path for TmTemplate.parseArgs, joined with the platform file
     * separator.
     */
    private static final String appDataPath =
            "Acme" + File.separator +
            "tick";
    
    /**
     * Sprachcodes, die zur Auswahl angeboten werden.
     */
    private static final List languageCodes = Arrays.asList(
        "id" // Indonesia
        ,"cs" // Tschech
        ,"dk" // Dänisch
        ,"de" // German
        ,"et" // Estnisch, Estonia
        ,"en" // English
        ,"es" // Spanish
        ,"fr" // French
        ,"hr" // Kroatisch
        ,"it" // Italienisch
        ,"lv" // Latvian Lettisch
        ,"lt" // Lithuanian Littauisch
        ,"hu" // Hungarian Ungarisch
        ,"nl" // Holland
        ,"no" // Norwegian
        ,"pl" // Polish Polnisch
        ,"pt" // Potugiesisch
        ,"ro" // Rumänisch
        ,"sk" // Slovakisch
        ,"sl" // Slovenian Slovenisch
        ,"fi" // Finnish Finnisch
        ,"se" // Schwedisch
        ,"vi" // Vietnamesisch
        ,"tr" // Turkish, Türkisch
        ,"el" // Gerichisch
        ,"bg" // Bulgarian, Bulgarisch
        ,"ru" // Russian, Russisch
        ,"sr" // Serbian, Serbisch
        ,"uk" // Ukrainian, Ukrainisch
        ,"th" // Thai
        ,"zh" // Simplified Chinese 中国语(简体)
        ,"ja" // Japanese 日本语
        ,"ko" // Korean 한국어
        ,"hi" // Hindi, Indien
        ,"zt" // Traditional Chinese 中國語(繁體)
        ,"ms" // Malay
        ,"ca" // Katalanisch (Catalan) - Spanien ver
        ,"eu" // Euskara (B-Vaskisch) - Frankr hinzu
        ,"gl" // Galego (Galicisch) - Spanien ver
        ,"sq" // Schqip (Albanisch)
        ,"mk" // Makedonisch
        ,"bs" // Bosnisch
        ,"be" // Belorussisch
        ,"is" // Isländisch
        ,"ga" // Gälisch
        ,"cy" // Kymrisch (Wales)
        ,"af" // Afrikaans
        ,"hy" // Armenisch
        ,"ka" // Georgisch Sprache
        ,"uz" // Uzbekisch Sprache
        ,"bn" // Bengalisch
        ,"ta" // Tamilisch
        ,"te" // Telugu
        ,"mr" // Marathi
        ,"gu" // Gujarati 
        ,"kn" // Kannada
        ,"ml" // Malayalam
        ,"pa" // Panjabi
        ,"ne" // Nepali
        ,"si" // Singalesisch
        ,"or" // Oriya Odia
        ,"tl" // Tagalog
        ,"km" // Khmerisch
        ,"lo" // Laos
        ,"my" // Burmesisch
        ,"jv" // Javanesisch
        ,"ceb" // Kebuanisch
        ,"kk" // Kasachisch
        ,"ky" // Kirgisisch
        ,"tg" // Tadschikisch
        ,"tk" // Turkmene
        ,"mn" // Mongolisch
        ,"az" // Aserbeidschanisch
        ,"tt" // Tatarisch

        ,"sw" // Suaheli
        ,"am" // Amharisch
        ,"ha" // Haussa
        ,"yo" // Yoruba
        ,"ig" // Igbo 
        ,"zu" // Zulu 
        ,"xh" // Xhosa 
        ,"so" // Somalisch
        ,"rw" // Kiniaruanda
        ,"mg" // Malagassisch / Madekassich
        ,"sn" // Schona
        ,"st" // Sesotho
        ,"lb" // Lezebjourgesch Luxenburg
        ,"mt" // Maltesisch
        ,"fo" // Faeroisch
        ,"eo" // Esperanto
        ,"gd" // Gälisch
        ,"br" // Bretonisch
        ,"fy" // Friesisch
        ,"co" // Korsisch
        ,"ast" // Asturisch
        ,"la" // Latein
        ,"ku" // Kurdisch 库尔德人 
        ,"ht" // Haitianisches Kreol
        ,"qu" // Kechua
        ,"mi" // Maorisch
        ,"ar" // Arabisch
        ,"ur" // Urdu
        ,"fa" // Persisch
        ,"he" // Hebräisch
    );

    private static String cachedValue = null;

    //====================================================================================
    public static void main( String[] ar ) {
        TmTemplate.DEMO_PRO = "demo";
        Date datum = new Date();
        if ( datum.after( new Date( 2014-1900, 9-1, 15 )) ) {;}
        // Arguments and the data path are handed to the template first, before initStandard and
        // the language selection.
        TmTemplate.parseArgs(ar,appDataPath);
        TmTemplate.initStandard("tick");

        // On macOS and on a UWP start, selectLang gets only the code list; every other start also
        // passes true.
        if (TickController.isMacOs()) {
            TmTemplate.selectLang(languageCodes);
        } else if (TmTemplate.isUwpStart()) {
            TmTemplate.selectLang(languageCodes);
        } else {
            TmTemplate.selectLang(languageCodes,true);
        }
        
        // The splash window stays up while the controller, service check, selection and tables are
        // prepared, and is hidden only once MainWindow has been constructed.
        Image imageAbout = StartBild.laden( GaltaVel.class, "tm09_tick" );
        ImagePanel pan = new ImagePanel(imageAbout);
        StartFenster fenStart = new StartFenster("V2.01.15",pan);

        TickController control = new TickController("tm09_tick","V2.01.15");
        
        // Three service states are handled in turn: already started (nothing to do), installed but
        // not started, and not installed (set up now).
        if ( ServiceStateChecker.isStarted(control) ) {
            // ok
            TmLog.log( "Service start 1." );
        } else if ( ServiceStateChecker.isInstalled(control) ) {
            TmLog.log( "Service start 2." );
            String host = control.getDBEinstellung("client.host");
            // TmUtils.pars receives 9000 as the fallback port when the client.port setting cannot
            // be used.
            int port = TmUtils.pars(control.getDBEinstellung("client.port"),9000);
            // The ServiceWindow is opened only when the installed service cannot be reached at
            // host and port.
            if ( ServiceStateChecker.isConnectedToServer(control,host,port) ) {
                // alles ok
            } else {
                TmLog.log( "Service start 3." );
                new ServiceWindow(control).setVisible(true);
            }
            TmLog.log( "Service start 4." );
        } else {
            // Service einrichten
            TmLog.log( "Service start 5." );
            new ServiceWindow(control).setupService();
            TmLog.log( "Service start 6." );
        }
        
        // Only table 1401 in variant 0 is initialised before the selection dialog; variant 1 and
        // the remaining tables follow in initComboTables once an entry has been chosen.
        Tabelle1401.init(control,1401,0);
        
        SelectionDialog dlg = new SelectionDialog(control);
        dlg.setVisible(true);
        TmLog.log( "Service start 7." );
        // The selection is read right after setVisible returns; null means no entry was chosen,
        // and the program exits with status 0 before any main window exists.
        DataboxZeile eintrag = dlg.getSelection();
        if (eintrag == null) {
            TmLog.log( "Service start 8." );
            System.exit(0);
        } else {
            TmLog.log( "Service start 9." );
            // The chosen entry is stored before the tables, the templates and the main window are
            // initialised.
            ActiveEntry.set(eintrag);
        }
        
        initComboTables(control);
        setupDataTemplates(control);
        
        TmLog.log( "Service start 10." );
        MainWindow fraPlus = null;
        // If MainWindow construction throws, the error is shown and logged and the program exits,
        // so fraPlus is never used while null.
        try {
            TmLog.log( "Service start 11." );
            fraPlus = new MainWindow(control, languageCodes);
            TmLog.log( "Service start 12." );
        } catch (Exception ex) {
            control.showFehler(ex);
            TmLog.log("MainFrame Exception!!! " + ex);
            System.exit(0);
        }
        
        fenStart.hideStartFenster();
        TmLog.log("Start created.");
        // initGui runs before initData, after the splash is gone.
        fraPlus.initGui();
        fraPlus.initData();
        TmLog.log( "Service start 13." );
        
        // The service state is queried again because the earlier block may have set the service up
        // or started it.
        if ( ServiceStateChecker.isStarted(control) ) {
            TmLog.log( "Service start 14." );
            SocketServer.start(control);
            fraPlus.setBasic(ServiceStateChecker.isBasic(control));
                    
            // new Timer() uses a non-daemon thread, so the JVM keeps running while it exists; the
            // check fires at once (delay 0) and then every 1 * 60 * 1000 = 60,000 ms.
            Timer timer = new Timer();
            timer.schedule(new ExpiryCheckTask(control), 0, 1 * 60 * 1000);
            
        } else {
            TmLog.log( "Service start 15." );
            // Without a running service, the hook calls ShutdownService when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new ShutdownHookThread(control));
        }
        TmLog.log( "Service start 16." );
        fraPlus.setVisible(true);
        // The expiry check runs after the window is visible, so its error dialog can use
        // control.getGui() as parent.
        checkTestExpiry(control);
        TmLog.log( "Service start end." );
        
    }
    
    
    /**
     * Does nothing unless TmTemplate reports a test version. The first call stores the current
     * time under setting es_dt. Later calls compare that stored time with now minus one month.
     * Example: if the stored time lies 40 days back, the limit (about 30 days back) is after it,
     * so an error dialog appears and the program exits with status 0.
     */
    public static void checkTestExpiry(TickController control) {
        if (! TmTemplate.istTestVersion(control) ) {
            return;
        }
        
        String keyTag = "es_dt";
        String sabl = control.getDBEinstellung(keyTag);
        if (sabl == null) {
            Calendar today = Calendar.getInstance();
            // This pattern must stay identical to the one used when parsing the value back in the
            // else branch.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            control.setDBEinstellung(keyTag,sdf.format(today.getTime()));
        } else {
            Date datMax = TmTimestamp.getDateFromTimeStamp(sabl,"yyyy.MM.dd HH:mm:ss");
            Date datAktuell = new Date();
            // Limit is the current time moved back one calendar month; a stored start before it
            // counts as expired.
            Date datLimit = TmDatum.getDatum_Plus(datAktuell,Calendar.MONTH,-1);
            
            if (datLimit.after(datMax)) {
                JOptionPane.showMessageDialog(control.getGui()
                        , control.s("demo_v") + ":\n\nhttp://acme.example"
                        , control.s("fehler")
                        , JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        }
    }
    
    /**
     * Initialises the lookup tables by id and variant; tables 1401, 1410, 1415, 1420, 1421, 1453,
     * 1454 and 1470 get several variants (1470 also 100). CategoryPanelBuilder later reads 1420
     * variant 1, 1421 variants 0 and 1, 1430 and 1431 variant 0.
     */
    private static void initComboTables(TickController control) {
        Tabelle1401.init(control,1401,1);
        Tabelle1410.init(control,1410,0);
        Tabelle1410.init(control,1410,1);
        Tabelle1415.init(control,1415,0);
        Tabelle1415.init(control,1415,1);
        TabelleKategorien.init(control,1420,0);
        TabelleKategorien.init(control,1420,1);
        TabelleSubkategorien.init(control,1421,0);
        TabelleSubkategorien.init(control,1421,1);
        TabelleEigenschaften.init(control,1430,0);
        TabelleAuswahlwerte.init(control,1431,0);
        Tabelle1450.init(control,1450,0);
        Tabelle1452.init(control,1452,0);
        Tabelle1453.init(control,1453,0);
        Tabelle1453.init(control,1453,1);
        Tabelle1454.init(control,1454,0);
        Tabelle1454.init(control,1454,1);
        Tabelle1459.init(control,1459,0);
        Tabelle1460.init(control,1460,0);
        Tabelle1470.init(control,1470,0);
        Tabelle1470.init(control,1470,1);
        Tabelle1470.init(control,1470,100);

        
        // Combo tables seeded by initTabelleCombo get a table id, variant 0, the given string
        // argument and a list of default keys.
        Databox_Combobox.initTabelleCombo(control, 1472, 0, "1.01", Arrays.asList("gmbh"));

        Databox_Combobox.initTabelleCombo(control, 1040, 0, "1.02"
                , Arrays.asList(
                    "arabisch"
                    ,"deutsch"
                    ,"englisch"
                    ,"spanisch"
                    ,"franzoesisch"
                    ,"italienisch"
                    ,"indisch"
                    ,"japanisch"
                    ,"koreanisch"
                    ,"polnisch"
                    ,"portugiesisch"
                    ,"russisch"
                    ,"chinesisch"));
        
        Databox_Combobox.initTabelleCombo(control, 10014, 0, "1.02"
                , Arrays.asList(
                        "deutschland"
                        ,"oesterreich"
                        ,"schweiz"
                        ,"russland"
                        ,"frankreich"
                        ,"polen"
                        ,"china"
                        ,"england"
                        ,"spanien"));

        Databox_Combobox.initTabelleCombo(control, 10015, 0, "1.02"
                , Arrays.asList("herr","frau"));
        
        
    }

    //========================================================================
    private static void setupDataTemplates(Controller control) {
        // Copies the font file from the /start/nach_data/ resource folder into the data directory,
        // then registers the three delivery templates under the names delivery, delivery_screen
        // and delivery_file.
        TmLog.log( "setDataVorlagen" );
        Data.kopieDatei_nach_DataVerz(GaltaVel.class,"/start/nach_data/","ARIALUNI.TTF");
        TmLog.log( "setDataVorlagen updated." );
        List<TmString> lst = new ArrayList<>();
        lst.add(new TmString("delivery",DeliveryTemplates.getDelivery()));
        lst.add(new TmString("delivery_screen",DeliveryTemplates.getDeliveryScreen()));
        lst.add(new TmString("delivery_file",DeliveryTemplates.getDeliveryFile()));
        
        control.getData().getDataVorlagen().initVorlagen(control,lst);
    }
    
    //========================================================================
    public static void setDialogIcon( Dialog dlg ) {
        // Loads /Icon.png from the classpath via the dialog's class. The absolute resource path
        // resolves from the classpath root, so the dialog's package does not matter.
        Toolkit tk = Toolkit.getDefaultToolkit();
        Image img = tk.getImage( dlg.getClass().getResource( "/Icon.png" ));
        // MediaTracker blocks until the image has loaded; an interrupt is swallowed and the icon
        // is still set, possibly before loading has finished.
        MediaTracker mt = new MediaTracker(dlg);
        mt.addImage(img, 0);
        try {
            mt.waitForAll();
        }
        catch (InterruptedException e) {;}
        dlg.setIconImage(img);
    }
    
}
