/*
 * Adds nothing; uses TabelleStandard's one-name-column init as it stands.
 */
package galtavel;

public class Tabelle1460 extends TabelleStandard {
}
