package Evmevel.Aadhaar.AUAKUA;

import com.ta.wallet.tawallet.agent.Controller.network.ServerRequest;
import com.ta.wallet.tawallet.agent.View.Activities.taekyc_services.utils.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Sends an Aadhaar request built from AUAKUAParameters to the eKYC gateway: doAUTH for a biometric
 * authentication, doKYC for an e-KYC. The gateway is the pre-production one when the property
 * ENVIRONMENT is "0", else the production one. The answer's body (JSON with ret, code, txn, ts,
 * err, rrn, ref, errdesc and, for e-KYC, responseXML) comes back as the response, with the HTTP
 * status and its message.
 */
public class Authentication {
    private final String url;

    public Authentication(Properties properties) {
        url = "0".equals(properties.getProperty("ENVIRONMENT")) ? Constants.eKyc_urlStag : Constants.eKyc_urlProd;
    }

    public AUAKUAResponse doAUTH(AUAKUAParameters parameters) {
        return send("auth", parameters);
    }

    public AUAKUAResponse doKYC(AUAKUAParameters parameters) {
        return send("kyc", parameters);
    }

    private AUAKUAResponse send(String request, AUAKUAParameters p) {
        AUAKUAResponse response = new AUAKUAResponse();
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("request", request).put("sertype", p.getSERTYPE()).put("uid", p.getAADHAARID())
                    .put("data", p.getDATA()).put("devid", p.getDEVID()).put("devmacid", p.getDEVMACID())
                    .put("lat", p.getLAT()).put("long", p.getLONG()).put("srno", p.getSRNO())
                    .put("consent", p.getCONSENT()).put("shrc", p.getSHRC()).put("ver", p.getVER())
                    .put("env", p.getENV()).put("rrn", p.getRRN()).put("txn", p.getTXN()).put("udc", p.getUDC())
                    .put("pfr", p.getPFR()).put("lang", p.getLANG()).put("ref", p.getREF());
            connection = (HttpURLConnection) new URL(ServerRequest.endpoint(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            response.setStatus(connection.getResponseCode());
            response.setStatusDescription(connection.getResponseMessage());
            InputStream in = response.getStatus() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; in != null && (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            response.setResponse(buffer.toString("UTF-8"));
        } catch (Exception e) {
            response.setStatus(-1);
            response.setStatusDescription(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
