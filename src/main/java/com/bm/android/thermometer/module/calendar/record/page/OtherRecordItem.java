/*
 * Shows and edits the day's DailyNotes. initRecordItem fills the text box and picture grid from
 * the stored note, the save button writes the trimmed text back, and the add button opens the
 * picker for however many pictures are still allowed. Each path handed to addPic is uploaded on
 * its own. As each upload returns a key, savePic appends it to the note's picture list, stores the
 * note and redraws the grid.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.DailyNotes;

import com.basic.util.Callback;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.RemoteFileStorageManager;
import com.bm.android.thermometer.module.calendar.widgets.OtherPicView;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注记录: the day's note text, saved with its button, and its pictures. Pictures are picked
 * through the photo picker, whose result RecordActivity hands back to addPic; each is uploaded and
 * its key stored with the note.
 */
public class OtherRecordItem extends BaseRecordItem {
    /**
     * RecordActivity hands the picker's result for this request code to addPic.
     */
    static final int REQUEST_CODE_ADD_PIC = 44;
    /**
     * OtherPicView lays out at most three rows of three.
     */
    private static final int MAX_PIC_COUNT = 9;

    private EditText edtNote;
    private OtherPicView otherPicView;
    private TextView tvAddPic;
    private View btnSave;

    public OtherRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_other_record;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.DAILY_NOTES;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_text_note;
    }

    @Override
    protected void bindView(View recordDetailView) {
        edtNote = (EditText) recordDetailView.findViewById(R.id.edt_note);
        otherPicView = (OtherPicView) recordDetailView.findViewById(R.id.other_pic);
        tvAddPic = (TextView) recordDetailView.findViewById(R.id.tv_add_pic);
        btnSave = recordDetailView.findViewById(R.id.btn_save);
    }

    @Override
    protected void initRecordItem() {
        DailyNotes dailyNotes = getBodyStatusDetail(DailyNotes.class);
        edtNote.setText(dailyNotes.getContent());
        otherPicView.setImages(dailyNotes.getImageUrls());
    }

    @Override
    protected void initRecordItemListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyNotes dailyNotes = getBodyStatusDetail(DailyNotes.class);
                String content = edtNote.getText().toString().trim();
                // Text that is only whitespace trims to "" and is stored as null, so clearing the
                // box removes the content, and hasRecord then sees no text.
                dailyNotes.setContent(TextUtils.isEmpty(content) ? null : content);
                uploadBodyStatus(dailyNotes);
                // The toast follows the upload call at once and does not wait for any result.
                ToastUtil.showDefaultToast(R.string.common_text_saved);
            }
        });
        tvAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the pictures already stored, with a missing list counted as zero.
                int count = getImageUrls(getBodyStatusDetail(DailyNotes.class)).size();
                // With nine or more pictures stored, the picker is not opened.
                if (count >= MAX_PIC_COUNT) {
                    ToastUtil.showDefaultToast(R.string.too_much_content);
                    return;
                }
                // The picker may take only the remaining room. With 4 stored, setPhotoCount gets 9
                // - 4 = 5, so the note ends up with at most nine.
                activity.startActivityForResult(BelvatixPhotoPicker.builder()
                        .setPhotoCount(MAX_PIC_COUNT - count)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .getIntent(activity), REQUEST_CODE_ADD_PIC);
            }
        });
    }

    /**
     * Returns a fresh empty list when the note has none, so callers can call size and isEmpty
     * without a null check.
     */
    private static List<String> getImageUrls(DailyNotes dailyNotes) {
        return dailyNotes.getImageUrls() == null ? new ArrayList<String>() : dailyNotes.getImageUrls();
    }

    /**
     * Uploads each picked picture; the note keeps the key of each one that arrives.
     */
    public void addPic(List<String> photoPaths) {
        // A null list adds nothing.
        if (photoPaths == null) {
            return;
        }
        // The user id is read once and used for every upload of this batch.
        int userId = UserBusinessManager.getInstance().getUserId(context);
        for (String path : photoPaths) {
            RemoteFileStorageManager.getInstance().uploadFiles(context, path, userId,
                    UploadInfo.Type.DAILY_NOTES_IMAGES.getValue(), null, new Callback() {
                        @Override
                        public void doCallback(Boolean noException, final Object key) {
                            // A failed upload or a null key drops that picture and leaves the note
                            // as it was.
                            if (!noException || key == null) {
                                return;
                            }
                            // post queues savePic on the view's thread, so the note and
                            // OtherPicView change there and not inside the upload callback.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    savePic(key.toString());
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Appends one uploaded key. The note is read again on each call, so keys from several uploads
     * of one batch add up in the order the uploads return.
     */
    private void savePic(String key) {
        DailyNotes dailyNotes = getBodyStatusDetail(DailyNotes.class);
        // Copying into a new list leaves the note's own list untouched until setImageUrls, and
        // also covers a note with no list.
        List<String> imageUrls = new ArrayList<>(getImageUrls(dailyNotes));
        imageUrls.add(key);
        dailyNotes.setImageUrls(imageUrls);
        uploadBodyStatus(dailyNotes);
        // The null check skips the redraw when bindView has not set the grid.
        if (otherPicView != null) {
            otherPicView.setImages(imageUrls);
        }
    }

    /**
     * A note counts when it has text or a picture.
     */
    @Override
    protected boolean hasRecord() {
        DailyNotes dailyNotes = getBodyStatusDetail(DailyNotes.class);
        return !TextUtils.isEmpty(dailyNotes.getContent()) || !getImageUrls(dailyNotes).isEmpty();
    }
}
