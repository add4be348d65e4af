package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.data.transaction.TransactionConfig;
import com.networkbench.agent.impl.data.transaction.TransactionInfo;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) per-request state, which no registry serves:
 * set as an OkHttp request's tag, it carries the transaction's info and optional config.
 */
public class TransactionState {
    private final TransactionInfo transactionInfo;
    private final TransactionConfig config;
    public TransactionState(TransactionInfo transactionInfo, TransactionConfig config) {
        this.transactionInfo = transactionInfo;
        this.config = config;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public boolean hasConfig() {
        return config != null;
    }

    public TransactionConfig getConfig() {
        return config;
    }

    public void markNetworkIntercepted() {
    }
}
