package com.fenrivan.followup.entity.dossier;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.TopicGroup;
import java.util.List;

/**
 * 专题分组
 */
public class TopicGroup4Json extends BaseBeanMy {
    public List<TopicGroup> data;
}
