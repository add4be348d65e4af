// Stand-in for SuspensionIndexBar's sample bean PersonInfo: a person listed under the index letter of its
// pinyin (its name when no pinyin is set).
package com.mcxtzhang.indexlib.cityselectebean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class PersonInfo extends BaseIndexPinyinBean implements Serializable {
    public String name;
    public String phone;
    public String dingtalk_user_id;
    public boolean isLast;
    private String pinyin;

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    @Override
    public String getTarget() {
        return pinyin != null ? pinyin : name;
    }
}
