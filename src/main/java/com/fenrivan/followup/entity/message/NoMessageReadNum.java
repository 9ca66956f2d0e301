package com.fenrivan.followup.entity.message;

import java.io.Serializable;

/**
 * 未读消息数
 */
public class NoMessageReadNum implements Serializable {

}
