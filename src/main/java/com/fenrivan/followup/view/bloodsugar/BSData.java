package com.fenrivan.followup.view.bloodsugar;

import java.io.Serializable;

/**
 * 血糖数据
 */
public class BSData implements Serializable {
}
