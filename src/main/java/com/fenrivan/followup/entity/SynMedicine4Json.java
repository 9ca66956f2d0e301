package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 同步HIS用药; success is the string "true"
 */
public class SynMedicine4Json implements Serializable {
    public String success;
    public String msg;
    public List<Map<String, String>> data;
}
