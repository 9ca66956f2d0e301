package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;
import java.util.List;

/**
 * 专题患者分页
 */
public class DossierUserList implements Serializable {
    public int totals;
    public List<DossierUser> pageData;
}
