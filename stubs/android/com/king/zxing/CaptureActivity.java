// Stand-in for zxing-lite 1.x (com.king.zxing), which can't be had: only the members this app calls.
// There is no camera here: the screen shows the subclass's layout, and a code reaches
// onResultCallback only through CaptureHelper.feed().
package com.king.zxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {
    private CaptureHelper captureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) setContentView(layoutId);
        captureHelper = new CaptureHelper(this);
        initUI();
    }

    public int getLayoutId() {
        return 0;
    }

    public void initUI() {
    }

    /** Returns true when the subclass took the result; otherwise decoding simply goes on. */
    public boolean onResultCallback(String result) {
        return false;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureHelper.onPause();
    }
}
