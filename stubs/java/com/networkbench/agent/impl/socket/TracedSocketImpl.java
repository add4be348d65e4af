package com.networkbench.agent.impl.socket;

import com.networkbench.agent.impl.instrumentation.TransactionState;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) traced socket implementation, which no registry
 * serves: a SocketImpl that takes the transaction it carries.
 */
public interface TracedSocketImpl {
    void setTransactionState(TransactionState transactionState);
}
