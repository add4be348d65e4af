package com.networkbench.agent.impl.report;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) report categories, which no registry serves.
 */
public enum ReportType {
    HttpError, Network, MixNetwork
}
