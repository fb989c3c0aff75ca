// Stand-in for the zxing scanner screen (com.common.zxing), a device (camera) stand-in: this host
// has no camera, so it only says so and returns RESULT_CANCELED.
package com.common.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /** The scanned text, returned with RESULT_OK by a screen that has a camera. */
    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("没有可用的相机，无法扫码");
        setContentView(message);
        // Back finishes with this result.
        setResult(RESULT_CANCELED);
    }
}
