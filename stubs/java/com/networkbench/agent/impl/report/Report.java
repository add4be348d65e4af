package com.networkbench.agent.impl.report;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) base report, which no registry serves: a report
 * of one category.
 */
public class Report {
    private final ReportType type;

    public Report(ReportType type) {
        this.type = type;
    }
}
