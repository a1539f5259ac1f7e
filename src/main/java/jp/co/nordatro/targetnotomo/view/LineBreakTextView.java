/*
 * Shows text as HTML after an input filter inserts <br /> breaks where a line would overflow and
 * wraps the text in a font color that can end at the first fullwidth semicolon or "（≒". setText
 * records the unfiltered text before TextView runs the filter on it. onLayout calls setText again
 * with that record so the filter reruns against the laid-out width. getText and length report the
 * recorded original, not the displayed Spanned. Color settings reach the filter through
 * getFilters()[0] and take effect on the next setText.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Pattern;

public class LineBreakTextView extends TextView {
    private CharSequence mOrgText = "";
    private BufferType mOrgBufferType = BufferType.NORMAL;

    public LineBreakTextView(Context context) {
        super(context);
        setFilters(new InputFilter[]{new WrapTextViewFilter(this)});
    }

    public LineBreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new WrapTextViewFilter(this)});
    }

    public LineBreakTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFilters(new InputFilter[]{new WrapTextViewFilter(this)});
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        setText(mOrgText, mOrgBufferType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mOrgText = text;
        mOrgBufferType = type;
        super.setText(text, type);
    }

    @Override
    public CharSequence getText() {
        return mOrgText;
    }

    @Override
    public int length() {
        return mOrgText.length();
    }

    /**
     * This relies on the constructors having installed WrapTextViewFilter as the first filter;
     * replacing the filters through setFilters makes this cast throw.
     */
    public void setForecolorCd(String forecolorCd) {
        ((WrapTextViewFilter) getFilters()[0]).setForecolorCd(forecolorCd);
    }

    public void setAllRed(boolean allRed){
        ((WrapTextViewFilter) getFilters()[0]).setAllRed(allRed);
    }

    public static class WrapTextViewFilter implements InputFilter {
        private final TextView view;
        private String forecolorCd;
        private boolean isAllRed;

        public WrapTextViewFilter(final TextView view) {
            this.view = view;
        }

        public void setForecolorCd(String forecolorCd) {
            this.forecolorCd = forecolorCd;
        }

        public void setAllRed(boolean allRed){
            this.isAllRed = allRed;
        }

        @Override
        public CharSequence filter(CharSequence source, int inputStart,
                                   int inputEnd, Spanned dest, int dstart, int dend) {

            final TextPaint paint = view.getPaint();
            // The text area width; before the first layout it is zero or less, so any segment that
            // gets measured counts as too wide.
            final int width = view.getWidth() - view.getCompoundPaddingLeft()
                    - view.getCompoundPaddingRight();

            final SpannableStringBuilder b = new SpannableStringBuilder();

            int start = inputStart;
            for (int end = inputStart; end < inputEnd; end++) {
                // Only a segment already holding '<' is measured, so text without '<' passes
                // through in one piece. When start..end+1 is wider than the view, the text up to
                // end is emitted with <br /> and end begins the next segment. A newline likewise
                // closes a segment but stays at the head of the next one.
                if (Pattern.compile("<").matcher(
                        source.subSequence(start, end).toString()).find()) {
                    final float desired = Layout.getDesiredWidth(source, start,
                            end + 1, paint);
                    if (desired > width) {
                        b.append(source.subSequence(start, end));
                        b.append("<br />");
                        start = end;
                    } else if (source.charAt(end) == '\n') {
                        b.append(source.subSequence(start, end));
                        start = end;
                    }
                }
            }

            if (start < inputEnd) {
                b.append(source.subSequence(start, inputEnd));
            }

            String str = b.toString();
            String strHtml = "<font color=" + this.forecolorCd + ">" + str;
            int semiColIndx = strHtml.indexOf("；");
            int charIndx = strHtml.indexOf("（≒");
            if (semiColIndx != -1 || charIndx != -1) {
                // Picks whichever marker comes first. Both indexes are taken in strHtml, so they
                // already count the opening tag. For example, color c and text A；B give <font
                // color=c>A</font>；B, unless isAllRed closes the tag at the end and colors all the
                // text.
                int openIndx = semiColIndx != -1 && (charIndx == -1 || semiColIndx < charIndx) ? semiColIndx : charIndx;
                if (!isAllRed) {
                    strHtml = strHtml.substring(0, openIndx) + "</font>" + strHtml.substring(openIndx, strHtml.length());
                } else {
                    strHtml = strHtml + "</font>";
                }
            } else {
                strHtml = strHtml + "</font>";
            }

            return Html.fromHtml(strHtml);
        }
    }
}
