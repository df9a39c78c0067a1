/*
 * Callback pair through which account calls report success, or a failure code with a message.
 */
package com.dravitro.record.commmon.http;

public interface ReponseListener {

    void onSuccess();

    void onFailure(int errorCode, String errMsg);
}
