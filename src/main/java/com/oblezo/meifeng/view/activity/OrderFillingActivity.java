/*
 * Shows the trip being booked (title, description, date, head count and price) and collects the
 * contact name, phone, WeChat ID and remark needed to place the order. Each contact field opens
 * InputActivity for a result, and onActivityResult stores the returned text into both a field and
 * its TextView. onCreate must read every order extra before the view setup runs, because loadData
 * formats the price from those extras. On submit, validateInput gates a hand-off of all collected
 * values to PayActivity. The detail panel's open state lives in detailExpanded, which is shared by
 * the toggle, the click handler and the back key.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.PhoneValidator;
import com.suke.widget.SwitchButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OrderFillingActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText3,totalPriceText,adultPriceText,childrenPriceText,numText;
    private TextView userNameText,phoneText,wechatText,dateText,remarkText,descriptionText;
    private LinearLayout orderDetailLayout,remarkLayout;
    private TextView orderDetailButton,statementText,submitButton,submitPriceText;
    private SwitchButton switchButton;
    private View orderOutView;
    /**
     * Total actually charged: the two-decimal formatted amount computed in loadData, parsed back
     * to a double and sent to PayActivity as "PRICE".
     */
    private double price;
    /**
     * Counts passed in as ORDER_CURRENT_*; they are used only in the denominator of the per-adult
     * price when isOrdered is set.
     */
    private int currentAdultNum,currentChildrenNum;

    //记录展开状态
    private boolean detailExpanded;
    private int orderId,adultNum,childrenNum;
    private String title,description,date;
    /**
     * Starts from the ORDER_ISORDER extra. When false, it can later be changed by the switch
     * listener set in loadData.
     */
    private boolean isOrdered;
    private float totalPrice;
    /**
     * Filled only from InputActivity results, so each stays null until the user enters it;
     * validateInput rejects null or empty name, phone and WeChat ID.
     */
    private String userName,phone,wechatId,remark;

    @Override
    protected void initView() {
        setDefaultTitle("填写订单");
        showBackButton();
        submitButton = (TextView)findViewById(R.id.tv_submit);
        orderDetailButton = (TextView)findViewById(R.id.tv_order_detail);
        statementText = (TextView)findViewById(R.id.tv_statement);
        statementText.setText(buildStatementText());
        statementText.setMovementMethod(LinkMovementMethod.getInstance());
        orderDetailLayout = (LinearLayout)findViewById(R.id.ll_order_detail);

        orderOutView = findViewById(R.id.order_out);
        titleText3 = (TextView)findViewById(R.id.tv_title);
        descriptionText = (TextView)findViewById(R.id.tv_des);
        dateText = (TextView)findViewById(R.id.tv_date);
        numText = (TextView)findViewById(R.id.tv_num);
        remarkText = (TextView)findViewById(R.id.tv_remark);
        remarkLayout = (LinearLayout)findViewById(R.id.ll_remark);
        submitPriceText = (TextView)findViewById(R.id.tv_submit_price);
        switchButton = (SwitchButton)findViewById(R.id.switch_button);

        userNameText = (TextView)findViewById(R.id.tv_user_name);
        phoneText = (TextView)findViewById(R.id.tv_phone);
        wechatText = (TextView)findViewById(R.id.tv_wechat);
        totalPriceText = (TextView)findViewById(R.id.tv_total_price);
        adultPriceText = (TextView)findViewById(R.id.tv_adult_price);
        childrenPriceText = (TextView)findViewById(R.id.tv_children_price);
    }

    /**
     * Flips the detail panel and swaps the arrow icon on the button. When collapsing, the panel is
     * always hidden. When expanding, it is made visible only if toInit is true, although the arrow
     * and the flag change either way.
     */
    public void toggleDetail(boolean toInit){
        if(detailExpanded){
            orderDetailLayout.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_bottom);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  drawable.getIntrinsicHeight());
            orderDetailButton.setCompoundDrawables(null, null, drawable, null);
        }else{
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  drawable.getIntrinsicHeight());
            orderDetailButton.setCompoundDrawables(null, null, drawable, null);
            if(toInit){
                orderDetailLayout.setVisibility(View.VISIBLE);
            }
        }
        // The flag flips after the views are updated, so the branch above acts on the state before
        // the click.
        detailExpanded = !detailExpanded;
    }

    /**
     * Builds the statement text from the string resource and makes its tail a blue, non-underlined
     * link that opens the agreement page in an external viewer.
     */
    private SpannableString buildStatementText(){
        String statementTextStr = getString(R.string.text_statement);
        SpannableString statementSpanned = new SpannableString(getString(R.string.text_statement));

        // the last 8 characters of the statement open the agreement page
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openUrl("http://app.example/compact");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3499FF"));
                ds.setUnderlineText(false);
            }
        };
        // The span covers length-8 through length, so the statement string must be at least 8
        // characters long or setSpan throws.
        statementSpanned.setSpan(clickableSpan, statementSpanned.length() - 8,
                statementSpanned.length()
                ,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return statementSpanned;
    }

    /**
     * Fires an implicit ACTION_VIEW intent for the address, so whichever app handles the URI,
     * usually a browser, opens it.
     */
    private void openUrl(String address) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(address);
        intent.setData(content_url);
        startActivity(intent);
    }


    @Override
    protected void bindListeners() {
        remarkLayout.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        orderDetailButton.setOnClickListener(this);
        orderOutView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        titleText3.setText(title);
        descriptionText.setText(description);
        dateText.setText(date);
        // Java evaluates left to right, so the two ints are added before the suffix is appended: 2
        // adults and 1 child give "3人", not "21人".
        numText.setText(adultNum+childrenNum+"人");

        // Locale.US keeps '.' as the decimal separator, so the formatted string can be parsed back
        // with Double.parseDouble. The "#.00" pattern always gives two decimals and drops a
        // leading zero: 0.5 becomes ".50", which still parses.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

        // With isOrdered set, the switch is locked on and prices are derived per head. Otherwise
        // the passed total is shown as-is and the switch stays editable.
        if (isOrdered) {
            switchButton.setChecked(true);
            switchButton.setEnabled(false);
            // Children count as half an adult in the denominator. For totalPrice 300, modulus 0.2,
            // 2 adults, 2 children, 1 current adult and 0 current children, the result is
            // 300×1.2/(2+1+1+0) = 90 per adult and 45 per child.
            double price1 = totalPrice*(1+BaseApplication.preloadInfo.getData().getSetting().getModulus())/(adultNum+0.5*childrenNum+currentAdultNum+0.5*currentChildrenNum);//单个成人价格
            adultPriceText.setText(decimalFormat.format(price1)+" X "+ this.adultNum);
            childrenPriceText.setText(decimalFormat.format(price1/2)+ " X "+ this.childrenNum);

            // Only this order's own heads are billed. In the example above that is 90×2 + 45×2 =
            // 270, even though the denominator also counted the current heads.
            totalPriceText.setText(decimalFormat.format(price1 * this.adultNum + (price1/2) * this.childrenNum));
            submitPriceText.setText(decimalFormat.format(price1 * this.adultNum + (price1/2) * this.childrenNum));
            // price is parsed from the same formatted string that is displayed, so the amount sent
            // to PayActivity matches the screen to two decimals.
            price = Double.parseDouble(decimalFormat.format(price1 * this.adultNum + (price1/2) * this.childrenNum));

        } else {
            switchButton.setClickable(true);
            // Toggling the switch only updates isOrdered, which PayActivity receives as IS_ORDER.
            // The prices shown here are not recomputed.
            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    isOrdered = isChecked;
                }
            });

            totalPriceText.setText(decimalFormat.format(totalPrice));
            adultPriceText.setText("X "+ this.adultNum);
            childrenPriceText.setText("X "+ this.childrenNum);
            totalPriceText.setText(decimalFormat.format(totalPrice));
            submitPriceText.setText(decimalFormat.format(totalPrice));
            price = Double.parseDouble(decimalFormat.format(totalPrice));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent leaves all fields unchanged.
        if(data == null){
            return;
        }
        // Each request code pairs with one InputActivity launch in onClick: 10016 name, 10017
        // phone, 10018 WeChat ID, 10019 remark.
        switch (requestCode){
            case 10016:
                userName = data.getStringExtra("RESULT_EDITTEXT");
                userNameText.setText(userName);
                break;
            case 10017:
                phone = data.getStringExtra("RESULT_EDITTEXT");
                phoneText.setText(phone);
                break;
            case 10018:
                wechatId = data.getStringExtra("RESULT_EDITTEXT");
                wechatText.setText(wechatId);
                break;
            case 10019:
                remark= data.getStringExtra("RESULT_EDITTEXT");
                remarkText.setText(remark);
                break;
            default:
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_remark:
                intent = new Intent(this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "备注信息，特殊需求建议与向导沟通后达成一致");
                intent.putExtra("MAX_LENGTH", 100);
                // The current value is passed as the default, so reopening the editor shows what
                // was entered before.
                intent.putExtra("EDIT_DEFAULT", remark);
                intent.putExtra("TEXT_ONLY", true);
                startActivityForResult(intent, 10019);
                break;
            case R.id.tv_user_name:
                intent = new Intent(this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "请输入姓名");
                intent.putExtra("MAX_LENGTH", 25);
                intent.putExtra("EDIT_DEFAULT", userName);
                intent.putExtra("TEXT_ONLY", true);
                startActivityForResult(intent, 10016);
                break;
            case R.id.tv_phone:
                intent = new Intent(this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "请输入手机号");
                intent.putExtra("MAX_LENGTH", 25);
                intent.putExtra("EDIT_DEFAULT", phone);
                intent.putExtra("TEXT_INPUT_TYPE", InputType.TYPE_CLASS_PHONE);
                intent.putExtra("TEXT_ONLY", true);
                startActivityForResult(intent, 10017);
                break;
            case R.id.tv_wechat:
                intent = new Intent(this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "请输入微信号");
                intent.putExtra("MAX_LENGTH", 25);
                intent.putExtra("EDIT_DEFAULT", wechatId);
                intent.putExtra("TEXT_ONLY", true);
                startActivityForResult(intent, 10018);
                break;
            case R.id.tv_submit:
                // Nothing is sent unless the name, the phone and the WeChat ID all pass
                // validateInput. The remark may stay null.
                if(validateInput()){
                    intent = new Intent(this,PayActivity.class);
                    intent.putExtra("ORDER_TYPE",10);
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("ADULTS",adultNum);
                    intent.putExtra("CHILDRENS",childrenNum);
                    intent.putExtra("USER_NAME",userName);
                    intent.putExtra("PHONE",phone);
                    intent.putExtra("WECHAT_ID",wechatId);
                    intent.putExtra("PRICE",price);
                    intent.putExtra("REMARK",remark);
                    intent.putExtra("IS_ORDER",isOrdered);
                    // Only the part of date before the first comma is sent. A date without a comma
                    // is passed whole.
                    intent.putExtra("DATE",date.split(",")[0]);
                    startActivity(intent);
                }
                break;
            case R.id.tv_order_detail:
                toggleDetail(true);
                break;
            case R.id.order_out:
                // Tapping the area outside the panel toggles it the same way as the detail button.
                toggleDetail(true);
            default:
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time: name, then phone, then WeChat ID.
     */
    private boolean validateInput(){
        if(TextUtils.isEmpty(userName)){
            showToast("请输入联系人");
            return false;
        }else if(TextUtils.isEmpty(phone)|| !PhoneValidator.isValid(phone)){
            showToast("请输入正确的手机号");
            return false;
        }else if(TextUtils.isEmpty(wechatId)){
            showToast("请输入微信号");
            return false;
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_filling);
        // Missing numeric extras default to 0, and missing string extras are null.
        orderId = getIntent().getIntExtra("ORDER_ID",0);
        title = getIntent().getStringExtra("ORDER_TITLE");
        description = getIntent().getStringExtra("ORDER_DES");
        date = getIntent().getStringExtra("ORDER_DATE");
        adultNum = getIntent().getIntExtra("ORDER_ADULT_NUM",0);
        childrenNum = getIntent().getIntExtra("ORDER_CHILDREN_NUM",0);
        isOrdered = getIntent().getBooleanExtra("ORDER_ISORDER",false);
        totalPrice = getIntent().getFloatExtra("ORDER_TOTAL_PRICE",0);
        currentAdultNum = getIntent().getIntExtra("ORDER_CURRENT_ADULT_NUM",0);
        currentChildrenNum = getIntent().getIntExtra("ORDER_CURRENT_CHILDREN_NUM",0);

        // Registers this screen under a tag in BaseApplication; PaySuccessActivity later calls
        // BaseApplication.destroyActivities.
        BaseApplication.addDestroyActivity(this,"Des_OrderFillingActivity");
        initTitleViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDownStatus;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // While the panel is open, Back hides it and consumes the key instead of leaving the
            // screen.
            if(detailExpanded){
                orderDetailLayout.setVisibility(View.GONE);
                detailExpanded = !detailExpanded;
                onKeyDownStatus = true;
            }else{
                onKeyDownStatus = super.onKeyDown(keyCode, event);
            }
        }else{
            onKeyDownStatus = super.onKeyDown(keyCode, event);
        }
        return onKeyDownStatus;

    }
}
