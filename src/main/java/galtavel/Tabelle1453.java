/*
 * Adds nothing; the inherited static init registers one name column.
 */
package galtavel;

public class Tabelle1453 extends TabelleStandard {
}
