/*
 * Starts a carrier-billed payment and reports the outcome to an SshellPayListener as a numeric
 * code with a message. sendSMS chooses a branch from SshellPayment.simType: 0 and 1 each build and
 * send a payment SMS from a downloaded pay table, and 2 places a YPPurchase order. For the SMS
 * branches, SMSReceiver handles the sent broadcast, matching it by a per-send token and checking
 * the responded and timedOut fields it shares with the check thread started after sending. On
 * success it records the time and the running totals in shared data. sendSMS later reads that time
 * to refuse payments that come too soon after the last one.
 */
package com.lannolix.minismspay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.unicom.smspurchase.PurSecurityIF;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mm.yp.purchasesdk.YPPurchase;

public class SMSInfo {
    
    protected static final String S_CONTEXT = "DC";
    
    protected static final String ACTION_SMS_SEND = "lab.demo.sms.send";
    protected static final String ACTION_SMS_DELIVERY = "lab.demo.sms.delivery";
    protected static final String SMS_NUM = "10655560";
    protected static final String EXTRA_SEND_TOKEN = "send_token";
    
    /**
     * Shared-data key for the time of the last successful SMS payment. The receiver writes it and
     * sendSMS reads it for throttling.
     */
    protected static final String PAY_TIME_LONG = "pau_time_long";
    
    protected static final int MAX_MONEY = 300;
    
    Context context;
    SMSReceiver receiver;
    Handler handler;
    
    SshellPayListener payListener;
    boolean responded = false;
    boolean timedOut = false;
    
    int payAmount = 0;
    String sendToken;
    
    public SMSInfo() {
        // The PaymentHandler is created here because the simType 2 branch passes it to
        // IAPListener.
        handler = new PaymentHandler(this);
    }
    
    /**
     * Returns the package of the top activity in the most recent running task. An empty task list
     * would throw IndexOutOfBoundsException.
     */
    protected static String getPakage(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        return runningTaskInfo.get(0).topActivity.getPackageName();
    }
    
    /**
     * The context and listener are stored first because SMSReceiver and the check threads reach
     * them through this object. Result codes used: 118 too soon, 113 bad amount, 117 no pay info,
     * 133 send or order failure, 108 no operator, 105 SMS not sent, 0 success.
     */
    protected void sendSMS(Context context, Map metaData, SshellPayListener listener){
        this.context = context;
        this.payListener = listener;
        
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        
        // String.valueOf turns a missing key into the text "null", so an absent cpDefine is not
        // empty and skips the order-id branch below.
        String cpDefine = String.valueOf(metaData.get("cpDefine"));
        String productId = String.valueOf(metaData.get("productId"));
        String channelId = String.valueOf(metaData.get("channelId"));
        String appKey = String.valueOf(metaData.get("appKey"));
        String money = String.valueOf(metaData.get("money"));
        
        long currentTime = System.currentTimeMillis();
        long longTime = ResourceTool.getLongShareData(this.context, PAY_TIME_LONG);
        
        // refuse a new payment within 10 seconds of the last successful one
        if(currentTime > longTime && (currentTime - longTime) < 10000) {
            
            listener.onPaymentResponse(118, "支付操作频繁，请稍后再试");
            
        } else {
            
            try {
                // A non-numeric amount such as "abc" stops here with 113. The parsed value is
                // added to the running total only after a successful send.
                payAmount = Integer.valueOf(money);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                listener.onPaymentResponse(113, "支付金额错误");
                return;
            }
            
            if(operator != null) {
                
                if(SshellPayment.simType == 0) {
                    
                    String payUrl = ResourceTool.getShareData(this.context, "pay_list");
                    
                    // Looks up the SMS number and message prefix for this amount in the stored pay
                    // table. null means this amount has no entry, and the payment stops with 117.
                    Map map = PurSecurityIF.gettelecomXmlStringLoad(context, money, payUrl, "unicom");
                    
                    if(map == null) {
                        listener.onPaymentResponse(117, "获取支付信息错误");
                    } else {
                        
                        // A new receiver is registered for every send and replaces the field, so
                        // the receiver can unregister itself once its result arrives.
                        receiver = new SMSReceiver(this);
                        IntentFilter intentf = new IntentFilter(ACTION_SMS_SEND);
                        intentf.setPriority(1000);
                        this.context.registerReceiver(receiver, intentf);
                        
                        SmsManager smsManager = SmsManager.getDefault();
                        
                        // A fresh token for each send lets SMSReceiver ignore sent broadcasts from
                        // earlier sends. FLAG_UPDATE_CURRENT puts this token into the existing
                        // PendingIntent for request code 0.
                        sendToken = UUID.randomUUID().toString();
                        Intent sentIntent = new Intent(ACTION_SMS_SEND);
                        sentIntent.setPackage(this.context.getPackageName());
                        sentIntent.putExtra(EXTRA_SEND_TOKEN, sendToken);
                        PendingIntent sentPI = PendingIntent.getBroadcast(this.context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        
                        Intent deliverIntent = new Intent(ACTION_SMS_DELIVERY);
                        PendingIntent deliverPI = PendingIntent.getBroadcast(this.context, 0, deliverIntent, 0);
                        
                        String imsi = ResourceTool.getSubscriberId(this.context);
                        
                        // The subscriber id replaces the SIM operator code in the message whenever
                        // it is non-empty.
                        if(!"".equals(imsi)) {
                            operator = imsi;
                        }
                        String imei = ResourceTool.getDeviceId(this.context);
                        
                        Date date = new Date();
                        String mess;
                        
                        // With no cpDefine, an order number is generated from the product id and
                        // used in the verification code and at the end of the message.
                        if("".equals(cpDefine)) {  
                            
                            String orderId = PurSecurityIF.getCustomOrderNumber(productId);                          
                            String verCode = PurSecurityIF.miniSmsVerCode(appKey,
                                    String.valueOf(map.get("unicom_smsnum")), channelId,
                                    orderId, productId);
                            // "".endsWith(orderId) is true only for an empty orderId, which is
                            // reported as 117.
                            if("".endsWith(orderId)) {
                                listener.onPaymentResponse(117, "获取支付信息错误");
                                return;
                            }
                            
                            // Message layout: table prefix, product id, verification code and
                            // channel id, then operator, device id and order id, each preceded by
                            // "*".
                            mess = new StringBuilder(String.valueOf(map.get("unicom_smsmsg"))).append(productId).append(verCode).append(channelId)
                                .append("*").append(operator).append("*").append(imei).append("*").append(orderId).toString();
                        } else {
                            
                            String verCode = PurSecurityIF.miniSmsVerCode(appKey,
                                    String.valueOf(map.get("unicom_smsnum")), channelId,
                                    cpDefine, productId);
                            mess = new StringBuilder(String.valueOf(map.get("unicom_smsmsg"))).append(productId).append(verCode).append(channelId)
                                .append("*").append(operator).append("*").append(imei).append("*").append(cpDefine).toString();
                        }
                        
                        try {
                            smsManager.sendTextMessage(String.valueOf(map.get("unicom_smsnum")), null, mess, 
                                    sentPI, deliverPI);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onPaymentResponse(133, "授权失败");
                            return;
                        }
                        
                        timedOut = false;
                        // timedOut is reset before the check thread starts, so a timeout left over
                        // from an earlier send cannot hide this result.
                        new Thread(new UnicomSendCheck(this)).start();
                    }
                }  else if(1 == SshellPayment.simType){
                    
                    String payUrl = ResourceTool.getShareData(this.context, "pay_list");
                    Map map = PurSecurityIF.gettelecomXmlStringLoad(context, money, payUrl, "telecom");
                    
                    if(map == null) {
                        listener.onPaymentResponse(117, "获取支付信息错误");
                    } else {
                        receiver = new SMSReceiver(this);
                        IntentFilter intentf2 = new IntentFilter(ACTION_SMS_SEND);
                        intentf2.setPriority(1000);
                        this.context.registerReceiver(receiver, intentf2);
                        
                        sendToken = UUID.randomUUID().toString();
                        Intent sentIntent = new Intent(ACTION_SMS_SEND);
                        sentIntent.setPackage(this.context.getPackageName());
                        sentIntent.putExtra(EXTRA_SEND_TOKEN, sendToken);
                        PendingIntent sentPI = PendingIntent.getBroadcast(this.context, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        
                        Intent deliverIntent = new Intent(ACTION_SMS_DELIVERY);
                        PendingIntent deliverPI = PendingIntent.getBroadcast(this.context, 0, deliverIntent, 0);
                        
                        SmsManager smsManager = SmsManager.getDefault();
                        
                        // The telecom message is the table prefix, then "1", the product id, the
                        // channel id and the text PurSecurityIF builds from the key, product and
                        // cpDefine.
                        String telContext = PurSecurityIF.getMiniTelSmsContext(appKey,productId,cpDefine);
                        String smsContext =  new StringBuilder(String.valueOf(map.get("tele_smsmsg"))).append("1").append(productId)
                                .append(channelId).append(telContext).toString();
                        
                        try {
                            smsManager.sendTextMessage(String.valueOf(map.get("tele_smsnum")), null, smsContext,
                                    sentPI, deliverPI);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onPaymentResponse(133, "授权失败");
                            return;
                        }
                        timedOut = false;
                        new Thread(new TelecomSendCheck(this)).start();
                    }
                } else if(SshellPayment.simType == 2) {
                    
                    IAPListener iapListener = new IAPListener(handler);
                    YPPurchase ypPurchase = YPPurchase.getInstance();
                    
                    // cpDefine is sent as the order tag only when it is at most 16 characters
                    // long. Longer values are replaced by null.
                    if(cpDefine != null && cpDefine.length() <= 16) {
                        
                        String channel = channelId;
                        // The channel is cut to its last three characters, so "12345" becomes
                        // "345". Ids of three characters or fewer pass unchanged.
                        if(channelId.length() > 3) {
                            channel = channelId.substring(channelId.length() - 3, channelId.length());
                        }
                        
                        try {
                            ypPurchase.order(this.context, productId, iapListener, channel, cpDefine);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onPaymentResponse(133, "授权失败");
                        }
                        
                    } else {
                        
                        String channel = channelId;
                        if(channelId.length() > 3) {
                            channel = channelId.substring(channelId.length() - 3, channelId.length());
                        }
                        
                        try {
                            ypPurchase.order(this.context, productId, iapListener, channel, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onPaymentResponse(133, "授权失败");
                        }
                    }
                }else {
                    listener.onPaymentResponse(108, "获取运营商失败");
                }
            } else {
                listener.onPaymentResponse(108, "获取运营商失败");
            }
        }
    }

    /**
     * Handles the sent broadcast for the SMS branches through the SMSInfo that registered it,
     * reading that object's token, flags, context and listener.
     */
    public static class SMSReceiver extends BroadcastReceiver {
        
        private SMSInfo info; 
        
        protected SMSReceiver(SMSInfo info){
            this.info = info;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            int resultCode = getResultCode();
            
            String token = intent.getStringExtra(SMSInfo.EXTRA_SEND_TOKEN);
            // Broadcasts without the current token are ignored, and so is every broadcast before a
            // send has set a token.
            if (info.sendToken == null || !info.sendToken.equals(token)) {
                return;
            }
            
            if (action.equals(SMSInfo.ACTION_SMS_SEND)) {
                
                if (resultCode == Activity.RESULT_OK) {
                    
                    // When the check thread has already marked the send as timed out, no result is
                    // reported, but the receiver is still unregistered below.
                    if (!info.timedOut) {
                        
                        info.responded = true;
                        
                        Calendar calendar = Calendar.getInstance();
                        // Year followed by the zero-based month, with no separator, so the first
                        // month of year Y gives Y then "0".
                        String months = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);

                        // Adds this payment to the stored running total, so a stored 20 and a
                        // payment of 6 give 26.
                        int paycount = ResourceTool.getIntShareData(info.context, "linkpay_money") + info.payAmount;

                        ResourceTool.setIntShareData(info.context, "linkpay_money", paycount);
                        ResourceTool.setShareData(info.context, "pay_month", months);

                        long currentTime = System.currentTimeMillis();
                        // Recording the time here starts the 10-second throttle that sendSMS
                        // checks.
                        ResourceTool.setLongShareData(info.context, SMSInfo.PAY_TIME_LONG, currentTime);

                        info.payListener.onPaymentResponse(0, "支付成功!");
                    }

                    try {

                        // Unregistering can throw when the receiver is already gone, and that
                        // exception is only logged.
                        info.context.unregisterReceiver(info.receiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    
                    // Any result other than RESULT_OK, such as a radio or service failure, is
                    // reported as 105 unless the check thread already timed out.
                    if (!info.timedOut) {
                        
                        info.responded = true;
                        info.payListener.onPaymentResponse(105, "短信发送失败");
                    }
                    try {
                        info.context.unregisterReceiver(info.receiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
