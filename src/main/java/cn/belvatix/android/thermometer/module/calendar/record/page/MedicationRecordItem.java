/*
 * Records a day's medication as a set of preset options plus one free-text custom entry. Taps on
 * the preset options upload at once. A tap on the last option opens a dialog where the custom text
 * is typed or picked from up to five earlier custom entries. The dialog passes its trimmed text
 * back through a callback, which stores it in the input field and uploads the options together
 * with that text. hasRecord is true when either the option value or the custom entry is set.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.flowtag.FlowTagLayout;
import cn.belvatix.android.thermometer.sys.widgets.flowtag.OnTagClickListener;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MedicationInfo;

import com.basic.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicationRecordItem extends BaseRecordItem {

    @BindView(R.id.symptom_medication)
    SymptomCategoryItem symptomMedication;

    /**
     * Loaded from the stored detail and then set by the dialog callback. It is null when the text
     * was empty. It is attached to every later upload.
     */
    private String input;

    /**
     * The character limit for the custom text, read from resources in initData and enforced by the
     * dialog's tag clicks.
     */
    private int maxNoteLength;
    /**
     * The colour used for the length count shown in the dialog.
     */
    private int inputLengthColor;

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
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        // Both values are resource lookups used only by the dialog, so they must be loaded before
        // a dialog is created.
        maxNoteLength = getResources().getInteger(R.integer.max_medication_length);
        inputLengthColor = getResources().getColor(R.color.pink);
    }

    @Override
    protected void initRecordItem() {
        symptomMedication.setSymptoms(SymptomManager.getMedication());
        MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);
        // The stored custom text is kept so that uploads from ordinary option taps do not drop it.
        input = medicationInfo.getCustom();

        refreshMedication(medicationInfo);
    }

    private void refreshMedication(MedicationInfo medicationInfo) {
        // The row's selection is rebuilt from the stored medicines value; the custom text plays no
        // part in it.
        symptomMedication.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getMedication(), medicationInfo.getMedicines()));
    }

    @Override
    protected void initRecordItemListener() {
        // This listener replaces the base listener, so ordinary taps go through this class's
        // uploadBodyStatus.
        symptomMedication.setOnItemClickListener(new SymptomCategoryItem.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last item opens the custom medication dialog
                if (position == SymptomManager.getMedication().length - 1) {
                    // The selection is reset from the stored detail before the dialog opens, so
                    // the tap on the last option does not change the saved medicines by itself.
                    refreshMedication(getBodyStatusDetail(MedicationInfo.class));
                    alertCustomMedication();
                } else {
                    uploadBodyStatus();
                }
            }
        });
    }

    private void alertCustomMedication() {
        AlertMedicationRecord alertMedicationRecord = new AlertMedicationRecord(context);

        alertMedicationRecord.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object o) {
                // The dialog always passes a trimmed String; both the clear button and saving
                // empty text arrive here as an empty string.
                input = (String) o;
                if (TextUtils.isEmpty(input)) {
                    input = null;
                }
                // The detail is refreshed with the new custom text before the upload, so the row
                // shows the stored medicines again.
                MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);
                medicationInfo.setCustom(input);
                refreshMedication(medicationInfo);
                uploadBodyStatus();
            }
        });
    }

    @Override
    protected void uploadBodyStatus() {
        MedicationInfo medicationInfo = new MedicationInfo();
        // The option value comes from the row and the custom text from the input field, so both
        // travel together in every upload.
        medicationInfo.setMedicine(BodyStatusUtil.getSelectedSymptomsValue(symptomMedication));
        medicationInfo.setCustom(input);

        uploadBodyStatus(medicationInfo);
    }

    @Override
    protected boolean hasRecord() {
        MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);
        // hasCustom is checked as well, so a day with only a custom entry still counts as
        // recorded.
        return medicationInfo.getMedicines() != 0
                || medicationInfo.hasCustom();
    }

    /**
     * The custom medication dialog. It prefills the saved custom text, offers recent custom
     * entries as tags, and shows a live character count.
     */
    private class AlertMedicationRecord extends AlertV2BaseView {
        EditText edtInput;
        TextView tvInputLength;
        /**
         * Tag list of earlier custom entries; it is hidden when there are none.
         */
        FlowTagLayout tag;

        private TagAdapter adapter;
        private List<String> tagList;

        /**
         * init must run before initListener, because the listeners are attached to views that init
         * looks up.
         */
        public AlertMedicationRecord(Context context) {
            super(context);
            init();
            initListener();
        }

        private void init() {
            // The dialog reuses the page's title resource.
            initTitleView(R.layout.alert_medication_record, MedicationRecordItem.this.getTitle());
            setConfirmText(R.string.common_button_save);
            // The cancel button is labelled as clear, and doCancel empties the text before
            // reporting back.
            setCancelText(R.string.search_text_clear);
            edtInput = (EditText) findViewById(R.id.edt_input);
            tvInputLength = (TextView) findViewById(R.id.tv_input_length);
            tag = (FlowTagLayout) findViewById(R.id.tag);
            adapter = new TagAdapter(MedicationRecordItem.this.context);
            tag.setAdapter(adapter);

            // The counter is drawn at zero first, because the text watcher is only added later in
            // initListener.
            updateInputLength(0);

            initTag();

            MedicationInfo medicationInfo = getBodyStatusDetail(MedicationInfo.class);

            if (!TextUtils.isEmpty(medicationInfo.getCustom())) {
                // Prefilling happens before the watcher exists, so the count is updated by hand on
                // the next line.
                edtInput.setText(medicationInfo.getCustom());
                updateInputLength(medicationInfo.getCustom().length());
            }
        }

        private void initListener() {
            tag.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    Editable editable = edtInput.getText();

                    String tag = tagList.get(position);

                    // The check includes the one separator character added when the text is not
                    // empty. With a limit of 30, text of 20 and a tag of 8 gives 29, so the tag is
                    // appended. Text of 22 and the same tag gives 31, so a toast is shown instead.
                    if (editable.length() + tag.length() > maxNoteLength) {
                        ToastUtil.showDefaultToast(R.string.too_much_content);
                    } else if (editable.length() == 0) {
                        editable.append(tagList.get(position));
                    } else {
                        if (editable.length() + tag.length() + 1 <= maxNoteLength) {
                            // A one-character separator goes between an existing entry and the
                            // tag.
                            editable.append("\u3001").append(tagList.get(position));
                        } else {
                            ToastUtil.showDefaultToast(R.string.too_much_content);
                        }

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
                    // Every edit, including appends from tag clicks, updates the counter.
                    updateInputLength(s.length());
                }
            });

        }

        private void initTag() {
            List<BodyStatusModel> list = BodyStatusManager.getInstance().getAllMedicationInfoWithCustomTag();

            // The records are sorted newest first so that the most recent custom entries become
            // the tags.
            Collections.sort(list, new MedicationBodyStatusModelComparator());

            tagList = new ArrayList<>();

            // Collect up to five distinct custom entries, newest first
            for (int i = 0; i < list.size() && tagList.size() < 5; i++) {
                BodyStatusModel bodyStatusModel = list.get(i);
                // Each stored detail is JSON that is parsed back into a MedicationInfo to read its
                // custom text.
                MedicationInfo medicationInfo = GsonUtil.getGson().fromJson(bodyStatusModel.getDetail(), MedicationInfo.class);
                String tagTemp = medicationInfo.getCustom();
                // Empty and repeated entries are skipped. For example customs A, B, A, empty, C
                // give the tags A, B, C.
                if (!TextUtils.isEmpty(tagTemp) && !tagList.contains(tagTemp)) {
                    tagList.add(tagTemp);
                }
            }

            if (tagList.size() == 0) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                adapter.setData(tagList);
            }
        }

        private void updateInputLength(int inputLength) {
            String input = String.valueOf(inputLength);
            // The label is filled with the current count and the limit.
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.input_length, inputLength, maxNoteLength));
            // As many leading characters as the count has digits are coloured. For example a count
            // of 12 colours the first two characters.
            spannableString.setSpan(new ForegroundColorSpan(inputLengthColor), 0, input.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvInputLength.setText(spannableString);
        }

        @Override
        protected void doConfirm() {
            // The dialog is dismissed before the callback runs.
            dismissByAnimation();
            callback();
        }

        @Override
        protected void doCancel() {
            super.doCancel();
            // The text is emptied before the callback, so the page receives an empty string and
            // clears the custom entry.
            edtInput.setText("");
            callback();
        }

        private void callback() {
            // callback is inherited from the base dialog; with no callback set, confirm and clear
            // report nothing back.
            if (callback != null) {
                callback.doCallback(edtInput.getText().toString().trim());
            }
        }
    }

    // Orders records by timestamp, newest first
    private class MedicationBodyStatusModelComparator implements Comparator<BodyStatusModel> {

        @Override
        public int compare(BodyStatusModel o1, BodyStatusModel o2) {
            // Compares the int values of the timestamps. For example 200 against 100 returns -1,
            // so the record with 200 comes first.
            return o1.getTimestamp().intValue() > o2.getTimestamp().intValue() ? -1
                    : (o1.getTimestamp().intValue() == o2.getTimestamp().intValue() ? 0 : 1);
        }
    }
}
