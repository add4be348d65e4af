package com.networkbench.agent.impl.report.error;

import com.networkbench.agent.impl.report.Report;
import com.networkbench.agent.impl.report.ReportType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) category reporter, which no registry serves:
 * collects the reports filed under its category.
 */
public class CategoryReporter extends Report {
    private final List<Report> reports = new ArrayList<>();

    public CategoryReporter(ReportType type) {
        super(type);
    }

    public synchronized void add(Report report) {
        reports.add(report);
    }
}
