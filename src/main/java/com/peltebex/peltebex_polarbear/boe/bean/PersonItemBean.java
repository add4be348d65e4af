/*
 * Short person entry with the category code as an int and cover, id, level and name as strings.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

/**
 * 四大金刚item 多人 更多重复使用这个结构
 */

public class PersonItemBean implements Serializable {
        public int cate;
        public String cate_name;
        public String cover;
        public String id;
        public String level;
        public String name;
}
