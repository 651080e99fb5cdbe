/*
 * Runs on its own thread after a charge. It reports a payment event, may report a second one
 * depending on the charge status code, and sends the pay status. It then repeatedly submits the
 * PayInfo, ChargeResult and optional PayExtraInfo through the logged-in state until the server
 * answers with code 0 or five attempts have failed. The constructors only store references, so the
 * caller has to start the thread.
 */
package com.abc.sdk.pay.common.polling;

import android.content.Context;

import com.abc.sdk.common.util.JsonParser;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayExtraInfo;
import com.abc.sdk.pay.common.entity.PayInfo;
import com.abc.sdk.report.ReportLauncher;
import com.abc.sdk.report.event.EventData;

/**
 * 用于订单撮合的线程
 */
public class PayStatusPoller extends Thread {
    private PayInfo payInfo;
    private ChargeResult chargeResult;
    private Context context;
    private PayExtraInfo payExtra;
    /**
     * This constructor leaves payExtra null, and null is then passed to submitPayResult on every
     * attempt.
     */
    public PayStatusPoller(Context context, PayInfo payInfo, ChargeResult chargeResult){
        this.payInfo = payInfo;
        this.chargeResult = chargeResult;
        this.context = context;
    }

    public PayStatusPoller(Context context, PayInfo payInfo, ChargeResult chargeResult, PayExtraInfo payExtra){
        this.payInfo = payInfo;
        this.chargeResult = chargeResult;
        this.payExtra = payExtra;
        this.context = context;
    }

    @Override
    public void run() {

        String deviceId = DeviceUtil.getDeviceId(context);
        // The amount is scaled by 100 for the event: for example, 12.5 becomes 1250.0.
        EventData eventData = new EventData("",deviceId, payInfo.getUserId(), chargeResult.getOrderId(), payInfo.getAmount()*100d);
        ReportLauncher.report(context,eventData);
        
        // getStatusCode must not be null here, because equals is called on it; a
        // NullPointerException would end the thread before any submission.
        if (chargeResult.getStatusCode().equals("")) {
            eventData = new EventData("",DeviceUtil.getDeviceId(context), payInfo.getUserId(), chargeResult.getOrderId(), payInfo.getAmount()*100d);
            ReportLauncher.report(context,eventData);
        }
        SendSuccInfo.send(context, payInfo.getStatus());

        //开始撮合订单，成功或失败五次后结束
        boolean finish = false;
        // Counts failed submissions only; a success ends the loop without incrementing it.
        int count = 0;
        while(!finish) {
            BaseResult baseResult = JsonParser.parse(BaseResult.class, LoginState.getInstance(context).submitPayResult(payInfo, chargeResult, payExtra));
            // A null parse result counts as a failure, the same as a non-zero code.
            if (baseResult != null && baseResult.code == 0) {
                //撮合成功
                finish = true;
            }
            else {
                try {
                    // Waits one minute between attempts, so five failures keep the thread running
                    // for about five minutes plus request time.
                    Thread.sleep(1 * 60 * 1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the wait short: the attempt still counts and the loop
                    // carries on.
                    e.printStackTrace();
                }
                count++;
                // Stops after the fifth failure; neither outcome is reported to anyone from this
                // thread.
                if (count == 5) {
                    finish = true;
                }
            }
        }
    }

}
