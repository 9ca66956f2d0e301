package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 专题下的患者
 */
public class DossierUser implements Serializable {
    public String dossier_id;
    public String user_id;
    public String name;
    public String gender_code;
    public String birth_date;
    public String telephone;
    public String reg_no;
    public boolean selectFlag;
}
