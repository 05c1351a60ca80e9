package com.lannolix.minismspay;

import android.os.Handler;

import mm.yp.purchasesdk.YPPurchase;

/** Hears China Mobile's order result and sends it to the pay's handler: 0 when paid, 106 otherwise. */
public class IAPListener implements YPPurchase.OrderListener {

    protected static final int ORDER_FAILED = 106;

    private final Handler handler;

    public IAPListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onOrderFinish(boolean paid, String msg) {
        handler.obtainMessage(paid ? 0 : ORDER_FAILED, msg).sendToTarget();
    }
}
