// Stand-in for the QQ SDK (sign-in and share service), which can't be had here.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
