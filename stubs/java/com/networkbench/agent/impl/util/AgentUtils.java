package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.report.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) AgentUtils, which no registry serves: which
 * transactions are reported, and the registry of reports waiting to be sent.
 */
public class AgentUtils {
    private static final List<Report> REPORTS = new ArrayList<>();

    /** A transaction that got an HTTP status is reported; agent-side failure codes (0 or less) are not. */
    public static boolean isReportable(int statusCode) {
        return statusCode >= 100 && statusCode < 600;
    }

    public static void registerReport(Report report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
    }
}
