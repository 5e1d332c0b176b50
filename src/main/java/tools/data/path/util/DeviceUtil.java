/*
 * A device counts as supported when the running API level is at least MIN_SDK, so level 19 fails
 * and 21 passes; showToast shows a short toast.
 */
package tools.data.path.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class DeviceUtil {
    // 游戏需要的最低系统版本 (Android 5.0)
    private static final int MIN_SDK = 21;

    public static boolean isDeviceSupported(Context context) {
        return Build.VERSION.SDK_INT >= MIN_SDK;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
