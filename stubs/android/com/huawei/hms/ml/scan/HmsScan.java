// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan), which can't be had: only the members this
// app calls. A decoded code: its text and the format it was read as.
package com.huawei.hms.ml.scan;

public class HmsScan {
    // Format flags; the app only tells them apart (and asks for them in RemoteView.setFormat).
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int PDF417_SCAN_TYPE = 1 << 3;
    public static final int CODE128_SCAN_TYPE = 1 << 6;

    private final String originalValue;
    private final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }
}
