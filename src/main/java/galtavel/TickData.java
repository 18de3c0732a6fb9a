/*
 * Extends Data by registering table 1425, view 0, in the constructor right after super, so the
 * table exists as soon as the object does. Its column list leaves unnamed gaps at positions 1, 3,
 * 5 and 6.
 */
package galtavel;

import tmtemplate.Data;

//========================================================================================
/**
 * Data of the program; also declares table 1425, the property assignment: category id (0),
 * subcategory id or empty for all (2), property id (4), J = not for that subcategory (7).
 */
public class TickData extends Data {

    public TickData(TickController control) {
        super(control);
        initTabelle(1425, 0, -1, "kategorie_id", "", "subkategorie_id", "", "eigenschaft_id", "", "", "nicht_fuer_subkategorie");
    }
}
