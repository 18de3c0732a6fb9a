/*
 * Adds nothing; uses the single name column declared by TabelleStandard.init.
 */
package galtavel;

public class Tabelle1452 extends TabelleStandard {
}
