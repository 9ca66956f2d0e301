package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 检验
 */
public class LisInfo implements Serializable {
    public String lisName;
    public String lisDate;
    public String lisResult;
}
