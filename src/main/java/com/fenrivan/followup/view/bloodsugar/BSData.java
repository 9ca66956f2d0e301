package com.fenrivan.followup.view.bloodsugar;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 血糖数据
 */
public class BSData implements Serializable {
    public String totals;
    public List<Map<String, Object>> record;
}
