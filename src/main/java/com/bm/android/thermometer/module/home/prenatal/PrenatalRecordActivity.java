/*
 * Shows one prenatal check record and lets the user edit it, sending each change to the server as
 * soon as it is made. The record is the spec field, parsed from the starting intent or, when none
 * is given, fetched from the server as the selected schedule. The refresh methods copy spec into
 * the views; every edit path changes spec first, then calls updatePrenatalItem, and redraws its
 * own part. Content, doctor advice and report photos are edited in other activities whose results
 * come back through onActivityResult. After any successful upload, pressing back posts an event
 * asking the prenatal list to refresh.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.PrenatalTestPhoto;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;
import cn.belvatix.be.model.UploadInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.AlertChoosePhoto;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.home.widgets.AddRecordView;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.network.prenatal.PrenatalManager;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.report.IReportTag;
import com.bm.android.thermometer.utils.report.PrenatalReportTagImpl;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.List;

public class PrenatalRecordActivity extends BaseActivity {

    @BindView(R.id.civ_prenatal_time)
    CommonItemView civTime;
    @BindView(R.id.civ_prenatal_name)
    CommonItemView civName;
    @BindView(R.id.btn_need_fasting)
    CheckBox btnNeedFasting;
    @BindView(R.id.civ_prenatal_content)
    CommonItemView civContent;
    @BindView(R.id.ll_prenatal_content)
    ViewGroup groupContent;
    @BindView(R.id.tv_prenatal_content)
    TextView tvContent;
    @BindView(R.id.ll_doctor_advice)
    ViewGroup groupDoctorAdvice;
    @BindView(R.id.civ_doctor_advice)
    CommonItemView civDoctorAdvice;
    @BindView(R.id.tv_doctor_advice)
    TextView tvDoctorAdvice;
    @BindView(R.id.add_record)
    AddRecordView addRecordView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private static final String TAG = "PrenatalRecordActivity, ";

    private static final int REQUEST_CODE_EDIT_PRENATAL_CONTENT = 1;
    private static final int REQUEST_CODE_EDIT_DOCTOR_ADVICE = 2;
    private static final int REQUEST_CODE_RECORD_REPORT = 3;

    /**
     * The record being shown and edited. Every refresh and upload reads it, and the edit paths
     * change it in place. The photo list inside it is stored as a JSON string.
     */
    private PrenatalTestSpec spec;
    private ReportAdapter adapter;
    /**
     * When false, the refresh methods hide the edit controls, and the click handler and the report
     * item listeners ignore input.
     */
    private boolean canEdit;

    /**
     * Non-cancelable progress dialog. It is shown while the table is fetched and during each
     * upload, and is dismissed in every callback branch.
     */
    private BelvatixProgressDialog dialog;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_prenatal_record;
    }

    /**
     * A missing "data" extra makes Gson return null for spec, and process then loads the record
     * from the server. If the "boolean" extra is missing, the screen is editable.
     */
    @Override
    protected void initData() {
        String json = getIntent().getStringExtra("data");
        spec = GsonUtil.getGson().fromJson(json, PrenatalTestSpec.class);
        canEdit = getIntent().getBooleanExtra("boolean", true);
    }

    @Override
    protected void initView() {
        adapter = new ReportAdapter(this);
        recyclerView.addItemDecoration(new ReportDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        dialog = new BelvatixProgressDialog(this);
        dialog.setCancelable(false);
        // The listener returns early when the new state already matches spec. This way the delayed
        // setChecked in refreshNeedFasting does not start an upload; only a real toggle by the
        // user does.
        btnNeedFasting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == spec.isFasting()) {
                    return;
                }
                spec.setFasting(isChecked);
                updatePrenatalItem();
            }
        });
    }

    /**
     * Redraws every section from spec. Its callers run it after spec has been replaced, while each
     * single edit redraws only its own section.
     */
    private void refresh() {
        refreshPrenatalTime();
        refreshPrenatalName();
        refreshNeedFasting();
        refreshPrenatalContent();
        refreshDoctorAdvice();
        refreshPrenatalReport();
    }

    private void refreshPrenatalTime() {
        civTime.showRight(canEdit);
        civTime.setSubTitle(TimeUtil.showYearMonthDayFormat(this, spec.getTimestamp()));
    }

    private void refreshPrenatalName() {
        civName.showRight(canEdit);
        civName.setSubTitle(spec.getName());
    }

    /**
     * With editing off, the checkbox is made INVISIBLE rather than GONE, so it still takes up its
     * space in the layout.
     */
    private void refreshNeedFasting() {
        // The checked state is applied 200 ms later on the UI thread rather than now. The change
        // listener set in initView fires only if this actually changes the state, and that
        // listener skips a value equal to spec's, so only a user's change is stored and sent.
        btnNeedFasting.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
        // The checked state is applied 200 ms later on the UI thread rather than now. The change
        // listener set in initView fires only if this actually changes the state, and that
        // listener skips a value equal to spec's, so only a user's change is stored and sent.
        btnNeedFasting.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnNeedFasting.setChecked(spec.isFasting());
            }
        }, 200);
    }

    private void refreshPrenatalContent() {
        civContent.showRight(canEdit);
        if (TextUtils.isEmpty(spec.getContent())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(spec.getContent());
        }
    }

    /**
     * The divider under the doctor advice row is shown only when the advice text is shown, so an
     * empty section has no line below it.
     */
    private void refreshDoctorAdvice() {
        civDoctorAdvice.showRight(canEdit);
        if (TextUtils.isEmpty(spec.getDoctorAdvice())) {
            tvDoctorAdvice.setVisibility(View.GONE);
            civDoctorAdvice.showBottomLine(false);
        } else {
            tvDoctorAdvice.setVisibility(View.VISIBLE);
            civDoctorAdvice.showBottomLine(true);
            tvDoctorAdvice.setText(spec.getDoctorAdvice());
        }
    }

    /**
     * The photo JSON is parsed again on each call, so the adapter always gets a fresh list that
     * matches spec.getPhoto(). When editing is on, the list stays visible even when it is empty,
     * because the add button sits beside it.
     */
    private void refreshPrenatalReport() {
        addRecordView.setVisibility(canEdit ? View.VISIBLE : View.GONE);

        List<PrenatalTestPhoto> list = GsonUtil.fromJsonArray(spec.getPhoto(), PrenatalTestPhoto.class);
        // A null list (for example, no photo JSON) counts the same as an empty one. The adapter
        // accepts null and reports zero items.
        boolean hasReport = list != null && list.size() != 0;
        if (!canEdit) {
            recyclerView.setVisibility(hasReport ? View.VISIBLE : View.GONE);
        }

        adapter.setReportList(list);
    }

    /**
     * When no record came with the intent, an empty spec is set so that the refresh at the end of
     * this method can run. That refresh draws the empty record at once. The server callback then
     * either replaces spec and refreshes again, or closes the screen.
     */
    @Override
    protected void process() {
        if (spec == null) {
            spec = new PrenatalTestSpec(); // 保证不为null
            dialog.show();
            // The activity finishes in each failure case: a failed request, a null table, or no
            // selected schedule in the table.
            PrenatalUtil.getPrenatalTableFromServer(this, new Callback() {
                @Override
                public void doCallback(Boolean result, Object object) {
                    dialog.dismiss();
                    if (!result) {
                        // 结果失败
                        Logger.e(TAG + "getPrenatalTable failed.finish activity.");
                        finish();
                    } else {
                        PrenatalTestSpecTable table = (PrenatalTestSpecTable) object;
                        if (table == null) {
                            // 找不到当前产检阶段
                            Logger.e(TAG + "current prenatal info is null.finish.");
                            finish();
                        } else {
                            spec = PrenatalUtil.getSelectedSchedule(table.getSpecs());
                            if (spec != null) {
                                refresh();
                            } else {
                                Logger.e(TAG + "prenatal spec is null.finish.");
                                finish();
                            }
                        }
                    }
                }
            });
        }

        // This runs in both cases. With a passed-in record it is the only refresh. With a fetched
        // one it draws the placeholder while the request is still pending.
        refresh();
    }

    @OnClick({R.id.civ_prenatal_time, R.id.civ_prenatal_name, R.id.add_record,
            R.id.ll_prenatal_content, R.id.ll_doctor_advice})
    void click(View view) {
        // A second tap that comes too fast is dropped, as is any tap on a read-only screen. All
        // five clickable sections share this check.
        if (CommonUtil.isFastDoubleClick() || !canEdit) {
            return;
        }

        switch (view.getId()) {
            case R.id.civ_prenatal_time:
                selectPrenatalTime();
                break;
            case R.id.civ_prenatal_name:
                editPrenatalName();
                break;
            case R.id.ll_prenatal_content:
                editPrenatalContent();
                break;
            case R.id.ll_doctor_advice:
                editDoctorAdvice();
                break;
            case R.id.add_record:
                addRecord();
                break;
        }
    }

    /**
     * Nothing happens when there is no current pregnancy date range. Otherwise the picker limits
     * the choice to the range's start and end, and starts on the record's current time.
     */
    void selectPrenatalTime() {
        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        if (pregnantDate != null) {
            AlertDateRestrainStartAndEnd alert = new AlertDateRestrainStartAndEnd(this,
                    pregnantDate.getStart().getTime(),
                    pregnantDate.getEnd().getTime(),
                    TimeUtil.getTimeInMillis(spec.getTimestamp()));
            alert.setTitle(R.string.prenatal_test_time);
            alert.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object o) {
                    Calendar calendar = (Calendar) o;
                    // The picked Calendar is turned back into the record's timestamp form, the
                    // same form that refreshPrenatalTime formats.
                    spec.setTimestamp(TimeUtil.getTimestamp(calendar.getTimeInMillis()));
                    refreshPrenatalTime();
                    updatePrenatalItem();
                }
            });
        }
    }

    void editPrenatalName() {
        new EditPrenatalNameDialog(this).show();
    }

    void switchNeedFasting() {

    }

    void editPrenatalContent() {
        toPrenatalContentEditActivity(REQUEST_CODE_EDIT_PRENATAL_CONTENT, civContent.getTitle(), spec.getContent());
    }

    void editDoctorAdvice() {
        toPrenatalContentEditActivity(REQUEST_CODE_EDIT_DOCTOR_ADVICE, civDoctorAdvice.getTitle(), spec.getDoctorAdvice());
    }

    /**
     * A new report always starts at position 0. The chosen camera-or-album type comes from the
     * alert and is passed on unchanged.
     */
    void addRecord() {
        AlertChoosePhoto alert = new AlertChoosePhoto(context);
        alert.setOnPhotoChooseListener(new AlertChoosePhoto.OnPhotoChooseListener() {
            @Override
            public void onPhotoChoose(int type) {
                gotoReportSheetActivity(type, 0);
            }
        });
        alert.show(null);
    }

    /**
     * The whole photo JSON is sent along with the position, so the report screen can edit or add
     * an entry within the full list. It returns the full updated JSON under "data".
     */
    private void gotoReportSheetActivity(int cameraOrAlbum, int position) {
        Intent intent = new Intent(context, PrenatalReportActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.prenatal_test_camera));
        intent.putExtra("extra_tag", getString(R.string.prenatal_test_camera_tag));
        intent.putExtra("type", cameraOrAlbum);
        intent.putExtra("timeInMills", System.currentTimeMillis());
        intent.putExtra("data", spec.getPhoto());
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_CODE_RECORD_REPORT);
    }

    /**
     * The row title and the current text are passed on so the editor opens pre-filled. The result
     * comes back as a string under "data".
     */
    private void toPrenatalContentEditActivity(int requestCode, CharSequence title, CharSequence data) {
        Intent intent = new Intent(this, PrenatalContentEditActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Spec is changed and uploaded only on RESULT_OK. The matching section is redrawn in every
     * case, so a cancelled edit just shows the current values again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_EDIT_PRENATAL_CONTENT:
                if(resultCode == Activity.RESULT_OK) {
                    spec.setContent(data.getStringExtra("data"));
                    updatePrenatalItem();
                }
                refreshPrenatalContent();
                break;
            case REQUEST_CODE_EDIT_DOCTOR_ADVICE:
                if(resultCode == Activity.RESULT_OK) {
                    spec.setDoctorAdvice(data.getStringExtra("data"));
                    updatePrenatalItem();
                }
                refreshDoctorAdvice();
                break;
            case REQUEST_CODE_RECORD_REPORT:
                if(resultCode == Activity.RESULT_OK) {
                    spec.setPhoto(data.getStringExtra("data"));
                    updatePrenatalItem();
                }
                refreshPrenatalReport();
                break;
        }
    }

    /**
     * Set to true by the first successful upload and never set back. It only matters when the user
     * leaves with the back button; other ways of finishing post nothing.
     */
    private boolean needNotifyRefresh;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(needNotifyRefresh) {
            LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_PRENATAL_LIST));
        }
    }

    /**
     * The whole spec is sent, not only the field that changed. Spec already holds the new value
     * before the request, and stays that way if the upload fails. The only sign of failure is a
     * toast: the server's message for an error response, or a network message when the request
     * fails.
     */
    private void updatePrenatalItem() {
        dialog.show();
        PrenatalManager.getInstance().updatePrenatalItem(this, spec, new ICallback<Void>() {
            @Override
            public void onResponse(Void object, Response response) {
                dialog.dismiss();
                if (!response.isSuccessful()) {
                    ToastManager.showToastShort(PrenatalRecordActivity.this, response.getMessage());
                    Logger.e(TAG + "updatePrenatalItem failed, msg = " + response.getMessage());
                }else {
                    Logger.i(TAG + "updatePrenatalItem success.");
                    needNotifyRefresh = true;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dialog.dismiss();
                ToastManager.showToastShort(PrenatalRecordActivity.this, R.string.toast_text_networkunavailable);
                Logger.e(TAG + "updatePrenatalItem onFailure, msg = " + t.getMessage());
            }
        });
    }

    /**
     * Shows the report photos parsed from spec. Taps and long presses are turned into
     * report-screen launches and deletions on the outer activity.
     */
    class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {

        private Context context;
        private List<PrenatalTestPhoto> reportList;
        private IReportTag<PrenatalTestPhoto.Type> reportTagImpl;

        ReportAdapter(Context context) {
            this.reportTagImpl = new PrenatalReportTagImpl();
            this.context = context;
        }

        /**
         * The list is kept by reference. Deleting an item removes it from this same list before it
         * is written back into spec.
         */
        void setReportList(List<PrenatalTestPhoto> list) {
            reportList = list;
            notifyDataSetChanged();
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReportViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_record, parent, false));
        }

        @Override
        public void onBindViewHolder(final ReportViewHolder holder, int position) {
            PrenatalTestPhoto record = reportList.get(position);
            // The image is cleared when the URI is empty. Without this, a recycled holder would
            // still show the photo from its earlier item.
            if (!TextUtils.isEmpty(record.getImageUri())) {
                // The stored URI is made into a full address under the laboratory report upload
                // type before it is loaded.
                String uri = UriUtil.getFullString(UploadInfo.Type.LABORATORY_REPORT, record.getImageUri());
                BelvatixImageUtils.load(context, uri, holder.ivReportSheet);
            } else {
                holder.ivReportSheet.setImageDrawable(null);
            }

            // 时间控件隐藏
            holder.tvTime.setVisibility(View.GONE);

            holder.tvReportTag.setText(reportTagImpl.getNameByTagValue(context, record.getType()));
            // Tapping an item opens the report screen with the fixed type 3 and the item's current
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canEdit) {
                        // getAdapterPosition is read at tap time rather than using the bound
                        // position. This keeps the index right after earlier items have been
                        // removed and before the list is bound again.
                        gotoReportSheetActivity(3, holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (canEdit) {
                        showDeleteReportDialog(holder.getAdapterPosition());
                    }
                    // Returning true consumes the long press so the click does not also fire.
                    return true;
                }
            });
        }

        /**
         * Once the user confirms, the item is removed from the adapter's list, the reduced list is
         * written back into spec as JSON, and the result is uploaded. The refresh then parses spec
         * again and gives the adapter a new list.
         */
        private void showDeleteReportDialog(final int position) {
            DialogUtils.showDeleteRecordDialog(context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reportList.remove(position);
                    spec.setPhoto(GsonUtil.getGson().toJson(reportList));
                    updatePrenatalItem();
                    refreshPrenatalReport();
                }
            });
        }


        @Override
        public int getItemCount() {
            return reportList == null ? 0 : reportList.size();
        }

    }

    /**
     * Adds 10 dp of space below every report item, the last one included.
     */
    class ReportDecoration extends RecyclerView.ItemDecoration {

        /**
         * Converted once per decoration instance, not on every layout pass.
         */
        private final int marginBottom = CommonUtil.dpToPx(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = marginBottom;
        }
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_report_result)
        TextView tvReportTag;
        @BindView(R.id.iv_report_sheet)
        PhotoView ivReportSheet;

        ReportViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Dialog for renaming the record. It is pre-filled with the current name, and an empty name is
     * refused.
     */
    class EditPrenatalNameDialog extends FeoDialogConverter {

        @BindView(R.id.edt_name)
        EditText edtName;

        EditPrenatalNameDialog(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_edit_prenatal_name, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            // Because auto-dismiss is off, the dialog stays open when the save button rejects an
            // empty name. The listener closes it itself after a valid save.
            return builder
                    .setCancelable(false)
                    .setAutoDismiss(false)
                    .setAutoHideKeyboard(true)
                    .setTitle(R.string.prenatal_test_name)
                    .setPositiveButton(R.string.common_button_save, positiveListener);
        }

        @Override
        public void bindView(View bindView) {
            ButterKnife.bind(this, bindView);
            edtName.setText(spec.getName());
        }

        /**
         * Saving first updates spec and the name row, then uploads, and closes the dialog only
         * after that. An empty entry shows a toast and leaves the dialog open.
         */
        private final FeoDialogInterface.OnClickListener positiveListener = new FeoDialogInterface.OnClickListener() {
            @Override
            public void onClick(FeoDialogInterface dialog, int which) {
                String name = edtName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showDefaultToast(R.string.common_name_required);
                } else {
                    spec.setName(name);
                    refreshPrenatalName();
                    updatePrenatalItem();
                    dialog.dismiss();
                }
            }
        };
    }
}
