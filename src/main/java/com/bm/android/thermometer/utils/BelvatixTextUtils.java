/*
 * Adds extra vertical space after each line break of a TextView's text. It puts a one-pixel-wide
 * image span after every newline, sized from the view's line height and the given spacing values;
 * text with no newline is set unchanged.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bm.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

public class BelvatixTextUtils {

    public static void setParagraphSpacing(Context context, String text, TextView txtLetter, float paragraphSpacing, float lineSpacingMultiplier) {
        if (text == null) {
            return;
        }
        if (!text.contains("\n")) {
            txtLetter.setText(text);
            return;
        }

        // Every newline gets a trailing carriage return, and that extra character is what each
        // image span covers.
        text = text.replace("\n", "\n\r");
        List<Integer> lines = new ArrayList<>();
        int nextIndex = text.indexOf("\n\r");
        lines.add(nextIndex);
        while (nextIndex != -1) {
            // The search resumes two characters on, past the pair just found, so every pair is
            // recorded once.
            nextIndex = text.indexOf("\n\r", nextIndex + 2);
            if (nextIndex != -1) {
                lines.add(nextIndex);
            }
        }

        float lineHeightSp = txtLetter.getLineHeight();
        SpannableString ss = new SpannableString(text);
        Drawable d = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
        // The height is truncated to int: line height 48, multiplier 1.2 and spacing 20 give 46.8
        // / 1.2 + 18.8 = 57.8, so 57.
        d.setBounds(0, 0, 1, (int) ((lineHeightSp - lineSpacingMultiplier) / 1.2 + (paragraphSpacing - lineSpacingMultiplier)));

        for (int ln : lines) {
            ss.setSpan(new ImageSpan(d), ln + 1, ln + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtLetter.setText(ss);
    }
}
