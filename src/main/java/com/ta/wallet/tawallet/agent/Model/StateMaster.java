package com.ta.wallet.tawallet.agent.Model;

/**
 * One state of the state master list ("GetData" rows); the spinner shows its name.
 */
public class StateMaster {
    private String State;
    private String StateID;

    public String getState() {
        return State;
    }

    public String getStateID() {
        return StateID;
    }

    @Override
    public String toString() {
        return State;
    }
}
