package com.renvenix.golo.inspection.interfaces;

/** Stand-in for the SDK's callback interface, which the host app implements. */
public interface DiagCallBack {
    void diagProgress(int progress, String title, String content, int index);

    void diagFailed(String msg, int errorCode);

    void diagSuccess(int mode, String resultJson);

    void diagDialogShow(String msg, int flag);
}
