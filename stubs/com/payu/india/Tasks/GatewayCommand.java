/*
 * Part of the PayU SDK stand-in (the only version a registry serves lacks members the app calls):
 * how the stand-in tasks answer a gateway command. The post data ("name=value&...", URL-encoded)
 * must carry key, hash and the task's command, else the answer is an error (code 5) with the
 * reason; a well-formed command is answered as accepted, but since no gateway is reached it lists
 * no payment options, no stored cards and no down banks. Answers arrive on the main thread, as the
 * SDK's tasks deliver them.
 */
package com.payu.india.Tasks;

import android.os.Handler;
import android.os.Looper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;

class GatewayCommand {
    static void answer(PayuConfig config, String command, Consumer<PayuResponse> listener) {
        Map<String, String> params = new HashMap<>();
        String data = config == null ? null : config.getData();
        if (data != null) {
            for (String pair : data.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String error = null;
        for (String name : new String[]{"key", "command", "hash"}) {
            if (error == null && (params.get(name) == null || params.get(name).isEmpty())) error = "Mandatory param " + name + " is missing";
        }
        if (error == null && !command.equals(params.get("command"))) error = "Invalid command " + params.get("command");
        PayuResponse response = error != null ? new PayuResponse(new PostData(5, "ERROR", error), false)
                : new PayuResponse(new PostData(0, "SUCCESS", "No payment options: payment gateway not reachable"), true);
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(response));
    }
}
