package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.content.Context;

/**
 * Resets state held in GlobalClass. Each method takes a context whose application must be a
 * GlobalClass.
 */
public class SessionCleaner {
    Context context;
    GlobalClass app;
	public SessionCleaner(){
		final Activity currentActivity = (Activity) this.context;
	}
    /**
     * Empties the listed collections and resets the string fields to empty. This covers the fields
     * that clearSessionData and clearBusData touch, but not b4.
     */
    public void clearAll(Context context){
        app = ((GlobalClass) context
                .getApplicationContext());
        app.Y3.clear();
        app.Z3.clear();
        app.a4.clear();
        app.F2.clear();
        app.G2.clear();
        app.L2.clear();
        app.Z2.clear();
        app.e4.clear();
        app.f4.clear();
        app.g4.clear();
        app.h4.clear();
        app.I0 = "";
        app.J0 = "";
        app.z1 = "";
        app.A1 = "";
        app.B1 = "";
        app.C1 = "";
        app.D1 = "";
        app.E1 = "";
        app.F1 = "";
        app.G1 = "";
        app.H1 = "";
        app.J1 = "";
        app.K1 = "";
        app.M1 = "";
        app.N1 = "";
        app.O1 = "";
        app.P1 = "";
        app.S1 = "";
        app.T1 = "";
        app.U1 = "";
        app.V1 = "";
        app.W1 = "";
        app.X1 = "";
        app.Y1 = "";
        app.Z1 = "";
        app.a2 = "";
        app.b2 = "";
        app.c2 = "";
        app.e2 = "";
        app.f2 = "";
        app.g2 = "";
        app.h2 = "";
        app.i2 = "";
        app.j2 = "";
        app.k2 = "";
        app.l2 = "";
        app.m2 = "";
        app.n2 = "";
        app.o2 = "";
        app.p2 = "";
        app.r2 = "";
        app.s2 = "";
        app.t2 = "";
        app.u2 = "";
        app.v2 = "";
        app.w2 = "";
        app.x2 = "";
        app.y2 = "";
        app.z2 = "";
        app.E2 = "";
        app.Y2 = "";
        app.L3 = "";
    }

    public void clearSessionData(Context context){
        app = ((GlobalClass) context
                .getApplicationContext());
        app.Y2 = "";
        app.Z2.clear();
        app.y2 = "";
    }

    public void clearBusData(Context context){
        app = ((GlobalClass) context
                .getApplicationContext());
        app.L2.clear();
        app.G2.clear();
    }

    public void clearPendingData(Context context){
        app = ((GlobalClass) context
                .getApplicationContext());
        // b4 is cleared only here; clearAll leaves it as it is.
        app.b4.clear();

    }
}
