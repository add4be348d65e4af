/*
 * One Q&A category with its articles; QACategoryAdapter shows the name and nests article rows
 * rendered by QAArticleAdapter.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class QAItem implements Serializable {
    public String id;
    public String name;
    /**
     * May be empty, and the category then expands to no rows.
     */
    public List<Article> article;

    public static class Article implements Serializable {
        public String id;
        // 分类id
        public String cate_id;
        // 标题
        public String title;
        // 文章详情
        public String h5_url;
    }
}
