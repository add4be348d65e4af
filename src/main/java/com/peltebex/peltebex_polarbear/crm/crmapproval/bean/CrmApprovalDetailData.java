/*
 * The full approval detail: ids, type, status, timestamps and city as strings. params groups the
 * fields shown into header rows and body sections, and process lists the approval steps in the
 * order they came.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;
import java.util.List;

public class CrmApprovalDetailData implements Serializable {

    public String id;
    public String type;
    public String type_title;
    public String status;
    public String status_title;
    public String title;
    public String remark;
    public String created_at;
    public String updated_at;
    public String approval_id;
    public String approver_user_id;
    public String dingtalk_user_id;
    public String record_id;
    public String extend_record_id;
    public String completed_at;
    public String city;
    public ParamsBean params;
    public List<CrmApprovalDetailProcessItem> process;

    /**
     * header holds the top rows. body holds a remark, the contract rows, and two groups of titled
     * sections (master and receipt_body).
     */
    public static class ParamsBean implements Serializable {

        public List<CrmApprovalDetailItem> header;
        public BodyBean body;

        public static class BodyBean implements Serializable {
            public String remark;
            public List<CrmApprovalDetailItem> contract;
            public List<MasterBean> master;
            public List<MasterBean> receipt_body;

            /**
             * A titled section whose is_show flag is a string. Its rows are kept in list.
             */
            public static class MasterBean implements Serializable {
                public String title;
                public String is_show;
                public List<CrmApprovalDetailItem> list;
            }
        }


    }
}
