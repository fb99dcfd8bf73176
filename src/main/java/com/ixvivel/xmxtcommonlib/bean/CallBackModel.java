/*
 * Holds one CallBackListener for the whole process, so code that never sees the registering object
 * can still fire the callback by fetching it through getInstance.
 */
package com.ixvivel.xmxtcommonlib.bean;

public class CallBackModel {

	private CallBackListener mListener;
	
	private CallBackModel(){}
    
	/**
	 * The JVM loads this nested class only when getInstance first reads INSTANCE, which makes
	 * creation lazy and thread-safe without explicit locking.
	 */
	private static class SingletonHolder {
        static final CallBackModel INSTANCE = new CallBackModel();
    }

    public static CallBackModel getInstance() {
        return SingletonHolder.INSTANCE;
    }
	
	public CallBackListener getCallBackListener() {
		return mListener;
	}
	
	/**
	 * Overwrites any earlier listener rather than adding to it; passing null clears it, after
	 * which getCallBackListener returns null.
	 */
	public void setCallBackListener(CallBackListener mListener) {
		this.mListener = mListener;
	}
}
