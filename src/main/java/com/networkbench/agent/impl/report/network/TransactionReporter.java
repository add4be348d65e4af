/*
 * Builds the reports for one transaction under ReportType.MixNetwork: the constructor takes the
 * TransactionInfo, keeps the config if the state has one, then creates a ReportCache registered
 * with AgentUtils and, only with a config, a FallbackReporter from its url, params and response.
 * isEnabled asks AgentUtils whether the info's status code is reportable.
 */
package com.networkbench.agent.impl.report.network;

import com.networkbench.agent.impl.instrumentation.TransactionState;
import com.networkbench.agent.impl.report.Report;
import com.networkbench.agent.impl.report.ReportType;
import com.networkbench.agent.impl.util.AgentUtils;

public class TransactionReporter extends Report {
    com.networkbench.agent.impl.data.transaction.TransactionInfo transactionInfo;
    private com.networkbench.agent.impl.data.transaction.TransactionConfig config;
    private ReportCache reporter;
    private FallbackReporter fallbackReporter;

    public TransactionReporter(TransactionState transactionState) {
        super(ReportType.MixNetwork);
        this.transactionInfo = transactionState.getTransactionInfo();
        if(transactionState.hasConfig()){
            this.config = transactionState.getConfig();

        }
        // Must run after config is assigned, because initReporters builds the FallbackReporter
        // only for a non-null config; without one getFallbackReporter returns null.
        initReporters();
    }

    public boolean isEnabled(){
        return AgentUtils.isReportable(this.transactionInfo.getStatusCode());
    }

    public ReportCache getReporter() {
        return reporter;
    }

    public FallbackReporter getFallbackReporter() {
        return fallbackReporter;
    }

    private void initReporters() {
        if(this.config!=null){
            this.fallbackReporter =new FallbackReporter(this.transactionInfo, this.config.url, this.config.params, this.config.response);
        }
        this.reporter = new ReportCache(this.transactionInfo);
        AgentUtils.registerReport(this.reporter);
    }
}
