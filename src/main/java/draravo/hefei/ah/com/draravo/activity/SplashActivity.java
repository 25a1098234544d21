/*
 * Shows the splash layout with no title bar, then after a two-second delay opens MainActivity and
 * finishes itself.
 */
package draravo.hefei.ah.com.draravo.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import draravo.hefei.ah.com.draravo.MainActivity;
import draravo.hefei.ah.com.draravo.R;

public class SplashActivity extends BaseActivity {

    private Handler handler = new Handler();


    @Override
    public int getResLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View content) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initAction() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing takes the splash off the back stack, so Back from the main screen does
                // not return here.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks stops the delayed launch if the splash is closed before the
        // two seconds pass.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean hideTitle() {
        return true;
    }

    @Override
    public int initTitleBarColor() {
        return 0;
    }
}
