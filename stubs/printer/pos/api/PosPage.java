/*
 * Stand-in for the POS printer SDK's page type (no registry serves the SDK). The app only
 * declares a field of this type and calls nothing on it.
 */
package printer.pos.api;

public class PosPage {
}
