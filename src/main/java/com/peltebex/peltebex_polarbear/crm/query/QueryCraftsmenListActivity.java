package com.peltebex.peltebex_polarbear.crm.query;

/**
 * @Description: 达人
 */
@Deprecated
public class QueryCraftsmenListActivity {
}
