/*
 * Adds nothing; the static init comes from TabelleStandard unchanged.
 */
package galtavel;

public class Tabelle1470 extends TabelleStandard {
}
