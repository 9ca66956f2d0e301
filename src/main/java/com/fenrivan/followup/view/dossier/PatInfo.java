package com.fenrivan.followup.view.dossier;

import java.io.Serializable;

/**
 * 病理
 */
public class PatInfo implements Serializable {
    public String hisId;
    public String specName;
    public String reportDate;
    public String cliDiagnose;
    public String patDiagnose;
    public String microSee;
    public String immun;
}
