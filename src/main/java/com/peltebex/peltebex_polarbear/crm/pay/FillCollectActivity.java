/*
 * Collects a three-stage payment schedule for an order (deposit, middle payment and final
 * payment), each with a date and a percentage of the order amount. start passes an order id and a
 * PayReceiptData as intent extras, and initData reads them to show the amount and banquet date.
 * Tapping a date field rebuilds the shared picker through showDatePicker, whose callback makes the
 * stages be chosen in order, each no earlier than the one before. submit checks the inputs and
 * shows a confirmation dialog with the computed amounts. Confirming calls requestSubmit, which
 * checks again and sends the schedule; a success response closes the screen and posts a
 * PayStatusChangeEvent.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.pay.dialog.PercentSubmitDialog;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptData;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayReceiptItem;
import com.peltebex.peltebex_polarbear.eventbus.PayStatusChangeEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerViewDialogs;
import library.http.CrmHttpClient;
import library.listutil.DateUtils;
import library.listutil.KeyboardUtil;
import library.listutil.ToastUtils;
import com.peltebex.peltebex_polarbear.utils.NumberUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FillCollectActivity extends HaloBaseHttpAppActivity {
    /**
     * Key that start writes and initData reads for the serialized PayReceiptData extra.
     */
    private static final String receiptPayDataKey = "receipt_pay_data";
    /**
     * Tag passed with the percent request; onRequestSuccess compares it with the api argument to
     * pick out this request's reply.
     */
    private static final String requestPayPercentKey = "request_pay_percent";
    /**
     * Read from the "order_id" extra in initData and put into the request URL by requestSubmit.
     */
    private String orderId;

    private HLTextView orderAmountView;
    private HLTextView weddingDateView;

    /**
     * These inputs are read as text and parsed with NumberUtils.toInt at each check, so their
     * values are never cached.
     */
    private HLEditText firstPercentInput;
    private HLEditText middlePercentInput;
    private HLEditText lastPercentInput;
    /**
     * Shown only for range errors and hidden again on the next passing check, so an old error does
     * not linger once corrected.
     */
    private HLTextView firstNoticeView;
    private HLTextView middleNoticeView;
    private HLTextView lastNoticeView;

    /**
     * The text of these views, formatted with DateUtils.dayFormat, is what submit and
     * requestSubmit send; the Date fields below only serve the ordering checks.
     */
    private HLTextView firstDateView;
    private HLTextView middleDateView;
    private HLTextView lastDateView;

    private HLTextView submitView;

    /**
     * Set once in initData; submit uses its amount and its receipt list's step titles by index.
     */
    private PayReceiptData payReceiptData;

    /**
     * Starting through this method is required, since initData dereferences the PayReceiptData
     * extra without a null check.
     */
    public static void start(Context context, String orderId, PayReceiptData data) {
        Intent starter = new Intent(context, FillCollectActivity.class);
        starter.putExtra("order_id", orderId);
        starter.putExtra(receiptPayDataKey, data);
        ActivityLauncher.startActivity(context, starter, true);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_fill);
    }

    @Override
    public void initView() {
        super.initView();
        orderAmountView = (HLTextView) findViewById(R.id.tv_order_amount);
        weddingDateView = (HLTextView) findViewById(R.id.tv_wedding_date);

        firstDateView = (HLTextView) findViewById(R.id.tv_first_date);
        // showDatePicker must run before showBottomDialog because it is what assigns the
        // pickerView field that the dialog displays; null as the date makes the picker open on the
        // current day.
        firstDateView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                showDatePicker("date_1", null);
                PickerViewDialogs.showBottomDialog(v.getContext(), pickerView, null);
            }
        });
        middleDateView = (HLTextView) findViewById(R.id.tv_middle_date);
        // Same flow as the deposit field, with type "date_2", so the callback applies the
        // middle-stage checks.
        middleDateView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                showDatePicker("date_2", null);
                PickerViewDialogs.showBottomDialog(v.getContext(), pickerView, null);
            }
        });
        lastDateView = (HLTextView) findViewById(R.id.tv_last_date);
        // Same flow with type "date_3" for the final-stage checks.
        lastDateView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(v);
                showDatePicker("date_3", null);
                PickerViewDialogs.showBottomDialog(v.getContext(), pickerView, null);
            }
        });

        firstPercentInput = (HLEditText) findViewById(R.id.tv_first_percent);
        middlePercentInput = (HLEditText) findViewById(R.id.tv_middle_percent);
        lastPercentInput = (HLEditText) findViewById(R.id.tv_last_percent);

        firstNoticeView = (HLTextView) findViewById(R.id.tv_first_notice);
        middleNoticeView = (HLTextView) findViewById(R.id.tv_middle_notice);
        lastNoticeView = (HLTextView) findViewById(R.id.tv_last_notice);

        submitView = (HLTextView) findViewById(R.id.tv_submit);
        // Validation and the request happen only through submit; the confirm dialog it opens is
        // the single path to requestSubmit.
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("填写结算信息");
        // getSerializableExtra returns null when the extra is absent, which would make the next
        // line throw.
        orderId = getIntent().getStringExtra("order_id");
        payReceiptData = (PayReceiptData) getIntent().getSerializableExtra(receiptPayDataKey);
        orderAmountView.setText(payReceiptData.amount);
        weddingDateView.setText(payReceiptData.banquet_date);

    }

    /**
     * Set only by the picker callback when a choice passes its checks, and compared there to keep
     * the stages in order.
     */
    private Date firstDate, middleDate, lastDate;
    /**
     * Replaced on every date tap; the button listeners inside customLayout read this field, so
     * they act on the picker most recently built.
     */
    private TimePickerView pickerView;

    /**
     * Builds the picker but does not show it; type decides which stage the chosen date fills, and
     * a non-empty date, parsed with dayFormat, presets the wheels.
     */
    protected void showDatePicker(final String type, String date) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            selectedDate.setTime(DateUtils.parseDate(date, DateUtils.dayFormat));
        }
        //只显示年月日
        boolean[] type1 = new boolean[]{true, true, true, false, false, false};
        //开始时间和结束时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January and 11 in the next line is
        // December; the range runs from the start of 2019 to the last day of the current year.
        startDate.set(2019, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), 11, 31);


        // Runs when the custom confirm button calls returnData; any rejected choice returns early
        // with a toast and leaves both the Date field and the view unchanged.
        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String firstDay = firstDateView.getText().toString();
                String middleDay = middleDateView.getText().toString();
                String lastDay = lastDateView.getText().toString();
                switch (type) {
                    case "date_1":
                        firstDate = date;
                        firstDateView.setText(DateUtils.formatDate(date, DateUtils.dayFormat));
                        break;
                    case "date_2":
                        // The middle date needs a deposit date first and may equal it but not
                        // precede it.
                        if (firstDate == null) {
                            ToastUtils.showToast(FillCollectActivity.this, "请先选择定金结算日期");
                            return;
                        }
                        if (date.getTime() < firstDate.getTime()) {
                            ToastUtils.showToast(FillCollectActivity.this, "中款日期小于定金日期");
                            return;
                        }
                        middleDate = date;
                        middleDateView.setText(DateUtils.formatDate(date, DateUtils.dayFormat));
                        break;
                    case "date_3":
                        // Only the middle date is compared here; since the middle date was already
                        // checked against the deposit date, the final date is also no earlier than
                        // the deposit date.
                        if (firstDate == null) {
                            ToastUtils.showToast(FillCollectActivity.this, "请先选择定金结算日期");
                            return;
                        }
                        if (middleDate == null) {
                            ToastUtils.showToast(FillCollectActivity.this, "请先选择中款结算日期");
                            return;
                        }
                        if (date.getTime() < middleDate.getTime()) {
                            ToastUtils.showToast(FillCollectActivity.this, "尾款日期小于中款日期");
                            return;
                        }
                        lastDate = date;
                        lastDateView.setText(DateUtils.formatDate(date, DateUtils.dayFormat));
                        break;
                }
            }
        }).setType(type1).setTitleText("选择结算时间").setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout supplies its own buttons: confirm calls returnData, which
                // fires onTimeSelect, then closes the picker; cancel closes it without a choice.
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.dismiss();
                    }
                });
            }
        })
                .isCyclic(true).setDate(selectedDate)
                .setRangDate(startDate, endDate).setContentTextSize(ScreenUtil.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();
        // Writes the title straight into the tvTitle view of the built dialog's layout.
        TextView titleView = (TextView) pickerView.getDialogContainerLayout().findViewById(R.id.tvTitle);
        titleView.setText("选择结算时间");
    }


    /**
     * Checks run stage by stage and stop at the first failure: date, percent, then the range limit
     * (deposit at least 20, final at most 10). The sum must be exactly 100, so 30 + 65 + 5 passes
     * while 30 + 65 + 10 fails. The middle percent is bound only by that sum.
     */
    private void submit() {
        List<PayReceiptItem> receiptItemList = new ArrayList<>();
        String firstDay = firstDateView.getText().toString();
        if (TextUtils.isEmpty(firstDay)) {
            ToastUtils.showToast(this, "选择定金支付日期");
            return;
        }
        String firstPercent = firstPercentInput.getText().toString();
        if (TextUtils.isEmpty(firstPercent)) {
            ToastUtils.showToast(this, "请填写定金百分比");
            return;
        }
        int firstPercentInt = NumberUtils.toInt(firstPercent);

        if (firstPercentInt < 20) {
            firstNoticeView.setVisibility(View.VISIBLE);
            firstNoticeView.setText("不得低于20%");
            return;
        } else {
            firstNoticeView.setVisibility(View.GONE);
        }
        //处理定金数据
        PayReceiptItem item1 = new PayReceiptItem();
        // payReceiptData.receipt must hold at least three entries, because the step titles are taken
        // by index.
        item1.step_title = payReceiptData.receipt.get(0).step_title;
        item1.pay_date = firstDay;
        float amountFloat = NumberUtils.toFloat(payReceiptData.amount);
        // The float product turns into a string; for amount "10000" and percent 30, 10000f * 30 /
        // 100 gives 3000.0, stored as "3000.0". Only the dialog shows this amount; the request
        // sends percentages.
        item1.amount = amountFloat * firstPercentInt / 100 + "";
        item1.percent = firstPercent;

        receiptItemList.add(item1);

        String middleDay = middleDateView.getText().toString();
        if (TextUtils.isEmpty(middleDay)) {
            ToastUtils.showToast(this, "选择中款支付日期");
            return;
        }
        String middlePercent = middlePercentInput.getText().toString();
        if (TextUtils.isEmpty(middlePercent)) {
            ToastUtils.showToast(this, "请填写中款百分比");
            return;
        }
        int middlePercentInt = NumberUtils.toInt(middlePercent);
        //处理中款数据
        PayReceiptItem item2 = new PayReceiptItem();
        // The middle percent gets no range check of its own here.
        item2.step_title = payReceiptData.receipt.get(1).step_title;
        item2.pay_date = middleDay;
        amountFloat = NumberUtils.toFloat(payReceiptData.amount);
        item2.amount = amountFloat * middlePercentInt / 100 + "";
        item2.percent = middlePercent;

        receiptItemList.add(item2);

        String lastDay = lastDateView.getText().toString();
        if (TextUtils.isEmpty(lastDay)) {
            ToastUtils.showToast(this, "选择尾款支付日期");
            return;
        }
        String lastPercent = lastPercentInput.getText().toString();
        if (TextUtils.isEmpty(lastPercent)) {
            ToastUtils.showToast(this, "请填写尾款百分比");
            return;
        }
        int lastPercentInt = NumberUtils.toInt(lastPercent);

        if (lastPercentInt > 10) {
            lastNoticeView.setVisibility(View.VISIBLE);
            lastNoticeView.setText("不得高于10%");
            return;
        } else {
            lastNoticeView.setVisibility(View.GONE);
        }
        //处理尾款数据
        PayReceiptItem item3 = new PayReceiptItem();
        item3.step_title = payReceiptData.receipt.get(2).step_title;
        item3.pay_date = lastDay;
        amountFloat = NumberUtils.toFloat(payReceiptData.amount);
        item3.amount = amountFloat * lastPercentInt / 100 + "";
        item3.percent = lastPercent;

        receiptItemList.add(item3);

        //校验百分比总和是否是100
        int totalPercent = firstPercentInt + middlePercentInt + lastPercentInt;

        // Checked only after all three items are built, so a wrong total is reported only once
        // every field is filled.
        if (totalPercent != 100) {
            ToastUtils.showToast(this, "百分比总和不是100%");
            return;
        }
        // Receives the three built items, each holding a step title, date, amount and percent, for
        // the user to review before sending.
        final PercentSubmitDialog dialog = new PercentSubmitDialog(this, 1, receiptItemList);
        dialog.setTitleText("确认收款方式")
                .setSubTitleText("请确认结算流程的时间与金额，确认后无法修改")
                .setGravity(Gravity.CENTER)
                .setHeight(-2)
                .setWidth(-2);
        dialog.setCallback(new PercentSubmitDialog.Callback() {
            @Override
            public void onSubmit() {
                dialog.dismiss();
                requestSubmit();
            }
        });
        dialog.show();

    }

    /**
     * Repeats submit's checks on the current field text and adds each value as a form parameter
     * (date_1 to date_3, percent_1 to percent_3) as the raw strings typed or picked.
     */
    private void requestSubmit() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String firstDay = firstDateView.getText().toString();
        if (TextUtils.isEmpty(firstDay)) {
            ToastUtils.showToast(this, "选择定金支付日期");
            return;
        }
        entity.add("date_1", firstDay);

        String firstPercent = firstPercentInput.getText().toString();
        if (TextUtils.isEmpty(firstPercent)) {
            ToastUtils.showToast(this, "请填写定金百分比");
            return;
        }
        int firstPercentInt = NumberUtils.toInt(firstPercent);

        if (firstPercentInt < 20) {
            firstNoticeView.setVisibility(View.VISIBLE);
            firstNoticeView.setText("不得低于20%");
            return;
        } else {
            firstNoticeView.setVisibility(View.GONE);
        }
        entity.add("percent_1", firstPercent);

        String middleDay = middleDateView.getText().toString();
        if (TextUtils.isEmpty(middleDay)) {
            ToastUtils.showToast(this, "选择中款支付日期");
            return;
        }
        entity.add("date_2", middleDay);

        String middlePercent = middlePercentInput.getText().toString();
        if (TextUtils.isEmpty(middlePercent)) {
            ToastUtils.showToast(this, "请填写中款百分比");
            return;
        }
        // The middle percent is added unparsed; it is parsed only below, when the total is summed.
        entity.add("percent_2", middlePercent);

        String lastDay = lastDateView.getText().toString();
        if (TextUtils.isEmpty(lastDay)) {
            ToastUtils.showToast(this, "选择尾款支付日期");
            return;
        }
        entity.add("date_3", lastDay);

        String lastPercent = lastPercentInput.getText().toString();
        if (TextUtils.isEmpty(lastPercent)) {
            ToastUtils.showToast(this, "请填写尾款百分比");
            return;
        }
        int lastPercentInt = NumberUtils.toInt(lastPercent);

        if (lastPercentInt > 10) {
            lastNoticeView.setVisibility(View.VISIBLE);
            lastNoticeView.setText("不得高于10%");
            return;
        } else {
            lastNoticeView.setVisibility(View.GONE);
        }
        entity.add("percent_3", lastPercent);
        //校验百分比总和是否是100
        int totalPercent = firstPercentInt + NumberUtils.toInt(middlePercent) + lastPercentInt;

        if (totalPercent != 100) {
            ToastUtils.showToast(this, "百分比总和不是100%");
            return;
        }

        // The order id and the parts "pay" and "percent" go into the URL, not the form body.
        entity.addUrlPart("order_id", orderId).addUrlPart("pay").addUrlPart("percent").build();
        // This activity is passed as the receiver, so the reply arrives in onRequestSuccess with
        // requestPayPercentKey as its api.
        CrmHttpClient.getInstance2(this).sendRequest(2004, 4001, requestPayPercentKey, entity, AppConfig.dingOrderV3AltUrl, BaseHaloBean.class, FillCollectActivity.this);
    }

    @Override
    public void onRequestSuccess(String api, int status, String url, BaseHaloBean bean) {
        super.onRequestSuccess(api, status, url, bean);
        // Replies for other tags are left to the superclass.
        if (requestPayPercentKey.equals(api)) {
            // An iRet of "1" counts as success: the server's info text is shown, the screen
            // closes, and a PayStatusChangeEvent goes to any EventBus subscribers. Any other value
            // shows the info and keeps the screen open so the user can try again.
            if ("1".equals(bean.iRet)) {
                ToastUtils.showToast(this, bean.info);
                finish();
                EventBus.getDefault().post(new PayStatusChangeEvent());
            } else {
                ToastUtil.showToast(this, bean.info);
            }
        }
    }
}
