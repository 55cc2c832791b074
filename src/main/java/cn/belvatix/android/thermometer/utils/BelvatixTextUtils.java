/*
 * Sets text on a TextView and, when the text holds line breaks, widens the gap after each break.
 * It does this by placing a 1-pixel-wide image span, sized to the wanted paragraph spacing, right
 * after each break. Null content leaves the view unchanged, and text without a break is set as
 * plain text.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;

import java.util.ArrayList;
import java.util.List;

public class BelvatixTextUtils {
    public BelvatixTextUtils() {
    }

    public static void setParagraphSpacing(Context context, String content, TextView tv,
                                           float paragraphSpacing, float lineSpacingExtra) {

        if (content != null) {
            if (!content.contains("\n")) {
                tv.setText(content);
            } else {
                List<Integer> nextParagraphBeginIndexes = new ArrayList<>();

                // Each "\n" gains a "\r" after it, so there is a character to carry the spacer
                // image without covering visible text; "a\nb" becomes "a\n\rb".
                String s = content.replace("\n", "\n\r");
                int previousIndex = s.indexOf("\n\r");
                nextParagraphBeginIndexes.add(previousIndex);
                // The first index is always found, because the text is known to contain a break;
                // each later search starts two characters on, so it skips the pair just found.
                while (previousIndex != -1) {
                    int nextIndex = s.indexOf("\n\r", previousIndex + 2);
                    previousIndex = nextIndex;
                    if (previousIndex != -1) {
                        nextParagraphBeginIndexes.add(previousIndex);
                    }
                }

                float lineHeight = tv.getLineHeight();
                SpannableString spanString = new SpannableString(s);
                Drawable d = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
                // Height example: line height 60, extra 6 and spacing 20 give (60 - 6) / 1.2 + (20
                // - 6) = 45 + 14 = 59 pixels.
                d.setBounds(0, 0, 1, (int) ((lineHeight - lineSpacingExtra) / 1.2 + (paragraphSpacing-lineSpacingExtra)));
                for (int index : nextParagraphBeginIndexes) {
                    ImageSpan span = new ImageSpan(d);
                    // The span covers only the "\r" at index + 1, so for "a\n\rb" it spans 2 to 3;
                    // all spans share this one drawable and its bounds.
                    spanString.setSpan(span, index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv.setText(spanString);
            }
        }
    }
}
