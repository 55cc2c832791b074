/*
 * Calendar list row that shows a formatted date and a body-status summary for one day. setData
 * turns a BodyStatusModel into the date string and, through DailySummaryFactory, the summary text;
 * an empty summary sets needShow to false for the caller to act on. A one-time layout listener
 * cuts summaries longer than three lines down to three, ending in a dot marker, and makes the row
 * open a dialog with the full text kept in contentText. Spaces are swapped for non-breaking ones
 * so that phrases stay on one line.
 */
package cn.belvatix.android.thermometer.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.sys.widgets.text.MTextView;
import cn.belvatix.android.thermometer.ui.widget.BodyStatusContentDialog;

import com.basic.thread.BelvatixHandler;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

public class BodyStatusListContent extends LinearLayout {
    protected TextView dateText;
    protected MTextView valueText;
    protected ViewGroup contentContainer;
    protected String contentText;
    protected Context context;
    protected DailySummaryFactory dailySummaryFactory;
    private boolean needShow;
    public BodyStatusListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        // init receives the context as a parameter because this field is only assigned after init
        // returns.
        this.context = context;
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.body_status_list_content, this);
        dateText = (TextView) findViewById(R.id.bodyStatusContentDate);
        valueText = (MTextView) findViewById(R.id.bodyStatusContentValue);
        dailySummaryFactory = new DailySummaryFactory(context);
        contentContainer = (ViewGroup) findViewById(R.id.bodyStatusContentContainer);

        ViewTreeObserver vto = valueText.getViewTreeObserver();
        // Line count and measured width are only meaningful after layout, so the check waits for a
        // global layout pass. The listener removes itself, so truncation runs at most once per
        // view.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = valueText.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
                if (valueText.getLineCount() > 3) {
                    int viewWidth = valueText.getMeasuredWidth();
                    Paint textPaint = valueText.getPaint();
                    String lastLine = valueText.getLine(2);
                    // endOffset counts the characters removed beyond the one that is always
                    // dropped from the third line.
                    int endOffset = 0;
                    if (lastLine.length() != 0) {

                        // 最后一行移除字符拼接三个...之后的字符串
                        String concatedText = lastLine.substring(0, lastLine.length() - 1 - endOffset) + context.getString(R.string.text_end_dot);
                        Logger.d("concatedText: " + concatedText);
                        // Characters are dropped one at a time until the third line plus the dot
                        // marker fits the view width. For example, a 10-character line is first
                        // tried with 9 characters kept, then 8, and so on.
                        while (textPaint.measureText(concatedText) > viewWidth && (lastLine.length() - endOffset) > 1) {
                            endOffset++;
                            concatedText = lastLine.substring(0, lastLine.length() - 1 - endOffset) + context.getString(R.string.text_end_dot);
                        }

                        // 前三行的文字：前两行 + 最后一行移除后面部分字符的文字
                        String newText = "";
                        // The first two laid-out lines are kept whole, and the trimmed third line
                        // is appended after them.
                        for (int i = 0; i < 2; i++) {
                            newText += valueText.getLine(i);
                        }
                        newText += lastLine.substring(0, lastLine.length() - 1 - endOffset);

                        // The joined text is inserted into a formatted string resource and later
                        // parsed as HTML.
                        final String data = String.format(context.getString(R.string.text_end_with_dot), newText);

                        BelvatixHandler handler = new BelvatixHandler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On API 24 (N) and above, the overload that takes a mode flag is
                                // used, since the single-argument fromHtml is deprecated there.
                                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
                                    setValueText(Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    setValueText(Html.fromHtml(data));
                                }
                                invalidate();
                            }
                        }, 100);

                        // The click listener is attached only when the text was truncated. The
                        // dialog shows the full capitalized contentText, not the shortened HTML.
                        contentContainer.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BodyStatusContentDialog dialog = new BodyStatusContentDialog(context);
                                dialog.setData(contentText);
                                dialog.show();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(valueText.getText().toString().endsWith("...")){
            Toast.makeText(context, "more than 3", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDate(String text) {

        dateText.setText(unicodingSpace(text));
    }

    // 将普通空格替换为不换行空格
    public String unicodingSpace(String src) {
        return src.replace(" ", "\u00A0");
    }

    public void setValue(String text) {
        // The first character is upper-cased, so "mild fever" becomes "Mild fever". An empty
        // string would throw here, which is why setData calls this only after its emptiness check.
        String content = text.substring(0,1).toUpperCase() + text.substring(1);
        contentText = content;
        setValueText(unicodingSpace(content));
    }

    public void setData(BodyStatusModel summaryModel) {
        // The date is set even when there is no summary, so the row always shows its day.
        setDate(TimeUtil.getDateShowMonthDay(summaryModel.getCalTimeStamp(), ""));
        String content = dailySummaryFactory.getContent(summaryModel, DailySummaryFactory.FactoryType.BODY_STATUS_SUMMARY);
        // When the content is empty, only the flag changes; any previously set value text stays in
        // place.
        if (TextUtils.isEmpty(content))
            // 没有数据
            needShow = false;
        else {
            // 有数据
            needShow = true;

            setValue(content);
        }
    }

    public void setShowDivider(boolean isShow) {
        View divider = findViewById(R.id.bodyStatusContentListBottomDivider);
        if (isShow) {
            divider.setVisibility(View.VISIBLE);
        } else
            divider.setVisibility(View.GONE);
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }


    private void setValueText(CharSequence value) {
        valueText.setMText(value);
    }
}
