package com.fenrivan.followup.entity.message;

import java.io.Serializable;
import java.util.List;

/**
 * 待办数
 */
public class NoReadNum implements Serializable {
    public List<DataEntity> data;

    public static class DataEntity implements Serializable {
        public String type;
        public int num_all;
    }
}
