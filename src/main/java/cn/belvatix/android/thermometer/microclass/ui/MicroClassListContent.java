/*
 * Fills one list row for a micro class from a MicroClassInformation. The constructor inflates the
 * row layout into this LinearLayout and makes the inner container the click target. setData copies
 * the avatar, subject, doctor line, applicant count and time text into the child views. A click on
 * the container reports the class id through the Callback given to setClickCb, so setData has to
 * run before that click, since onClick reads the stored information.
 */
package cn.belvatix.android.thermometer.microclass.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.microclass.util.text.MicroClassDescriptionBuilder;
import cn.belvatix.android.thermometer.microclass.resources.MicroClassIds;
import cn.belvatix.android.thermometer.microclass.resources.MicroClassLayout;
import cn.belvatix.android.thermometer.microclass.resources.MicroClassString;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;

public class MicroClassListContent extends LinearLayout implements View.OnClickListener {

    private ImageView headIcon;
    private TextView titleView;
    private TextView docNameView;
    private TextView watchingNoView;
    private TextView timeView;
    private ViewGroup containerView;
    /**
     * Kept from the last setData call so onClick can report the class id; null until setData runs.
     */
    private MicroClassInformation microClassInfo;
    private Callback clickCallback;

    public MicroClassListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the row's views directly under this layout, which
        // is why findViewById below can find them.
        inflater.inflate(MicroClassLayout.small_talk_live_list_content, this);

        headIcon = (ImageView) findViewById(MicroClassIds.smallTalkListContentHeadIcon);
        titleView = (TextView) findViewById(MicroClassIds.smallTalkListContentTitle);
        docNameView = (TextView) findViewById(MicroClassIds.smallTalkListContentDocName);
        watchingNoView = (TextView) findViewById(MicroClassIds.smallTalkListContentWatchingNo);
        timeView = (TextView) findViewById(MicroClassIds.smallTalkListContentTime);
        containerView = (ViewGroup) findViewById(MicroClassIds.smallTalkListContainer);
        containerView.setOnClickListener(this);

    }

    /**
     * An empty avatar or subject leaves the view's earlier image or text in place, so a reused row
     * keeps its old values for those fields.
     */
    public void setData(MicroClassInformation i) {

        this.microClassInfo = i;

        String avatar = i.getAvatarAddress();
        if (!TextUtils.isEmpty(avatar)) {
            // The avatar value is appended to a fixed base address and loaded as a round image
            // into headIcon.
            String url = "http://avatar.example/" + avatar ;
            BelvatixImageUtils.loadAsRoundImage(getContext(),url,headIcon);
        }

        String title = i.getMicroClass().getSubject();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // The separator keeps this string non-empty, so the check below always passes;
        // organization and title are joined with no space between them.
        String doc = i.getDoctor().getName() + " \u2022 " + i.getDoctor().getOrganization() + i.getDoctor()
                .getTitle();
        if (!TextUtils.isEmpty(doc)) {
            docNameView.setText(doc);
        }

        int a = i.getMicroClass().getApplicants();
        String watchingString;

        // For example 2500 applicants shows as 2500 followed by the people unit, while 100000 or
        // more shows the limit text instead of a number.
        if (a < 100000) {
            watchingString = a + getContext().getString(MicroClassString.feo_small_talk_people_unit);
        } else {
            watchingString = getContext().getString(MicroClassString.feo_small_talk_applicant_limit);
        }
        watchingNoView.setText(watchingString);
        String timeString = MicroClassDescriptionBuilder.buildTimeHtml(getContext(),i);
        // buildTimeHtml returns markup, so it is parsed into styled text before it is shown.
        timeView.setText(Html.fromHtml(timeString));
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that comes too soon after the previous one.
        if (CommonUtil.isFastDoubleClick())
            return;
        if (v.getId() == MicroClassIds.smallTalkListContainer) {
            if (clickCallback != null) {
                // The first argument is always true; the second is the id of the class bound by
                // the last setData call.
                clickCallback.doCallback(true,microClassInfo.getMicroClass().getId());
            }
        }
    }

    public void setClickCb(Callback clickCb) {
        clickCallback = clickCb;
    }
}
