/*
 * Builds styled text. parseLinkString strips numbered [clickN]…[/clickN] markers, records where
 * each marked part ends up in the cleaned text, and attaches the caller's ClickableSpan and a
 * colour span there. The setColor and setColorSize overloads colour, and optionally resize, one
 * substring located either by the first "%" in a string resource or by a case-insensitive search.
 */
package com.basic.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    public static void parseLinkString(TextView textView, String text, List<ClickableSpan>
            clickableSpans, int linkNormalColor, int linkPressColor) {
        // Empty text returns without touching the view.
        if (text.length() < 1)
            return;
        List<Integer> starts = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        // Numbering starts at 1 and stops at the first missing start or end marker. For example,
        // "Read [click1]terms[/click1] and [click2]policy[/click2]" becomes "Read terms and
        // policy" with ranges 5–10 and 15–21.
        for (int i = 1; i < text.length(); i++) {
            String startStr = "[click" + i + "]";
            String endStr = "[/click" + i + "]";
            int start = text.indexOf(startStr);
            if (start < 0)
                break;
            starts.add(start);
            // replace removes every occurrence of the marker, and the end is then searched in the
            // already shortened text, so the recorded offsets refer to the cleaned string.
            text = text.replace(startStr, "");

            int end = text.indexOf(endStr);
            if (end < 0)
                break;
            ends.add(end);
            text = text.replace(endStr, "");

            // When a later-numbered marker sits earlier in the text than an earlier-numbered one,
            // the earlier recorded offsets are moved left by the combined length of the two
            // removed markers.
            for (int j = 0; j < starts.size() - 1; j++) {
                if (starts.get(j) > start) {
                    starts.set(j, starts.get(j) - startStr.length() - endStr.length());
                    ends.set(j, ends.get(j) - startStr.length() - endStr.length());
                }
            }
        }
        // LinkMovementMethod is what lets a ClickableSpan receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE makes getText() return a Spannable, so the cast below works and
        // spans can be added in place.
        textView.setText(text, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        // The i-th ClickableSpan goes to the i-th marker pair, so clickableSpans needs at least as
        // many entries as pairs found.
        for (int i = 0; i < starts.size() && i < ends.size(); i++) {
            spannable.setSpan(clickableSpans.get(i), starts.get(i), ends.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(linkNormalColor), starts.get(i), ends.get(i),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * start is the position of the first "%" in the raw resource template, and the span covers
     * data.length() characters from there in the formatted string. For example, template "Due in
     * %s days" with data "3" gives start 7 and end 8, which colours "3" in "Due in 3 days". This
     * lines up only when the text before the placeholder is the same in both strings.
     */
    public static Spannable setColor(Context context, int stringId, String string,
                                     String data, int colorId) {
        int start = context.getString(stringId).indexOf("%");
        int end = start + data.length();
        Spannable wordToSpan = new SpannableString(string);
        wordToSpan.setSpan(new ForegroundColorSpan(colorId), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }

    /**
     * Places the span the same way as the overload above and adds a RelativeSizeSpan; for example
     * 1.5 draws those characters at 150%.
     */
    public static Spannable setColor(Context context, int stringId, String string,
                                     String data, int colorId, float sizeProportion) {
        int start = context.getString(stringId).indexOf("%");
        int end = start + data.length();
        Spannable wordToSpan = new SpannableString(string);
        wordToSpan.setSpan(new ForegroundColorSpan(colorId), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new RelativeSizeSpan(sizeProportion), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }


    /**
     * Here colorId is a colour resource id, resolved through getResources().getColor, whereas the
     * other overloads use the int as a colour value directly. A null string gives an empty,
     * unstyled Spannable.
     */
    public static Spannable setColor(Context context, String string, int colorId) {
        Spannable wordToSpan;
        if (string == null) {
            wordToSpan = new SpannableString("");
        } else {
            wordToSpan = new SpannableString(string);
            wordToSpan.setSpan(new ForegroundColorSpan(context.getResources().
                    getColor(colorId)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return wordToSpan;
    }

    /**
     * Only the first case-insensitive match is styled; for example "Tap HERE now" with replace
     * "here" styles positions 4–8. If there is no match, the text is returned unstyled.
     */
    public static Spannable setColorSize(Context context, int wholeString, String replace,
                                         int colorId, float sizeProportion) {
        String oldString = context.getString(wholeString);
        int start = oldString.toLowerCase().indexOf(replace.toLowerCase());
        if (start < 0)
            return new SpannableString(oldString);
        int end = start + replace.length();
        Spannable wordToSpan = new SpannableString(oldString);
        wordToSpan.setSpan(new ForegroundColorSpan(colorId), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new RelativeSizeSpan(sizeProportion), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }

    /**
     * @param sizeProportion : 0 -> use default
     */
    public static Spannable setColorSize(String wholeString, String replace, int colorId,
                                         float sizeProportion) {
        String oldString = wholeString;
        int start = oldString.toLowerCase().indexOf(replace.toLowerCase());
        if (start < 0)
            return new SpannableString(wholeString);
        int end = start + replace.length();
        Spannable wordToSpan = new SpannableString(wholeString);
        wordToSpan.setSpan(new ForegroundColorSpan(colorId), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // A size proportion of zero or less skips the size span, so only the colour is applied.
        if (sizeProportion > 0)
            wordToSpan.setSpan(new RelativeSizeSpan(sizeProportion), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }

}
