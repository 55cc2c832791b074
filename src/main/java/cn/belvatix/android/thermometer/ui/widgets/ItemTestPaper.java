/*
 * Radio-style list item for one ovulation test result. It shows a title, description and icon from
 * the ItemTestPaper XML attributes, holds a result type the caller assigns, and exposes its radio
 * button's checked state. The result type and the checked state are independent: the widget never
 * sets either from the other, so the caller keeps them in step.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.Layout;
import cn.belvatix.android.thermometer.res.Styleable;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

public class ItemTestPaper extends LinearLayout {

    private OvulationTestResult.ResultType value;
    private RadioButton radioButton;

    public ItemTestPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layout.item_test_paper, this);


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.ItemTestPaper);
        String title = typedArray.getString(Styleable.ItemTestPaper_item_test_paper_title);
        TextView titleView = (TextView) findViewById(Id.title);
        titleView.setText(title);

        String description = typedArray.getString(Styleable.ItemTestPaper_item_test_paper_description);
        TextView descriptionView = (TextView) findViewById(Id.description);
        descriptionView.setText(description);

        int iconId = typedArray.getResourceId(Styleable.ItemTestPaper_item_test_paper_icon, 0);
        ImageView iconView = (ImageView) findViewById(Id.icon);
        // An icon id of 0 means the attribute is absent, leaving the layout's image.
        if(iconId > 0) {
            iconView.setImageResource(iconId);
        }
        typedArray.recycle();
        radioButton = (RadioButton) findViewById(Id.radioButton);
        
    }

    /**
     * The value is not read from XML, so getValue returns null until this is called.
     */
    public void setValue(OvulationTestResult.ResultType value) {
        this.value = value;
    }

    public OvulationTestResult.ResultType getValue() {
        return value;
    }

    /**
     * Sets only this item's radio button; other items are not unchecked here.
     */
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }
}
