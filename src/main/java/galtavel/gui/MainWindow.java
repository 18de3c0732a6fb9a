/*
 * Main frame that lists the rows of table 1450 by column 0 on the left and edits the selected one
 * in an ItemPanel. The constructor only registers the frame with the controller, sets the title
 * and hooks closing. initGui builds the menus, list and form, and initData fills the list; the
 * table menu items call both pnlArtikel and initData, so initGui must run first. Closing the
 * window saves the data and exits the JVM with status 0.
 */
package galtavel.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import galtavel.ActiveEntry;
import galtavel.categories.ItemPanel;
import tmtemplate.Controller;
import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;

//========================================================================================
/**
 * Main window: the items of table 1450, their form, the table and language menus.
 */
public class MainWindow extends JFrame {
    private final Controller control;
    /**
     * Raw list of language codes; each element's toString is both shown in the menu and passed to
     * TmTemplate.setLang.
     */
    private final List languages;
    private final DefaultListModel<DataboxZeile> model = new DefaultListModel<>();
    private final JList<DataboxZeile> lstArtikel = new JList<>(model);
    private ItemPanel pnlArtikel;
    /**
     * Affects only the title suffix.
     */
    private boolean basic = false;

    public MainWindow(Controller control, List languages) {
        this.control = control;
        this.languages = languages;
        // Registers this frame as the controller's GUI, which ItemPanel repaints after saving.
        control.setGui(this);
        setTitel();
        // The default close does nothing, so the listener below handles it: it saves first and
        // then exits with 0, so every window close writes the data.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                control.getData().speichern();
                System.exit(0);
            }
        });
    }

    private void setTitel() {
        // ActiveEntry must already be set, since a null entry throws NullPointerException here
        // during construction. With basic true, " - Basic" is appended.
        setTitle(control.getProgramCode() + " " + control.getProgramVersion() + " - "
                + ActiveEntry.get().get(0) + (basic ? " - Basic" : ""));
    }

    public void setBasic(boolean basic) {
        this.basic = basic;
        setTitel();
    }

    //====================================================================================
    public void initGui() {
        pnlArtikel = new ItemPanel(control);
        JMenu mnuTabellen = new JMenu(control.s("tabellen"));
        for (int nr : control.getData().getTabellenNummern()) {
            JMenuItem mi = new JMenuItem(control.s("tabelle_" + nr));
            // Hands the table number to the form's zeigeStw, then reloads the item list from table
            // 1450 once that call returns.
            mi.addActionListener(e -> {
                pnlArtikel.zeigeStw(nr);
                initData();
            });
            mnuTabellen.add(mi);
        }
        JMenu mnuSprache = new JMenu(control.s("sprache"));
        for (Object code : languages) {
            JMenuItem mi = new JMenuItem(code.toString());
            mi.addActionListener(e -> {
                // Stores the new language, but the open windows keep their current texts; the
                // message asks for a restart.
                TmTemplate.setLang(code.toString());
                JOptionPane.showMessageDialog(this, control.s("sprache_neustart"));
            });
            mnuSprache.add(mi);
        }
        JMenuBar mb = new JMenuBar();
        mb.add(mnuTabellen);
        mb.add(mnuSprache);
        setJMenuBar(mb);

        // A fixed width keeps the list from sizing itself to its longest name.
        lstArtikel.setFixedCellWidth(200);
        lstArtikel.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList l, Object v, int i, boolean sel, boolean focus) {
                // Rows are shown by column 0, not by their toString.
                return super.getListCellRendererComponent(l, ((DataboxZeile) v).get(0), i, sel, focus);
            }
        });
        lstArtikel.addListSelectionListener(e -> {
            // Skips adjusting events and a null selection, such as the one left after model.clear
            // in initData.
            if (!e.getValueIsAdjusting() && lstArtikel.getSelectedValue() != null) {
                pnlArtikel.setItem(lstArtikel.getSelectedValue());
            }
        });
        JButton btnNeu = new JButton(control.s("neuer_artikel"));
        btnNeu.addActionListener(e -> {
            // A new row gets the localized default name and goes into table 1450 and then the
            // model. Selecting it fires the selection listener, which opens it in the form.
            DataboxZeile z = control.newDto();
            z.set(0, control.s("neuer_artikel"));
            control.getData().add(1450, z);
            model.addElement(z);
            lstArtikel.setSelectedValue(z, true);
        });
        JPanel pnlListe = new JPanel(new BorderLayout());
        pnlListe.add(new JScrollPane(lstArtikel), BorderLayout.CENTER);
        pnlListe.add(btnNeu, BorderLayout.SOUTH);
        add(pnlListe, BorderLayout.WEST);
        add(pnlArtikel, BorderLayout.CENTER);
        setSize(900, 600);
        setLocationRelativeTo(null);
    }

    /**
     * Rebuilds the model from table 1450, view 0. The form keeps its current item, because
     * clearing never calls setItem.
     */
    public void initData() {
        model.clear();
        for (DataboxZeile z : control.getData().getTabelle(1450, 0).getZeilen()) {
            model.addElement(z);
        }
    }
}
