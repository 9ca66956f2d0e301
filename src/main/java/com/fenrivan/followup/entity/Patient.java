package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 患者
 */
public class Patient implements Serializable {
}
