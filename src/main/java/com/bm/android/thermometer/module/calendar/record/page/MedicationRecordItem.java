/*
 * Records medication for a calendar day as a symptom list of preset medicines plus a free-text
 * entry edited in a popup. The page loads the stored MedicationInfo to mark the selections and
 * keeps the custom text in input. Picking a preset uploads at once, while the last list entry
 * opens AlertMedicationRecord. That dialog offers recent custom texts as tags and tracks the typed
 * length against maxNoteLength. On save or clear it writes input and calls uploadBodyStatus, which
 * combines the on-screen selection with input into a new MedicationInfo.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MedicationInfo;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.flowtag.FlowTagLayout;
import com.bm.android.thermometer.sys.widgets.flowtag.OnTagClickListener;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.bm.android.thermometer.widgets.popup.FeoAlertConverter;
import com.bm.android.thermometer.widgets.popup.FeoAlertPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用药记录
 */

public class MedicationRecordItem extends BaseRecordItem {

    @BindView(R.id.symptom_medication)
    SymptomCategoryItem symptomMedication;
    /**
     * Both values are read from resources in initData. maxNoteLength caps the custom text, and
     * inputLengthColor colours the count in the dialog's length label.
     */
    private int maxNoteLength, inputLengthColor;
    /**
     * Custom medication text, loaded from the stored detail and then set by the dialog's
     * updateItem. It is null when saved empty. Every upload sends it.
     */
    private String input;

    public MedicationRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_medication_record;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.PILL;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_text_medication;
    }

    @Override
    protected void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
    }

    @Override
    protected void initData() {
        maxNoteLength = getResources().getInteger(R.integer.max_medication_length);
        inputLengthColor = getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void initRecordItem() {
        symptomMedication.setSymptoms(SymptomManager.getMedication());
        MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);
        // input is seeded here so that a preset click, which uploads without opening the dialog,
        // still sends the existing custom text.
        input = medicationInfo.getCustom();
        refreshMedication(medicationInfo);
    }

    private void refreshMedication(MedicationInfo medicationInfo) {
        symptomMedication.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getMedication(), medicationInfo.getMedicines()));
    }

    @Override
    protected void initRecordItemListener() {
        symptomMedication.setOnItemClickListener(new SymptomCategoryItem.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 最后一项为自定义用药
                if (position == (SymptomManager.getMedication().length - 1)) {
                    // Restores the list to the stored medicines before the dialog opens, so the
                    // click on the custom entry does not itself change the saved selection. The
                    // dialog's save or clear then does the upload.
                    refreshMedication(getBodyStatusDetail(MedicationInfo.class));
                    alertCustomMedication();
                } else {
                    // A preset click uploads straight away, sending the current selection together
                    // with the current input.
                    uploadBodyStatus();
                }
            }
        });
    }

    private void alertCustomMedication() {
        new AlertMedicationRecord(context).show();
    }

    @Override
    protected void uploadBodyStatus() {
        MedicationInfo medicationInfo = new MedicationInfo();
        // The medicine value is read from the view's selection, not from stored data, so the view
        // must be updated before this runs.
        medicationInfo.setMedicine(BodyStatusUtil.getSelectedSymptomsValue(symptomMedication));
        medicationInfo.setCustom(input);
        uploadBodyStatus(medicationInfo);
    }

    @Override
    protected boolean hasRecord() {
        MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);
        // A day counts as recorded when the medicine value is nonzero or custom text exists, so a
        // record holding only custom text still counts.
        return medicationInfo.getMedicines() != 0 || medicationInfo.hasCustom();
    }

    /**
     * Popup for the custom text. bindView wires the views, fills in recent tags and shows the
     * stored text. Both buttons end in updateItem, which is the only place in the dialog that
     * writes input.
     */
    class AlertMedicationRecord extends FeoAlertConverter {

        private TagAdapter adapter;
        private List<String> tagList;
        @BindView(R.id.edt_input)
        EditText edtInput;
        @BindView(R.id.tv_input_length)
        TextView tvInputLength;
        @BindView(R.id.tag)
        FlowTagLayout tag;

        /**
         * Clear empties the box first, so updateItem sees an empty string, stores null and uploads
         * a record without custom text.
         */
        private FeoDialogInterface.OnClickListener clearListener = new FeoDialogInterface
                .OnClickListener() {
            @Override
            public void onClick(FeoDialogInterface dialog, int which) {
                edtInput.setText("");
                updateItem();
            }
        };
        private FeoDialogInterface.OnClickListener saveListener = new FeoDialogInterface
                .OnClickListener() {
            @Override
            public void onClick(FeoDialogInterface dialog, int which) {
                updateItem();
            }
        };

        public AlertMedicationRecord(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.alert_medication_record, null);
        }

        @Override
        public FeoAlertPopupWindow.Builder buildDialog(FeoAlertPopupWindow.Builder builder) {
            return builder.setTitle(R.string.calendar_text_medication)
                    .setNegativeButton(R.string.search_text_clear, clearListener)
                    .setPositiveButton(R.string.common_button_save, saveListener);
        }

        private void updateItem() {
            // input must be set before uploadBodyStatus, because that method reads the field. An
            // empty box becomes null rather than an empty string.
            input = edtInput.getText().toString();
            if (TextUtils.isEmpty(input)) {
                input = null;
            }
            // The stored detail takes the new custom text and then drives refreshMedication, so
            // the list is redrawn from the stored medicines before the upload reads it.
            MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);
            medicationInfo.setCustom(input);
            refreshMedication(medicationInfo);
            uploadBodyStatus();
        }

        @Override
        public void bindView(View bindView) {
            ButterKnife.bind(this, bindView);
            initListener();
            /* 初始化标签 */
            adapter = new TagAdapter(context);
            tag.setAdapter(adapter);
            updateInputLength(0);
            initTag();
            MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);
            if (!TextUtils.isEmpty(medicationInfo.getCustom())) {
                // setText also fires afterTextChanged, which sets the same length, so the label
                // ends up right either way.
                edtInput.setText(medicationInfo.getCustom());
                updateInputLength(medicationInfo.getCustom().length());
            }
        }

        private void initListener() {
            tag.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    Editable text = edtInput.getText();
                    String tag = tagList.get(position);
                    // Example with maxNoteLength 20 and 10 characters typed: a 9-character tag
                    // gives 19 and passes this check, and 10 + 9 + 1 = 20 still fits with the
                    // separator. A 10-character tag gives 20 here but 21 with the separator, so it
                    // falls through to the final toast.
                    if (text.length() + tag.length() > maxNoteLength) {
                        ToastUtil.showDefaultToast(R.string.too_much_content);
                    } else if (text.length() == 0) {
                        text.append(tagList.get(position));
                    } else if ((text.length() + tag.length() + 1) <= maxNoteLength) {
                        text.append("、").append(tagList.get(position));
                    } else {
                        ToastUtil.showDefaultToast(R.string.too_much_content);
                    }
                }
            });
            edtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This fires for typing, tag appends and setText alike, which keeps the label
                    // in step with the box.
                    updateInputLength(s.length());
                }
            });
        }

        private void initTag() {
            List<BodyStatusModel> models = BodyStatusManager.getInstance().getAllMedicationInfoWithCustomTag();
            BodyStatusModel model;
            MedicationInfo medicationInfo;
            // Newest records come first, so the tags are the most recent custom texts.
            Collections.sort(models, new MedicationBodyStatusModelComparator());
            tagList = new ArrayList<>();
            // The loop stops once five distinct tags are found. Empty custom texts and repeats are
            // skipped, so fewer than five tags come back when the history is short.
            for (int i = 0; i < models.size() && tagList.size() < 5; i++) {
                model = models.get(i);
                medicationInfo = GsonUtil.getGson().fromJson(model.getDetail(), MedicationInfo.class);
                String tag = medicationInfo.getCustom();
                if (!TextUtils.isEmpty(tag) && !tagList.contains(tag)) {
                    tagList.add(tag);
                }
            }
            // With no usable history the tag layout is hidden and the adapter is never given data.
            if (tagList.size() == 0) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                adapter.setData(tagList);
            }
        }

        private void updateInputLength(int length) {
            String text = String.valueOf(length);
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.input_length, length, maxNoteLength));
            // Only the first N characters are coloured, where N is the number of digits in length.
            // For a length of 12, the first two characters of the formatted label get
            // inputLengthColor.
            spannableString.setSpan(new ForegroundColorSpan(inputLengthColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInputLength.setText(spannableString);
        }
    }

    /**
     * Orders records by timestamp, larger first, comparing both timestamps as int through
     * intValue.
     */
    private class MedicationBodyStatusModelComparator implements Comparator<BodyStatusModel> {

        @Override
        public int compare(BodyStatusModel o1, BodyStatusModel o2) {
            return o1.getTimestamp().intValue() > o2.getTimestamp().intValue() ? -1 :
                    o1.getTimestamp().intValue() == o2.getTimestamp().intValue() ? 0 : 1;
        }
    }
}
