package com.lannolix.minismspay;

/** The SMS pay's caller hears the result here: 0 when paid, an error code otherwise. */
public interface SshellPayListener {

    void onPaymentResponse(int code, String msg);
}
