package com.ta.wallet.tawallet.agent.Model;

/**
 * One merchant or institute of a category list; field names match the reply's keys. Logo is
 * Base64 image bytes.
 */
public class MerchantTable {
    private String ID;
    private String Name;
    private String CategoryID;
    private String Logo;
    private String Value;
    private boolean CategorizedPayers;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getLogo() {
        return Logo;
    }

    public String getValue() {
        return Value;
    }

    public boolean isCategorizedPayers() {
        return CategorizedPayers;
    }
}
