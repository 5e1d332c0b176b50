/*
 * Robolectric tests that drive InstallActivity through its lifecycle and advance main-looper
 * virtual time past the check delay and the copy steps, then assert on view text, the copied file,
 * toasts and dialogs. Each test builds a new activity, and its target is the data file in that
 * activity's external files directory. tearDown pauses, stops and destroys the activity.
 */
package tools.data.path;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import hackgamesandroid.com.obtalia.warz.R;
import tools.data.path.characterstyle.SizeAndColorSpan;
import tools.data.path.color.ProgressRing;
import tools.data.path.util.InstallController;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {
    private ActivityController<InstallActivity> controller;
    private InstallActivity activity;
    private File target;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(InstallActivity.class);
        activity = controller.get();
        // This is where a check with an empty path puts the file, since the empty path resolves to
        // the same external files directory.
        target = new File(activity.getExternalFilesDir(null), InstallController.DATA);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * setup creates, starts, resumes and shows the activity, and 1100 ms passes the 1000 ms check
     * delay so the check results are on screen.
     */
    private void start() {
        controller.setup();
        idle(1100);
    }

    private void idle(long ms) {
        // Runs every main-looper task that falls due within ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    /**
     * Compares the whole asset with the written file byte for byte, then checks the finished
     * notice and button label.
     */
    private void assertCopied() throws Exception {
        try (InputStream in = activity.getAssets().open(InstallController.DATA)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(target.toPath()));
        }
        assertEquals("Name", text(R.id.notice));
        assertEquals("打开游戏", text(R.id.btn));
    }

    @Test
    public void startShowsInfoAndStartsCheck() {
        controller.setup();
        // 50 ms lets the posted check start but is well short of CHECK_DELAY, so both check rows
        // still show spinning rings.
        idle(50);
        Spanned info = (Spanned) view(R.id.info).getText();
        assertEquals("Warz\nVersion: 1.0    Size: 40 KB", info.toString());
        SizeAndColorSpan[] spans = info.getSpans(0, info.length(), SizeAndColorSpan.class);
        assertEquals(1, spans.length);
        // The one span starts at offset 5, just after the first line and its newline.
        assertEquals(5, info.getSpanStart(spans[0]));
        assertEquals("正在检测手机环境中，请稍后...", text(R.id.notice));
        assertTrue(view(R.id.check_version).getCompoundDrawables()[0] instanceof ProgressRing);
        assertTrue(view(R.id.check_space).getCompoundDrawables()[0] instanceof ProgressRing);
    }

    @Test
    public void installCopiesDataThenPlayShowsToast() throws Exception {
        start();
        // Once the check is done, the version row no longer shows a ring.
        assertFalse(view(R.id.check_version).getCompoundDrawables()[0] instanceof ProgressRing);
        assertEquals("Install", text(R.id.btn));
        view(R.id.btn).performClick();
        assertEquals(View.INVISIBLE, view(R.id.btn).getVisibility());
        // 60 ms runs exactly one 50 ms step: 8 KB of the 40 KB asset gives 20.0%.
        idle(60);
        assertEquals("Installing 20.0%...", text(R.id.notice));
        // 500 ms covers the remaining data steps and the end-of-stream step.
        idle(500);
        assertCopied();
        view(R.id.btn).performClick();
        assertEquals(activity.getString(R.string.dummy_ae_4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedChecksAskForRetry() {
        // API 19 is below MIN_SDK, so the version check fails; the finally block puts the field
        // back before the retry, so the next check passes.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            start();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("系统版本过低，无法安装", text(R.id.notice));
        assertEquals("再次检测", text(R.id.btn));
        view(R.id.btn).performClick();
        idle(1100);
        assertEquals("Install", text(R.id.btn));

        // The real directory with Long.MAX_VALUE as the need fails only the space check.
        InstallController.getInstance().retryCheck(target.getParent(), Long.MAX_VALUE);
        idle(1100);
        assertEquals("空间不足，请清理后重试", text(R.id.notice));
        assertEquals("再次检测", text(R.id.btn));
    }

    @Test
    public void leavingPausesCopyAndContinueFinishesIt() throws Exception {
        start();
        view(R.id.btn).performClick();
        idle(60);
        // After one step, leaving the screen calls pauseCopy, which drops the pending step.
        controller.pause().stop();
        assertEquals("已暂停安装，点击继续安装...", text(R.id.notice));
        long copied = target.length();
        controller.start().resume();
        idle(500);
        // The length is unchanged after 500 ms, which shows that resuming the activity doesn't
        // resume the copy; only the button does.
        assertEquals(copied, target.length());
        assertEquals("继续安装", text(R.id.btn));
        view(R.id.btn).performClick();
        idle(500);
        assertCopied();
    }

    @Test
    public void earlierDataPromptsBeforeInstall() throws Exception {
        // A one-byte file at the target makes the check end in the reinstall prompt instead of
        // ready.
        Files.write(target.toPath(), new byte[] {1});
        start();
        assertEquals("安装", text(R.id.btn));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        // Cancelling only dismisses; the button then opens the prompt again, and confirming
        // overwrites the one-byte file with the full asset.
        assertFalse(dialog.isShowing());
        view(R.id.btn).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        assertCopied();
    }

    @Test
    public void badFolderOrFailedCopyDisables() {
        start();
        // A resource file's path is a regular file, not a directory, so the delayed check disables
        // the views, and a zero next-task time shows nothing is left queued.
        InstallController.getInstance().retryCheck(getClass().getResource("/robolectric.properties").getPath(), 0L);
        idle(1100);
        assertEquals(View.INVISIBLE, view(R.id.btn).getVisibility());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // With a directory at the target, exists() is true, so the check still prompts; confirming
        // then fails to open the output, which disables the views.
        assertTrue(target.mkdir());
        InstallController.getInstance().checkEnvironment();
        idle(1100);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(View.INVISIBLE, view(R.id.btn).getVisibility());
    }
}
