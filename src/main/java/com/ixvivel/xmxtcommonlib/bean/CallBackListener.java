/*
 * Callback contract: the single method receives a String mark from whichever code fires the
 * callback.
 */
package com.ixvivel.xmxtcommonlib.bean;

public interface CallBackListener {
	void setCallBackListener(String mark);
}
