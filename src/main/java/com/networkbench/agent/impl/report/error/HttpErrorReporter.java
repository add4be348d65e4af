/*
 * Collects HTTP error reports under ReportType.HttpError.
 */
package com.networkbench.agent.impl.report.error;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LogManager;
import com.networkbench.agent.impl.report.ReportType;
import com.networkbench.agent.impl.report.network.FallbackReporter;

import java.util.Map;

public class HttpErrorReporter extends CategoryReporter {

    private static final AgentLogger log = LogManager.getLogger();

    public HttpErrorReporter() {
        super(ReportType.HttpError);
    }

    public void reportHttpError(com.networkbench.agent.impl.data.transaction.TransactionInfo transactionInfo, String url, Map<String, Object> params, String response) {
        // Each call wraps the transaction info, URL, params and response body in a new
        // FallbackReporter and queues it through the inherited add; no deduplication is done here.
        add(new FallbackReporter(transactionInfo, url, params, response));
    }
}
