package com.dalnotro.netmonitorlibrary.netStateLib;

/**
 * 网络状态变化的观察者
 */
public interface NetChangeObserver {

    void onNetConnected(NetUtils.NetType type);

    void onNetDisConnect();
}
