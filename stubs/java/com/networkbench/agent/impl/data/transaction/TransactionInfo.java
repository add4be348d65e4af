package com.networkbench.agent.impl.data.transaction;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) record of one HTTP transaction, which no
 * registry serves: its status code.
 */
public class TransactionInfo {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
