package jp.co.nordatro.targetnotomo.util;

import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.nordatro.targetnotomo.R;

/**
 * テキストユーティリティクラス
 *
 */
public class TextUtil {
    private static final String FONT_RED = "#EB7262";

    private static final Pattern EMAIL_ADDRES = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private static final Pattern PHONE_NUMBER = Pattern.compile("[0-9０-９]");

    public static boolean isInputableText(String str) {
        if (isSurrogate(str)) {
            return false;
        }
        if (is4ByteUtf(str)) {
            return false;
        }
        if (! isNotEmojiBlock(str)) {
            return false;
        }
        if(EMAIL_ADDRES.matcher(str).find()) {
            return false;
        }
        int count = 0;
        Matcher matcher = PHONE_NUMBER.matcher(str);
        while (matcher.find()){
            count++;
        }
        if (count >= 8) {
            return false;
        }
        return true;
    }

    public static boolean isSurrogate(String str) {
        for (int i=0; i<str.length(); i++) {
            if (str.charAt(i) >= '\uD800' && str.charAt(i) < '\uE000') {
                return true;
            }
        }
        return false;
    }

    public static boolean is4ByteUtf(String str) {
        Pattern patt = Pattern.compile("[\\u0000-\\uFFFF]*");
        Matcher mat = patt.matcher(str);
        if (!mat.matches()) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmojiBlock(String str) {
        char[] arr = str.toCharArray();
        for (char ch : arr) {
            if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.PRIVATE_USE_AREA) {
                return false;
            }
            else if	(Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.DINGBATS) {
                return false;
            }
            else if	(Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS_AND_ARROWS) {
                return false;
            }
            else if	(0x1F300 <= ch && ch <= 0x1F6FF) {
                return false;
            }
            else if	(Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS) {
                return false;
            }
            else if	(0x1F200 <= ch && ch <= 0x1F2FF) {
                return false;
            }
            else if	(0x1F100 <= ch && ch <= 0x1F1FF) {
                return false;
            }
            else if	(0x1F030 <= ch && ch <= 0x1F09F) {
                return false;
            }
            else if	(0x1F000 <= ch && ch <= 0x1F02F) {
                return false;
            }
            else if	(0x1F0A0 <= ch && ch <= 0x1F0FF) {
                return false;
            }
            else if	(0x1F680 <= ch && ch <= 0x1F6FF) {
                return false;
            }
            else if	(0x1F600 <= ch && ch <= 0x1F64F) {
                return false;
            }
            else if	(0x25A0 <= ch && ch <= 0x25FF) {
                return false;
            }
            else if	(0x3200 <= ch && ch <= 0x32FF) {
                return false;
            }
            else if	(0x2100 <= ch && ch <= 0x214F) {
                return false;
            }
            else if	(0x0080 <= ch && ch <= 0x00FF) {
                return false;
            }
            else if	(0x2300 <= ch && ch <= 0x23FF) {
                return false;
            }
            else if	(0x2195 <= ch && ch <= 0x21FF) {
                return false;
            }
            else if	(0x27F0 <= ch && ch <= 0x27FF) {
                return false;
            }
            else if	(0x2900 <= ch && ch <= 0x297F) {
                return false;
            }
            else if	(0xF0000 <= ch && ch <= 0xFFFFF) {
                return false;
            }
            else if	(0x100000 <= ch && ch <= 0x10FFFF) {
                return false;
            }
            else if	(0x2460 <= ch && ch <= 0x24FF) {
                return false;
            }
            else if	(0x2000 <= ch && ch <= 0x206F) {
                return false;
            }
        }
        return true;
    }

    public static void setupWhiteFrameTextView(String resId, View contentView) {
        try {
            TextView tvMain = contentView.findViewById(R.id.class.getField(resId).getInt(null));
            TextView tvBottom = contentView.findViewById(R.id.class.getField(resId + "_bottom").getInt(null));
            TextView tvLeft = contentView.findViewById(R.id.class.getField(resId + "_left").getInt(null));
            TextView tvRight = contentView.findViewById(R.id.class.getField(resId + "_right").getInt(null));
            TextView tvTop = contentView.findViewById(R.id.class.getField(resId + "_top").getInt(null));

            tvBottom.setText(tvMain.getText());
            tvBottom.setTypeface(tvMain.getTypeface());
            tvLeft.setText(tvMain.getText());
            tvLeft.setTypeface(tvMain.getTypeface());
            tvRight.setText(tvMain.getText());
            tvRight.setTypeface(tvMain.getTypeface());
            tvTop.setText(tvMain.getText());
            tvTop.setTypeface(tvMain.getTypeface());
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }

    }

    public static InputFilter[] getEmojiFilter() {
        return new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (TextUtil.isSurrogate(source.toString())) {
                            return "";
                        }
                        if (TextUtil.is4ByteUtf(source.toString())) {
                            return "";
                        }
                        if (! TextUtil.isNotEmojiBlock(source.toString())) {
                            return "";
                        }
                        return null;
                    }
                }
        };
    }

    public static void setLinkText(TextView txtView, String linkTextRegex, ClickableSpan clickableSpan) {
        SpannableString spannableString = new SpannableString(txtView.getText());

        Pattern pattern = Pattern.compile(linkTextRegex);
        Matcher matcher = pattern.matcher(txtView.getText());
        while (matcher.find()) {
            ClickableSpan  clickSpan = clickableSpan;
            spannableString.setSpan(clickSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        txtView.setText(spannableString);
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static String toLongSentenceHtml(String message, String strongColor) {
        return message.replaceAll("<br>", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br>")
                .replaceAll("<sup>", "<small>")
                .replaceAll("</sup>", "</small>")
                .replaceAll("<strong>", "<font color=" + strongColor + ">")
                .replaceAll("</strong>", "</font>")
                .replaceAll("<em>", "<i>")
                .replaceAll("</em>", "</i>");
    }

    public static String toLongSentenceHtmlForCustomTagHandler(String message) {
        return message.replaceAll("<br>", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br>")
                .replaceAll("<sup>", "<small>")
                .replaceAll("</sup>", "</small>")
                .replaceAll("<u>", "<uc>")
                .replaceAll("</u>", "</uc>")
                .replaceAll("<strong>", "<font color=" + FONT_RED + "><red>")
                .replaceAll("</strong>", "</red></font>")
                .replaceAll("<em>", "<i>")
                .replaceAll("</em>", "</i>");
    }

    public static String toLongSentenceHtmlWithoutSupTextAndUnderline(String message, String strongColor) {
        return message.replaceAll("<sup>(.*?)</sup>", "")
                .replaceAll("<br>", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br>")
                .replaceAll("<u>", "")
                .replaceAll("</u>", "")
                .replaceAll("<ud>", "")
                .replaceAll("</ud>", "")
                .replaceAll("<strong>", "<font color=" + strongColor + ">")
                .replaceAll("</strong>", "</font>")
                .replaceAll("<em>", "<i>")
                .replaceAll("</em>", "</i>");
    }

    public static String toLongSentenceHtmlWithoutSupAndStrongTextAndUnderline(String message, String strongColor) {
        return message.replaceAll("<sup>(.*?)</sup>", "")
                .replaceAll("<br>", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br>")
                .replaceAll("<u>", "<uc>")
                .replaceAll("</u>", "</uc>")
                .replaceAll("<strong>", "<red>")
                .replaceAll("</strong>", "</red>")
                .replaceAll("<em>", "<i>")
                .replaceAll("</em>", "</i>");
    }

    public static String toLongSentenceHtmlWithoutSupText(String message, String strongColor) {
        return message.replaceAll("<sup>(.*?)</sup>", "")
                .replaceAll("<br>", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br>")
                .replaceAll("<strong>", "<font color=" + strongColor + ">")
                .replaceAll("</strong>", "</font>")
                .replaceAll("<em>", "<i>")
                .replaceAll("</em>", "</i>");
    }

    public static String toLongSentenceHtmlWithoutSupAndStrongText(String message) {
        return message.replaceAll("<sup>(.*?)</sup>", "")
                .replaceAll("<br>", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br>")
                .replaceAll("<u>", "")
                .replaceAll("</u>", "")
                .replaceAll("<strong>", "")
                .replaceAll("</strong>", "")
                .replaceAll("<em>", "<i>")
                .replaceAll("</em>", "</i>");
    }

    public static String toLongSentenceRemoveHtmlForCustomTagHandler(String message) {
        return message.replaceAll("<br>", "")
                .replaceAll("<p>", "")
                .replaceAll("</p>", "<br>")
                .replaceAll("<sup>", "<small>")
                .replaceAll("</sup>", "</small>")
                .replaceAll("<u>", "<uc>")
                .replaceAll("</u>", "</uc>")
                .replaceAll("<strong>", "")
                .replaceAll("</strong>", "")
                .replaceAll("<em>", "")
                .replaceAll("</em>", "");
    }

    public static boolean splitLongText(final TextView txtPrimary, final TextView txtPartSecond, String message, float defaultSmallTextSize, float defaultLargeTextSize) {
        txtPrimary.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize);
        txtPartSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSmallTextSize);

        int breakIndex = 31;
        final boolean isOverLength = message.length() > breakIndex;
        if (isOverLength) {
            // 31文字を超える場合は、先頭31文字中の最後の区切り文字の直後で2行に分割する
            // 大きい方のフォントで分割しよう
            txtPrimary.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultLargeTextSize);
            txtPartSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultLargeTextSize);

            int spcPos = message.substring(0, breakIndex).lastIndexOf(" ");
            int slsPos = message.substring(0, breakIndex).lastIndexOf("/");
            int slsPosFull = message.substring(0, breakIndex).lastIndexOf("／");
            int hpPos = message.substring(0, breakIndex).lastIndexOf("-");
            int smcPosFull = message.substring(0, breakIndex).lastIndexOf("；");
            breakIndex = Math.max(Math.max(spcPos,slsPos), Math.max(Math.max(slsPosFull,hpPos), smcPosFull)) + 1;

            if (breakIndex <= 0) {
                breakIndex = 31;
            }

            txtPrimary.setText(message.substring(0, breakIndex));
            txtPartSecond.setText(message.substring(breakIndex));
            txtPartSecond.setVisibility(txtPrimary.getVisibility());
        } else {
            txtPrimary.setText(message);
            txtPartSecond.setVisibility(View.GONE);
        }

        txtPrimary.requestLayout();
        txtPartSecond.requestLayout();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 2行の文字サイズを小さい方に揃える
                if (isOverLength) {
                    if (txtPrimary.getTextSize() < txtPartSecond.getTextSize()) {
                        txtPartSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtPrimary.getTextSize());
                    }
                    else {
                        txtPrimary.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtPartSecond.getTextSize());
                    }
                }
            }
        }, 2);

        return isOverLength;
    }
}
