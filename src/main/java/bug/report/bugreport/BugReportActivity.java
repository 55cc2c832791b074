/*
 * Lets a user file a bug report as a task, built from an annotated screenshot. On a fresh start it
 * opens the graffiti editor on the image path passed in the "data" extra. The edited image path
 * comes back through onActivityResult; the image is then shown and the user list is fetched.
 * Tapping the assignee field sends that list as JSON to SelectAssignerActivity, and the chosen
 * user comes back as JSON. The title bar's right text checks the assignee, title, content and
 * image in that order, then createTask sends the task with the image as Base64 PNG. Image path and
 * assignee are kept across recreation through the saved-state bundle.
 */
package bug.report.bugreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import bug.report.R;

import cn.hzw.graffiti.GraffitiActivity;
import cn.hzw.graffiti.GraffitiParams;
import cn.belvatix.be.model.phabricator.PhabricatorTask;
import cn.belvatix.be.model.phabricator.PhabricatorUser;

import com.basic.util.Callback;
import com.basic.util.GsonUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BugReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes tell the two results apart in onActivityResult; a result with any other
     * request code closes the activity.
     */
    public static final int REQ_CODE_GRAFFITI = 44;
    public static final int REQ_CODE_ASSIGNER = 45;
    /**
     * Used here only as the denominator of the tvCount label, for example 25/1000.
     */
    public static final int MAX_CONTENT = 1000;
    TitleBar titleBar;
    ImageView ivBug;
    TextView inputAssigned;
    Spinner inputPriority;
    EditText inputParentTask;
    EditText inputTitle;
    EditText inputContent;
    TextView tvCount;
    /**
     * Path of the edited image. It is null until the editor returns, and submitting is refused
     * while it is empty.
     */
    private String imagePath;
    /**
     * The chosen assignee, set from a JSON result or from saved state. Its phid becomes the task's
     * assigner.
     */
    private PhabricatorUser assigned;
    private BelvatixLoadingDialog progressDialog;
    private Context context;
    /**
     * Filled by the getPhabricatorUsers callback. While it is null, tapping the assignee field
     * only asks for the list again.
     */
    private List<PhabricatorUser> phabricatorUserList;
    /**
     * Spinner positions match this list's indices one to one, so createTask looks up the priority
     * by the selected position.
     */
    private List<PhabricatorTask.Priority> priority;
    /**
     * True when the activity is recreated from saved state. initData reads it to avoid launching
     * the editor a second time.
     */
    private boolean restored;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must be set before initData runs, because initData reads it.
        restored = savedInstanceState != null;
        setContentView(R.layout.activity_bug_report);
        findViews();
        initData();
        initView();
        // This runs after initData and initView so the saved values replace the defaults. The user
        // list is fetched again only when an image had been chosen, as on the fresh path.
        if (restored) {
            imagePath = savedInstanceState.getString("imagePath");
            String select = savedInstanceState.getString("assigned");
            if (!TextUtils.isEmpty(select)) {
                assigned = GsonUtil.getGson().fromJson(select, PhabricatorUser.class);
                inputAssigned.setText(assigned.getUsername() + "(" + assigned.getRealName() + ")");
            }
            if (!TextUtils.isEmpty(imagePath)) {
                BelvatixImageUtils.load(this, imagePath, ivBug);
                getPhabricatorUsers();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null path is stored as null, and on restore TextUtils.isEmpty treats it as empty.
        outState.putString("imagePath", imagePath);
        if (assigned != null) {
            outState.putString("assigned", GsonUtil.getGson().toJson(assigned));
        }
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        ivBug = (ImageView) findViewById(R.id.iv_bug);
        inputAssigned = (TextView) findViewById(R.id.input_assigned);
        inputPriority = (Spinner) findViewById(R.id.input_priority);
        inputParentTask = (EditText) findViewById(R.id.input_parent_task);
        inputTitle = (EditText) findViewById(R.id.input_title);
        inputContent = (EditText) findViewById(R.id.input_content);
        tvCount = (TextView) findViewById(R.id.tv_count);

        inputAssigned.setOnClickListener(this);
    }

    protected void initData() {
        String data = getIntent().getStringExtra("data");
        GraffitiParams params = new GraffitiParams();
        params.mImagePath = data;
        params.mPaintSize = 20;
        // On recreation the editor was already started once, so starting it here would stack a
        // second editor.
        if (!restored) {
            GraffitiActivity.startActivityForResult(this, params, REQ_CODE_GRAFFITI);
        }

        getPhabricatorPriority();

        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The setText call below also fires this, so the counter is correct from the
                // start.
                tvCount.setText(s.length() + "/" + MAX_CONTENT);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefills the content with a userId line and moves the cursor to its end. Because of
        // this, the empty-content check below fails only if the user clears the text.
        inputContent.setText("userId:" + UserBusinessManager.getInstance().getUserId(this) + "\n");
        inputContent.setSelection(inputContent.getText().toString().length());

        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failed check is shown as a toast. createTask assumes all four
                // values are present.
                if (assigned == null) {
                    ToastManager.showToastShort(context, "请选择 Assigned");
                } else if (TextUtils.isEmpty(inputTitle.getText().toString())) {
                    ToastManager.showToastShort(context, "请输入标题");
                } else if (TextUtils.isEmpty(inputContent.getText().toString())) {
                    ToastManager.showToastShort(context, "请输入内容");
                } else if (TextUtils.isEmpty(imagePath)) {
                    ToastManager.showToastShort(context, "不能没有图片");
                } else {
                    createTask();
                }
            }
        });
    }

    private void createTask() {
        // The dialog is dismissed in the callback whatever the outcome. On failure the activity
        // stays open, so the user can send again.
        progressDialog = new BelvatixLoadingDialog(context);
        progressDialog.show();
        PhabricatorTask task = new PhabricatorTask();
        List<String> urls = new ArrayList<>();
        // The screenshot is sent inline as Base64 PNG text, as a list with one entry.
        urls.add(encode(imagePath));
        task.setAssigner(assigned.getPhid());
        task.setScreenShot(urls);
        task.setTitle(inputTitle.getText().toString());
        task.setDescription(inputContent.getText().toString());
        task.setPriority(priority.get(inputPriority.getSelectedItemPosition()).getName());
        // The parent field is sent exactly as typed, and as an empty string if left blank.
        task.setParent(inputParentTask.getText().toString());

        BelvatixBusiness.createPhabricatorTask(context, UserBusinessManager.getInstance().getUserId(context), task, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                progressDialog.dismiss();
                if (result) {
                    ToastManager.showToastShort(context, "create task successful");
                    finish();
                } else {
                    ToastManager.showToastShort(context, "create task failed");
                }
            }
        });
    }

    private void getPhabricatorUsers() {
        BelvatixBusiness.getPhabricatorUsers(this, UserBusinessManager.getInstance().getUserId(this), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // On failure the list keeps its old value, so a later tap on the assignee
                    // field fetches it again.
                    phabricatorUserList = (List<PhabricatorUser>) obj;
                }
            }
        });
    }

    private void getPhabricatorPriority() {
        priority = new ArrayList<>();
        // The list order is HIGH, NORMAL, LOW, so selecting position 1 makes NORMAL the default.
        priority.add(PhabricatorTask.Priority.HIGH);
        priority.add(PhabricatorTask.Priority.NORMAL);
        priority.add(PhabricatorTask.Priority.LOW);
        PriorityAdapter adapter = new PriorityAdapter(priority);
        inputPriority.setAdapter(adapter);
        inputPriority.setSelection(1);
    }

    /**
     * Each spinner row is a bare TextView with the priority name. BaseAdapter's drop-down view
     * defaults to getView, so the dropdown rows look the same.
     */
    public class PriorityAdapter extends BaseAdapter {
        private List<PhabricatorTask.Priority> list;

        public PriorityAdapter(final List<PhabricatorTask.Priority> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when one is given; otherwise it makes a new TextView.
            if (convertView == null) {
                convertView = new TextView(parent.getContext());
            }
            TextView tv = (TextView) convertView;
            tv.setPadding(15, 15, 15, 15);
            tv.setTextSize(16);
            tv.setText(list.get(position).getName());
            return convertView;
        }
    }

    protected void initView() {
        inputPriority.setSelection(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both request codes, a null result intent is ignored.
        if (requestCode == REQ_CODE_GRAFFITI) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // 图片编辑成功返回
                    String path = data.getStringExtra("key_image_path");
                    // The editor result is accepted only if it carries a non-empty path. The user
                    // list is fetched at this point.
                    if (!TextUtils.isEmpty(path)) {
                        BelvatixImageUtils.load(this, path, ivBug);
                        getPhabricatorUsers();
                        imagePath = path;
                    }
                } else if (resultCode == GraffitiActivity.RESULT_ERROR) {
                    // 出错
                    ToastManager.showToastShort(context, "涂鸦 error");
                }
            }
        } else if (requestCode == REQ_CODE_ASSIGNER) {
            if (data != null) {
                String select = data.getStringExtra("data");
                if (!TextUtils.isEmpty(select)) {
                    assigned = GsonUtil.getGson().fromJson(select, PhabricatorUser.class);
                    inputAssigned.setText(assigned.getUsername() + "(" + assigned.getRealName() + ")");
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_assigned) {
            if (phabricatorUserList != null) {
                Intent intent = new Intent(this, SelectAssignerActivity.class);
                intent.putExtra("data", GsonUtil.getGson().toJson(phabricatorUserList));
                startActivityForResult(intent, REQ_CODE_ASSIGNER);
            } else {
                getPhabricatorUsers();
            }
        }
    }

    /**
     * Decodes the file at full size and writes it as PNG, where the quality of 100 has no effect
     * because PNG is lossless. It then applies Base64 with DEFAULT flags, which inserts line
     * breaks into the output.
     */
    private String encode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        b = Base64.encode(b, Base64.DEFAULT);

        return new String(b);
    }
}
