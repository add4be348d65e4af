package com.networkbench.agent.impl.data.transaction;

import java.util.Map;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) transaction config, which no registry serves:
 * what a fallback report sends (url, params, response).
 */
public class TransactionConfig {
    public String url;
    public Map<String, Object> params;
    public String response;
}
