/*
 * Starts MainActivity under Robolectric on a fixed 360x640dp xhdpi screen, draws its window into a
 * bitmap and saves it as a PNG, then prints the visible fragments so the picture can be matched to
 * its screen.
 */
package limitless.advancedapplauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import limitless.advancedapplauncher.Activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part: starts the app under Robolectric and saves a picture of its window.
 * Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Android creates the provider at start; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "limitless.advancedapplauncher.com.squareup.picasso");
        // setup() takes the activity through create, start, resume and making it visible, so the
        // decor view is attached and laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted to the main thread, such as pending fragment transactions, before the
        // snapshot.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // At xhdpi the 360x640dp screen gives 720x1280 pixels; a zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                System.out.println("Showing: " + fragment.getClass().getSimpleName());
            }
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
