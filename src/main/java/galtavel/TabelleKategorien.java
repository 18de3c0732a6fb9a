/*
 * Adds nothing; inherits TabelleStandard's static single-name-column init without change.
 */
package galtavel;

public class TabelleKategorien extends TabelleStandard {
}
