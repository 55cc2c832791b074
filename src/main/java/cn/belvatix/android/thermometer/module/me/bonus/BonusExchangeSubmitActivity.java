/*
 * Redemption form for a single goods item, which arrives as JSON in the `GOODS_INFO` intent extra.
 * `initView` decodes the item, shows its points, price and first image, then prefills the contact
 * and address fields. The prefill uses language defaults and then the user's default shipping
 * address from `PointManager`. Every field edit reruns `checkButtonStatus`, and submit is enabled
 * only while all eight fields hold text. Submit opens a `RedeemDialog`; its callback runs
 * `doRedeem`, which builds a one-item `OrderRequest`. On success it posts a bonus-refresh event,
 * sets a result and finishes.
 */
package cn.belvatix.android.thermometer.module.me.bonus;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.buttons.BelvatixLoginButton;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.points.control.PointManager;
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
import com.basic.util.BelvatixImageUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements `TextWatcher` itself so that one `afterTextChanged` handler serves all eight input
 * fields.
 */
public class BonusExchangeSubmitActivity extends BaseActivity implements View.OnClickListener, TextWatcher {


    @BindView(R.id.titlebar)
    TitleBar titleBar;

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.bonus)
    TextView bonus;
    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.countryCodeField)
    EditText countryCodeField;
    @BindView(R.id.nameField)
    EditText nameField;
    @BindView(R.id.phoneNumberField)
    EditText phoneNumberField;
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

    @BindView(R.id.btn_submit)
    BelvatixLoginButton submitButton;

    /**
     * Intent extra key whose value must be a `GoodsInfo` serialized with `GsonUtil`'s Gson;
     * `initView` decodes it and uses it without checking.
     */
    public static final String GOODS_INFO = "GOODS_INFO";

    /**
     * Decoded once in `initView` and later read by `doRedeem` for the goods id.
     */
    private GoodsInfo goodsInfo;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bonus_exchange_submit;
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {

        goodsInfo = GsonUtil.getGson().fromJson(getIntent().getStringExtra(GOODS_INFO), GoodsInfo.class);
        titleBar.setTitle(goodsInfo.getTitle());

        // Appending to an empty string turns the points value into text for `setText`.
        bonus.setText("" + goodsInfo.getPoints());
        // The original price is divided by 100 before display. Price unit 1 puts a 元 suffix after
        // the amount; any other unit puts a `$` before it.
        if (goodsInfo.getPriceUnit() == 1) {
            price.setText(goodsInfo.getOriginalPrice() / 100 + "元");
        } else {
            price.setText("$" + goodsInfo.getOriginalPrice() / 100);
        }

        // An image loads only if the first URL exists and is non-empty; otherwise the `ImageView`
        // keeps its layout default.
        if (goodsInfo.getImageUrls() != null && goodsInfo.getImageUrls().length > 0
                && !TextUtils.isEmpty(goodsInfo.getImageUrls()[0])) {
            BelvatixImageUtils.load(context, goodsInfo.getImageUrls()[0], img, R.drawable.logo_placehold);
        }


        //设置提交按钮不可点击
        submitButton.setOnClickListener(this);
        // Submit starts disabled and greyed out, and only `checkButtonStatus` turns it on.
        submitButton.setEnabled(false);
        submitButton.setMissBackground();

        //设置输入框内容改变监听
        nameField.addTextChangedListener(this);
        // The watchers are added before the Chinese defaults and before the address prefill, so
        // those `setText` calls also rerun `checkButtonStatus`.
        countryField.addTextChangedListener(this);
        provinceField.addTextChangedListener(this);
        cityField.addTextChangedListener(this);
        areaField.addTextChangedListener(this);
        streetField.addTextChangedListener(this);
        countryCodeField.addTextChangedListener(this);
        phoneNumberField.addTextChangedListener(this);

        //设置电话区号中国默认
        if (LanguageManager.getInstance().isChinese(context)) {
            // Chinese users get country code 86 and country 中国 as defaults, which a default
            // address may later overwrite.
            countryCodeField.setText("86");
            countryField.setText("中国");
        }
        // Runs asynchronously, so the user may already be typing when the prefill arrives and
        // overwrites the fields.
        PointManager.getInstance().getAddressList(this, UserBusinessManager.getInstance().getUserId(), new ICallback<List<ExpressAddress>>() {
            @Override
            public void onResponse(List<ExpressAddress> body, Response response) {
                if (response.isSuccessful()) {
                    initAddress(body);
                }
                // Rechecked even when the response fails, so the button reflects whatever the
                // fields hold at that point.
                checkButtonStatus();
            }

            // On a network failure nothing is prefilled; the button stays as it was until a field
            // changes.
            @Override
            public void onFailure(Throwable t) {

            }
        });

    }

    @Override
    protected void process() {

    }

    /**
     * Null or empty lists leave the form as it is. Each address marked as default is written into
     * the form, so if several are marked, the last one wins. Empty or zero values are skipped,
     * leaving any existing text in place.
     */
    private void initAddress(List<ExpressAddress> expressAddressList) {
        if (expressAddressList == null || expressAddressList.size() == 0) {
            return;
        }
        for (ExpressAddress expressAddress : expressAddressList) {
            if (expressAddress.isDefaultAddress()) {
                // The code is written only when it is above 0, so a missing code keeps the 86
                // default.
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
                    // In Chinese mode, `AddressUtil` splits the single area code into province,
                    // city and area. The country field is not touched here and keeps 中国.
                    if (!TextUtils.isEmpty(expressAddress.getAreaCode())) {
                        provinceField.setText(AddressUtil.getProvinceAddress(expressAddress.getAreaCode()));
                        cityField.setText(AddressUtil.getCityAddress(expressAddress.getAreaCode()));
                        areaField.setText(AddressUtil.getAreaAddress(expressAddress.getAreaCode()));
                    }
                    if (!TextUtils.isEmpty(expressAddress.getSmallAddress())) {
                        streetField.setText(expressAddress.getSmallAddress());
                    }
                } else {
                    // Builds the name with the space string between the parts only when both are
                    // present. "Ann" and "Lee" join with that space, while "Ann" with an empty
                    // last name gives just "Ann".
                    String firstName = TextUtils.isEmpty(expressAddress.getFirstName()) ? "" : expressAddress.getFirstName();
                    String lastName = TextUtils.isEmpty(expressAddress.getLastName()) ? "" : expressAddress.getLastName();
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
     * Every one of the eight fields must be non-empty. `TextUtils.isEmpty` checks only length, so
     * a field holding just spaces counts as filled.
     */
    private void checkButtonStatus() {
        //根据输入的内容判断
        if (TextUtils.isEmpty(nameField.getText().toString()) ||
                TextUtils.isEmpty(countryField.getText().toString()) ||
                TextUtils.isEmpty(provinceField.getText().toString()) ||
                TextUtils.isEmpty(cityField.getText().toString()) ||
                TextUtils.isEmpty(areaField.getText().toString()) ||
                TextUtils.isEmpty(streetField.getText().toString()) ||
                TextUtils.isEmpty(countryCodeField.getText().toString()) ||
                TextUtils.isEmpty(phoneNumberField.getText().toString())) {
            submitButton.setEnabled(false);
            submitButton.setMissBackground();
        } else {
            submitButton.setEnabled(true);
            submitButton.setFullBackground();
        }
    }

    @OnClick({
            R.id.btn_submit,
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The order is sent only from the dialog's callback. That callback ignores its
                // `result` and `obj` arguments, so `doRedeem` runs whenever the dialog invokes it.
                RedeemDialog redeemDialog = new RedeemDialog(this);
                redeemDialog.setCallback(new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        doRedeem();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the order for the current user with no invoice and redeem method 1, and sets the
     * language of the order and address from the Chinese check. It attaches the form's address as
     * JSON and a single goods entry with amount 1, then submits through `PointManager`.
     */
    private void doRedeem() {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setUserId(UserBusinessManager.getInstance().getUserId());
        orderInfo.setNeedInvoice(false);
        orderInfo.setRedeemMethod(1);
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
        try {
            // Whitespace, `+` and `-` are stripped before parsing, so "+86" becomes 86 and
            // "138-0000 0000" becomes 13800000000. If a parse fails, the stack trace is printed
            // and the rest of this block is skipped. The phone is parsed first, so a bad country
            // code still keeps the phone, but a bad phone leaves the country code unset.
            expressAddress.setPhoneNo(Long.parseLong(phoneNumberField.getText().toString().replaceAll("[\\s+\\-]", "")));
            expressAddress.setCountryCode(Integer.valueOf(countryCodeField.getText().toString().replaceAll("[\\s+\\-]", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All five address fields are joined without separators into one string. Country, state
        // and city are not sent as separate values.
        expressAddress.setBigAddress(countryField.getText().toString() +
                provinceField.getText().toString() + cityField.getText().toString() +
                areaField.getText().toString() + streetField.getText().toString());
        // The order carries the address as a JSON string, not as a nested object.
        orderInfo.setExpressAddress(GsonUtil.getGson().toJson(expressAddress));


        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setOrderInfo(orderInfo);
        OrderGoodsInfo orderGoodsInfo = new OrderGoodsInfo();
        orderGoodsInfo.setGoodsInfoId(goodsInfo.getId());
        orderGoodsInfo.setAmount(1);//数量为1
        List<OrderGoodsInfo> orderGoodsInfos = new LinkedList<>();
        orderGoodsInfos.add(orderGoodsInfo);
        orderRequest.setOrderGoodsInfos(orderGoodsInfos);

        PointManager.getInstance().submitOrderRequest(this, orderRequest, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                // On success the user sees a toast, and other screens can reload through the
                // `BONUS_REFRESH` event. Result code 445 is set before `finish` so that the
                // launching screen receives it.
                if (response.isSuccessful()) {
                    Toast.makeText(context, R.string.redeem_suc, Toast.LENGTH_SHORT).show();
                    LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.BONUS_REFRESH));
                    setResult(445);
                    finish();
                } else {
                    // A rejected order keeps the activity open and shows the server message, so
                    // the user can edit and submit again.
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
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

    /**
     * Runs after every edit in any watched field, keeping the button state in line with the
     * current text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkButtonStatus();
    }


}
