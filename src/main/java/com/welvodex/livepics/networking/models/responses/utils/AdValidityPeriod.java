/*
 * Holds one validity window: start and end Dates, a tip flag with its message, and an optional int
 * array. The getters return the stored Date and array objects themselves, so mutating them changes
 * this period.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import java.util.Date;

public class AdValidityPeriod {
    /**
     * Both dates default to zero milliseconds, the Unix epoch, rather than null, so an unset
     * window starts and ends at the same instant.
     */
    public Date ValidFrom = new Date(0L);
    public Date ValidUntil = new Date(0L);
    public boolean NotifyWithTip = false;
    public String TipMessage;
    /**
     * Unlike the dates, this stays null unless set.
     */
    public int[] OrderSequences = null;

    public Date getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(Date aDate) {
        ValidFrom = aDate;
    }

    public Date getValidUntil() {
        return ValidUntil;
    }

    public void setValidUntil(Date aDate) {
        ValidUntil = aDate;
    }
    public boolean isNotifyWithTip() {
        return NotifyWithTip;
    }

    public void setNotifyWithTip(boolean aNotifyWithTip) {
        NotifyWithTip = aNotifyWithTip;
    }

    public String getTipMessage() {
        return TipMessage;
    }

    public void setTipMessage(String aTipMessage) {
        TipMessage = aTipMessage;
    }

    public int[] getOrderSequences() {
        return OrderSequences;
    }

    public void setOrderSequences(int[] aOrderSequences) {
        OrderSequences = aOrderSequences;
    }
}
