/*
 * Lists seven language rows and lets the user switch the app language. Each row id maps in
 * itemArray to a LanguageItem, which holds whether that language is the current one and the Locale
 * to apply. A click on a row that is not current opens a confirm dialog. Confirming shows a
 * loading dialog that cannot be cancelled, hands the locale to LanguageManager and restarts the
 * main activity through AppCommand. The selection flags are read once, at init, and drive the
 * initial checkmarks and the click guard.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.command.AppCommand;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;

import java.util.Locale;

public class SwitchLanguageView extends LinearLayout {
    /**
     * Used for the dialogs, for string lookups and for LanguageManager's language checks.
     */
    private Context context;
    /**
     * Rows are bound in this order; init walks the array to attach the shared click listener and
     * set each checkmark.
     */
    @BindViews({R.id.choice_zh, R.id.choice_en, R.id.choice_de, R.id.choice_tr, R.id.choice_es, R.id.choice_fr, R.id.choice_it})
    SingleChoiceItem[] languageChoices;
    /**
     * Keyed by row view id. Every id in languageChoices needs an entry, or the lookups in init and
     * onClick hit null.
     */
    private SparseArray<LanguageItem> itemArray = new SparseArray<>();
    private BelvatixLoadingDialog progressDialog;

    /**
     * Ignores fast repeat taps and taps on the current language; the row's title is reused as the
     * language name in the dialog message.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //如果该语言已选中，则返回；否则弹出对话框
            if (CommonUtil.isFastDoubleClick() || itemArray.get(v.getId()).isSelected())
                return;
            SingleChoiceItem singleChoiceItem = (SingleChoiceItem) v;
            showSwitchLanguageDialog(v.getId(), singleChoiceItem.getTitle());
        }
    };

    public SwitchLanguageView(Context context) {
        super(context);
        init(context);
    }

    public SwitchLanguageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_switch_language, this);
        ButterKnife.bind(this);

        // Set after inflation so that the inflated rows stack vertically.
        this.setOrientation(VERTICAL);

        // 初始化标签信息
        initLanguageItem();

        // This loop relies on initLanguageItem having already filled itemArray.
        for (SingleChoiceItem singleChoiceItem : languageChoices) {
            singleChoiceItem.setOnClickListener(onClickListener);
            singleChoiceItem.setChecked(itemArray.get(singleChoiceItem.getId()).isSelected());
        }
    }

    private void initLanguageItem() {
        // Each row pairs LanguageManager's check for its language with the locale it applies.
        // Turkish and Spanish build explicit language-and-country locales; French and Italian use
        // language-only constants.
        itemArray.put(R.id.choice_zh, new LanguageItem(LanguageManager.getInstance().isChinese(context), Locale.SIMPLIFIED_CHINESE));
        itemArray.put(R.id.choice_en, new LanguageItem(LanguageManager.getInstance().isEnglish(context), Locale.US));
        itemArray.put(R.id.choice_de, new LanguageItem(LanguageManager.getInstance().isGerman(context), Locale.GERMANY));
        itemArray.put(R.id.choice_tr, new LanguageItem(LanguageManager.getInstance().isTurkish(context), new Locale("tr", "tr")));
        itemArray.put(R.id.choice_es, new LanguageItem(LanguageManager.getInstance().isSpanish(context), new Locale("es", "ES")));
        itemArray.put(R.id.choice_fr, new LanguageItem(LanguageManager.getInstance().isFrench(context), Locale.FRENCH));
        itemArray.put(R.id.choice_it, new LanguageItem(LanguageManager.getInstance().isItalian(context), Locale.ITALIAN));
    }

    /**
     * Pairs a row's current-language flag with the locale that row switches to.
     */
    private class LanguageItem {
        private boolean isSelected;
        private Locale locale;

        public LanguageItem(boolean isSelected, Locale locale) {
            this.isSelected = isSelected;
            this.locale = locale;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }
    }

    /**
     * The loading dialog is shown first and is not dismissed here, because the restart replaces
     * the screen. A null locale skips the language change but still restarts.
     */
    private void switchLanguage(int id) {
        showProgressDialog();
        Locale locale = itemArray.get(id).getLocale();
        if (locale != null) {
            LanguageManager.getInstance().changeAppLanguage(context.getApplicationContext(), locale);
        }
        AppCommand.restartMainActivity(context);
    }

    private void showSwitchLanguageDialog(final int id, String lang) {
        // Inserts the clicked row's title into the placeholder of the localized confirm message.
        String msg = String.format(context.getString(R.string.setting_switch_to_language), lang);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.me_text_language)
                .setMessage(msg)
                .setPositiveButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchLanguage(id);
                    }
                })
                .setNegativeButton(R.string.common_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // Styling runs in onShow, after the dialog's buttons exist. It turns off all-caps on the
        // negative (cancel) button and gives it the black_transparent_53 text color.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                // getButton can return null, and styling is skipped in that case.
                if (btnPositive != null) {
                    btnPositive.setAllCaps(false);
                    btnPositive.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
                }
            }
        });
        dialog.show();
    }

    /**
     * Created once and reused; back presses and outside taps cannot dismiss it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new BelvatixLoadingDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }
}
