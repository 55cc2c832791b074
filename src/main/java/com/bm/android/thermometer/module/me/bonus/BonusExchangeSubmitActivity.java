/*
 * Form screen for redeeming points for one goods item. It reads the goods as JSON from the
 * launching intent, shows its title, points cost, price and first image, and collects a delivery
 * name, address and phone number. A saved default address is fetched and copied into the form.
 * Every text change re-checks whether the submit button may be enabled. Pressing submit opens a
 * RedeemDialog whose callback builds and sends the order. On success the screen shows a toast,
 * posts a refresh event and finishes with a result code.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.Language;
import cn.belvatix.be.model.mall.ExpressAddress;
import cn.belvatix.be.model.mall.GoodsInfo;
import cn.belvatix.be.model.mall.OrderGoodsInfo;
import cn.belvatix.be.model.mall.OrderInfo;
import cn.belvatix.be.model.mall.OrderRequest;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.AddressUtil;
import com.basic.util.Callback;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.wallet.points.control.PointManager;

import java.util.LinkedList;
import java.util.List;

public class BonusExchangeSubmitActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Intent extra key whose value must be a GoodsInfo serialized as JSON, since initView parses
     * it with Gson.
     */
    public static final String GOODS_INFO = "GOODS_INFO";
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.bonus)
    TextView bonus;

    @BindView(R.id.nameField)
    EditText nameField;
    @BindView(R.id.countryField)
    EditText countryField;
    @BindView(R.id.provinceField)
    EditText provinceField;
    @BindView(R.id.cityField)
    EditText cityField;
    @BindView(R.id.areaField)
    EditText areaField;
    @BindView(R.id.streetField)
    EditText streetField;
    @BindView(R.id.countryCodeField)
    EditText countryCodeField;
    @BindView(R.id.phoneNumberField)
    EditText phoneNumberField;
    @BindView(R.id.btn_submit)
    Button submitButton;

    private GoodsInfo goodsInfo;
    /**
     * Set while an order request is in flight, so that a second confirmation cannot send a
     * duplicate order. It is cleared only on failure, because success finishes the activity.
     */
    private boolean submitting;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bonus_exchange_submit;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Callers must pass a valid GOODS_INFO extra, because every following line reads
        // goodsInfo.
        goodsInfo = GsonUtil.getGson().fromJson(getIntent().getStringExtra(GOODS_INFO), GoodsInfo.class);
        titleBar.setTitle(goodsInfo.getTitle());
        bonus.setText("" + goodsInfo.getPoints());
        // A price unit of 1 shows the stored price divided by 100 with a yuan suffix, and any
        // other unit shows it with a dollar prefix.
        if (goodsInfo.getPriceUnit() == 1) {
            price.setText(goodsInfo.getOriginalPrice() / 100 + "元");
        } else {
            price.setText("$" + goodsInfo.getOriginalPrice() / 100);
        }
        // Only the first image URL is loaded, and only when the array exists and that entry is
        // non-empty; otherwise the layout's own image stays.
        if (goodsInfo.getImageUrls() != null && goodsInfo.getImageUrls().length > 0
                && !TextUtils.isEmpty(goodsInfo.getImageUrls()[0])) {
            BelvatixImageUtils.load(context, goodsInfo.getImageUrls()[0], img, R.drawable.logo_placehold);
        }
        submitButton.setOnClickListener(this);
        // Starts disabled; checkButtonStatus enables it once all eight fields hold text.
        submitButton.setEnabled(false);
        // Every field uses this activity as its watcher. Any edit, including the setText calls
        // below and in initAddress, therefore runs afterTextChanged and re-evaluates the button.
        nameField.addTextChangedListener(this);
        countryField.addTextChangedListener(this);
        provinceField.addTextChangedListener(this);
        cityField.addTextChangedListener(this);
        areaField.addTextChangedListener(this);
        streetField.addTextChangedListener(this);
        countryCodeField.addTextChangedListener(this);
        phoneNumberField.addTextChangedListener(this);

        // Chinese users get country code 86 and the country name filled in. A default address
        // loaded later can still replace the country code.
        if (LanguageManager.getInstance().isChinese(context)) {
            countryCodeField.setText("86");
            countryField.setText("中国");
        }

        // Fetches the user's saved addresses asynchronously. An unsuccessful response skips the
        // copy but still runs the button check, while a failed request leaves the form untouched.
        PointManager.getInstance().getAddressList(this, UserBusinessManager.getInstance().getUserId(this), new ICallback<List<ExpressAddress>>() {
            @Override
            public void onResponse(List<ExpressAddress> body, Response response) {
                if (response.isSuccessful()) {
                    initAddress(body);
                }
                checkButtonStatus();
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected void process() {

    }

    /**
     * Copies the default address into the form, skipping each empty value so that it never blanks
     * a field. If several addresses are marked default, later ones overwrite the earlier ones'
     * non-empty values. Chinese users get the name, phone and street, plus province, city and area
     * decoded from the area code. Other users get each value from its own address field.
     */
    private void initAddress(List<ExpressAddress> expressAddressList) {
        if (expressAddressList == null || expressAddressList.size() == 0) {
            return;
        }
        for (ExpressAddress expressAddress : expressAddressList) {
            if (expressAddress.isDefaultAddress()) {
                // Zero or negative codes count as absent and keep the current field text.
                if (expressAddress.getCountryCode() > 0) {
                    countryCodeField.setText(String.valueOf(expressAddress.getCountryCode()));
                }
                if (LanguageManager.getInstance().isChinese(context)) {
                    if (!TextUtils.isEmpty(expressAddress.getName())) {
                        nameField.setText(expressAddress.getName());
                    }
                    if (expressAddress.getPhoneNo() != 0) {
                        phoneNumberField.setText(String.valueOf(expressAddress.getPhoneNo()));
                    }
                    if (!TextUtils.isEmpty(expressAddress.getAreaCode())) {
                        provinceField.setText(AddressUtil.getProvinceAddress(expressAddress.getAreaCode()));
                        cityField.setText(AddressUtil.getCityAddress(expressAddress.getAreaCode()));
                        areaField.setText(AddressUtil.getAreaAddress(expressAddress.getAreaCode()));
                    }
                    if (!TextUtils.isEmpty(expressAddress.getSmallAddress())) {
                        streetField.setText(expressAddress.getSmallAddress());
                    }
                } else {
                    String firstName = TextUtils.isEmpty(expressAddress.getFirstName()) ? "" : expressAddress.getFirstName();
                    String lastName = TextUtils.isEmpty(expressAddress.getLastName()) ? "" : expressAddress.getLastName();
                    // Joins first and last name with the space string only when both are present,
                    // e.g. "Ann" and "Lee" give "Ann Lee", while "Ann" and an empty last name give
                    // "Ann".
                    String name = TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)
                            ? firstName + lastName : firstName + getString(R.string.space) + lastName;
                    if (!TextUtils.isEmpty(name)) {
                        nameField.setText(name);
                    }
                    if (expressAddress.getPhoneNo() != 0) {
                        phoneNumberField.setText(String.valueOf(expressAddress.getPhoneNo()));
                    }
                    if (!TextUtils.isEmpty(expressAddress.getCountry())) {
                        countryField.setText(expressAddress.getCountry());
                    }
                    if (!TextUtils.isEmpty(expressAddress.getState())) {
                        provinceField.setText(expressAddress.getState());
                    }
                    if (!TextUtils.isEmpty(expressAddress.getCity())) {
                        cityField.setText(expressAddress.getCity());
                    }
                    if (!TextUtils.isEmpty(expressAddress.getBigAddress())) {
                        areaField.setText(expressAddress.getBigAddress());
                    }
                    if (!TextUtils.isEmpty(expressAddress.getSmallAddress())) {
                        streetField.setText(expressAddress.getSmallAddress());
                    }
                }
            }
        }
    }

    /**
     * Enables submit only when all eight fields are non-empty; text made only of spaces counts as
     * filled here.
     */
    private void checkButtonStatus() {
        if (TextUtils.isEmpty(nameField.getText().toString())
                || TextUtils.isEmpty(countryField.getText().toString())
                || TextUtils.isEmpty(provinceField.getText().toString())
                || TextUtils.isEmpty(cityField.getText().toString())
                || TextUtils.isEmpty(areaField.getText().toString())
                || TextUtils.isEmpty(streetField.getText().toString())
                || TextUtils.isEmpty(countryCodeField.getText().toString())
                || TextUtils.isEmpty(phoneNumberField.getText().toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_submit)
    @Override
    public void onClick(View v) {
        // Both the listener set in initView and the @OnClick binding lead here. The order is built
        // only once the RedeemDialog invokes its callback.
        switch (v.getId()) {
            case R.id.btn_submit:
                RedeemDialog dialog = new RedeemDialog(this);
                dialog.setCallback(new Callback() {
                    @Override
                    public void doCallback(Boolean isCancel, Object o) {
                        doRedeem();
                    }
                }).show();
                break;
        }
    }

    private void doRedeem() {
        if (submitting) {
            return;
        }
        submitting = true;
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setUserId(UserBusinessManager.getInstance().getUserId(this));
        orderInfo.setNeedInvoice(false);
        orderInfo.setRedeemMethod(1);
        // Order and address language follow the app language: Chinese when the app is set to
        // Chinese, English for everything else.
        if (LanguageManager.getInstance().isChinese(context)) {
            orderInfo.setLanguage(Language.CHINESE.getValue());
        } else {
            orderInfo.setLanguage(Language.ENGLISH.getValue());
        }
        ExpressAddress expressAddress = new ExpressAddress();
        expressAddress.setName(nameField.getText().toString());
        if (LanguageManager.getInstance().isChinese(context)) {
            expressAddress.setLanguage(Language.CHINESE.getValue());
        } else {
            expressAddress.setLanguage(Language.ENGLISH.getValue());
        }
        // Plus signs, spaces and dashes are ignored. Both parses share one try block, so if the
        // phone number does not parse, the country code is not set either.
        try {
            expressAddress.setPhoneNo(Long.parseLong(phoneNumberField.getText().toString().replaceAll("[\\s+\\-]", "")));
            // For country code text "+86", the stripped value "86" parses to 86.
            expressAddress.setCountryCode(Integer.valueOf(countryCodeField.getText().toString().replaceAll("[\\s+\\-]", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The five location fields are joined with no separator, e.g. "US", "CA", "LA", "Downtown"
        // and "1 Main St" become "USCALADowntown1 Main St".
        expressAddress.setBigAddress(countryField.getText().toString()
                + provinceField.getText().toString()
                + cityField.getText().toString()
                + areaField.getText().toString()
                + streetField.getText().toString());

        // The address travels as a JSON string inside the order, not as a nested object.
        orderInfo.setExpressAddress(GsonUtil.getGson().toJson(expressAddress));

        OrderRequest orderRequest = new OrderRequest();

        orderRequest.setOrderInfo(orderInfo);

        // Each order carries one item of the selected goods, with an amount of 1.
        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
        orderGoodsInfo.setGoodsInfoId(goodsInfo.getId());
        orderGoodsInfo.setAmount(1);
        List<OrderGoodsInfo> orderGoodsInfoList = new LinkedList<>();
        orderGoodsInfoList.add(orderGoodsInfo);
        orderRequest.setOrderGoodsInfos(orderGoodsInfoList);

        PointManager.getInstance().submitOrderRequest(this, orderRequest, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                if (response.isSuccessful()) {
                    Toast.makeText(context, R.string.redeem_suc, Toast.LENGTH_SHORT).show();
                    // The BONUS_REFRESH event lets subscribers elsewhere reload points data, and
                    // result code 445 goes back to the activity that started this one.
                    LollypopEventBus.post(new LollypopEvent<Void>(FemometerEvent.BONUS_REFRESH));
                    setResult(445);
                    finish();
                } else {
                    // Clearing the flag lets the user submit again after a rejected or failed
                    // request; the toast shows the server or exception message.
                    submitting = false;
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                submitting = false;
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in any of the eight fields re-evaluates the submit button.
        checkButtonStatus();
    }
}
