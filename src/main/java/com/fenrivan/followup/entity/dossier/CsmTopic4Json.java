package com.fenrivan.followup.entity.dossier;

import com.fenrivan.followup.entity.BaseBeanMy;
import java.util.List;

/**
 * 专题列表
 */
public class CsmTopic4Json extends BaseBeanMy {
    public List<CsmTopic> data;
}
