package com.fenrivan.followup.entity;

/**
 * 咨询回复: one reply of an order's thread as listed, the same record as the reply sent
 */
public class Consult extends OrderReply {
}
