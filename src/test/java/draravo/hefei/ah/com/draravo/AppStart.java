/*
 * Runs the app's start under Robolectric. It builds the splash activity and advances the main
 * looper two seconds. It then takes the intent the splash started and builds the main activity
 * from it. After settle() it prints the texts found on screen and draws the window into a PNG
 * file. Order matters: the intent exists only after the looper has advanced, and the decor view is
 * measured only once the main activity is set up.
 */
package draravo.hefei.ah.com.draravo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import draravo.hefei.ah.com.draravo.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): launches the app in its host against the backend stand-in,
 * prints the texts the main screen shows and writes target/app-start.png.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor runs main-looper tasks due within two simulated seconds, so a start the splash
        // posts with a delay inside that window has run before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main activity gets the very intent the splash sent, including any extras it
        // attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen shows: " + texts(screen));
        // The bitmap is sized from the laid-out decor view; this needs a width and height above
        // zero, which setup and settle() are relied on to provide.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
            // closes the stream even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
