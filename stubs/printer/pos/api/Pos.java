/*
 * Stand-in for the POS printer SDK's printer class (no registry serves the SDK). The app only
 * creates one (AgentElectricityServiceProviderActivity) and prints nothing through it, so it
 * holds no connection and no page.
 */
package printer.pos.api;

public class Pos {
    public Pos() {
    }
}
