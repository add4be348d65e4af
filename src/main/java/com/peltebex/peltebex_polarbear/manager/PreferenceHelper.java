/*
 * Wraps the HaloPreferenceUtil singleton with fixed keys. String values, such as the wedding and
 * baby entries, are saved and read under any key. The prepare choose type is an int kept under its
 * own key and has its own pair of methods.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;

import library.listutil.HaloPreferenceUtil;

/**
 * SharePreference  存储帮助类
 */
public class PreferenceHelper {
    /**
     * 婚礼的男新郎名字
     */
    public static final String MARRY_MALE_NAME = "marry_male_name";

    /**
     * 婚礼的女新娘名字
     */
    public static final String MARRY_FEMALE_NAME = "marry_female_name";

    /**
     * 婚礼日期
     */
    public static final String MARRY_DATE = "marry_date";

    /**
     * 婚礼宴会桌数
     */
    public static final String MARRY_TABLE = "marry_table";

    /**
     * 宝宝名字
     */
    public static final String BABY_NAME = "baby_name";

    /**
     * 宝宝日期
     */
    public static final String BABY_DATE = "baby_date";

    public static final String BABY_TABLE = "baby_table";

    /**
     * 备婚 选择 婚礼 传入 类型标识
     */
    public static final String PREPARE_CHOOSE_TYPE_KEY = "prepare_choose_type";

    /**
     * 备婚 选择 婚礼 传入 类型值  1
     */
    public static final int CHOOSE_TYPE_1 = 1;

    /**
     * 备婚 选择 婚礼 传入 类型值  2
     */
    public static final int CHOOSE_TYPE_2 = 2;

    /**
     * 保存需要存储的内容
     */
    public static void saveString(Context context, String key, String value) {
        HaloPreferenceUtil.getInstance().putString(context, key, value);
    }

    /**
     * 保存需要存储的内容
     */
    public static void savePrepareChooseType(Context context, int value) {
        // The value is stored with putInt, so it must be read back with getPrepareChooseType, not
        // getString. The expected values are CHOOSE_TYPE_1 and CHOOSE_TYPE_2, though any int is
        // accepted.
        HaloPreferenceUtil.getInstance().putInt(context, PREPARE_CHOOSE_TYPE_KEY, value);
    }

    /**
     * 找到需要存储的内容
     */
    public static String getString(Context context, String key) {
        return HaloPreferenceUtil.getInstance().getString(context, key);
    }

    /**
     * Reads the same key that savePrepareChooseType writes. What comes back when nothing was saved
     * depends on HaloPreferenceUtil.getInt.
     */
    public static int getPrepareChooseType(Context context) {
        return HaloPreferenceUtil.getInstance().getInt(context, PREPARE_CHOOSE_TYPE_KEY);
    }

}
