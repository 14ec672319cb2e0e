// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan), which can't be had: only the members this
// app calls.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
