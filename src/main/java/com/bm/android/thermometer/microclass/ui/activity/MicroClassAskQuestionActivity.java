/*
 * Screen for writing a question with up to six attached photos. A text watcher keeps an "n/500"
 * counter current and enables the send button only while the text is non-empty. The six
 * ImageViewWithDelete slots mirror urlList: setPics redraws them after every pick or delete,
 * showing the photos first, then one add slot, then hiding the rest. Sending with no photos goes
 * straight to MicroClassManager; with photos, an AlertUploadImage dialog uploads them with the
 * user id and mcId, and the question is sent with the paths it returns.
 */
package com.bm.android.thermometer.microclass.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.ui.widget.AlertUploadImage;
import com.bm.android.thermometer.microclass.ui.widget.ImageViewWithDelete;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MicroClassAskQuestionActivity extends BaseActivity implements View.OnClickListener {

    private TextView countDownText;
    private EditText quesiontText;
    private ImageViewWithDelete image1,image2,image3,image4,image5,image6;
    private TextView sendText;

    /**
     * Intent extra key for the class id read in initActionBar.
     */
    public final static String MC_ID = "MC_ID";

    /**
     * Stays 0 when the extra is missing, since that is the default passed to getIntExtra.
     */
    private int mcId = 0;

    /**
     * Slots in layout order image1 to image6; slot i shows entry i of urlList.
     */
    private List<ImageViewWithDelete> imageList = new LinkedList<ImageViewWithDelete>();
    /**
     * Paths picked so far, in pick order; addPic asks the picker for at most six minus its size
     * more.
     */
    private List<String> urlList = new ArrayList<String>();


    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_ask_question;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        initActionBar();

        countDownText =(TextView) findViewById(R.id.countDownText);
        quesiontText = (EditText) findViewById(R.id.questionText);
        quesiontText.addTextChangedListener(mTextEditorWatcher);

        //image
        image1 = (ImageViewWithDelete) findViewById(R.id.image1);
        image2 = (ImageViewWithDelete) findViewById(R.id.image2);
        image3 = (ImageViewWithDelete) findViewById(R.id.image3);
        image4 = (ImageViewWithDelete) findViewById(R.id.image4);
        image5 = (ImageViewWithDelete) findViewById(R.id.image5);
        image6 = (ImageViewWithDelete) findViewById(R.id.image6);
        imageList.add(image1);
        imageList.add(image2);
        imageList.add(image3);
        imageList.add(image4);
        imageList.add(image5);
        imageList.add(image6);
    }

    private void initActionBar() {

        //get mcId
       try {
           mcId = getIntent().getIntExtra(MC_ID, 0);
       } catch (Exception e) {
           e.printStackTrace();
       }

        //back listener
        View backView = findViewById(R.id.barAskQuestionBack);
        backView.setOnClickListener(this);

        //send button
        sendText = (TextView) findViewById(R.id.barAskQuestionSend);
        sendText.setOnClickListener(this);

    }

    @Override
    protected void process() {
        // With an empty list this puts the add button in slot 0, hides slots 1 to 5 and disables
        // send.
        setPics();
        setCountText(0);
        checkSendEnable();
    }

    private void checkSendEnable()
    {
        try
        {
            String ques = quesiontText.getText().toString();
            if (!TextUtils.isEmpty(ques))
            {
                sendText.setEnabled(true);
            }
            else
            {
                sendText.setEnabled(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void  setCountText(int count)
    {
        // The count is the text length, so 12 characters shows "12/500".
        String text = count + "/500";
        countDownText.setText(text);
    }

    private void setPics()
    {
        // Listeners are cleared first, so a slot that was the add button before this change no
        // longer opens the picker.
        for (ImageViewWithDelete delete : imageList)
        {
            delete.setOnClickListener(null);
        }

        // Unless all six are used, the slot right after the last photo becomes the add button:
        // with 2 photos it is slot index 2, image3.
        if (urlList.size() != 6) {
            ImageViewWithDelete add = imageList.get(urlList.size());
            add.setVisibility(View.VISIBLE);
            add.setImage(R.drawable.icon_mc_more_pics);
            add.enableDelete(false);
            add.setOnClickListener(addListener);
        }

        for (int i=0; i<urlList.size(); i++)
        {
            imageList.get(i).setVisibility(View.VISIBLE);
            imageList.get(i).setImage(urlList.get(i));
            imageList.get(i).enableDelete(true);
            // Each delete removes the first url equal to the value the slot reports and redraws
            // all slots.
            imageList.get(i).setOnDeleteListen(new Callback() {
                @Override
                public void doCallback(Boolean isSuccess, Object obj) {
                    // 更新UI
                    String delUrl = "";
                    for (String url : urlList)
                    {
                        if (url.equals(obj.toString()))
                        {
                            delUrl = url;
                        }
                    }
                    if (urlList.contains(delUrl)) {
                        urlList.remove(delUrl);
                        setPics();
                    }
                }
            });
        }


        // Slots past the add slot are hidden; with 2 photos that is indexes 3 to 5, and with 6 the
        // loop does not run.
        for (int i = (urlList.size() +1); i<6; i++)
        {
            imageList.get(i).setVisibility(View.INVISIBLE);
        }
    }

    View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addPic();
        }
    };

    private void addPic()
    {
        // Asks only for the room left: with 4 photos held, at most 2 more.
        BelvatixPhotoPicker.builder()
                .setPhotoCount(6 - urlList.size())
                .setShowCamera(true)
                .setPreviewEnabled(true)
                .start(this);
    }


    private void sendMessage()
    {

        if (urlList.size() == 0)
        {
            // No upload is needed, so the question is sent at once with no image list.
            MicroClassManager.getInstance().sendQuestion(quesiontText.getText().toString(), null);
            finish();
        }
        else
        {
            final AlertUploadImage alertUploadImage = new AlertUploadImage(this, urlList,
                    UserBusinessManager.getInstance().getUserId(this), mcId);

            alertUploadImage.setSuccessButton(new Callback() {
                @Override
                public void doCallback(Boolean isSuccess, Object obj) {
                    if (isSuccess){
                        try {
                            // obj is taken as the list of paths returned by the upload; an
                            // exception here is printed and the screen stays open.
                            MicroClassManager.getInstance().sendQuestion(quesiontText.getText().toString(), (List<String>) obj);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            alertUploadImage.setUploadListen(new AlertUploadImage.ImageUploadListen() {
                @Override
                public void imageUploaded(List<String> returnPaths) {
                    // Moves the dialog to its success state once the upload reports; the paths
                    // used for the question arrive through the success callback.
                    alertUploadImage.setStatus(AlertUploadImage.Status.SUCCESS);
                }
            });

            alertUploadImage.setRetryButton(null);

            alertUploadImage.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //check result code and request code
        if((resultCode == Activity.RESULT_OK) && (requestCode == BelvatixPhotoPicker.REQUEST_CODE)) {
            if (data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                // New picks are appended, so they fill the slots after the existing photos.
                urlList.addAll(selectedPhotos);

                setPics();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that CommonUtil reports as a fast double click are dropped before either button is
        // handled.
        if (CommonUtil.isFastDoubleClick())
        {
            return;
        }

        int id = view.getId();
        if (id == R.id.barAskQuestionBack) {
            finish();
        } else if (id == R.id.barAskQuestionSend) {
            sendMessage();
        }
    }

    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Runs on every edit, so the counter and the send button follow the current text
            // length.
            setCountText(charSequence.length());

            checkSendEnable();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
