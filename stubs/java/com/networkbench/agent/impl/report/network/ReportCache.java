package com.networkbench.agent.impl.report.network;

import com.networkbench.agent.impl.data.transaction.TransactionInfo;
import com.networkbench.agent.impl.report.Report;
import com.networkbench.agent.impl.report.ReportType;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) cached network report, which no registry
 * serves: one transaction's info, kept until sent.
 */
public class ReportCache extends Report {
    private final TransactionInfo transactionInfo;

    public ReportCache(TransactionInfo transactionInfo) {
        super(ReportType.Network);
        this.transactionInfo = transactionInfo;
    }
}
