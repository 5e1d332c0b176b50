/*
 * Shows the install screen, gives the shared InstallController the application context, and starts
 * the environment check only once the decor view runs its posted task, after views have
 * registered; leaving the screen pauses any copy in progress.
 */
package tools.data.path;

import android.app.Activity;
import android.os.Bundle;

import hackgamesandroid.com.obtalia.warz.R;

import tools.data.path.util.InstallController;

public class InstallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        // init must run before the posted check, because retryCheck reads the stored context.
        InstallController.getInstance().init(getApplicationContext());
        // 视图在 attach 时才登记，等界面显示后再开始检测
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                InstallController.getInstance().checkEnvironment();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseCopy acts only while copying, so pausing during a check or when idle sends no
        // event.
        InstallController.getInstance().pauseCopy();
    }
}
