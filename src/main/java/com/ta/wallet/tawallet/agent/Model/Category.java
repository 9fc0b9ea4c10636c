/*
 * Wrapper around a single list of Table entries, exposed through a getter and a setter. The list
 * stays null until it is set.
 */
package com.ta.wallet.tawallet.agent.Model;

import java.util.ArrayList;

public class Category
{

    private ArrayList<Table> Table;

    public ArrayList<Table> getTable ()
    {
        return Table;
    }

    public void setTable (ArrayList<Table> Table)
    {
        this.Table = Table;
    }

}
