// Stand-in for io.flutter.embedding.android.FlutterActivity: no Flutter engine here, so it shows a plain notice instead.
package io.flutter.embedding.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FlutterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Flutter 引擎不存在，无法显示此页面");
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        text.setTextColor(Color.parseColor("#333333"));
        text.setBackgroundColor(Color.WHITE);
        setContentView(text);
    }
}
