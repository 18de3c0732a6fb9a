/*
 * Adds nothing; init is inherited unchanged from TabelleStandard here.
 */
package galtavel;

public class Tabelle1454 extends TabelleStandard {
}
