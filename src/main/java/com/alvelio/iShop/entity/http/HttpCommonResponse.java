/*
 * Holds the result code and two message strings that Gson fills from the keys resultCd, message1
 * and message2. Response classes extend it to share these fields, and toString prints the three
 * values in a bracketed, quoted-key form.
 */
package com.alvelio.iShop.entity.http;

import com.google.gson.annotations.SerializedName;

/**
 * Http Response（共通）
 *
 */
public class HttpCommonResponse {

    //-------------------------------------------------------------------------
    //
    //  message1, message2
    //
    //-------------------------------------------------------------------------
    /**
     * message1
     */
    @SerializedName("message1")
    private String message1;

    /**
     * message2
     */
    @SerializedName("message2")
    private String message2;

    //-------------------------------------------------------------------------
    //
    //  resultCd
    //
    //-------------------------------------------------------------------------
    /**
     * resultCd
     */
    @SerializedName("resultCd")
    private String resultCd;

    //=========================================================================
    //
    //  getter
    //
    //=========================================================================
    /**
     * message1
     * @return message1
     */
    public String getMessage1() {
        return message1;
    }

    /**
     * message2
     * @return message2
     */
    public String getMessage2() {
        return message2;
    }

    /**
     * resultCd
     * @return resultCd
     */
    public String getResultCd() {
        // The result code stays a String; nothing here parses or checks it, and it is null when
        // the key was absent.
        return resultCd;
    }

    //=========================================================================
    //
    //  setter
    //
    //=========================================================================
    /**
     * message1
     * @param message1
     */
    public void setMessage1(final String message1) {
        this.message1 = message1;
    }

    /**
     * message2
     * @param message2
     */
    public void setMessage2(final String message2) {
        this.message2 = message2;
    }

    /**
     * resultCd
     * @param resultCd
     */
    public void setResultCd(final String resultCd) {
        this.resultCd = resultCd;
    }

    //=========================================================================
    //
    //  toString
    //
    //=========================================================================
    /**
     * toString
     * @return A string representation of the value of this object
     */
    @Override
    public String toString() {
        // Values are appended unquoted, and a null value prints as null. Example: resultCd "0",
        // message1 "OK" and message2 "" give ["resultCd":0,\n"message1":OK,\n"message2":] with
        // real newlines. GetServerNotificationResponse rebuilds this text instead of calling this
        // method.
        final StringBuilder sb = new StringBuilder("[");
        sb.append("\"resultCd\":")
                .append(getResultCd())
                .append(",\n\"message1\":")
                .append(getMessage1())
                .append(",\n\"message2\":")
                .append(getMessage2())
                .append("]");
        return sb.toString();
    }
}
