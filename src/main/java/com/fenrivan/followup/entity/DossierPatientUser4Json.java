/*
 * Patient search response: data wraps a PageModel of paged patient rows and a separate topics
 * list.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 患者
 *
 */
public class DossierPatientUser4Json extends BaseBeanMy implements Serializable {

    public ResultData data;
    
    public DossierPatientUser4Json() {
	}
	
	public DossierPatientUser4Json(boolean success, String msg) {
		super(success, msg);
	}



    public class ResultData{

        public PageModel pageModel;
        public List<Topics> topics;
    }

    /**
     * Page counters are ints, 0 when missing; pageData is null rather than empty when absent.
     */
    public class PageModel{

        public int pageNo;
        public int pageSize;
        public int totals;
        public List<PageData> pageData;

    }

    public class PageData{
        public String dossier_id;
        public String user_id;
        public String name;
        public String reg_no;
        public String card_no;
        /**
         * A string code, so compare it against "0", "1" or "2" as text.
         */
        public String gender_code;  //1  0.男 1.女 2.未知
        public String birth_date;
        public String telephone;
        public String upload_attachment_url;


    }
}
