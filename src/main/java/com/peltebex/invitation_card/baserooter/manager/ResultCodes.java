/*
 * Integer constants for activity request and result codes. REQUEST_ACTIVITY is the request code
 * that ActivityStarter.startActivityForResult passes. Each CODE_ constant is named after its own
 * value, and the values fall in two runs that start at 4096 and 8192.
 */
package com.peltebex.invitation_card.baserooter.manager;

/**
 * 结果码
 *
 */
public class ResultCodes {
    /**
     * 当调用startForResult时，只针对需要返回数据时的情况进行此值的调用
     */
    public final static int REQUEST_ACTIVITY = 9;
    /**
     * Names repeat their values, so a name does not say which screen uses it, and changing a value
     * means renaming the constant to match.
     */
    public static final int CODE_4096 = 4096;
    public static final int CODE_4097 = 4097;
    public static final int CODE_4098 = 4098;

    /**
     * The sequence skips 4099 and jumps from 4105 to 4112, so nearby numbers are not all defined.
     */
    public static final int CODE_4100 = 4100;
    public static final int CODE_4101 = 4101;
    public static final int CODE_4102 = 4102;
    public static final int CODE_4103 = 4103;
    public static final int CODE_4104 = 4104;
    public static final int CODE_4105 = 4105;
    public static final int CODE_4112 = 4112;
    public static final int CODE_4113 = 4113;
    public static final int CODE_4114 = 4114;
    public static final int CODE_4115 = 4115;
    public static final int CODE_4116 = 4116;
    public static final int CODE_4117 = 4117;
    /**
     * The second run has gaps too: 8202 to 8207 and 8210 are absent. Every CODE_ value is above
     * Activity.RESULT_FIRST_USER (1), so none clashes with RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int CODE_8192 = 8192;
    public static final int CODE_8193 = 8193;
    public static final int CODE_8194 = 8194;
    public static final int CODE_8195 = 8195;
    public static final int CODE_8196 = 8196;
    public static final int CODE_8197 = 8197;

    public static final int CODE_8198 = 8198;

    public static final int CODE_8199 = 8199;
    public static final int CODE_8200 = 8200;
    public static final int CODE_8201 = 8201;
    public static final int CODE_8208 = 8208;
    public static final int CODE_8209 = 8209;

    public static final int CODE_8211 = 8211;
    public static final int CODE_8212 = 8212;
    public static final int CODE_8213 = 8213;
    public static final int CODE_8214 = 8214;
    public static final int CODE_8215 = 8215;
    public static final int CODE_8216 = 8216;
    public static final int CODE_8217 = 8217;
    public static final int CODE_8224 = 8224;
    public static final int CODE_8225 = 8225;
    public static final int CODE_8226 = 8226;
    public static final int CODE_8248 = 8248;
    public static final int CODE_8249 = 8249;
    public static final int CODE_8256 = 8256;
    public static final int CODE_8257 = 8257;
    public static final int CODE_8258 = 8258;
    public static final int CODE_8259 = 8259;
    public static final int CODE_8260 = 8260;
    public static final int CODE_8261 = 8261;
    /**
     * Equal to CODE_8256, so the two cannot be told apart at runtime, and a switch cannot use both
     * as case labels.
     */
    public static final int CODE_8256_ALT = 8256;
    public static final int CODE_8262 = 8262;

}
