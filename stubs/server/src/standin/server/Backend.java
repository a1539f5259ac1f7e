/*
 * Stand-in for the app's API server (URL_API and URL_API_FOR_DIRECT; see server/ApiClient): users,
 * profiles, scores and rankings, the mistake ranking, take-over, purchases and study logs.
 */
package standin.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Req;
import standin.server.StandInServer.Res;

import static standin.server.StandInServer.map;

/**
 * アプリの API（ユーザー・スコア・ランキング・引き継ぎ・購入・学習ログ）
 */
final class Backend {

    /** 購入情報で返す価格（トレーニング, リスニング, アップグレード, セット） */
    private static final int[] PRICES = {370, 370, 610, 860};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final LocalDate[] ALL = {LocalDate.MIN, LocalDate.MAX};
    /** デイリーチャレンジの書籍コード */
    private static final List<String> BOOKS = List.of("TG1900Old", "TG1900", "TG1400", "TG1200", "TG1000", "TGTOEIC",
            "TG1900R", "TG1400R", "TG1200R", "TG1000R");
    /** デイリーチャレンジの朝・夜の時間帯（開始時, 終了時（含まない）, 回数） */
    private static final int[] DAILY_CHALLENGE = {5, 12, 3, 17, 24, 3};
    /** 受けたフィールドを残すだけの記録系 API（どの API も受けたフィールドは LOGS に残る） */
    private static final List<String> LOGGED = List.of("/trainings/apiApply", "/daily_challenges/apiApply",
            "/weekly_passage_quizzes/apiApply", "/listenings/apiStart", "/listenings/apiPassageListeningStart",
            "/opinions/apiApply", "/purchases/apiPurchaseAndroid");

    static final class User {
        int id;
        final Map<String, String> profile = new LinkedHashMap<>();
        final Map<String, LocalDate> bookLogins = new TreeMap<>();
        boolean deleted;
        boolean needMigration;
        int loginCount;
        int continualLoginCount;
        int maxContinualLoginCount;
        int questionCount;
        LocalDate lastLogin;
        String manabiId;
        /** 商品 → 直前に購入可否を問い合わせた書籍（購入の記録に付ける） */
        final Map<String, String> purchaseTargets = new HashMap<>();
    }

    static final class Score {
        User user;
        String book;
        String league;
        /** 最高得点マップのキー（リーグ詳細コード_リーグパラメータ） */
        String key;
        int score;
        LocalDate date;
    }

    static final class TakeOver {
        String cd;
        String id;
        String password;
        String version;
        /** issued → processing → finished（停止で issued に戻る）, issued → cancelled */
        String state = "issued";
        User user;
        byte[] zip;
    }

    static final Map<String, User> UUIDS = new HashMap<>();
    static final Map<Integer, User> USERS = new LinkedHashMap<>();
    static final List<Score> SCORES = new ArrayList<>();
    /** 書籍 パート → 単語番号 → 間違えた回数 */
    static final Map<String, Map<Integer, Integer>> MISTAKES = new HashMap<>();
    /** 高校 ID → 高校名 */
    private static final Map<Integer, String> SCHOOLS = new HashMap<>();
    static final List<TakeOver> TAKE_OVERS = new ArrayList<>();
    static final Map<String, List<Map<String, String>>> LOGS = new HashMap<>();
    /** ログインで返すデイリーチャレンジの時間帯（DAILY_CHALLENGE と同じ並び） */
    static int[] dailyChallenge = DAILY_CHALLENGE;

    private Backend() {
    }

    static void reset() {
        UUIDS.clear();
        USERS.clear();
        SCORES.clear();
        MISTAKES.clear();
        TAKE_OVERS.clear();
        LOGS.clear();
        dailyChallenge = DAILY_CHALLENGE;
    }

    /** uuid のユーザー（なければ作る） */
    static User user(String uuid) {
        return UUIDS.computeIfAbsent(uuid, k -> {
            User u = new User();
            u.id = USERS.size() + 1;
            USERS.put(u.id, u);
            return u;
        });
    }

    static Res handle(String path, Req q) {
        if (path.equals("/new_take_overs/apiTakeOver")) return takeOverData(q);
        User found = path.equals("/users/apiLogin") ? login(q) : UUIDS.get(q.p("uuid"));
        User me = found != null ? found : USERS.get(q.i(path.startsWith("/app_links/") ? "tagetomo1900_user_id" : "user_id"));
        LocalDate today = LocalDate.now();
        Map<String, Object> r = map("result", 0, "now", today.toString(), "now_time", LocalDateTime.now().format(TIME),
                "user_id", me == null ? null : me.id, "deleted_user", me != null && me.deleted ? 1 : null);
        if (me == null && !path.equals("/purchases/apiPurchaseInfo")) {
            r.putAll(map("result", 1, "title", "エラー", "message", "ユーザーが見つかりません。"));
            return Res.json(r);
        }
        Map<String, String> fields = q.flat();
        fields.put("user", String.valueOf(me.id));
        if (path.equals("/purchases/apiPurchaseAndroid")) fields.put("target_book_cd", me.purchaseTargets.getOrDefault(q.p("product_id"), q.p("book_cd")));
        LOGS.computeIfAbsent(path, k -> new ArrayList<>()).add(fields);
        if (LOGGED.contains(path)) {
            return Res.json(r);
        }
        switch (path) {
            case "/users/apiLogin":
                TakeOver t = null;
                for (TakeOver x : TAKE_OVERS) {
                    if (x.user == me && (x.state.equals("issued") || x.state.equals("processing"))) t = x;
                }
                LocalDate exam = examDay(today.getYear());
                if (exam.isBefore(today)) exam = examDay(today.getYear() + 1);
                long until = ChronoUnit.DAYS.between(today, exam);
                r.putAll(map("take_over_id", t == null ? null : t.id, "need_migration", me.needMigration ? 1 : 0,
                        "user_profile", profile(me), "user_status", status(me), "user_best_scores", bestScores(me),
                        "center_test_date", map("year", exam.getYear(), "until", until),
                        "center_test_date_message", "共通テストまであと" + until + "日", "manabi_id", me.manabiId));
                Map<String, Object> settings = new LinkedHashMap<>();
                int[] d = dailyChallenge;
                BOOKS.forEach(b -> settings.put(b, map("time1_from", d[0], "time1_to", d[1], "time1_count", d[2],
                        "time2_from", d[3], "time2_to", d[4], "time2_count", d[5])));
                r.put("daily_challenge_settings", settings);
                break;
            case "/user_profiles/apiUpdate":
                q.form.forEach((k, v) -> {
                    if (k.startsWith("user_profile[")) me.profile.put(k.substring(13, k.length() - 1), q.p(k));
                });
                r.put("user_profile", profile(me));
                break;
            case "/users/apiProfile":
                User target = USERS.get(q.i("target_user_id"));
                if (target == null) {
                    r.putAll(map("result", 1, "title", "エラー", "message", "ユーザーが見つかりません。"));
                    break;
                }
                r.putAll(map("user_profile", profile(target), "user_status", status(target),
                        "user_best_scores", bestScores(target), "is_deleted", target.deleted));
                break;
            case "/users/apiChangeBook":
                if (q.p("to_book_cd") != null) me.bookLogins.put(q.p("to_book_cd"), today);
                break;
            case "/users/apiLinkManabiId":
                // 以前に他のユーザーが連携したまなびIDなら、そのユーザーを返し、この端末（uuid）は以後そのユーザーになる
                User shared = null;
                for (User u : USERS.values()) {
                    if (u != me && !u.deleted && q.p("manabi_id") != null && q.p("manabi_id").equals(u.manabiId)) shared = u;
                }
                if (shared != null) {
                    r.put("shared_user_id", String.valueOf(shared.id));
                    UUIDS.put(q.p("uuid"), shared);
                } else {
                    me.manabiId = q.p("manabi_id");
                }
                break;
            case "/users/apiDelete":
                me.deleted = true;
                break;
            case "/users/apiFinishDataMigration":
                me.needMigration = false;
                break;
            case "/user_scores/apiApply":
                apply(q, me, today, r);
                break;
            case "/word_mistakes/apiMistakeRanking":
                Map<String, Object> parts = new LinkedHashMap<>();
                for (int part = 1; part <= 6; part++) {
                    List<Object> words = new ArrayList<>();
                    for (Map.Entry<Integer, Integer> e : sorted(MISTAKES.getOrDefault(q.p("book_cd") + " " + part, new HashMap<>()))) {
                        if (words.size() < 20) words.add(map("word_number", e.getKey(), "mistake_count", e.getValue()));
                    }
                    parts.put(String.valueOf(part), words);
                }
                r.put("rankings", parts);
                break;
            case "/rankings/apiMyRankInLeague":
                String key = q.p("league") + "_" + q.p("league_param");
                User of = USERS.get(q.i("target_user_id"));
                r.put("my_rank", place(sorted(values(u -> true, s -> s.key.equals(key), ALL)), of));
                Map<User, Integer> monthly = values(u -> true, s -> s.key.equals(key), month(YearMonth.now()));
                if (monthly.containsKey(of)) r.put("my_rank_monthly", place(sorted(monthly), of));
                break;
            case "/rankings/apiRanking":
                ranking(q, me, r);
                break;
            case "/rankings/apiMyRanking":
                myRanking(q, r);
                break;
            case "/rankings/apiHighSchoolRanking":
                Predicate<Score> which = which(q);
                Map<Integer, Integer> schools = new HashMap<>();
                values(u -> school(u) != null, which, ALL).forEach((u, v) -> schools.merge(school(u), v, Integer::sum));
                List<Map.Entry<Integer, Integer>> l = sorted(schools);
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : page(l, q)) {
                    rows.add(map("rank", rank(l, e.getValue()), "high_school_id", e.getKey(), "high_school_name", schoolName(e.getKey()),
                            "score", e.getValue()));
                }
                Map<String, Object> mine = place(l, school(me));
                mine.putAll(map("user_id", me.id, "high_school_id", school(me)));
                r.putAll(map("ranking", rows, "my_rank", mine, "update_message", updateMessage()));
                break;
            case "/app_links/apiRanking":
            case "/app_links/apiHighSchoolRanking":
                appLinkRanking(path.endsWith("HighSchoolRanking"), q, me, r);
                break;
            case "/new_take_overs/apiIssueTakeOverCode":
            case "/new_take_overs/apiVerifyTakeOver":
            case "/new_take_overs/apiFinishTakeOver":
            case "/new_take_overs/apiStopTakeOver":
            case "/new_take_overs/apiCancelTakeOver":
                takeOver(path.substring(16), q, me, r);
                break;
            case "/purchases/apiPurchaseInfo":
                r.put("purchase_info", map("current_price_training", PRICES[0], "current_price_listening", PRICES[1],
                        "current_price_upgrade", PRICES[2], "current_price_set", PRICES[3]));
                break;
            case "/purchases/apiCanPurchase":
                String book = q.p("target_book_cd") != null ? q.p("target_book_cd") : q.p("book_cd");
                me.purchaseTargets.put(q.p("product_id"), book);
                boolean bought = false;
                for (Map<String, String> p : LOGS.getOrDefault("/purchases/apiPurchaseAndroid", new ArrayList<>())) {
                    bought |= p.get("user").equals(String.valueOf(me.id)) && Objects.equals(p.get("product_id"), q.p("product_id"))
                            && Objects.equals(p.get("target_book_cd"), book);
                }
                r.put("can_purchase", bought ? "-1" : "1");
                break;
            default:
                return null;
        }
        return Res.json(r);
    }

    /** ログイン：uuid のユーザーを作るか見つけ、ログイン日数と連続ログイン日数（その日最初のログインで数える）、書籍ごとの最終ログイン日を更新する */
    private static User login(Req q) {
        User u = user(q.p("user[uuid]"));
        LocalDate today = LocalDate.now();
        if (!today.equals(u.lastLogin)) {
            u.loginCount++;
            u.continualLoginCount = today.minusDays(1).equals(u.lastLogin) ? u.continualLoginCount + 1 : 1;
            u.maxContinualLoginCount = Math.max(u.maxContinualLoginCount, u.continualLoginCount);
            u.lastLogin = today;
        }
        if (q.p("book_cd") != null) u.bookLogins.put(q.p("book_cd"), today);
        return u;
    }

    /** 大学入学共通テストの日（1月13日以降の最初の土曜日） */
    private static LocalDate examDay(int year) {
        return LocalDate.of(year, 1, 13).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
    }

    private static Map<String, Object> profile(User u) {
        Map<String, Object> m = map("user_id", u.id);
        u.profile.forEach((k, v) -> {
            if (v == null) return;
            if (k.equals("nickname") || k.startsWith("applied_dcode") && !k.endsWith("_display")) m.put(k, v);
            else if (v.matches("-?\\d+")) m.put(k, Integer.valueOf(v));
        });
        return m;
    }

    private static Integer school(User u) {
        String id = u == null ? null : u.profile.get("high_school_id");
        return id == null || !id.matches("\\d+") || id.equals("0") ? null : Integer.valueOf(id);
    }

    /** 高校名（アプリの高校マスタ assets/sql/create/HighSchool.sql の行を初回に一度だけ読む） */
    private static String schoolName(Integer id) {
        if (SCHOOLS.isEmpty()) {
            try {
                Matcher m = Pattern.compile("\\((\\d+), '[^']*', '([^']*)'").matcher(Files.readString(Path.of("src/main/assets/sql/create/HighSchool.sql")));
                while (m.find()) SCHOOLS.put(Integer.valueOf(m.group(1)), m.group(2));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return SCHOOLS.get(id);
    }

    private static Map<String, Object> status(User u) {
        Map<String, Object> m = map("user_id", u.id, "login_count", u.loginCount, "continual_login_count", u.continualLoginCount,
                "max_continual_login_count", u.maxContinualLoginCount, "last_login_date", u.lastLogin == null ? null : u.lastLogin.toString(),
                "question_count", u.questionCount);
        // 書籍コード TG1900 → tg1900_last_logined_at（TOEIC は tg1100、旧1900 は tg1900_old）
        u.bookLogins.forEach((book, date) -> m.put(book.toLowerCase().replace("toeic", "1100").replace("old", "_old") + "_last_logined_at", date.toString()));
        return m;
    }

    private static Map<String, String> bestScores(User u) {
        Map<String, String> m = new TreeMap<>();
        for (Score s : SCORES) {
            if (s.user == u && (!m.containsKey(s.key) || Integer.parseInt(m.get(s.key)) < s.score)) m.put(s.key, String.valueOf(s.score));
        }
        return m;
    }

    /** スコア登録。リーグ2（コードの一の位が2の2桁以下のコード）の誤答はパート（リーグパラメータ）ごとに数える */
    private static void apply(Req q, User me, LocalDate today, Map<String, Object> r) {
        Score s = new Score();
        s.user = me;
        s.book = q.p("book_cd");
        s.league = q.p("user_score[league]");
        s.key = s.league + "_" + q.p("user_score[league_param]");
        s.score = q.i("user_score[score]") == null ? 0 : q.i("user_score[score]");
        s.date = today;
        SCORES.add(s);
        me.questionCount++;
        Integer league = q.i("user_score[league]");
        if (league != null && league < 100 && league % 10 == 2) {
            for (String w : q.all("mistake_word_number[]")) {
                if (w.matches("\\d+")) MISTAKES.computeIfAbsent(s.book + " " + q.p("user_score[league_param]"), k -> new HashMap<>()).merge(Integer.valueOf(w), 1, Integer::sum);
            }
        }
        r.putAll(map("score", s.score, "league", league, "league_param", q.i("user_score[league_param]"),
                "time_bonus", q.i("user_score[time_bonus]"), "insert_date", LocalDateTime.now().format(TIME),
                "user_status", status(me), "user_best_scores", bestScores(me)));
    }

    /** league があればそのリーグ・パラメータ、なければ送られた書籍全体（合計点）のスコア */
    private static Predicate<Score> which(Req q) {
        String key = q.p("league") + "_" + q.p("league_param");
        String book = q.p("book_cd");
        return q.p("league") == null ? s -> Objects.equals(s.book, book) : s -> s.key.equals(key);
    }

    /** 絞り込み（dcode1, dcode2, target_score のうち送られたもの。なしは null） */
    private static String filter(Req q, String... names) {
        for (String f : names) {
            if (q.p(f) != null) return f;
        }
        return null;
    }

    private static Predicate<User> who(Req q, String f) {
        String v = f == null ? null : q.p(f);
        if (f == null) return u -> true;
        if (f.equals("target_score")) return u -> v.equals(u.profile.get("target_score"));
        return u -> v.equals(u.profile.get("applied_dcode1")) || v.equals(u.profile.get("applied_dcode2"));
    }

    private static void ranking(Req q, User me, Map<String, Object> r) {
        String f = filter(q, "dcode1", "dcode2", "target_score");
        String book = q.p("book_cd");
        List<Map.Entry<User, Integer>> l = sorted(values(who(q, f), which(q), ALL));
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<User, Integer> e : page(l, q)) {
            Map<String, Object> p = profile(e.getKey());
            rows.add(map("rank", rank(l, e.getValue()), "user_id", e.getKey().id, "score", e.getValue(),
                    "total", total(e.getKey(), s -> Objects.equals(s.book, book), ALL), "nickname", p.get("nickname"),
                    "prefecture", p.get("prefecture"), "prefecture_display", p.get("prefecture_display"),
                    "applied_dcode1", p.get("applied_dcode1"), "applied_dcode1_display", p.get("applied_dcode1_display"),
                    "high_school_id", school(e.getKey())));
        }
        String suffix = f == null ? "" : "_" + f;
        Map<String, Object> mine = place(l, me);
        mine.put("high_school_id", school(me));
        r.putAll(map("ranking" + suffix, rows, "my_rank" + suffix, mine, "update_message", updateMessage()));
    }

    /** 自分のランキング：持っているキーごと、書籍合計、リーグ合計の得点・順位・人数（全期間と今月） */
    private static void myRanking(Req q, Map<String, Object> r) {
        String f = filter(q, "dcode1", "dcode2", "target_score");
        Predicate<User> who = who(q, f);
        User of = USERS.get(q.i("target_user_id"));
        for (LocalDate[] range : new LocalDate[][] {ALL, month(YearMonth.now())}) {
            Map<String, Integer> m = new TreeMap<>();
            for (Score s : SCORES) {
                if (s.user != of || s.date.isBefore(range[0]) || !s.date.isBefore(range[1])) continue;
                put(m, s.key, sorted(values(who, x -> x.key.equals(s.key), range)), of);
                String total = "total" + (s.book == null || s.book.equals("TG1900Old") ? "" : s.book.equals("TGTOEIC") ? "1100" : s.book.substring(2).toLowerCase());
                put(m, total, sorted(values(who, x -> Objects.equals(x.book, s.book), range)), of);
                put(m, "league" + s.league + "_total", sorted(values(who, x -> Objects.equals(x.league, s.league), range)), of);
            }
            r.put((range == ALL ? "my_ranking" : "monthly_ranking") + (f == null ? "" : "_" + f), m);
        }
    }

    private static void put(Map<String, Integer> m, String name, List<Map.Entry<User, Integer>> l, User u) {
        for (Map.Entry<User, Integer> e : l) {
            if (e.getKey() == u) {
                m.put(name, e.getValue());
                m.put(name + "_rank", rank(l, e.getValue()));
                m.put(name + "_count", l.size());
            }
        }
    }

    /** 月間の合算ランキング（TG1900 と TG1000 の合計）。高校別は高校ごとに合算する */
    private static void appLinkRanking(boolean bySchool, Req q, User me, Map<String, Object> r) {
        LocalDate[] range = month(YearMonth.of(q.i("year"), q.i("month")));
        String f = bySchool ? null : filter(q, "dcode1", "dcode2");
        Map<User, Integer> s1900 = values(who(q, f), s -> "TG1900".equals(s.book), range);
        Map<User, Integer> s1000 = values(who(q, f), s -> "TG1000".equals(s.book), range);
        Map<Object, int[]> scores = new HashMap<>();
        for (Map<User, Integer> m : List.of(s1900, s1000)) {
            m.forEach((u, v) -> {
                Object k = bySchool ? school(u) : u;
                if (k != null) scores.computeIfAbsent(k, x -> new int[2])[m == s1900 ? 0 : 1] += v;
            });
        }
        Map<Object, Integer> totals = new HashMap<>();
        scores.forEach((k, v) -> totals.put(k, v[0] + v[1]));
        List<Map.Entry<Object, Integer>> l = sorted(totals);
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Object, Integer> e : page(l, q)) {
            int[] v = scores.get(e.getKey());
            Map<String, Object> row = map("rank", rank(l, e.getValue()), "total", e.getValue(), "score1900", v[0], "score1000", v[1]);
            if (bySchool) {
                row.putAll(map("high_school_id", e.getKey(), "high_school_name", schoolName((Integer) e.getKey())));
            } else {
                User u = (User) e.getKey();
                Map<String, Object> p = profile(u);
                row.putAll(map("user_id", u.id, "nickname", p.get("nickname"), "prefecture", p.get("prefecture"),
                        "prefecture_display", p.get("prefecture_display"), "dcode1", p.get("applied_dcode1"),
                        "dcode1_display", p.get("applied_dcode1_display"), "high_school_id", school(u),
                        "best_score", total(u, s -> "TG1900".equals(s.book) || "TG1000".equals(s.book), ALL)));
            }
            rows.add(row);
        }
        Object k = bySchool ? q.i("high_school_id") : me;
        Map<String, Object> mine = place(l, k);
        int[] v = scores.get(k);
        mine.remove("score");
        mine.putAll(map("user_id", me.id, "high_school_id", bySchool ? k : school(me), "total", totals.get(k),
                "score1900", v == null ? null : v[0], "score1000", v == null ? null : v[1]));
        String suffix = f == null ? "" : "_" + f;
        r.putAll(map("ranking" + suffix, rows, "my_rank" + suffix, mine, "update_message", updateMessage()));
    }

    /** 引き継ぎ（コードごとの状態遷移） */
    private static void takeOver(String api, Req q, User me, Map<String, Object> r) {
        TakeOver t = null;
        for (TakeOver x : TAKE_OVERS) {
            boolean active = x.state.equals("issued") || x.state.equals("processing");
            if (api.equals("apiIssueTakeOverCode") && active && x.user != me && x.id.equals(q.p("take_over_id"))) {
                r.putAll(map("result", 1, "title", "引き継ぎID", "message", "この引き継ぎIDは使われています。別のIDを入力してください。"));
                return;
            }
            if (api.equals("apiVerifyTakeOver") ? x.id.equals(q.p("take_over_id"))
                    : x.cd.equals(q.p(api.equals("apiCancelTakeOver") ? "take_over_cd" : "take_over_code_id"))) t = x;
        }
        switch (api) {
            case "apiIssueTakeOverCode":
                for (TakeOver x : TAKE_OVERS) {
                    if (x.user == me && x.state.equals("issued")) x.state = "cancelled";
                }
                t = new TakeOver();
                t.cd = String.format("%08d", TAKE_OVERS.size() + 1);
                t.id = q.p("take_over_id");
                t.password = q.p("take_over_password");
                t.version = q.p("identity_app_version");
                t.user = me;
                t.zip = q.files.get("data");
                TAKE_OVERS.add(t);
                r.put("take_over_cd", t.cd);
                break;
            case "apiVerifyTakeOver":
                boolean match = t != null && Objects.equals(t.password, q.p("take_over_password"));
                r.putAll(map("is_match_take_over_code", match, "take_over_code_id", match ? t.cd : null,
                        "is_in_processing", match && t.state.equals("processing"), "has_finished_take_over", match && t.state.equals("finished"),
                        "has_cancelled_take_over", match && t.state.equals("cancelled"),
                        "is_match_app_version", match && Objects.equals(t.version, q.p("identity_app_version"))));
                break;
            case "apiFinishTakeOver":
                if (t != null && t.state.equals("processing") && q.p("user[uuid]") != null) {
                    t.state = "finished";
                    UUIDS.put(q.p("user[uuid]"), t.user);
                    r.put("user_id", t.user.id);
                }
                break;
            case "apiStopTakeOver":
                if (t != null && t.state.equals("processing")) t.state = "issued";
                break;
            default:
                r.putAll(map("is_in_processing", t != null && t.state.equals("processing"),
                        "has_finished_take_over", t != null && t.state.equals("finished")));
                if (t != null && t.state.equals("issued")) t.state = "cancelled";
        }
    }

    /** 引き継ぎデータ（GET）：発行時に預かった zip を渡し、処理中にする */
    private static Res takeOverData(Req q) {
        for (TakeOver t : TAKE_OVERS) {
            if (t.cd.equals(q.p("take_over_code_id")) && t.state.equals("issued") && t.zip != null) {
                t.state = "processing";
                return new Res(200, "application/zip", t.zip);
            }
        }
        return null;
    }

    private static LocalDate[] month(YearMonth m) {
        return new LocalDate[] {m.atDay(1), m.plusMonths(1).atDay(1)};
    }

    /** ユーザーごとの得点：対象スコアのキーごとの最高点の合計（期間内、スコアのないユーザーは除く） */
    private static Map<User, Integer> values(Predicate<User> who, Predicate<Score> which, LocalDate[] range) {
        Map<User, Integer> m = new LinkedHashMap<>();
        for (User u : USERS.values()) {
            Integer v = u.deleted || !who.test(u) ? null : total(u, which, range);
            if (v != null) m.put(u, v);
        }
        return m;
    }

    private static Integer total(User u, Predicate<Score> which, LocalDate[] range) {
        Map<String, Integer> best = new HashMap<>();
        for (Score s : SCORES) {
            if (s.user == u && which.test(s) && !s.date.isBefore(range[0]) && s.date.isBefore(range[1])) best.merge(s.key, s.score, Math::max);
        }
        return best.isEmpty() ? null : best.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** 値の大きい順（同点は元の順） */
    private static <K> List<Map.Entry<K, Integer>> sorted(Map<K, Integer> m) {
        List<Map.Entry<K, Integer>> l = new ArrayList<>(m.entrySet());
        l.sort((a, b) -> b.getValue() - a.getValue());
        return l;
    }

    /** 順位（同点は同順位） */
    private static <K> int rank(List<Map.Entry<K, Integer>> l, int value) {
        return 1 + (int) l.stream().filter(e -> e.getValue() > value).count();
    }

    /** 自分の位置：rank, score（ランキングにいる場合）, count */
    private static <K> Map<String, Object> place(List<Map.Entry<K, Integer>> l, Object k) {
        Map<String, Object> m = map("count", l.size());
        for (Map.Entry<K, Integer> e : l) {
            if (e.getKey().equals(k)) m.putAll(map("rank", rank(l, e.getValue()), "score", e.getValue()));
        }
        if (k instanceof User) m.put("user_id", ((User) k).id);
        return m;
    }

    private static <T> List<T> page(List<T> l, Req q) {
        int offset = q.i("offset") == null ? 0 : Math.min(q.i("offset"), l.size());
        int limit = q.i("limit") == null ? 30 : q.i("limit");
        return l.subList(offset, Math.min(l.size(), offset + limit));
    }

    private static String updateMessage() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")) + " 時点";
    }
}
