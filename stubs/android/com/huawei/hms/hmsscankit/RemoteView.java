// Stand-in for Huawei HMS Scan Kit (com.huawei.hms:scan), which can't be had: only the members this
// app calls. There is no camera here: the view shows nothing, and a code reaches the app only
// through feed(), which hands it to the result callback of the resumed, scanning RemoteView.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private static RemoteView current;

    private OnResultCallback onResultCallback;
    private boolean scanning = true;
    private boolean light = false;

    private RemoteView(Context context) {
        super(context);
    }

    /** Feeds a decoded code as if the camera had read it. Returns false when no view is scanning. */
    public static boolean feed(String value, int scanType) {
        RemoteView view = current;
        if (view == null || !view.scanning || view.onResultCallback == null) return false;
        view.onResultCallback.onResult(new HmsScan[]{new HmsScan(value, scanType)});
        return true;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        // no light sensor here, so the flash button is never asked for
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        current = this;
    }

    public void onPause() {
        if (current == this) current = null;
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (current == this) current = null;
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    public void pauseContinuouslyScan() {
        scanning = false;
    }

    public void resumeContinuouslyScan() {
        scanning = true;
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
