/*
 * Stand-in for the servers the app talks to, which can't be had: its API, web and sound servers
 * (http://127.0.0.1:18080) and the Manabi ID sign-in service (https://127.0.0.1:18443, since
 * AppAuth opens https only). Data is kept in memory; every answer is computed from what was sent.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import net.arnx.jsonic.JSON;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 代替サーバーの起動・停止とテスト用の切り替え
 */
public final class StandInServer {

    public static final int PORT = 18080;
    public static final int HTTPS_PORT = 18443;
    /** 全データはこのロックの下で読み書きする */
    static final Object LOCK = new Object();

    private static final String PASS = "standin";
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static SSLContext ssl;
    private static volatile boolean maintenance;

    private StandInServer() {
    }

    /**
     * 起動する（起動済みなら何もしない）。停止中もデータは残る。
     * この JVM の HttpsURLConnection が今回作った証明書を信頼するようにもする。
     */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", StandInServer::handle);
            s.setExecutor(executor);
            s.start();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /** 停止する（アプリからはオフラインに見える） */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
        http = null;
        https = null;
    }

    /** true の間はどのリクエストにも 503（メンテナンス）を返す */
    public static void maintenance(boolean on) {
        maintenance = on;
    }

    /** 全データを消し、メンテナンスを解除する */
    public static void reset() {
        maintenance = false;
        synchronized (LOCK) {
            Backend.reset();
            Web.NOTICES.clear();
            ManabiId.reset();
        }
    }

    /** uuid のユーザー（なければ作る）の need_migration を設定する */
    public static void needMigration(String uuid, boolean on) {
        synchronized (LOCK) {
            Backend.user(uuid).needMigration = on;
        }
    }

    /** ログインで返すデイリーチャレンジの時間帯（全書籍共通。朝の開始時・終了時・回数、夜の開始時・終了時・回数） */
    public static void dailyChallenge(int from1, int to1, int count1, int from2, int to2, int count2) {
        synchronized (LOCK) {
            Backend.dailyChallenge = new int[] {from1, to1, count1, from2, to2, count2};
        }
    }

    /** お知らせを今日付で追加する（tab 1: お知らせ, 2: アップデート, 3: 情報） */
    public static void notice(int tab, boolean toeic, String text) {
        synchronized (LOCK) {
            Web.NOTICES.add(new Web.Notice(tab, toeic, text));
        }
    }

    /** その API が受けたフィールド（古い順） */
    public static List<Map<String, String>> received(String path) {
        synchronized (LOCK) {
            return new ArrayList<>(Backend.LOGS.getOrDefault(path, new ArrayList<>()));
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server: http://127.0.0.1:" + PORT + "/ and https://127.0.0.1:" + HTTPS_PORT + "/manabi/");
        Thread.currentThread().join();
    }

    /**
     * 実行ごとの自己署名証明書（127.0.0.1）。サーバーの鍵とクライアントの信頼先を兼ねる。
     * Robolectric が別のセキュリティプロバイダを先頭に入れても変わらないよう SunJSSE を指定する。
     */
    private static SSLContext ssl() throws Exception {
        if (ssl == null) {
            File file = File.createTempFile("stand-in", ".p12");
            file.delete();
            file.deleteOnExit();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stand-in", "-keyalg", "EC", "-validity", "7", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", PASS, "-keypass", PASS)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, PASS.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            ssl = context;
        }
        return ssl;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            String path = ex.getRequestURI().getPath();
            Req q = new Req(ex);
            synchronized (LOCK) {
                if (maintenance) {
                    res = new Res(503, "text/plain", new byte[0]);
                } else if (path.startsWith("/api/") || path.startsWith("/direct/")) {
                    res = Backend.handle(path.substring(path.indexOf('/', 1)), q);
                } else if (path.startsWith("/manabi/") && ex instanceof com.sun.net.httpserver.HttpsExchange) {
                    res = ManabiId.handle(path.substring(7), q);
                } else {
                    res = Web.handle(path, q);
                }
            }
            if (res == null) res = new Res(404, "text/plain", "not found".getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        if (res.location != null) ex.getResponseHeaders().set("Location", res.location);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** null の値を除いたマップ（キー, 値, キー, 値, …） */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * 受けたリクエスト：クエリ、フォーム（urlencoded, multipart, JSON）とファイル部分
     */
    static final class Req {
        private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
        final Map<String, List<String>> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String query;
        final String auth;

        Req(HttpExchange ex) throws IOException {
            auth = ex.getRequestHeaders().getFirst("Authorization");
            query = ex.getRequestURI().getRawQuery();
            parse(query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(new String(body, ISO_8859_1), "--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
            } else if (type.startsWith("application/json")) {
                ((Map<?, ?>) JSON.decode(new String(body, UTF_8))).forEach((k, v) -> add(String.valueOf(k), v == null ? null : String.valueOf(v)));
            } else {
                parse(new String(body, UTF_8));
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                add(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find()) continue;
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) files.put(m.group(1), value);
                else add(m.group(1), new String(value, UTF_8));
            }
        }

        private void add(String k, String v) {
            form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** 最初の値（"null" は送られなかったものとみなす） */
        String p(String k) {
            List<String> l = form.get(k);
            return l == null || l.get(0) == null || l.get(0).equals("null") ? null : l.get(0);
        }

        Integer i(String k) {
            try {
                return Integer.valueOf(p(k));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        List<String> all(String k) {
            return form.getOrDefault(k, new ArrayList<>());
        }

        Map<String, String> flat() {
            Map<String, String> m = new LinkedHashMap<>();
            form.forEach((k, v) -> m.put(k, String.join(",", v)));
            return m;
        }
    }

    /**
     * 返す内容
     */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, Object o) {
            return new Res(status, "application/json; charset=utf-8", JSON.encode(o).getBytes(UTF_8));
        }

        static Res json(Object o) {
            return json(200, o);
        }

        static Res page(String title, String body) {
            return new Res(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(UTF_8));
        }

        static Res redirect(String url) {
            Res r = new Res(302, "text/plain", new byte[0]);
            r.location = url;
            return r;
        }
    }
}
