package com.networkbench.agent.impl.util;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) AgentManager, which no registry serves: whether
 * the agent records.
 */
public class AgentManager {
    private static final AgentManager INSTANCE = new AgentManager();
    private volatile boolean enabled = true;

    public static AgentManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
