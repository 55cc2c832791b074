/*
 * Collects a recipient name, phone number and delivery address to redeem one points-mall item,
 * then submits them as an order. On start it reads the item id from the launching intent and makes
 * the activity the text watcher for all three fields. It also asks PointManager for the user's
 * saved addresses and uses the one flagged default to pre-fill the fields. The submit button stays
 * disabled until every field has text; this is re-checked after each edit and once the address
 * lookup answers. A click builds an OrderInfo holding the typed details as JSON and a one-item
 * goods list. On success it opens the success screen, posts a points refresh event and closes.
 */
package cn.belvatix.android.thermometer.ui.setting.points;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.RefreshCode;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.points.control.PointManager;
import cn.belvatix.be.model.Language;
import cn.belvatix.be.model.mall.ExpressAddress;
import cn.belvatix.be.model.mall.OrderGoodsInfo;
import cn.belvatix.be.model.mall.OrderInfo;
import cn.belvatix.be.model.mall.OrderRequest;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;

import java.util.LinkedList;
import java.util.List;

public class BonusExchangeSubmitActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Intent extra key for the id of the goods item to redeem.
     */
    public final static String GOODS_ID = "GOODS_ID";

    private EditText nameField;
    private EditText numberField;
    private EditText addressField;
    private int goodsInfoId;
    private Button submitButton;
    /**
     * Set on the first click and cleared only when the request fails, so repeated taps while a
     * request is pending send a single order; on success the activity finishes with it still set.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_exchange_submit);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.bonus_exchange_submit_activity_name));
        init();
    }

    private void init() {

        try {
            // getIntExtra yields 0 when the extra is absent, and that 0 goes into the order as the
            // goods id unchanged.
            goodsInfoId = getIntent().getIntExtra(GOODS_ID, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        nameField = (EditText) findViewById(R.id.bonusExchangeNameField);
        numberField = (EditText) findViewById(R.id.bonusExchangeNumberField);
        addressField = (EditText) findViewById(R.id.bonusExchangeAddressField);
        submitButton = (Button) findViewById(R.id.bonusExchangeSubmitButton);
        submitButton.setOnClickListener(this);
        // Starts disabled because all three fields are empty until the address lookup or the user
        // fills them.
        submitButton.setEnabled(false);

        // One shared watcher for all three fields, so an edit in any of them re-runs the enable
        // check through afterTextChanged.
        nameField.addTextChangedListener(this);
        numberField.addTextChangedListener(this);
        addressField.addTextChangedListener(this);

        PointManager.getInstance().getAddressList(this, UserBusinessManager.getInstance().getUserId(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // The success payload is cast unchecked to a list of ExpressAddress.
                    initAddress((List<ExpressAddress>) obj);
                }
                // Runs whether the lookup succeeded or failed, so the button matches whatever the
                // fields hold afterwards.
                checkButtonStatus();
            }
        });

    }

    /**
     * Every address flagged default is applied in list order, so with several flagged defaults the
     * later one overwrites each field it sets. An empty or null list leaves the fields as they
     * are.
     */
    private void initAddress(List<ExpressAddress> addressList) {
        if (addressList == null || addressList.size() == 0) {
            return;
        }

        for (ExpressAddress expressAddress : addressList) {
            if (!expressAddress.isDefaultAddress()) {
                continue;
            }

            // In Chinese the single name is used and skipped when empty; otherwise first name, the
            // space string and last name are joined and always written.
            if (CommonUtil.isChinese()) {
                if (!TextUtils.isEmpty(expressAddress.getName())) {
                    nameField.setText(expressAddress.getName());
                }
            } else {
                String name = expressAddress.getFirstName() + getString(R.string.space) + expressAddress.getLastName();
                nameField.setText(name);
            }

            // The phone is held as a number, and 0 counts as no phone, e.g. 13800000000 is written
            // as "13800000000" while 0 leaves the field untouched.
            if (expressAddress.getPhoneNo() != 0) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(expressAddress.getPhoneNo());
                numberField.setText(stringBuffer.toString());
            }

            // With neither street part present no address text is written, even if city, state or
            // country exist.
            if (TextUtils.isEmpty(expressAddress.getBigAddress()) && TextUtils.isEmpty(expressAddress.getSmallAddress())) {
                continue;
            }

            // Chinese order is big then small joined by the space string, e.g. "A" and "B" give "A
            // B". The other branch puts small first, then big, city, state and country, and
            // follows each non-empty part with the comma string except country.
            if (CommonUtil.isChinese()) {
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(expressAddress.getBigAddress()))
                    stringBuffer.append(expressAddress.getBigAddress()).append(getString(R.string.space));
                if (!TextUtils.isEmpty(expressAddress.getSmallAddress()))
                    stringBuffer.append(expressAddress.getSmallAddress());
                addressField.setText(stringBuffer.toString());
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(expressAddress.getSmallAddress()))
                    stringBuffer.append(expressAddress.getSmallAddress()).append(getString(R.string.comma));

                if (!TextUtils.isEmpty(expressAddress.getBigAddress()))
                    stringBuffer.append(expressAddress.getBigAddress()).append(getString(R.string.comma));

                if (!TextUtils.isEmpty(expressAddress.getCity()))
                    stringBuffer.append(expressAddress.getCity()).append(getString(R.string.comma));

                if (!TextUtils.isEmpty(expressAddress.getState()))
                    stringBuffer.append(expressAddress.getState()).append(getString(R.string.comma));

                if (!TextUtils.isEmpty(expressAddress.getCountry()))
                    stringBuffer.append(expressAddress.getCountry());
                addressField.setText(stringBuffer.toString());
            }
        }
    }

    /**
     * TextUtils.isEmpty checks only for null or zero length, so a field holding just spaces counts
     * as filled.
     */
    private void checkButtonStatus() {
        if (!TextUtils.isEmpty(nameField.getText().toString()) &&
                !TextUtils.isEmpty(numberField.getText().toString()) &&
                !TextUtils.isEmpty(addressField.getText().toString())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bonusExchangeSubmitButton:
                // Drops clicks while an earlier submission has not yet failed or finished.
                if (submitting) {
                    return;
                }
                submitting = true;
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setUserId(UserBusinessManager.getInstance().getUserId());
                orderInfo.setNeedInvoice(false);
                orderInfo.setRedeemMethod(1);
                if (CommonUtil.isChinese()) {
                    orderInfo.setLanguage(Language.CHINESE.getValue());
                } else {
                    orderInfo.setLanguage(Language.ENGLISH.getValue());
                }

                // The whole address text goes into the big-address slot; nothing is split back
                // into city, state or country.
                ExpressAddress expressAddress = new ExpressAddress();
                expressAddress.setName(nameField.getText().toString());

                if (CommonUtil.isChinese()) {
                    expressAddress.setLanguage(Language.CHINESE.getValue());
                } else {
                    expressAddress.setLanguage(Language.ENGLISH.getValue());
                }

                try {
                    // Whitespace, plus signs and hyphens are stripped before parsing, e.g. "+86
                    // 138-0000-0000" becomes 8613800000000. Text that still won't parse, such as
                    // "(010) 1234", prints the exception and leaves the phone unset, and the order
                    // is still sent.
                    expressAddress.setPhoneNo(Long.parseLong(numberField.getText().toString().replaceAll("[\\s+\\-]", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                expressAddress.setBigAddress(addressField.getText().toString());
                // The address travels as a JSON string inside OrderInfo rather than as a nested
                // object.
                orderInfo.setExpressAddress(GsonUtil.getGson().toJson(expressAddress));

                OrderRequest orderRequest = new OrderRequest();
                orderRequest.setOrderInfo(orderInfo);

                OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
                orderGoodsInfo.setGoodsInfoId(goodsInfoId);
                // Each submission orders exactly one unit of the single item.
                orderGoodsInfo.setAmount(1);

                List<OrderGoodsInfo> goodsInfos = new LinkedList<>();
                goodsInfos.add(orderGoodsInfo);

                orderRequest.setOrderGoodsInfos(goodsInfos);

                PointManager.getInstance().submitOrderRequest(this, orderRequest, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            Intent intent = new Intent(BonusExchangeSubmitActivity.this, BonusExchangeSubmitSuccessActivity.class);
                            startActivity(intent);
                            // PointsExchangeFragment listens for BONUS_POINTS and reloads points
                            // and products on it.
                            LollypopEventBus.post(new LollypopEvent<>(RefreshCode.BONUS_POINTS));
                            BonusExchangeSubmitActivity.this.finish();
                        } else {
                            // Clearing the flag lets the user tap submit again after the error
                            // toast.
                            submitting = false;
                            Toast.makeText(BonusExchangeSubmitActivity.this, BonusExchangeSubmitActivity.this.getString(R.string.bonus_exchange_submit_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit in any of the three fields.
        checkButtonStatus();
    }

}
