/*
 * Splash screen that shows its layout for one second, then opens HomeFragmentActivity and finishes
 * itself, so the launcher is not left on the back stack.
 */
package com.bralazo.daxiangpaiche.ui.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.base.BaseActivity;
import com.bralazo.daxiangpaiche.ui.home.HomeFragmentActivity;

public class LancherActivity extends BaseActivity {

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lancher);
        goHome();
    }

    private void goHome() {
        // A single 1000 ms countdown acts as a delay; onTick has nothing to do, and all the work
        // happens in onFinish.
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                Intent intent = new Intent(LancherActivity.this, HomeFragmentActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from starting the home screen after this Activity has
        // already been destroyed, for example when it is left within the first second.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
