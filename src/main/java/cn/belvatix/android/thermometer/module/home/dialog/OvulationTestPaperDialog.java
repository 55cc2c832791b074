/*
 * A dialog that lists the current family member's ovulation test results, with a row for adding
 * one and a long press for deleting one. The list is reloaded from BodyStatusUtil on every show.
 * The add row's title switches between an empty-state text and an add text depending on the list
 * size. The adapter reads the shared recordList directly, so each change to it is followed by
 * notifyDataSetChanged. Deleting asks for confirmation, removes the result from storage, uploads
 * body status and drops the row.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemLongClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.module.home.widgets.AddRecordView;
import cn.belvatix.android.thermometer.module.home.widgets.TestPaperRecordItem;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import java.util.List;

public class OvulationTestPaperDialog extends FeoDialogConverter {

  @BindView(R.id.add_record)
  AddRecordView tvAddRecord;
  @BindView(R.id.lv_paper_record)
  ListView lvPaperRecord;

  private RecordAdapter adapter;
  private RecordOvulationTestPaperDialog dialog;
  private List<OvulationTestResult> recordList;

  /**
   * Read once, when the dialog object is created; this instance keeps using that id afterward.
   */
  private int familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();

  public OvulationTestPaperDialog(Context context) {
    super(context);
  }

  @Override
  public View createView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.ui_shortcut_dialog_ovulatory_test_paper,null);
  }

  @Override
  public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
    return builder
        .setCancelable(false)
        .setIcon(R.drawable.icon_lh_test_white)
        .setTitle(R.string.calendar_button_lhtest);
  }

  @Override
  public void bindView(View bindView) {
    ButterKnife.bind(this, bindView);
    adapter = new RecordAdapter();
    lvPaperRecord.setAdapter(adapter);
  }

  @OnClick(R.id.add_record)
  void addRecord() {
    // This dialog closes at once before the record dialog opens. The record dialog is created on
    // the first tap, with argument 1, and reused on later taps.
    dismissImmediately();
    if (dialog == null) {
      dialog = new RecordOvulationTestPaperDialog(context, 1);
    }
    dialog.show();
  }

  @OnItemLongClick(R.id.lv_paper_record)
  boolean onItemClick(int position) {
    showDeleteRecordConfirmDialog(position);
    // Returning false tells the ListView that the long press was not consumed.
    return false;
  }

  @Override
  public void show() {
    // The list is reloaded on every show, so results added through the record dialog appear the
    // next time this dialog opens.
    super.show();
    recordList = BodyStatusUtil.getOvulationResult(familyMemberId);
    adapter.notifyDataSetChanged();
    updateTitle();
  }

  /**
   * show delete confirm dialog
   */
  private void showDeleteRecordConfirmDialog(final int position) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.confirm_delete)
        .setMessage(R.string.delete_test_paper_record_message)
        .setPositiveButton(R.string.common_button_allow, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // position is the one captured at the long press; the object at that position is
            // removed from storage before it is removed from the list.
            if (recordList != null) {
              updateData(recordList.get(position));
              recordList.remove(position);
              adapter.notifyDataSetChanged();
              updateTitle();
            }
          }
        }).setNegativeButton(R.string.common_button_cancel, null)
        .create();
    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        // The negative button is looked up in onShow, once the dialog's buttons exist; the null
        // check guards its absence.
        Button btnNegative = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if(btnNegative != null) {
          btnNegative.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
        }
      }
    });
    alertDialog.show();
  }

  /**
   * update database when click delete button
   */
  private void updateData(OvulationTestResult result) {
    // The result is removed from this member's stored results first, then the changed body status
    // is uploaded.
    BodyStatusUtil.removeTestResult(familyMemberId, result);
    BodyStatusManager.getInstance().uploadBodyStatus(context);
  }

  private void updateTitle() {
    // A null or empty list shows the no-record text; one or more records show the add-record text.
    tvAddRecord.setTitle(recordList == null
        || recordList.size() == 0 ? R.string.home_easyrecord_ovulationtest_text_noopkrecord : R.string.home_easyrecord_ovulationtest_button_addopk);
  }

  private class RecordAdapter extends BaseAdapter{

    @Override
    public int getCount() {
      // A null list gives 0 rows, so the list stays empty until the first show loads data.
      return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
      return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new TestPaperRecordItem and holder are made only when there is no recycled view; a
      // reused view keeps its holder and just gets new data.
      if(convertView == null) {
        convertView = new TestPaperRecordItem(context);
        ViewHolder vh = new ViewHolder();
        vh.item = (TestPaperRecordItem)convertView;
        convertView.setTag(vh);
      }

      ViewHolder vh = (ViewHolder)convertView.getTag();
      vh.item.setData(recordList.get(position));

      return convertView;
    }

    class ViewHolder {
      TestPaperRecordItem item;
    }
  }
}
