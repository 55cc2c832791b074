/*
 * Lets the user tag a photographed ovulation test as peak, high or low and save it as today's body
 * status. The photo arrives as encoded bytes in the "SHOT_IMAGE" extra. If that extra is missing
 * or cannot be decoded, a placeholder that navigates back is shown instead. Saving with a photo
 * compresses it to PNG and uploads it behind a progress dialog; the upload callback then passes
 * the returned key to saveBodyStatus, which without a photo runs at once with no image.
 * saveBodyStatus merges the result into today's record, starts the upload, posts refresh events
 * and closes this screen and the shooting screen.
 */
package cn.belvatix.android.thermometer.ui.calendar.ovulationtest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.business.RemoteFileStorageManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.OvulationTestResult.ResultType;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class OvulationTestEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView shotImage;
    private ViewGroup leftButton, middleButton, rightButton;
    private Button saveButton;
    /**
     * Holds the three choice groups; each selection method clears all of them first, so at most
     * one is selected.
     */
    private List<ViewGroup> buttonList = new LinkedList<>();
    /**
     * Null means no usable photo, which makes saveResult skip the upload.
     */
    private Bitmap tookPic;
    /**
     * Null until a choice is made; saveBodyStatus reads it, and the save button stays disabled
     * until one of the selection methods sets it.
     */
    private ResultType curResultType;

    /**
     * Created lazily in saveResult and used only while an upload runs.
     */
    private BelvatixProgressDialog pd;

    /**
     * Dismisses the dialog whatever the outcome; on failure nothing is saved and the screen stays
     * open, while on success the value's string form is stored as the image URL.
     */
    private final Callback callback = new Callback() {
        @Override
        public void doCallback(Boolean isSuccess, Object value) {
            pd.dismiss();
            if (isSuccess) {
                Logger.d("the key is: " + value.toString());
                saveBodyStatus(value.toString());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ovulation_edit);
        initActionBar();
        // init must run before setImage, because setImage writes into shotImage, which init looks
        // up.
        init();
        setImage();
    }

    private void init() {
        shotImage = (ImageView) findViewById(R.id.ovulationEditImage);

        leftButton = (ViewGroup) findViewById(R.id.ovulationEditLeftButton);
        leftButton.setOnClickListener(this);
        middleButton = (ViewGroup) findViewById(R.id.ovulationEditMiddleButton);
        middleButton.setOnClickListener(this);
        rightButton = (ViewGroup) findViewById(R.id.ovulationEditRightButton);
        rightButton.setOnClickListener(this);
        buttonList.add(leftButton);
        buttonList.add(middleButton);
        buttonList.add(rightButton);

        TextView retake = (TextView) findViewById(R.id.ovulationEditRetake);
        retake.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.ovulationEditSave);
        saveButton.setOnClickListener(this);

        // Shows the current date and minute for display only; the saved record takes its own
        // timestamp when saveBodyStatus runs.
        String timeString = TimeUtil.getDateShowYearMonthDay(TimeUtil.getTimestamp(System.currentTimeMillis())) + " "
                + TimeUtil.getTimeShowHourMin(TimeUtil.getTimestamp(System.currentTimeMillis()));
        TextView testTime = (TextView) findViewById(R.id.ovulationRecordedTime);
        testTime.setText(timeString);

        // No group is selected yet, so this disables the save button.
        checkSaveable();
    }

    private void initActionBar() {
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.feo_ovulation_paper_edit_title));
    }

    /**
     * Falls back to the placeholder at each failure point: no extras, a null or empty byte array,
     * or bytes BitmapFactory cannot decode (it returns null).
     */
    private void setImage() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            setDefaultImage();
        } else {
            byte[] temp = extras.getByteArray("SHOT_IMAGE");
            if (temp == null || temp.length == 0) {
                setDefaultImage();
            } else {
                tookPic = BitmapFactory.decodeByteArray(temp, 0, temp.length);
                if (tookPic == null) {
                    setDefaultImage();
                } else {
                    Logger.d("received picture width and height is: " + tookPic.getWidth() + "|" + tookPic.getHeight());
                    shotImage.setImageBitmap(tookPic);
                }
            }
        }
    }

    private void setDefaultImage() {
        shotImage.setImageResource(R.drawable.icon_ovulation_no_pic);
        shotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Left maps to PEAK, middle to HIGH and right to LOW; each handler clears all three groups,
     * selects one, sets the type and re-enables saving.
     */
    private void setLeftSelected() {
        for (ViewGroup group : buttonList) {
            group.setSelected(false);
        }

        leftButton.setSelected(true);
        curResultType = ResultType.PEAK;
        checkSaveable();
    }

    private void setMiddleButtonSelected() {
        for (ViewGroup group : buttonList) {
            group.setSelected(false);
        }

        middleButton.setSelected(true);
        curResultType = ResultType.HIGH;
        checkSaveable();
    }

    private void setRightButtonSelected() {
        for (ViewGroup group : buttonList) {
            group.setSelected(false);
        }

        rightButton.setSelected(true);
        curResultType = ResultType.LOW;
        checkSaveable();

    }

    /**
     * Disables save first, then enables it if any group is selected, and returns that same flag.
     */
    private boolean checkSaveable() {
        boolean enable = false;
        saveButton.setEnabled(false);
        for (ViewGroup viewGroup : buttonList) {
            if (viewGroup.isSelected()) {
                enable = true;
                saveButton.setEnabled(true);
                continue;
            }
        }

        return enable;
    }

    private void saveResult() {
        if (tookPic == null) {
            saveBodyStatus(null);
        } else {
            if (pd == null) {
                pd = new BelvatixProgressDialog(this);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
            }
            pd.setMessage(getString(R.string.feo_ovulation_paper_upload));
            pd.show();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            tookPic.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            RemoteFileStorageManager.getInstance().uploadFiles(this, byteArray,
                    UserBusinessManager.getInstance().getUserId(),
                    UploadInfo.Type.OVULATION_TEST_PAPER.getValue(), new BelvatixHandler(new BelvatixHandlerInterface() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Progress arrives as a Double fraction that is truncated to a whole
                            // percent, so 0.427 shows as "42%" and 0.999 as "99%".
                            Double percent = (Double) msg.obj;
                            int p = Double.valueOf(percent * 100).intValue();
                            pd.setMessage(p + "%  " + getString(R.string.feo_ovulation_paper_upload));
                        }
                    }), callback);

        }
    }

    /**
     * imageUrl is null when there was no photo, and the result is then saved without an image URL.
     */
    private void saveBodyStatus(String imageUrl) {
        OvulationTestResult ovulationTestResult = new OvulationTestResult();
        if (imageUrl != null) {
            ovulationTestResult.setImgUrl(imageUrl);
            Logger.d("set image url: " + ovulationTestResult.getImgUrl());
        }
        ovulationTestResult.setResultType(curResultType.getValue());
        ovulationTestResult.setTimestamp(TimeUtil.getTimestamp(System.currentTimeMillis()));
        ovulationTestResult.setTimezone(TimeUtil.getDefaultTimeZoneValue());

        //1. Validate that body status exists. 2. Search if one status already has OvulationTestResult 3. If no update. If yes addTestResult
        BodyStatusModel bodyStatus = BodyStatusManager.getInstance().getBodyStatus(
                UserBusinessManager.getInstance().getUserModel().getSelfMemberId(), new Date(), BodyStatus.StatusType.OVULATION_TEST);
        // new Date() ties the record to the day of saving; with no record for that day one is
        // created from the result's JSON, otherwise the result is appended to the existing record.
        if (bodyStatus == null) {
            BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getUserModel().getSelfMemberId(),
                    new Date(), BodyStatus.StatusType.OVULATION_TEST, GsonUtil.getGson().toJson(ovulationTestResult), true);
        } else {
            BodyStatusManager.getInstance().addTestResult(bodyStatus, ovulationTestResult);
        }


        // Runs after the local change, so the stored state includes this result when the upload
        // starts.
        BodyStatusManager.getInstance().uploadBodyStatus(this);

        // Tells the summary, report, task and record screens to reload so they show the new
        // result.
        LollypopEventBus.post(new LollypopEvent<>(RefreshCode.OVULATION_TEST_SUMMARY));
        LollypopEventBus.post(new LollypopEvent<>(RefreshCode.BODY_STATUS_TEST_SUMMARY));
        LollypopEventBus.post(new LollypopEvent<>(RefreshCode.REPORT_VIEW));
        LollypopEventBus.post(new LollypopEvent<>(RefreshCode.TASKS));
        LollypopEventBus.post(new LollypopEvent<>(RefreshCode.RECORD));
        gotoSummary();
    }

    private void gotoSummary() {
        finish();
        // Also closes the shooting screen through its static instance, so both screens of the flow
        // close after a save.
        OvulationTestShootActivity.instance.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageOvulationTestEdit", TimeUtil.getTimestamp(System.currentTimeMillis()));
    }

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil.isFastDoubleClick flags are dropped entirely, including repeated
        // taps on save.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ovulationEditLeftButton:
                    setLeftSelected();
                    break;
                case R.id.ovulationEditMiddleButton:
                    setMiddleButtonSelected();
                    break;
                case R.id.ovulationEditRightButton:
                    setRightButtonSelected();
                    break;
                case R.id.ovulationEditSave:
                    saveResult();
                    BelvatixStatistics.onEvent("PageOvulationTestEdit_ButtonSave_Click");
                    break;
                case R.id.ovulationEditRetake:
                    BelvatixStatistics.onEvent("PageOvulationTestEdit_ButtonRetakePhoto_Click");
                    // Retake leaves through back navigation, and any selected choice is discarded.
                    onBackPressed();
                    break;
                case R.id.barOvulationPaperBack:
                    finish();
                    break;
                case R.id.barOvulationPaperInput:

                    Intent intent = new Intent(this, OvulationTestShootActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
