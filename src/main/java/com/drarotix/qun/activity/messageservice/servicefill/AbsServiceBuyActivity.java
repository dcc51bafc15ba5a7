/*
 * Base screen for buying the message service: it lays out a school picker, a term picker, three
 * fee tiles, an agreement link and a pay button, and hands loading and ordering to a BuyPresenter.
 * onCreate builds the views before it creates the presenter and calls loadFees, because the
 * presenter calls back through IFeeView into the tile fields. A tile click marks that tile
 * selected and asks the presenter for its product, which comes back through showSelectedProduct
 * and is cached for submitOrder. Subclasses supply the phone-number area and decide how the order
 * is submitted. The chosen school arrives through onActivityResult.
 */
package com.drarotix.qun.activity.messageservice.servicefill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.pay.PayFragment;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgProduct;
import com.drarotix.qun.activity.messageservice.servicefill.bean.Qun;
import com.drarotix.qun.activity.messageservice.servicefill.bean.school.School;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.MySetItemView;

/**
 *服务购买
 */
public abstract class AbsServiceBuyActivity extends BaseActivity implements View.OnClickListener, IFeeView, TimeSelectedListener {

    /**
     * Created in onCreate after initViews, so subclass views may only use it from listeners that
     * fire later, such as clicks.
     */
    protected BuyPresenter presenter;

    private MySetItemView schoolItem;
    private MySetItemView startItem;
    private TextView agreementText;
    private LinearLayout confirmLayout;
    private TextView moneyText;
    private LinearLayout mobileLayout;
    /**
     * The three tiles run in parallel: tile 1, 2 and 3 match positions 0, 1 and 2 passed to
     * selectFee, and showFirstProduct, showSecondProduct and showThirdProduct.
     */
    LinearLayout feeLayout1;
    LinearLayout feeLayout2;
    LinearLayout feeLayout3;
    TextView feePrice1;
    TextView feePrice2;
    TextView feePrice3;
    TextView termText1;
    TextView termText2;
    TextView termText3;
    TextView expireText1;
    TextView expireText2;
    TextView expireText3;

    /**
     * Looked up by id in the layout. It receives every activity result that is not a school pick.
     */
    private PayFragment payFragment;
    /**
     * Null until the school list returns a result. The pay button refuses to submit while it is
     * null.
     */
    private Qun selectedSchool;
    /**
     * The last product the presenter reported. It is submitted as is, and it is still null if no
     * product was ever reported.
     */
    private MsgProduct selectedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_buy);
        initViews();
        presenter = new BuyPresenter(this, this);
        presenter.loadFees();
    }

    private void initViews() {
        schoolItem = findViewById(R.id.view_school);
        startItem = findViewById(R.id.view_start);
        agreementText = findViewById(R.id.tv_agreement);
        confirmLayout = findViewById(R.id.ll_confirm_pay);
        moneyText = findViewById(R.id.tv_money_num);
        mobileLayout = findViewById(R.id.llayout_mobile);
        // The subclass view is inserted here, so createMobileView runs inside onCreate, before the
        // presenter exists.
        mobileLayout.addView(createMobileView(this));

        schoolItem.setOnClickListener(this);
        startItem.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        schoolItem.getRightTextView().setSingleLine(true);
        schoolItem.getRightTextView().setEllipsize(TextUtils.TruncateAt.END);
        schoolItem.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.gray_999999));
        startItem.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.gray_999999));

        feeLayout1 = findViewById(R.id.llayout_fee1);
        feeLayout2 = findViewById(R.id.llayout_fee2);
        feeLayout3 = findViewById(R.id.llayout_fee3);
        feePrice1 = findViewById(R.id.tv_f1);
        feePrice2 = findViewById(R.id.tv_f2);
        feePrice3 = findViewById(R.id.tv_f3);
        termText1 = findViewById(R.id.tv_term1);
        termText2 = findViewById(R.id.tv_term2);
        termText3 = findViewById(R.id.tv_term3);
        feeLayout1.setOnClickListener(this);
        feeLayout2.setOnClickListener(this);
        feeLayout3.setOnClickListener(this);
        expireText1 = findViewById(R.id.tv_expire1);
        expireText2 = findViewById(R.id.tv_expire2);
        expireText3 = findViewById(R.id.tv_expire3);
        // The date ranges start hidden. updateExpireVisibility shows only the one under the
        // selected tile.
        expireText1.setVisibility(View.INVISIBLE);
        expireText2.setVisibility(View.INVISIBLE);
        expireText3.setVisibility(View.INVISIBLE);

        payFragment = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.frag_pay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_school:
                presenter.openSchoolList();
                break;
            case R.id.view_start:
                presenter.showTermDialog(this);
                break;
            case R.id.tv_agreement:
                presenter.openAgreement(PathUtil.getBaseUrl() + "/m/sms/index.php?act=service_agreement");
                break;
            // Each tile case selects only its own tile and clears the other two, so at most one
            // tile is selected. It then passes the tile's index to the presenter.
            case R.id.llayout_fee1:
                feeLayout1.setSelected(true);
                feeLayout2.setSelected(false);
                feeLayout3.setSelected(false);
                presenter.selectFee(0);
                break;
            case R.id.llayout_fee2:
                feeLayout1.setSelected(false);
                feeLayout2.setSelected(true);
                feeLayout3.setSelected(false);
                presenter.selectFee(1);
                break;
            case R.id.llayout_fee3:
                feeLayout1.setSelected(false);
                feeLayout2.setSelected(false);
                feeLayout3.setSelected(true);
                presenter.selectFee(2);
                break;
            // Only the school is checked here. The product is passed on without a check.
            case R.id.ll_confirm_pay:
                if (selectedSchool == null) {
                    Xnw.showToast(AbsServiceBuyActivity.this, R.string.str_school_choice, false);
                    return;
                }
                submitOrder(selectedProduct, selectedSchool, payFragment);
                break;
        }
        // Runs after every handled click except the early return above. The selected tile's price
        // and term turn white and the others yellow; for example, after tile 2 is clicked only
        // feePrice2 and termText2 are white.
        updateFeeTextColors();
        updateExpireVisibility();
    }

    private void updateFeeTextColors() {
        int whiteColor = ContextCompat.getColor(this, R.color.white);
        int yellowColor = ContextCompat.getColor(this, R.color.bg_ffaa33);
        feePrice1.setTextColor(feeLayout1.isSelected() ? whiteColor : yellowColor);
        termText1.setTextColor(feeLayout1.isSelected() ? whiteColor : yellowColor);
        feePrice2.setTextColor(feeLayout2.isSelected() ? whiteColor : yellowColor);
        termText2.setTextColor(feeLayout2.isSelected() ? whiteColor : yellowColor);
        feePrice3.setTextColor(feeLayout3.isSelected() ? whiteColor : yellowColor);
        termText3.setTextColor(feeLayout3.isSelected() ? whiteColor : yellowColor);
    }

    private void updateExpireVisibility() {
        expireText1.setVisibility(feeLayout1.isSelected() ? View.VISIBLE : View.INVISIBLE);
        expireText2.setVisibility(feeLayout2.isSelected() ? View.VISIBLE : View.INVISIBLE);
        expireText3.setVisibility(feeLayout3.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onTimeSelected(int pos, String data) {
        startItem.getRightTextView().setText(data);
    }

    @Override
    public void setFirstFeeSelected(boolean b) {
        feeLayout1.setSelected(b);
        if (b) {
            feeLayout2.setSelected(false);
            feeLayout3.setSelected(false);
        }
        updateFeeTextColors();
        updateExpireVisibility();
    }

    @Override
    public void showFirstProduct(MsgProduct product) {
        feePrice1.setText(product.getPrice() + getResources().getString(R.string.yuan));
        termText1.setText(product.getTerm());
        // Start and end times are in seconds. Multiplying by 1000L makes the product a long in
        // milliseconds, so a value such as 1600000000 becomes 1600000000000 without int overflow.
        expireText1.setText(TimeUtil.format(product.getStartTime() * 1000L, "yyyy.MM.dd")
                + "-" + TimeUtil.format(product.getEndTime() * 1000L, "yyyy.MM.dd"));
    }

    @Override
    public void showSecondProduct(MsgProduct product) {
        feePrice2.setText(product.getPrice() + getResources().getString(R.string.yuan));
        termText2.setText(product.getTerm());
        expireText2.setText(TimeUtil.format(product.getStartTime() * 1000L, "yyyy.MM.dd")
                + "-" + TimeUtil.format(product.getEndTime() * 1000L, "yyyy.MM.dd"));
    }

    @Override
    public void showThirdProduct(MsgProduct product) {
        feePrice3.setText(product.getPrice() + getResources().getString(R.string.yuan));
        termText3.setText(product.getTerm());
        expireText3.setText(TimeUtil.format(product.getStartTime() * 1000L, "yyyy.MM.dd")
                + "-" + TimeUtil.format(product.getEndTime() * 1000L, "yyyy.MM.dd"));
    }

    @Override
    public void showSelectedProduct(MsgProduct product) {
        selectedProduct = product;
        // The bottom total shows the raw price after a ¥ sign.
        moneyText.setText("¥" + String.valueOf(product.getPrice()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The school list is started with request code 1, which is also the value of
        // presenter.defaultFeeIndex, so this test picks out that result. Only the school's Qun is
        // kept, and its name fills the school row.
        if (resultCode == RESULT_OK && requestCode == presenter.defaultFeeIndex && data.getParcelableExtra("school") != null) {
            selectedSchool = ((School) data.getParcelableExtra("school")).getQun();
            schoolItem.getRightTextView().setText(selectedSchool.getName());
            return;
        }
        // Any other result, such as one from a payment screen, goes to the pay fragment.
        payFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the phone-number area placed in mobileLayout during initViews.
     */
    public abstract View createMobileView(Context context);

    /**
     * Called only after a school is picked. The product and fragment are the values cached by this
     * activity.
     */
    public abstract void submitOrder(MsgProduct product, Qun qun, PayFragment payFragment);

}
