/*
 * Builds a two-column Swing form for one item. It holds a category combo, a subcategory combo, and
 * one editor per property definition linked to that category or subcategory. When a lookup table
 * is empty, a button that opens its setup takes the place of the missing rows. Changing either
 * combo rebuilds the whole panel through build, and the lst and lstCmp lists are rebuilt with it.
 * validateInputs, setSelectedItem and collectValues read those lists later. Property values are
 * kept in table 1451, one row per item id and definition id.
 */
package galtavel.categories;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmComboItem;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmString;
import tmtemplate.tmUtils.TmUtils;

public class CategoryPanelBuilder {
    Controller control;
    /**
     * Item id written into column 0 of each table-1451 value row and used to look existing values
     * up.
     */
    private int itemId;
    private JPanel panel;
    /**
     * Receives the listener registrations and the zeigeStw calls from the setup buttons.
     */
    private InterfacePanel_Edit parent;
    private JComboBox cboKategorie;
    private JComboBox cboSubkategorie;
    /**
     * Category id to show: 0 selects the blank entry, and -1 selects automatically when exactly
     * one category exists. iSubkategorie follows the same rules. Both are compared as strings with
     * columns of other tables.
     */
    int iKategorie;
    int iSubkategorie;
    /**
     * lst and lstCmp are parallel: the component at index i edits the property definition at index
     * i. lst is null while the form shows no property fields.
     */
    private List<DataboxZeile> lst;
    private List<JComponent> lstCmp;
    /**
     * Counts the rows added during a build; every row path adds exactly two components, matching
     * the two grid columns.
     */
    private int iZeile;
    /**
     * False during a build, so the ActionEvents fired by setSelectedIndex inside the build do not
     * start a nested rebuild.
     */
    boolean isPanelBuilt = false;
    
    public CategoryPanelBuilder(
            Controller control
            , int itemId
            , JPanel panel
            , InterfacePanel_Edit parent) {
        
        this.control = control;
        this.itemId = itemId;
        this.panel = panel;
        this.parent = parent;
    }

    //================================================================================    
    public void build(int iKategorie, int iSubkategorie) {
        // Ids are stored before buildRows runs, because the combo setup and the property loading
        // read them from the fields.
        this.iKategorie = iKategorie;
        this.iSubkategorie = iSubkategorie;
        this.isPanelBuilt = false;
        
        panel.removeAll();
        SpringLayout layout = new SpringLayout();
        iZeile = 0;
        panel.setLayout(layout);
        buildRows();
        // Passes iZeile rows, 2 columns and the four 15 values to GridHelper; the row count must
        // match the components added above.
        GridHelper.makeCompactGrid(panel, iZeile, 2, 15
            ,15, 15, 15 );
        
        panel.revalidate();
        panel.repaint();
        this.isPanelBuilt = true;
    }
    
    
    
    
    //========================================================================
    private void buildRows(){
        // Clears the combos and lst first, so the getters return null and saving skips the
        // properties when a build stops early.
        cboKategorie = null;
        cboSubkategorie = null;
        lst = null;

        List<DataboxZeile> lstKat = control.getData().getTabelle(1420,1).getZeilen();
        // With no categories, the form consists of a single button row that opens the category
        // setup for table 1420.
        if ( lstKat.isEmpty() ) {
            JButton button1 = new JButton();
            button1.setText(control.s("kategorie"));

            button1.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            parent.zeigeStw(1420);
                        }
                    });

            panel.add(new JPanel());
            panel.add(button1);
            iZeile = iZeile + 1;
            return;
            
        }
        addKategorieCombo();
        // Index 0 is the blank entry, so with no category chosen only the category row is shown
        // and lst stays null.
        if ( cboKategorie.getSelectedIndex() == 0 ) {
            return;
        }
        // A category without subcategories gets a button that opens setup table 1421 instead of a
        // subcategory combo.
        if ( cntSubkategorie() == 0 ) {
            JButton button1 = new JButton();
            button1.setText(control.s("subkategorie"));

            button1.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            parent.zeigeStw(1421);

                        }
                    });

            panel.add(new JPanel());
            panel.add(button1);
            iZeile = iZeile + 1;
            return;
        }

        addSubkategorieCombo();

        ladeEigenschaften();

        // With the blank subcategory selected, the loaded definitions are shown as they are; an
        // empty list then adds no row and no button.
        if ( cboSubkategorie.getSelectedIndex() == 0 ) {
            for (DataboxZeile ui : lst) {
                addInterfaceItem(ui);

            }
            return;
        }

        // Only with a subcategory chosen does an empty definition list produce a button that opens
        // setup table 1430.
        if ( lst.isEmpty() ) {
            JButton button1 = new JButton();
            button1.setText(control.s("eigenschaften"));

            button1.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            parent.zeigeStw(1430);
                        }
                    });

            panel.add(new JPanel());
            panel.add(button1);
            iZeile = iZeile + 1;
                
        } else {
            for (DataboxZeile ui : lst) {
                addInterfaceItem(ui);
            }
        }
    }

    //========================================================================
    private void addKategorieCombo() {
        // The blank first item carries a null object; the category items show column 0 of table
        // 1420, variant 1.
        JLabel lbl_B = new JLabel(control.s("kategorie") + ": ", SwingConstants.TRAILING);
        panel.add(lbl_B);
        
        cboKategorie = new JComboBox();
        cboKategorie.addItem(new TmComboItem(null,""));
        
        List<DataboxZeile> lstKat = control.getData().getTabelle(1420,1).getZeilen();
        for ( DataboxZeile kat : lstKat ) {
            cboKategorie.addItem(new TmComboItem(kat,kat.get(0)));
        }
        lbl_B.setLabelFor(cboKategorie);
        cboKategorie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)   {
                // Beim Aufbau des Panels keine Neuberechnung
                if ( ! isPanelBuilt ) {
                    return;
                }
                DataboxZeile kat = getCurrentKategorie();
                // Passing -1 for the subcategory lets the new category auto-select its only
                // subcategory, if it has exactly one.
                build(kat == null ? 0 : kat.getId(), -1);
            }
        });
        
        panel.add(cboKategorie);
        TmListeners.initListener(parent,cboKategorie,0);
        iZeile = iZeile + 1;
        // An id that is not found maps to index 0 (blank). Example for -1: with a single category
        // of id 7, index 1 is selected and iKategorie becomes 7.
        if (iKategorie == 0) {
            cboKategorie.setSelectedIndex(0);
        } else if ( iKategorie != -1) {
            cboKategorie.setSelectedIndex(findKategorieIndex(iKategorie));
        } else {
            if ( control.getData().getTabelle(1420,1).getZeilen().size() == 1) {
                cboKategorie.setSelectedIndex(1);
                iKategorie = ((TmComboItem) cboKategorie.getSelectedItem()).getObj().getId();
            }
        }
    }
    /**
     * Lists only the subcategories whose column 0 equals the current category id; their text comes
     * from column 3. The selection follows the same 0, id and -1 rules as the category combo, with
     * auto-selection when cntSubkategorie returns 1.
     */
    private void addSubkategorieCombo() {
        JLabel lbl_B = new JLabel(control.s("subkategorie") + ": ", SwingConstants.TRAILING);
        panel.add(lbl_B);
        cboSubkategorie = new JComboBox();
        cboSubkategorie.addItem(new TmComboItem(null,""));
        List<DataboxZeile> lstSubkat = control.getData().getTabelle(1421,1).getZeilen();
        for ( DataboxZeile kat : lstSubkat ) {
            if ( ! kat.get(0).equals( "" + iKategorie )) {
                continue;
            }
            cboSubkategorie.addItem(new TmComboItem(kat,kat.get(3)));
        }
        lbl_B.setLabelFor(cboSubkategorie);
        cboSubkategorie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)   {
                // Beim Aufbau des Panels keine Neuberechnung
                if ( ! isPanelBuilt ) {
                    return;
                }
                DataboxZeile subkat = getCurrentSubkategorie();
                build(iKategorie, subkat == null ? 0 : subkat.getId());
            }
        });
        
        panel.add(cboSubkategorie);
        TmListeners.initListener(parent,cboSubkategorie,0);
        iZeile = iZeile + 1;
        if (iSubkategorie == 0) {
            cboSubkategorie.setSelectedIndex(0);
        } else if ( iSubkategorie != -1) {
            cboSubkategorie.setSelectedIndex(findSubkategorieIndex(iSubkategorie));
        } else {
            if ( cntSubkategorie() == 1) {
                cboSubkategorie.setSelectedIndex(1);
                iSubkategorie = ((TmComboItem) cboSubkategorie.getSelectedItem()).getObj().getId();
            }
        }
    }
    
    

    //========================================================================
    private int findKategorieIndex( int id ) {
        // The scan starts at 1 because the blank item at index 0 holds a null object. It returns
        // 0, the blank entry, when no item has the id.
        for ( int i = 1; i< cboKategorie.getItemCount(); i++) {
            if ( ((TmComboItem) cboKategorie.getItemAt(i)).getObj().getId() == id ) {
                return i;
            }
        }
        return 0;
    }
    
    //========================================================================
    private int findSubkategorieIndex( int id ) {
        for ( int i = 1; i< cboSubkategorie.getItemCount(); i++) {
            if ( ((TmComboItem) cboSubkategorie.getItemAt(i)).getObj().getId() == id ) {
                return i;
            }
        }
        return 0;
    }
    
    //========================================================================
    private int cntSubkategorie() {
        // Counts rows of table 1421 in variant 0 whose column 0 equals the current category id as
        // a string.
        int ret = 0;
        List<DataboxZeile> kats = control.getData().getTabelle(1421,0).getZeilen();
        for ( DataboxZeile kat : kats ) {
            if ( ! kat.get(0).equals( "" + iKategorie )) {
                continue;
            }
            ret = ret + 1;
        }
        return ret;
    }
    
    
    /**
     * Fills lst from the link table 1425, where column 4 holds the definition id, and starts an
     * empty lstCmp that addInterfaceItem fills in the same order.
     */
    private void ladeEigenschaften() {
        
        lst = new ArrayList<>();
        lstCmp = new ArrayList<>();

        // Block zero
        List<DataboxZeile> lstTi = control.getData().getTabelle(1425,0).getZeilen();
        // Category-wide links are rows for this category whose column 2 is empty.
        for ( DataboxZeile ti : lstTi ) {
            if ( ! ti.get(0).equals("" + iKategorie) ) {
                continue;
            }
            if ( ! ti.get(2).equals("") ) {
                continue;
            }
            addItemDefinition(lst,ti.get(4));
        }            


        // Block ONE
        for ( DataboxZeile ti : lstTi ) {
            // Subcategory links must match both ids and are skipped when column 7 is J; a
            // definition already added from the first block is not added again.
            if ( (ti.get(7).equals("J"))
                    ||(!ti.get(0).equals( "" + iKategorie )) 
                    ||(!ti.get(2).equals( "" + iSubkategorie))  ) {
                continue;
            }
            addItemDefinition(lst,ti.get(4));
        }

        
        
        // nun sortieren
        Collections.sort(lst, new Comparator() {
            // Sorts by the definition's column 0 with String.compareTo, which is case-sensitive
            // (Zeta before alpha). The sort must finish before the editors are created so that the
            // indexes of lst and lstCmp line up.
            public int compare(Object o1, Object o2) {
                String a = ((DataboxZeile) o1).get(0);
                String b = ((DataboxZeile) o2).get(0);
                return a.compareTo(b);
            }
        });        
        
    }
    
    /**
     * Ignores ids that TmUtils.pars maps to -1 and ids already in the list; otherwise it adds the
     * definition row from table 1430, variant 0.
     */
    private void addItemDefinition(List<DataboxZeile> lst,String sid) {
        int id = TmUtils.pars(sid,-1);
        if ( id == -1 ) {
            return;
        }
        for ( DataboxZeile d : lst ) {
            if ( d.getId() == id ) {
                return;
            }
        }
        lst.add(control.getData().getTabelle(1430,0).getObjById(id));
    }
    
    /**
     * Returns null both before the combo exists and while the blank item is selected, because that
     * item's object is null.
     */
    public DataboxZeile getCurrentKategorie() {
        if ( cboKategorie == null ) {
            return null;
        } else {
            return ((TmComboItem) cboKategorie.getSelectedItem()).getObj();
        }
    }
    
    public DataboxZeile getCurrentSubkategorie() {
        if ( cboSubkategorie == null ) {
            return null;
        } else {
            return ((TmComboItem) cboSubkategorie.getSelectedItem()).getObj();
        }
    }
    
    /**
     * Column 0 is the label and column 1 the type. Type 4 becomes a combo; every other type
     * becomes a text field, with type 1 (date) and type 3 (amount) converted from the DB form to
     * the GUI form. Each editor is appended to lstCmp, which keeps it parallel to lst.
     */
    private void addInterfaceItem(DataboxZeile ui) {
        JLabel lbl_B = new JLabel(ui.get(0) + ": ", SwingConstants.TRAILING);
        panel.add(lbl_B);
        if ( ! ui.get(1).equals("4") ) { // keine combobox
            JTextField txt = new JTextField();
            String si = getWert(ui.getId());
            if ( ui.get(1).equals("1") ) { // Datum
                si = TmDatum.dbToGui(control, si);
            } else if ( ui.get(1).equals("3") ) { // Betrag
                si = TmBetrag.dbToGui(control,si);
            }
            txt.setText(si);
            lbl_B.setLabelFor(txt);
            panel.add(txt);
            lstCmp.add(txt);
            TmListeners.initListener(parent,txt,0);
        } else { // combobox
            JComboBox<String> cbo = new JComboBox<>();
            cbo.addItem("");
            // Choices come from table 1431 rows whose column 0 is this definition id, with the
            // text in column 2. The stored value is then preselected.
            List<DataboxZeile> lstAuswahlwerte = control.getData().getTabelle(1431,0).getZeilen();
            for ( DataboxZeile auswahlwert : lstAuswahlwerte ) {
                if ( ! auswahlwert.get(0).equals("" + ui.getId()) ) {
                    continue;
                }
                cbo.addItem(auswahlwert.get(2));
            }
            TmUtils.setComboItem(getWert(ui.getId()), cbo);
            lbl_B.setLabelFor(cbo);
            panel.add(cbo);
            lstCmp.add(cbo);
            TmListeners.initListener(parent,cbo,0);
        }
        iZeile = iZeile + 1;
    }
    
    /**
     * Adds one error per invalid field, named by the definition label; empty values always pass.
     * Type 1 must convert via TmDatum.guiToDb, type 2 must parse with Double.valueOf (so 12,5
     * fails but 12.5 passes), and type 3 must parse via TmBetrag. Other types are not checked.
     */
    public void validateInputs(FehlerMeldungController fehler) {
        if ( lst == null ) {
            return;
        }
        
        for ( int i = 0; i < lst.size(); i++ ) {
            DataboxZeile ui = lst.get(i);
            
            Object cmp = lstCmp.get(i);
            String value = "";
            if ( cmp instanceof JTextField ) {
                value = ((JTextField) cmp).getText();
            } else if ( cmp instanceof JComboBox ) {
                value = TmUtils.getComboValue((JComboBox) cmp);
            } else {
                ;
            }

            if ( ui.get(1).equals("1") ) {
                if ( ! value.isEmpty() ) {
                    if ( TmDatum.guiToDb(this.control,value) == null ) {
                        fehler.addFehlerInkorrektesFeld(ui.get(0));
                    }
                }
            } else if ( ui.get(1).equals("2") ) {
                if ( ! value.isEmpty() ) {
                    try {
                        Double.valueOf(value);
                    } catch (Exception ex2) {
                        fehler.addFehlerInkorrektesFeld(ui.get(0));
                    }
                }
            } else if ( ui.get(1).equals("3") ) {
                if ( ! value.isEmpty() ) {
                    try {
                        TmBetrag.getGuiToTmbetrag(this.control,value);
                    } catch (Exception ex2) {
                        fehler.addFehlerInkorrektesFeld(ui.get(0));
                    }
                }
            } else {
                ;
            }
        }
    }
    
    /**
     * Writes the category id and name into columns 7 and 8 and the subcategory id and name into
     * columns 9 and 10 of rcd, using 0 and an empty string when nothing is selected. It then saves
     * each property value to table 1451.
     */
    public void setSelectedItem(DataboxZeile rcd) {
        DataboxZeile katOut = (cboKategorie == null) ? null : getCurrentKategorie();
        if ( katOut == null ) {
            rcd.set(7, "0");
            rcd.set(8, "");
        } else {
            rcd.set(7, katOut.getId());
            rcd.set(8, katOut.get(0));
        }
        
        DataboxZeile subkatOut = (cboSubkategorie == null) ? null : getCurrentSubkategorie();
        if ( subkatOut == null ) {
            rcd.set(9, "0");
            rcd.set(10, "");
        } else {
            rcd.set(9, subkatOut.getId());
            rcd.set(10, subkatOut.get(3));
        }
        
        
        if ( lst == null ) {
            return;
        }
        
        for ( int i = 0; i < lst.size(); i++ ) {
            DataboxZeile ui = lst.get(i);
            
            Object cmp = lstCmp.get(i);
            String value = "";
            if ( cmp instanceof JTextField ) {
                value = ((JTextField) cmp).getText();
            } else if ( cmp instanceof JComboBox ) {
                value = TmUtils.getComboValue((JComboBox) cmp);
            } else {
                ;
            }

            // Dates and amounts are converted to the DB form; type 2 and every other type are
            // stored as typed.
            String data = value;
            if ( ui.get(1).equals("1") ) {
                data = TmDatum.guiToDb_onheNull(control,value);
            } else if ( ui.get(1).equals("2") ) {
            } else if ( ui.get(1).equals("3") ) {
                data = TmBetrag.guiToDb(control,value);
            }
            DataboxZeile itemWert = findWertItem(ui.getId());
            if ( itemWert == null ) {
                // A new value row gets column 0 = item id, 1 = definition id and 2 = value, the
                // same layout findWertItem searches by.
                itemWert = control.newDto();
                int ii = 0;
                itemWert.set(ii++,itemId);            // PH Parent Id
                itemWert.set(ii++,ui.getId()); // Produktbeschreibungseigenschaftendefinition ID
                itemWert.set(ii++,data);     // Wert Eigenschaft
                control.getData().add(1451,itemWert);
            } else {
                itemWert.set(2,data); // Wert Eigenschaft
                control.getData().updateTabelle(1451,itemWert);
            }
        }
    }
    
    /**
     * Returns the first row of table 1451, variant 0, whose item id and definition id match as
     * strings, or null.
     */
    private DataboxZeile findWertItem(int iDefinitionid) {
        List<DataboxZeile> lstTi = control.getData().getTabelle(1451,0).getZeilen();
        for ( DataboxZeile ti : lstTi ) {
            if ( ! ti.get(0).equals("" + itemId ) ) {
                continue;
            }
            if ( ! ti.get(1).equals("" + iDefinitionid) ) {
                continue;
            }
            return ti;
        }
        return null;
    }
    
    /**
     * Returns an empty string when no value is stored, so a new item's editors start blank.
     */
    private String getWert(int iDefinitionid) {
        DataboxZeile ditemWert = findWertItem(iDefinitionid);
        if ( ditemWert == null ) {
            return "";
        } else {
            return ditemWert.get(2); // Wert
        }
    }
    
    /**
     * Appends label and value pairs in lst order (sorted by label), using the raw GUI text without
     * the conversions that setSelectedItem applies.
     */
    void collectValues(List<TmString> lstT) {
        if ( lst == null ) {
            return;
        }
        
        for ( int i = 0; i < lst.size(); i++ ) {
            DataboxZeile ui = lst.get(i);
            
            Object cmp = lstCmp.get(i);
            String value = "";
            if ( cmp instanceof JTextField ) {
                value = ((JTextField) cmp).getText();
            } else if ( cmp instanceof JComboBox ) {
                value = TmUtils.getComboValue((JComboBox) cmp);
            } else {
                ;
            }
            lstT.add(new TmString(ui.get(0),value));
        }
    }
    
}
