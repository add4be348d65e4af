/*
 * Holds the open or closed state of an expand toggle, along with the tip text for each state. It
 * starts closed.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;

public class CrmApporvalDetailTitleMoreItem implements Serializable {

    public boolean is_open =false;
    public String open_tip; //展开的文字
    public String close_tip; //收起的文字
}
