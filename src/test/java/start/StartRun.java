package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.media.blued_app.BluedApp;
import com.media.blued_app.R;
import com.media.blued_app.live.Arm64DeviceKt;
import com.media.blued_app.dialog.VerifyDialog;
import stubs.server.StubServer;

/**
 * Starts the program as Android does: Robolectric creates the manifest's Application, this does the rest of
 * Android's part of a process start ({@code doAndroidsPart}: content providers, the validated network), then launches
 * the manifest's launcher activity and follows each activity the program starts, printing the texts on
 * each screen and saving a PNG of it under target/screens/. The stub server runs on 127.0.0.1.
 * The system property start.tab names a main-screen tab to open (media, post, chat, recommend, ai, app, mine).
 * Not named *Test, so surefire leaves it to {@link AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {
    private static final int MAX_SCREENS = 8;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(Integer.getInteger("stub.server.port", 18080));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("application: " + app.getClass().getName());
        Arm64DeviceKt.presentArm64Device((BluedApp) app);
        AndroidPartKt.doAndroidsPart(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(activity);
            if (answerCaptcha(activity)) settle(activity);
            String tab = System.getProperty("start.tab", "");
            View tabButton = tab.isEmpty() ? null
                    : activity.findViewById(app.getResources().getIdentifier("radio_" + tab, "id", app.getPackageName()));
            if (tabButton != null) {
                tabButton.performClick();
                settle(activity);
            }
            System.out.println("== screen " + screen + ": " + type.getName()
                    + " (process lifecycle " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState() + ")");
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            File png = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
            save(root, png);
            System.out.println("saved " + png.getPath());
            if (tapEnter(activity)) settle(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("starts outside the program: " + intent);
                intent = null;
            }
        }
    }

    /**
     * The user's part at the captcha: types the answer the stub drew for the shown captcha and submits it.
     */
    private static boolean answerCaptcha(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return false;
        Fragment dialog = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog");
        if (!(dialog instanceof VerifyDialog) || dialog.getView() == null
                || ((ImageView) dialog.getView().findViewById(R.id.iv)).getDrawable() == null) return false;
        String answer = null;
        for (String value : server.state().captchas.values()) answer = value;
        System.out.println("captcha answered: " + answer);
        ((EditText) dialog.getView().findViewById(R.id.ed)).setText(answer);
        dialog.getView().findViewById(R.id.sumbit).performClick();
        return true;
    }

    /** The user's part at the start ad: taps its enter button once the countdown has put it up. */
    private static boolean tapEnter(Activity activity) {
        View enter = activity.findViewById(R.id.tv_time);
        if (!(enter instanceof TextView) || enter.getVisibility() != View.VISIBLE
                || !activity.getString(R.string.enter).contentEquals(((TextView) enter).getText())) return false;
        System.out.println("enter tapped");
        enter.performClick();
        return true;
    }

    /** Lets the main looper run (with delays) until the screen has been quiet or started another. */
    private static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("start.settle.ms", 8000L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null) break;
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void save(View root, File png) throws IOException {
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
