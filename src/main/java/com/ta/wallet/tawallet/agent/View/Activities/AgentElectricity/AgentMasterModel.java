/*
 * Holds a text and value pair, plus a shared comparator that orders pairs by their text with
 * letter case ignored, because both texts are upper-cased before they are compared.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentElectricity;

import java.util.Comparator;

public class AgentMasterModel  {


    private String Text;
    private String Value;



    public String getText() {
        return Text;
    }

    public String getValue() {
        return Value;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setValue(String value) {
        Value = value;
    }


    /**
     * Calls toUpperCase on each text, so a pair whose text is null makes compare throw a
     * NullPointerException; the comparator keeps no state, so one static instance serves every
     * sort.
     */
    public static Comparator<AgentMasterModel> comparator = new Comparator<AgentMasterModel>() {

        public int compare(AgentMasterModel s1, AgentMasterModel s2) {
            String StudentName1 = s1.getText().toUpperCase();
            String StudentName2 = s2.getText().toUpperCase();


            return StudentName1.compareTo(StudentName2);


        }
    };



}
