/*
 * Adds nothing; Tabelle1450.init resolves to the static TabelleStandard.init.
 */
package galtavel;

public class Tabelle1450 extends TabelleStandard {
}
