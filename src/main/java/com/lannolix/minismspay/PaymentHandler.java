package com.lannolix.minismspay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands each pay result (what: the code, obj: the text) to the pay's listener on the main thread. */
public class PaymentHandler extends Handler {

    private final SMSInfo info;

    public PaymentHandler(SMSInfo info) {
        super(Looper.getMainLooper());
        this.info = info;
    }

    @Override
    public void handleMessage(Message msg) {
        info.payListener.onPaymentResponse(msg.what, String.valueOf(msg.obj));
    }
}
