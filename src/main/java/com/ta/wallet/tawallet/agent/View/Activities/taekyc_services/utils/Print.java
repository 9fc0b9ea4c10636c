/*
 * Four static helpers share one body: each reads its caller's frame from a new Throwable's stack
 * trace and rebuilds the message with that frame's file and method name in front.
 */
package com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils;

public class Print {
    private static final String TAG = "IrisSampleApp";
    private static final boolean DEBUG = true;

    // Each method builds the message prefixed with the caller's file and method name; nothing is written out.
    public static void e(String msg){
        try {
            // Index 0 is this method's own frame and index 1 its caller; if the runtime returns
            // fewer frames, the catch below swallows the out-of-range access and the message stays
            // as passed.
            StackTraceElement ste = new Throwable().getStackTrace()[1];

            // Example: "hi" from bar() in Foo.java becomes "Foo :: bar - hi", because ".java"
            // turns into a space before the "::".
            msg = ste.getFileName().replace(".java", " ") + ":: "+ste.getMethodName()+ " - " + msg;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }

    public static void i(String msg){
        try {
            StackTraceElement ste = new Throwable().getStackTrace()[1];
            msg = ste.getFileName().replace(".java", " ") + ":: "+ste.getMethodName()+ " - " + msg;
        }catch (ArrayIndexOutOfBoundsException e){

        }


    }


    public static void d(String msg){
        try {
            StackTraceElement ste = new Throwable().getStackTrace()[1];

            msg = ste.getFileName().replace(".java", " ") + ":: "+ste.getMethodName()+ " - " + msg;
        }catch (ArrayIndexOutOfBoundsException e){

        }


    }


    public static void s(String msg){
        try {
            StackTraceElement ste = new Throwable().getStackTrace()[1];

            msg = ste.getFileName().replace(".java", " ") + ":: "+ste.getMethodName()+ " - " + msg;
        }catch (ArrayIndexOutOfBoundsException e){

        }


    }
}
