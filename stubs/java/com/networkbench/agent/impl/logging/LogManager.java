package com.networkbench.agent.impl.logging;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) LogManager, which no registry serves: hands out
 * the agent's one logger.
 */
public class LogManager {
    private static final AgentLogger LOGGER = new AgentLogger("ApmAgent");

    public static AgentLogger getLogger() {
        return LOGGER;
    }
}
