package com.peltebex.hlokhttp;

/**
 * Envelope of every answer: iRet "1" is success, "-1" an expired login, anything else a failure
 * whose text is info. HttpCallback fills the last three fields after parsing.
 */
public class BaseHaloBean implements java.io.Serializable {
    public String iRet;
    public String info;
    // 5005 from the network, 5006 from the response cache
    public int data_from;
    public int cache_tag;
    public HLRequestParamsEntity requestParamsEntity;
}
