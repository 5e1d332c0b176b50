/*
 * Thin wrappers over Handler; release clears every pending runnable and message on the handler,
 * not only the ones one caller posted.
 */
package tools.data.path.util;

import android.os.Handler;

public class HandlerUtil {

    public static void postDelayed(Handler handler, Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    // 丢弃所有尚未执行的任务
    public static void release(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }
}
