package com.ta.wallet.tawallet.agent.View.Activities.Form60;

/**
 * JSON the Form 60 service page shows when the form is done.
 */
public class Form60Response {
    private String Response_Code;
    private String Response_Desc;
    private String ReferenceID;

    public String getResponse_Code() {
        return Response_Code;
    }

    public String getResponse_Desc() {
        return Response_Desc;
    }

    public String getReferenceID() {
        return ReferenceID;
    }
}
