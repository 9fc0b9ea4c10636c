package com.ta.wallet.tawallet.agent.Controller.auth;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A session opened with a key; GlobalClass keeps one and drops it when it cannot connect. The
 * streams are shared by every session (GlobalClass reads them once when it loads).
 */
public class AuthSession {
    public static InputStream inputStream;
    public static OutputStream outputStream;
    private final String key;

    public AuthSession(String key) {
        this.key = key;
    }

    /**
     * A session connects only with a key.
     */
    public boolean connect() {
        return key != null && key.length() > 0;
    }
}
