package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新建档案的模板: 可选的扩展字段
 */
public class AddDossier implements Serializable {
    public String reg_no;
    public String default_group_id;
    public String default_group_name;
    public String dossier_other_info;
    public String healing_other_info;
    public List<String> expandRels;
}
