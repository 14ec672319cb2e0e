// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan), which can't be had: only the members this
// app calls.
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
