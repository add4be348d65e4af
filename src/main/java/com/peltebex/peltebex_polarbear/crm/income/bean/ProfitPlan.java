/*
 * Wraps a planner list of label and value pairs.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 规划公式
 */
public class ProfitPlan implements Serializable {
    public List<ProfitPlannerItem> planner;
}
