/*
 * Stand-in for the app's web server (URL_WEB: notice settings and pages, the pages of the WebView
 * screens; only the pages the app's strings name, 404 for any other path) and its sound servers (URL_SOUND, URL_SOUND_WASABI: the zips that
 * logic/ExtSoundDownloadLogic downloads, built on request with the file names util/SoundUtil uses).
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.StandInServer.Req;
import standin.server.StandInServer.Res;

import static standin.server.StandInServer.map;

/**
 * Web ページ・お知らせ・音声 zip
 */
final class Web {

    private static final List<String> TABS = List.of("notice", "update", "info");
    private static final String[] MARKS = {"", "A", "B", "C"};
    private static byte[] audio;
    private static Set<String> pages;

    static final class Notice {
        final int tab;
        final boolean toeic;
        final String text;
        final LocalDate date = LocalDate.now();

        Notice(int tab, boolean toeic, String text) {
            this.tab = tab;
            this.toeic = toeic;
            this.text = text;
        }
    }

    static final List<Notice> NOTICES = new ArrayList<>();

    private Web() {
    }

    static Res handle(String path, Req q) throws IOException {
        if (path.startsWith("/sound/") || path.startsWith("/sound_wasabi/")) return sound(path.split("/"));
        if (!path.startsWith("/web/")) return null;
        String page = path.substring(5);
        if (!pages().contains(page)) return null;
        boolean toeic = page.startsWith("notice/toeic/");
        String name = page.substring(page.lastIndexOf('/') + 1).replace(".html", "");
        if (page.startsWith("notice/") && name.equals("settings.json")) {
            // 直近7日のお知らせがあるタブに new を付け、最初のそのタブを開く
            int[] fresh = new int[4];
            for (Notice n : NOTICES) {
                if (n.toeic == toeic && n.date.isAfter(LocalDate.now().minusDays(7))) fresh[n.tab] = 1;
            }
            int first = fresh[1] == 1 ? 1 : fresh[2] == 1 ? 2 : fresh[3] == 1 ? 3 : 1;
            return Res.json(map("default_tab", first, "tab1_new", fresh[1], "tab2_new", fresh[2], "tab3_new", fresh[3]));
        }
        StringBuilder body = new StringBuilder("<ul>");
        if (page.startsWith("notice/") && TABS.contains(name)) {
            for (int i = NOTICES.size() - 1; i >= 0; i--) {
                Notice n = NOTICES.get(i);
                if (n.toeic == toeic && n.tab == TABS.indexOf(name) + 1) body.append("<li>").append(n.date).append(" ").append(esc(n.text)).append("</li>");
            }
        } else {
            // Pages other than the notice tabs have no content of their own here; they list the
            // request's form fields, escaped.
            for (Map.Entry<String, List<String>> e : q.form.entrySet()) {
                body.append("<li>").append(esc(e.getKey())).append(": ").append(esc(String.join(",", e.getValue()))).append("</li>");
            }
        }
        return Res.page(esc(page), body.append("</ul>").toString());
    }

    /**
     * アプリが名指すページ（src/main/res/values の文字列のうち .html / .json で終わるもの。
     * URL_WEB からの相対パス、または URL_WEB で始まる URL）。初回に一度だけ読む
     */
    private static Set<String> pages() throws IOException {
        if (pages == null) {
            Set<String> l = new LinkedHashSet<>();
            String web = null;
            List<String> values = new ArrayList<>();
            try (var files = Files.list(Path.of("src/main/res/values"))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Matcher m = Pattern.compile("<string name=\"([^\"]+)\">([^<]+)</string>").matcher(Files.readString(f));
                    while (m.find()) {
                        if (m.group(1).equals("url_web")) web = m.group(2);
                        values.add(m.group(2));
                    }
                }
            }
            for (String v : values) {
                if (!v.endsWith(".html") && !v.endsWith(".json")) continue;
                if (!v.contains("://")) l.add(v);
                else if (web != null && v.startsWith(web)) l.add(v.substring(web.length()));
            }
            pages = l;
        }
        return pages;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * /sound/書籍コード/種類/開始-終了.zip（旧1900 は /sound/TG1900Old/種類/番号.zip で100語ずつ）：
     * 範囲の各番号の音声を入れた zip
     */
    private static Res sound(String[] s) throws IOException {
        if (s.length != 5 || !s[4].matches("\\d+(-\\d+)?\\.zip")) return null;
        String[] range = s[4].replace(".zip", "").split("-");
        int from = range.length == 2 ? Integer.parseInt(range[0]) : Integer.parseInt(range[0]) * 100 - 99;
        int to = range.length == 2 ? Integer.parseInt(range[1]) : from + 99;
        if (from > to || names(s[2], s[3], from).isEmpty()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int n = from; n <= to; n++) {
                for (String name : names(s[2], s[3], n)) {
                    zip.putNextEntry(new ZipEntry(s[3] + "/" + name + ".m4a"));
                    zip.write(audio());
                }
            }
        }
        return new Res(200, "application/zip", out.toByteArray());
    }

    /** SoundUtil が探すファイル名（拡張子なし）。例文・余り語の印 A, B, C 付きも入れる */
    private static Set<String> names(String book, String kind, int n) {
        boolean old = book.equals("TG1900Old");
        boolean toeic = book.equals("TGTOEIC");
        String n4 = String.format("%04d", n);
        String p = old || toeic ? n4 : book + "_" + n4;
        Set<String> l = new LinkedHashSet<>();
        for (String x : MARKS) {
            String amari = book.equals("TG1200") && !x.isEmpty() ? p + "j+_" + x : null;
            switch (kind) {
                case "en":
                    l.add(old ? n4 + "_m" : p + "e");
                    break;
                case "ja":
                    l.add(old ? n4 + "_mj" : toeic ? n4 + "j" : amari != null ? amari : p + "j" + x);
                    break;
                case "ja_a":
                    if (!toeic) l.add(old ? n4 + "_mjs" : amari != null ? amari : p + "j+");
                    break;
                case "en_r":
                    l.add(old ? n4 + "_r" : toeic ? n4 + "r" : p + "s" + x);
                    break;
                case "un":
                    l.add(book + String.format("_%03du", n));
                    break;
                default:
            }
        }
        return l;
    }

    /**
     * Every zip entry gets these same bytes, read once from the class's resources and then kept,
     * so a zip has the file names the app looks for but one sound for all words.
     */
    private static byte[] audio() throws IOException {
        if (audio == null) {
            try (InputStream in = Web.class.getResourceAsStream("placeholder.m4a")) {
                audio = in.readAllBytes();
            }
        }
        return audio;
    }
}
