/*
 * Category reporter for ReportType.Network that passes each ReportCache given to reportNetwork to
 * the inherited add.
 */
package com.networkbench.agent.impl.report.error;

import com.networkbench.agent.impl.report.ReportType;
import com.networkbench.agent.impl.report.network.ReportCache;

public class NetworkReporter extends CategoryReporter {

    public NetworkReporter() {
        super(ReportType.Network);
    }

    public void reportNetwork(ReportCache reporter){
        super.add(reporter);
    }
}
