package com.fenrivan.followup.entity.dossier;

import com.fenrivan.followup.entity.BaseBeanMy;

/**
 * 结束随访结果
 */
public class EndCsmResult extends BaseBeanMy {
}
