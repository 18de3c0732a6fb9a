/*
 * Adds nothing; Tabelle1401.init resolves to the inherited static TabelleStandard.init.
 */
package galtavel;

public class Tabelle1401 extends TabelleStandard {
}
