package com.fenrivan.followup.ilive;

/**
 * 登录状态的观察者中转（与 view.ilive 共用同一个实例）
 */
public class StatusObservable extends com.fenrivan.followup.view.ilive.StatusObservable {
}
