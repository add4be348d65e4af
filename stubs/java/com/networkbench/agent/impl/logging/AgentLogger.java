package com.networkbench.agent.impl.logging;

import android.util.Log;

/**
 * Stands in for the network-monitoring agent's (NetworkBench) logger, which no registry serves; logs through
 * android.util.Log.
 */
public class AgentLogger {
    private final String tag;

    AgentLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
