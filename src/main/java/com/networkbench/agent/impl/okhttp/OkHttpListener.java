/*
 * Callback contract for an OkHttp monitoring hook, with enabled and recording checks plus request,
 * response and IOException-failure callbacks that all share one TransactionState.
 */
package com.networkbench.agent.impl.okhttp;

import com.networkbench.agent.impl.instrumentation.TransactionState;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface OkHttpListener {
    boolean isEnabled();

    boolean isRecording();

    void onRequest(Request request, TransactionState transactionState) throws Exception;

    void onResponse(Response response, TransactionState transactionState) throws Exception;

    void onFailure(TransactionState transactionState, IOException exception) throws Exception;
}
