// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which can't be had: only the members this app calls.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selritec.nat.portable.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The ID card camera screen. Its "lens" sees whatever frame was last fed through feedFrame: text
 * lines such as "姓名 张三" and "公民身份号码 330...", shown in the preview. Taking the picture
 * writes that frame (UTF-8) to the "outputFilePath" extra and returns RESULT_OK with the
 * "contentType" it was started with; cancel returns RESULT_CANCELED. "nativeEnable" and
 * "nativeEnableManual" are accepted and ignored: there is no native quality control here.
 */
public class CameraActivity extends Activity {
    private static String frame = "";

    /**
     * Puts a card in front of the camera: the frame the next picture will hold.
     */
    public static void feedFrame(String lines) {
        frame = lines == null ? "" : lines;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_camera);
        TextView preview = new TextView(this);
        preview.setText(frame);
        ((FrameLayout) findViewById(R.id.ocr_preview)).addView(preview);

        findViewById(R.id.ocr_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.ocr_take_picture).setOnClickListener(v -> takePicture());
    }

    private void takePicture() {
        String outputFilePath = getIntent().getStringExtra("outputFilePath");
        try (OutputStream out = new FileOutputStream(outputFilePath)) {
            out.write(frame.getBytes("UTF-8"));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("contentType", getIntent().getStringExtra("contentType"));
        setResult(RESULT_OK, data);
        finish();
    }
}
