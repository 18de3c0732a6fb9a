/*
 * Adds nothing; init is TabelleStandard's, with one name column.
 */
package galtavel;

public class Tabelle1410 extends TabelleStandard {
}
