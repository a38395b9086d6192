/*
 * Shows a bottom dialog for buying a recharge pack, where the user picks a quantity, one of two
 * payment options and an optional coupon card while the coin and price totals on screen follow
 * each change. initView fills the fixed text from the RechargeBean, computes the first totals,
 * attaches the listeners and preselects payment type 2. The minus and add buttons and typed edits
 * all end in setInputNum, which recolours the two buttons, recomputes the coin total and calls
 * setCardMoney for the price. Picking a card in PayRechargeSelectCardDialog stores it and
 * reprices. Submit hands quantity, payment type and cardId to the registered OnClickImpl, and does
 * nothing further if none was set.
 */
package com.app.home.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.app.home.bean.CardBean;
import com.app.home.bean.RechargeBean;
import com.pribenex.app.dialog.BaseBottomDialog;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;

public class PayRechargeDialog extends BaseBottomDialog {
    private Context mContext;
    private ImageView iv_pay_zfb;
    private ImageView iv_pay_wx;
    private EditText et_num_input;
    private TextView tv_money_line;
    private TextView tv_num_minus;
    private TextView tv_num_add;
    private TextView tv_coupon_select;
    private TextView tv_discount_amount;
    private TextView tv_member_bonus;
    private TextView tv_total_coin;
    private TextView tv_total_money;

    private InputMethodManager imm;
    private OnClickImpl mClickImpl;

    /**
     * Pack being bought; its money, getNum, vipGiftNum, packType and quota drive every total and
     * every quantity limit below.
     */
    private RechargeBean mRechargeBean;
    /**
     * Payment type passed on submit: 1 after tapping tv_pay_wx, 2 after tv_pay_zfb.
     */
    private int select_pay = 2;
    /**
     * "0" is the id of the no-coupon entry that the selection dialog prepends, so that entry is
     * preselected until a real card is chosen.
     */
    private String cardId = "0";
    /**
     * Null until a card is picked; setCardMoney treats null the same as a card whose num is 0.
     */
    private CardBean selectedCard;

    public PayRechargeDialog(Context context, RechargeBean rechargeBean) {
        super(context);
        this.mContext = context;
        mRechargeBean = rechargeBean;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_pay_recharge;
    }

    @Override
    public void initView() {
        iv_pay_zfb = findViewById(R.id.iv_pay_zfb);
        iv_pay_wx = findViewById(R.id.iv_pay_wx);
        et_num_input = findViewById(R.id.et_num_input);
        tv_num_minus = findViewById(R.id.tv_num_minus);
        tv_num_add = findViewById(R.id.tv_num_add);
        tv_coupon_select = findViewById(R.id.tv_coupon_select);
        tv_discount_amount = findViewById(R.id.tv_discount_amount);
        tv_member_bonus = findViewById(R.id.tv_member_bonus);
        tv_total_coin = findViewById(R.id.tv_total_coin);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_money_line = findViewById(R.id.tv_money_line);

        tv_money_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
        tv_money_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线，抗锯齿

        UtilMethod.setViewText(findViewById(R.id.tv_title), mRechargeBean.getName());
        UtilMethod.setViewText(findViewById(R.id.tv_description), mRechargeBean.getDescription());
        UtilMethod.setViewText(findViewById(R.id.tv_quota), mRechargeBean.getBottmtip());
        UtilMethod.setViewText(findViewById(R.id.tv_money), "￥" + mRechargeBean.getMoney());
        UtilMethod.setViewText(tv_member_bonus, mRechargeBean.getVipGiftNum());
        UtilMethod.setViewText(tv_money_line, "￥" + mRechargeBean.getMoney());
        UtilMethod.setViewText(tv_total_coin, (UtilMethod.convertLong(mRechargeBean.getGetNum()) + UtilMethod.convertLong(mRechargeBean.getVipGiftNum())) + "");
        UtilMethod.setViewText(tv_total_money, "￥" + mRechargeBean.getMoney());
        // Recomputes the totals from whatever quantity the input starts with, overwriting the
        // values set just above; it runs before initListener, so the TextWatcher is not attached
        // yet.
        setInputNum(UtilMethod.convertInt(et_num_input.getText().toString()));
        initListener();
        // Resets the payment choice and both check icons so that the dialog always opens on type
        // 2, matching the field's default.
        select_pay = 2;
        iv_pay_wx.setImageResource(com.pribenex.app.R.mipmap.check_false);
        iv_pay_zfb.setImageResource(com.pribenex.app.R.mipmap.check_true);
    }

    public void initListener() {
        findViewById(R.id.tv_btn_submit).setOnClickListener(view -> {
            // 防连点
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // The count is read from the text itself, not cached; the TextWatcher normally keeps
            // it at 1 or more, but a value of 0 or less is still refused here.
            int num = UtilMethod.convertInt(et_num_input.getText().toString());
            if (num <= 0) {
                ToastHelper.showToast("请输入数量");
                return;
            }
            // Hides the soft keyboard before the payment flow takes over.
            hideKeyboard();
            if (mClickImpl != null) {
                mClickImpl.onSubmit(num, select_pay, cardId);
            }
        });
        findViewById(R.id.tv_btn_cancel).setOnClickListener(view -> {
            dismiss();
        });
        findViewById(R.id.tv_pay_wx).setOnClickListener(view -> {
            select_pay = 1;
            iv_pay_wx.setImageResource(com.pribenex.app.R.mipmap.check_true);
            iv_pay_zfb.setImageResource(com.pribenex.app.R.mipmap.check_false);
        });
        findViewById(R.id.tv_pay_zfb).setOnClickListener(view -> {
            select_pay = 2;
            iv_pay_wx.setImageResource(com.pribenex.app.R.mipmap.check_false);
            iv_pay_zfb.setImageResource(com.pribenex.app.R.mipmap.check_true);
        });
        tv_coupon_select.setOnClickListener(view -> {
            hideKeyboard();
            // The current cardId is passed so that the selection dialog can preselect the matching
            // entry when it is reopened.
            PayRechargeSelectCardDialog dialog = new PayRechargeSelectCardDialog(getContext(), cardId);
            dialog.show();
            dialog.setOnClickSubmitListener(new PayRechargeSelectCardDialog.OnClickImpl() {
                @Override
                public void onSubmit(CardBean card) {
                    tv_coupon_select.setText(card.getName());
                    selectedCard = card;
                    // The id is what goes out on submit and back into the selection dialog, while
                    // selectedCard supplies the type and num used for pricing.
                    cardId = selectedCard.getId();

                    int num = UtilMethod.convertInt(et_num_input.getText().toString());
                    // Only the price depends on the card, so setCardMoney is called alone and the
                    // coin total is left as it is.
                    setCardMoney(num);
                }
            });
        });
        tv_num_minus.setOnClickListener(view -> {
            int num = UtilMethod.convertInt(et_num_input.getText().toString());
            // Minus stops at 1, the same lower bound the TextWatcher enforces.
            if(num <= 1) {
                return;
            }
            num -= 1;
            et_num_input.setText(num + "");
            // Moves the caret to the end of the new digits so that further typing appends to them.
            et_num_input.setSelection(et_num_input.getText().length());
            setInputNum(num);
        });
        tv_num_add.setOnClickListener(view -> {
            int num = UtilMethod.convertInt(et_num_input.getText().toString());
            // The cap applies only when packType is non-zero and quota is not -1; otherwise the
            // count can grow without limit. With quota 3, a count of 3 stops here and a count of 2
            // becomes 3.
            if(mRechargeBean.getPackType() != 0 && mRechargeBean.getQuota() != -1) {
                if(num >= mRechargeBean.getQuota()) {
                    return;
                }
            }
            num += 1;
            et_num_input.setText(num + "");
            et_num_input.setSelection(et_num_input.getText().length());
            setInputNum(num);
        });
        et_num_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Out-of-range text is rewritten instead of rejected. That rewrite fires this
                // watcher again, and the second pass, now in range, updates the totals. Each
                // branch therefore either corrects the text or calls setInputNum, never both. The
                // cap is never below 1, so a quota of 0 does not rewrite 1 back to 0 forever.
                int num = UtilMethod.convertInt(et_num_input.getText().toString());
                if (num < 1) {
                    et_num_input.setText("1");
                    et_num_input.setSelection(et_num_input.getText().length());
                } else if(mRechargeBean.getPackType() != 0 && mRechargeBean.getQuota() != -1) {
                    if(num > Math.max(1, mRechargeBean.getQuota())) {
                        et_num_input.setText(mRechargeBean.getQuota() + "");
                        et_num_input.setSelection(et_num_input.getText().length());
                    }else {
                        setInputNum(UtilMethod.convertInt(et_num_input.getText().toString()));
                    }
                } else {
                    setInputNum(UtilMethod.convertInt(et_num_input.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The greyed states use the same limits as the button handlers. Coins are vipGiftNum plus
     * getNum times the count, so the gift is counted once: getNum 100, gift 20 and count 3 give
     * 320.
     */
    private void setInputNum(int inputNum) {
        int quota = mRechargeBean.getQuota();
        if (inputNum <= 1) {
            tv_num_minus.setTextColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.color_999999));
        } else {
            tv_num_minus.setTextColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.color_333333));
        }
        if (mRechargeBean.getPackType() != 0 && quota != -1 && inputNum >= quota) {
            tv_num_add.setTextColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.color_999999));
        } else {
            tv_num_add.setTextColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.color_333333));
        }

        UtilMethod.setViewText(tv_total_coin, (UtilMethod.convertLong(mRechargeBean.getVipGiftNum()) + UtilMethod.convertLong(mRechargeBean.getGetNum()) * inputNum) + "");
        setCardMoney(inputNum);
    }

    /**
     * Sets the total and discount labels in one of three cases. With no card or a card num of 0,
     * the total is money times count. A type 5 card treats num as a percentage off. Any other card
     * subtracts num once from the whole order. Subtraction is done by prefixing "-" to the second
     * operand of additionDouble.
     */
    private void setCardMoney( int inputNum) {
        if(selectedCard == null || selectedCard.getNum() == 0) {
            UtilMethod.setViewText(tv_total_money, "￥" + UtilMethod.multiplicationDouble(mRechargeBean.getMoney(), inputNum + ""));
            UtilMethod.setViewText(tv_discount_amount, "￥0");
        } else { // 有折扣券
            if(selectedCard.getType() == 5) { // 折扣
                // Discount is money times num percent of the count: money 10, num 20 and count 3
                // give 10 × 0.6 = 6, so the total becomes 30 − 6 = 24.
                double price = UtilMethod.multiplicationDouble(mRechargeBean.getMoney(), selectedCard.getNum() * inputNum * 0.01 + "");
                double totalPrice = UtilMethod.additionDouble("" + UtilMethod.multiplicationDouble(mRechargeBean.getMoney(), inputNum + ""), "-" + price);
                UtilMethod.setViewText(tv_total_money, "￥" + totalPrice);
                UtilMethod.setViewText(tv_discount_amount, "￥" + price);
            } else {
                double totalPrice = UtilMethod.additionDouble("" + UtilMethod.multiplicationDouble(mRechargeBean.getMoney(), inputNum + ""), "-" + selectedCard.getNum());
                // An amount card larger than the order brings the total to 0 rather than below it:
                // money 10, count 2 and num 25 give −5, which becomes 0.
                if(totalPrice <= 0) {
                    totalPrice = 0;
                }
                UtilMethod.setViewText(tv_total_money, "￥" + totalPrice);
                // The discount shown is the subtotal minus the clamped total, so in the example
                // above it reads 20, not 25.
                UtilMethod.setViewText(tv_discount_amount, "￥" + UtilMethod.additionDouble("" + UtilMethod.multiplicationDouble(mRechargeBean.getMoney(), inputNum + ""), "-" + totalPrice));
            }
        }
    }

    // 隐藏软键盘
    private void hideKeyboard() {
        // The service is fetched once and cached for later calls.
        if (imm == null) {
            imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The window token comes from the focused view, so the keyboard is hidden only when some
        // view has focus.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnClickSubmitListener(OnClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public interface OnClickImpl {
        void onSubmit(int num, int payType, String cardId);
    }

}
