package com.lannolix.minismspay;

/**
 * Started once an SMS is sent: when the radio has not reported the send within the wait,
 * the pay times out (107) and a later report is ignored.
 */
public class UnicomSendCheck implements Runnable {

    protected static final int TIMEOUT = 107;

    static long waitMillis = 30000;

    private final SMSInfo info;

    public UnicomSendCheck(SMSInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + waitMillis;
        while (!info.responded && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (!info.responded) {
            info.timedOut = true;
            try {
                info.context.unregisterReceiver(info.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            info.handler.obtainMessage(TIMEOUT, "短信发送超时").sendToTarget();
        }
    }
}
