/*
 * Stand-in for the wallet server and the Aadhaar servers the app posts to (they command
 * payments and are not rebuilt): a plain local HTTP server on 127.0.0.1 (JDK only). It answers
 * each POST, whatever its path, with the next reply queued for the run. Replies on the eKYC
 * gateway's path (/eKYCGateway/, read plain by Evmevel.Aadhaar.AUAKUA.Authentication) go out as
 * they are; all others are wrapped as the app unwraps replies (AgentDialogHelper.decryptPayuResponse,
 * then PayuCipher.decrypt):
 *   {"Data": Base64(AES/ECB/PKCS7(reply UTF-8, K)), "Skey": 5 filler chars + Base64(K) without its
 *    trailing "==" + 10 filler chars}
 * where K is a fresh 16-character key whose UTF-8 bytes are the AES-128 key (16 bytes, so that its
 * Base64 always ends in "==", which the app puts back). It keeps the request bodies raw (the app
 * seals them with RSA for the real server, so they cannot be read here) and their paths. A POST
 * with no reply queued waits up to replyWaitMillis for one, then gets 503; other methods get 405.
 * The app is pointed at it with the system property "wallet.server" (ServerRequest.serverOverride).
 *
 * Standalone: java ... WalletServerStandIn [port [reply-file...]]  (port 8080 by default; each file
 * holds one plain JSON reply, queued in order; with no files, each line read from stdin is one
 * reply). Each request is printed as "POST <path> <body>".
 */
package com.ta.wallet.tawallet.agent.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WalletServerStandIn implements Closeable {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
    private final List<String> bodies = new ArrayList<>(), paths = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition arrived = lock.newCondition();
    /** How long a POST waits for a reply when none is queued. */
    public volatile long replyWaitMillis;

    /** Starts the server on the port (0: any free port). */
    public WalletServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for "wallet.server". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Queues the plain JSON reply for the next POST. */
    public WalletServerStandIn reply(String json) {
        replies.add(json);
        return this;
    }

    /** The bodies of the requests received so far, in order. */
    public List<String> requests() {
        lock.lock();
        try {
            return new ArrayList<>(bodies);
        } finally {
            lock.unlock();
        }
    }

    /** The paths of the requests received so far, in order. */
    public List<String> paths() {
        lock.lock();
        try {
            return new ArrayList<>(paths);
        } finally {
            lock.unlock();
        }
    }

    /** Waits (in real time, also under Robolectric's paused clock) until count requests have arrived; false on timeout. */
    public boolean awaitRequests(int count, long timeoutMillis) throws InterruptedException {
        lock.lock();
        try {
            long left = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            while (bodies.size() < count) {
                if (left <= 0) return false;
                left = arrived.awaitNanos(left);
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "");
                return;
            }
            lock.lock();
            try {
                bodies.add(body);
                paths.add(exchange.getRequestURI().getPath());
                arrived.signalAll();
            } finally {
                lock.unlock();
            }
            String reply = replies.poll(replyWaitMillis, TimeUnit.MILLISECONDS);
            if (reply == null) send(exchange, 503, "");
            else send(exchange, 200, exchange.getRequestURI().getPath().contains("/eKYCGateway/") ? reply : wrap(reply));
        } catch (Exception e) {
            send(exchange, 500, "");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Wraps a plain reply as the app unwraps it (see the top of this file). */
    public static String wrap(String reply) throws Exception {
        String key = random(16);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String data = Base64.getEncoder().encodeToString(aes.doFinal(reply.getBytes(StandardCharsets.UTF_8)));
        String sealedKey = Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
        String skey = random(5) + sealedKey.substring(0, sealedKey.length() - 2) + random(10);
        return "{\"Data\":\"" + data + "\",\"Skey\":\"" + skey + "\"}";
    }

    private static String random(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return text.toString();
    }

    public static void main(String[] args) throws Exception {
        WalletServerStandIn standIn = new WalletServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // Under the app's 60 s request timeout, so a reply typed later goes to a request still waiting.
        standIn.replyWaitMillis = TimeUnit.SECONDS.toMillis(50);
        for (int i = 1; i < args.length; i++) standIn.reply(new String(Files.readAllBytes(Paths.get(args[i])), StandardCharsets.UTF_8).trim());
        System.out.println("Wallet server stand-in on " + standIn.url() + " (-Dwallet.server=" + standIn.url() + ")");
        Thread printer = new Thread(() -> {
            try {
                for (int seen = 0; ; seen++) {
                    standIn.awaitRequests(seen + 1, Long.MAX_VALUE / 4);
                    System.out.println("POST " + standIn.paths().get(seen) + " " + standIn.requests().get(seen));
                }
            } catch (InterruptedException ignored) {
            }
        });
        printer.setDaemon(true);
        printer.start();
        if (args.length <= 1) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) if (!line.trim().isEmpty()) standIn.reply(line.trim());
        }
        Thread.currentThread().join();
    }
}
