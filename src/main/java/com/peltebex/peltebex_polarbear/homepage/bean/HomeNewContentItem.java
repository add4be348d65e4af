/*
 * One button of the marketing block, with a title, a type string and the list of
 * NewMarketContentItem entries it holds.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomeNewContentItem implements Serializable {
    public String title;//  新营销内容里每个按钮的名称
    public String type;// newcontent类型
    public List<NewMarketContentItem> item;//新营销内容实体类

}
