/*
 * Adds nothing; init comes unchanged from TabelleStandard's one-column setup.
 */
package galtavel;

public class Tabelle1415 extends TabelleStandard {
}
