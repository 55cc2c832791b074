/*
 * Shows a question message in the micro-class chat list as text plus up to three image thumbnails.
 * setData takes the views from a QuestionMessageHolder through init, decodes the content and hands
 * it to setContent, which sets the text and calls setImages. setImages shows the needed thumbnail
 * slots, shows a dots marker when there are more than three images, and makes the picture area
 * open a photo viewer with every image. setViewType picks the background and text colour from who
 * sent the message and restores that background after a send succeeds.
 */
package com.bm.android.thermometer.microclass.ui.messageview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.microclass.QuestionMessageContent;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassMessageView;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.utils.Utils;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.activity.MicroClassPhotoViewActivity;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McMessageViewAdapter;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MicroClassQuestionMessageView extends LinearLayout implements View.OnClickListener, IMicroClassMessageView {
    private ViewGroup questionContainer;
    private ImageView firstPic;
    private ImageView secondPic;
    private ImageView thirdPic;
    private ImageView dotsPic;
    private TextView content;
    private ViewGroup picContainer;
    private ImageView questionIcon;
    /**
     * Holds the three thumbnail slots in display order, so image i of the message goes to slot i.
     */
    private List<ImageView> imageViewList = new LinkedList<>();
    private ImageView morePic;
    /**
     * The image list from the latest setContent; getFullUrls reads it when the picture area is
     * tapped, not when it is bound.
     */
    private List<String> imageUrls;
    private QuestionMessageContent questionMessageContent;

    public MicroClassQuestionMessageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds this view to the current row's holder; if the holder cast fails the exception is
     * printed and the old fields stay.
     */
    private void init(final Context context, McGroupViewHolder baseViewHolder) {
        try {
            QuestionMessageHolder questionMessageHolder = (QuestionMessageHolder) baseViewHolder.getHolder(MicroClassCustomMessage.MessageType.QUESTION.getValue());
            content = questionMessageHolder.content;
            firstPic = questionMessageHolder.firstPic;
            secondPic = questionMessageHolder.secondPic;
            thirdPic = questionMessageHolder.thirdPic;
            dotsPic = questionMessageHolder.dotsPic;
            questionIcon = questionMessageHolder.questionIcon;
            // Clearing before adding keeps the list at exactly the current holder's three slots,
            // so indices 0 to 2 never point at an earlier row's views.
            imageViewList.clear();
            imageViewList.add(firstPic);
            imageViewList.add(secondPic);
            imageViewList.add(thirdPic);
            morePic = questionMessageHolder.morePic;
            questionContainer = questionMessageHolder.questionContainer;
            picContainer = questionMessageHolder.picContainer;
            questionContainer.setVisibility(VISIBLE);
            questionIcon.setVisibility(VISIBLE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void setText(final String content) {
        this.content.setText(content);
    }

    @Override
    public boolean setData(final MicroClassMessageModel messageModel, final int width, McGroupViewHolder baseViewHolder, View.OnLongClickListener onLongClickListener) {
        init(getContext(), baseViewHolder);
        try {
            final QuestionMessageContent questionMessageContent = (QuestionMessageContent) MicroClassManager.getInstance().decodeContent(messageModel);
            setContent(questionMessageContent);
        } catch (final Exception e) {
            e.printStackTrace();
            return  false;
        }
        return  true;
    }

    private void setContent(final QuestionMessageContent questionMessageContent) {
        this.questionMessageContent = questionMessageContent;
        this.imageUrls = questionMessageContent.getImageUrls();
        setText(questionMessageContent.getContent());
        setImages(this.imageUrls);
    }

    /**
     * Turns every stored image path into a full path with Utils.getImageFullPath, in order. The
     * viewer gets all images, including those beyond the three thumbnails.
     */
    private List<String> getFullUrls() {
        final List<String> pptList = new ArrayList<>();
        for (final String img : this.imageUrls) {
            pptList.add(Utils.getImageFullPath(img));
        }

        return pptList;
    }

    /**
     * A null or empty list hides the whole picture area and returns before any listener or
     * thumbnail is set.
     */
    private void setImages(final List<String> mImages) {
        if (mImages == null || mImages.size() == 0) {
            picContainer.setVisibility(GONE);
            return;
        }

        picContainer.setVisibility(VISIBLE);

        picContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    // Opens the photo viewer at index 0 with the title string, all full image URLs
                    // and the question text. The settings object is sent as JSON under the
                    // "VIEW_SETTING" extra.
                    Intent intent = new Intent(getContext(), MicroClassPhotoViewActivity.class);
                    MicroClassPhotoViewActivity.ViewSetting viewSetting
                            = new MicroClassPhotoViewActivity.ViewSetting(getContext().getString(R.string.feo_mc_view_ppt_title)
                            , getFullUrls(), 0, questionMessageContent.getContent(), false);
                    intent.putExtra("VIEW_SETTING", GsonUtil.getGson().toJson(viewSetting));
                    getContext().startActivity(intent);
                }
            }
        });

        // The number of slots is capped at 3. With 5 images the dots marker shows and slots 0 to 2
        // are filled; with 2 images the dots are hidden, maxNum becomes 2 and the third slot stays
        // as reset left it.
        int maxNum = 3;
        if (mImages.size() <= maxNum) {
            dotsPic.setVisibility(GONE);
            maxNum = mImages.size();
        } else {
            dotsPic.setVisibility(VISIBLE);
        }
        for (int index = 0; index < maxNum; index++) {
            imageViewList.get(index).setVisibility(VISIBLE);
            final String fullPath = Utils.getImageFullPath(Utils.getImageFullPath(mImages.get(index)));
            // Thumbnails are requested at 50 by 50 dp, converted to pixels; logo_placehold shows
            // until each one loads.
            final String thumnailFullPath = Utils.getThumbNailPath(fullPath, CommonUtil.dpToPx(50), CommonUtil.dpToPx(50));

            BelvatixImageUtils.load(getContext(), thumnailFullPath, imageViewList.get(index), R.drawable.logo_placehold);
        }
    }


    /**
     * Background chosen by the last SELF, USER or DOCTOR call. It stays 0 until one of those runs,
     * so SEND_SUCCESS can tell whether there is a background to restore.
     */
    private int orgBg;
    @Override
    public void setViewType(final MicroClassMessageView.ViewType viewType) {
        switch (viewType) {
            case SELF:
                orgBg = R.drawable.mc_question_message_bg;
                questionContainer.setBackgroundResource(orgBg);
                content.setTextColor(CommonUtil.getColor(getContext(), R.color.micro_class_text_title));
                break;
            case USER:
            // User and doctor questions share the user bubble and title text colour.
            case DOCTOR:
                orgBg = R.drawable.mc_text_message_user_bg;
                questionContainer.setBackgroundResource(orgBg);
                content.setTextColor(CommonUtil.getColor(getContext(), R.color.micro_class_text_title));
                break;
            case SEND_FAILED:
                // The failed background replaces the bubble without changing orgBg, so
                // SEND_SUCCESS can bring back the sender's bubble.
                questionContainer.setBackgroundResource(R.drawable.mc_message_send_failed_bg);
                break;
            case SEND_SUCCESS:
                if(orgBg != 0) {
                    questionContainer.setBackgroundResource(orgBg);
                }
                break;
        }
    }

    @Override
    public String getViewHolderClass() {
        return QuestionMessageHolder.class.getName();
    }

    @Override
    public void onClick(final View v) {
        if (!CommonUtil.isFastDoubleClick()) {

        }
    }

    public static class QuestionMessageHolder implements McMessageViewAdapter.IMcMessageViewHolder {
        public ViewGroup questionContainer;
        public ViewGroup picContainer;
        public ImageView questionIcon;
        public ImageView firstPic;
        public ImageView secondPic;
        public ImageView thirdPic;
        public ImageView dotsPic;
        public ImageView morePic;
        public TextView content;

        @Override
        public void init(final View mView) {
            questionContainer = (ViewGroup) mView.findViewById(R.id.mcQuestionContainer);
            picContainer = (ViewGroup) mView.findViewById(R.id.picContainer);
            questionIcon = (ImageView) mView.findViewById(R.id.microClassQuestionIcon);
            firstPic =  (ImageView) mView.findViewById(R.id.mcQuestionPic1);
            secondPic = (ImageView) mView.findViewById(R.id.mcQuestionPic2);
            thirdPic = (ImageView) mView.findViewById(R.id.mcQuestionPic3);
            dotsPic = (ImageView) mView.findViewById(R.id.mcQuestionDots);
            morePic = (ImageView) mView.findViewById(R.id.mcQuestionMore);
            content = (TextView) mView.findViewById(R.id.mcQuestionMessageContent);
        }

        @Override
        public void reset() {
            questionContainer.setVisibility(GONE);
            questionIcon.setVisibility(GONE);
            firstPic.setVisibility(GONE);
            secondPic.setVisibility(GONE);
            thirdPic.setVisibility(GONE);
            dotsPic.setVisibility(GONE);
        }
    }

}
