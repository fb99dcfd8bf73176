/*
 * Receives a Bundle of state together with an arbitrary value on each notification.
 */
package com.ixvivel.commonlib.interfaces;

import android.os.Bundle;

/**
 * 观察者事件监听接口
 */
public interface ObserverListener {
    void notifyChange(Bundle state, Object valueSet);
}
