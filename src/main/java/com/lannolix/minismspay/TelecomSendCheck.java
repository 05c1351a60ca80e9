package com.lannolix.minismspay;

/** The send check of a Telecom SMS: the same wait as Unicom's. */
public class TelecomSendCheck extends UnicomSendCheck {

    public TelecomSendCheck(SMSInfo info) {
        super(info);
    }
}
