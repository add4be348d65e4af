package com.networkbench.agent.impl.report.network;

import com.networkbench.agent.impl.data.transaction.TransactionInfo;
import com.networkbench.agent.impl.report.Report;
import com.networkbench.agent.impl.report.ReportType;

import java.util.Map;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) fallback HTTP-error report, which no registry
 * serves: a transaction with the url, params and response it reports.
 */
public class FallbackReporter extends Report {
    public final TransactionInfo transactionInfo;
    public final String url;
    public final Map<String, Object> params;
    public final String response;

    public FallbackReporter(TransactionInfo transactionInfo, String url, Map<String, Object> params, String response) {
        super(ReportType.HttpError);
        this.transactionInfo = transactionInfo;
        this.url = url;
        this.params = params;
        this.response = response;
    }
}
