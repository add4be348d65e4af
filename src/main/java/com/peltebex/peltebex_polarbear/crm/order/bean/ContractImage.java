/*
 * Serializable pair of paths for one contract image, listed in OrderBean's contract data.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

public class ContractImage implements Serializable {
    public String path; //带域名的全路径（需要访问的地址）
    public String src;  //带域名的全路径（上传中保存在资源表中的路径）
}
