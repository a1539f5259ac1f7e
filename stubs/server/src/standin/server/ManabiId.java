/*
 * Stand-in for the Manabi ID sign-in service (the url_manabi_id_* settings): authorization, token,
 * userinfo, registration (SSC-ID issue), SSC-ID link, revoke, and the occupation, prefecture and
 * high-school masters. Served over https only, since AppAuth's connections open https only.
 */
package standin.server;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

import standin.server.StandInServer.Req;
import standin.server.StandInServer.Res;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.server.StandInServer.map;

/**
 * まなびID（認可・トークン・ユーザー情報・登録・マスタ）
 */
final class ManabiId {

    static final String ISSUER = "https://127.0.0.1:" + StandInServer.HTTPS_PORT + "/manabi";
    /** userinfo で返し、登録で受け付ける項目 */
    private static final List<String> FIELDS = List.of("username", "email", "birthdate", "gender", "gender_name",
            "occupation_code", "occupation_name", "prefecture_code", "prefecture_name", "high_school_code",
            "high_school_name", "dm_opt_in", "dm_opt_in_name");
    private static final String[] OCCUPATIONS = {"0001", "高校1年生", "0002", "高校2年生", "0003", "高校3年生",
            "0004", "既卒生", "0007", "中学生", "0009", "大学生・大学院生", "0010", "専門学校生", "0011", "社会人", "0012", "その他"};
    private static final String[] PREFECTURES = ("北海道 青森県 岩手県 宮城県 秋田県 山形県 福島県 茨城県 栃木県 群馬県 埼玉県 千葉県"
            + " 東京都 神奈川県 新潟県 富山県 石川県 福井県 山梨県 長野県 岐阜県 静岡県 愛知県 三重県 滋賀県 京都府 大阪府 兵庫県"
            + " 奈良県 和歌山県 鳥取県 島根県 岡山県 広島県 山口県 徳島県 香川県 愛媛県 高知県 福岡県 佐賀県 長崎県 熊本県 大分県"
            + " 宮崎県 鹿児島県 沖縄県").split(" ");
    /** id, code, name, nameRuby */
    private static final String[] HIGH_SCHOOLS = {"1", "01001", "北町高等学校", "きたまちこうとうがっこう",
            "2", "13001", "中央高等学校", "ちゅうおうこうとうがっこう", "3", "13002", "中央第二高等学校", "ちゅうおうだいにこうとうがっこう",
            "4", "27001", "南町高等学校", "みなみまちこうとうがっこう"};
    private static final SecureRandom RANDOM = new SecureRandom();

    /** sub → アカウント（userinfo の項目と ssc_id） */
    static final Map<String, Map<String, Object>> ACCOUNTS = new LinkedHashMap<>();
    /** 認可コード → sub, client_id, nonce, code_challenge, code_challenge_method */
    static final Map<String, String[]> CODES = new HashMap<>();
    /** アクセス・リフレッシュトークン → sub, client_id */
    static final Map<String, String[]> TOKENS = new HashMap<>();

    private ManabiId() {
    }

    static void reset() {
        ACCOUNTS.clear();
        CODES.clear();
        TOKENS.clear();
    }

    static Res handle(String path, Req q) throws Exception {
        switch (path) {
            case "/auth":
                return authorize(q);
            case "/v1/token":
                return token(q);
            case "/v1/revoke":
                TOKENS.remove(q.p("token"));
                return Res.json(map());
            case "/register_callback":
                return Res.page("まなびID", "<p>登録が完了しました。</p>");
            case "/master/api/v1/occupation":
                return master(OCCUPATIONS, 2, null, "occupationCode", "occupationName");
            case "/master/api/v1/prefecture":
                String[] prefectures = new String[PREFECTURES.length * 2];
                for (int i = 0; i < PREFECTURES.length; i++) {
                    prefectures[i * 2] = String.format("%02d", i + 1);
                    prefectures[i * 2 + 1] = PREFECTURES[i];
                }
                return master(prefectures, 2, null, "prefectureCode", "prefectureName");
            case "/master/api/v1/highschool":
                return master(HIGH_SCHOOLS, 4, q.p("name"), "id", "code", "name", "nameRuby");
            default:
        }
        String[] owner = TOKENS.get(q.auth != null && q.auth.startsWith("Bearer ") ? q.auth.substring(7) : q.p("access_token"));
        Map<String, Object> account = owner == null ? null : ACCOUNTS.get(owner[0]);
        if (account == null) return Res.json(401, map("error", "invalid_token"));
        switch (path) {
            case "/v1/userinfo":
                return Res.json(account);
            case "/issue_sscid":
                for (String f : FIELDS) {
                    // 空の値は未選択（その項目を消す）
                    if ("".equals(q.p(f))) account.remove(f);
                    else if (q.form.containsKey(f)) account.put(f, f.equals("dm_opt_in") ? (Object) (q.p(f) != null && q.p(f).matches("1|true")) : q.p(f));
                }
                account.putIfAbsent("ssc_id", "S" + owner[0]);
                return Res.json(map("sub", account.get("sub"), "ssc_id", account.get("ssc_id")));
            case "/v1/ssc":
                if (q.p("ssc_id") != null) account.put("ssc_id", q.p("ssc_id"));
                return Res.json(map("sub", account.get("sub"), "ssc_id", account.get("ssc_id")));
            default:
                return null;
        }
    }

    /**
     * ログイン画面の代わりにすぐ redirect_uri へ認可コードを返す。login_hint がアカウントの email なら
     * そのアカウント、そうでなければ新しいアカウント（email は login_hint）。
     */
    private static Res authorize(Req q) {
        String redirect = q.p("redirect_uri");
        // Only the presence of client_id and redirect_uri is checked here, so any client and any
        // redirect target are accepted, whereas an OAuth 2.0 server checks the redirect_uri
        // against the ones registered for that client.
        if (redirect == null || q.p("client_id") == null || !"code".equals(q.p("response_type"))) {
            return Res.json(400, map("error", "invalid_request"));
        }
        Map<String, Object> account = null;
        for (Map<String, Object> a : ACCOUNTS.values()) {
            if (q.p("login_hint") != null && q.p("login_hint").equals(a.get("email"))) account = a;
        }
        if (account == null) {
            account = map("sub", "M" + (ACCOUNTS.size() + 1), "email", q.p("login_hint"));
            ACCOUNTS.put((String) account.get("sub"), account);
        }
        String code = random();
        CODES.put(code, new String[] {(String) account.get("sub"), q.p("client_id"), q.p("nonce"), q.p("code_challenge"), q.p("code_challenge_method")});
        return Res.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (q.p("state") == null ? "" : "&state=" + URLEncoder.encode(q.p("state"), UTF_8)));
    }

    /** 認可コード（PKCE を確かめる）かリフレッシュトークンからトークンを発行する */
    private static Res token(Req q) throws Exception {
        String[] c = null;
        if ("authorization_code".equals(q.p("grant_type"))) {
            // The code can be used only once because it is removed here, but the client_id stored
            // with it is never compared with the one sent in this request, and redirect_uri is not
            // checked. An OAuth 2.0 server must match both against the authorization request.
            c = CODES.remove(q.p("code"));
            String verifier = q.p("code_verifier") == null ? "" : q.p("code_verifier");
            if (c != null && c[3] != null && !c[3].equals("plain".equals(c[4]) ? verifier
                    : Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(UTF_8))))) c = null;
        } else if ("refresh_token".equals(q.p("grant_type"))) {
            c = TOKENS.remove(q.p("refresh_token"));
        }
        if (c == null) return Res.json(400, map("error", "invalid_grant"));
        String access = random();
        String refresh = random();
        TOKENS.put(access, new String[] {c[0], c[1]});
        TOKENS.put(refresh, new String[] {c[0], c[1]});
        Map<String, Object> r = map("access_token", access, "token_type", "Bearer", "expires_in", 3600, "refresh_token", refresh);
        if (c.length > 2) {
            // 署名なしの ID トークン（AppAuth は発行者・対象・期限・nonce を確かめる）
            long now = System.currentTimeMillis() / 1000;
            r.put("id_token", base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                    + base64(JSON.encode(map("iss", ISSUER, "sub", c[0], "aud", c[1], "iat", now, "exp", now + 3600, "nonce", c[2]))) + ".");
        }
        return Res.json(r);
    }

    /** {"payload": [...]}。query があれば名前（ふりがな）に含むものだけ */
    private static Res master(String[] rows, int width, String query, String... names) {
        List<Object> payload = new ArrayList<>();
        for (int i = 0; i < rows.length; i += width) {
            if (query != null && !rows[i + 2].contains(query) && !rows[i + 3].contains(query)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (int j = 0; j < width; j++) {
                m.put(names[j], rows[i + j]);
            }
            payload.add(m);
        }
        return Res.json(map("payload", payload));
    }

    private static String base64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(UTF_8));
    }

    private static String random() {
        return new BigInteger(130, RANDOM).toString(32);
    }
}
