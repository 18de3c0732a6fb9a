/*
 * Adds nothing; Tabelle1459.init resolves to the static TabelleStandard.init.
 */
package galtavel;

public class Tabelle1459 extends TabelleStandard {
}
