/*
 * Layout view that shows one numbered failure reason: a styled title built from a sequence text
 * and a title text, with a note beneath it. The constructor reads all four values from XML
 * attributes and then builds the title.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

public class BindFailedReason extends LinearLayout {

    private static final String SLASH = "/";

    /**
     * Three spaces between the slash and the title text.
     */
    private static final String SPACE = "   ";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_note)
    TextView tvNote;
    private CharSequence sequence;
    private CharSequence title;
    private CharSequence note;
    private int color;

    public BindFailedReason(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.widget_bind_failed, this);
        ButterKnife.bind(this);
        // Indices used: 1 is the sequence, 3 the title, 0 the note and 2 the accent color.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BindFailedReason);
        sequence = t.getString(1);
        title = t.getString(3);
        note = t.getString(0);
        // With no color attribute the pink color resource is used.
        color = t.getColor(2, getResources().getColor(R.color.pink));
        t.recycle();
        // The sequence attribute has to be set, since setTitle calls length() on it.
        setTitle(sequence, title);
        tvNote.setText(note);
    }

    private void setTitle(CharSequence sequence, CharSequence title) {
        // Example: sequence "1" and title "T" give "1/   T" with end1 = 1 and end2 = 2. The color
        // covers "1/" and the double size covers only "1".
        CharSequence all = sequence + SLASH + SPACE + title;
        int end1 = sequence.length();
        int end2 = end1 + SLASH.length();
        SpannableString span = new SpannableString(all);
        span.setSpan(new ForegroundColorSpan(color), 0, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(2), 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(span);
    }
}
