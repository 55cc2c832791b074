/*
 * A layout that shows a numbered failure reason as a styled title and a note, both taken from XML
 * attributes. The title is built from the sequence text, a slash, three spaces and the title text.
 * The sequence and slash are colored, and the sequence alone is drawn at double size.
 */
package com.bm.android.thermometer.module.bind;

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

import com.bm.android.thermometer.R;

public class BindFailedReason extends LinearLayout
{
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_note)
    TextView tvNote;

    private CharSequence sequence;

    private CharSequence title;

    private CharSequence note;

    private int color;

    private static final String SLASH = "/";

    private static final String SPACE = "   ";

    public BindFailedReason(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        View.inflate(context, R.layout.widget_bind_failed, this);
        ButterKnife.bind(this);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BindFailedReason);

        sequence = t.getString(1);
        title = t.getString(3);
        note = t.getString(0);
        // Without a color attribute, the app's primary color is used for the prefix.
        color = t.getColor(2, getResources().getColor(R.color.colorPrimary));
        t.recycle();

        // setTitle reads color, so it must run after the attributes are loaded; the sequence
        // attribute must be present, since its length is taken.
        setTitle(sequence, title);
        tvNote.setText(note);
    }

    private void setTitle(CharSequence sequence, CharSequence title)
    {
        CharSequence fullTilte = sequence + SLASH + SPACE + title;
        int sequenceLength = sequence.length();
        // Example: sequence "3" and title "Off" give "3/   Off"; sequenceLength is 1 and
        // prefixLength is 2, so "3/" is colored and "3" is doubled.
        int prefixLength = sequenceLength + SLASH.length();

        SpannableString spannableString = new SpannableString(fullTilte);
        spannableString.setSpan(new ForegroundColorSpan(color),0,prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(2),0,sequenceLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }
}
