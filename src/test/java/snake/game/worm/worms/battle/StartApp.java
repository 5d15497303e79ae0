/*
 * Runs the app the way the launcher would and follows the chain of activities it opens, then
 * inspects the last screen. Each activity's first started intent becomes the next one to build,
 * until an activity starts nothing. The run then waits for the config server to be asked, prints
 * the decor view tree, and renders it to a PNG. Native graphics mode makes the draw call produce
 * real pixels.
 */
package snake.game.worm.worms.battle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pdragon.server.RemoteConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would (mvn -q test -Dtest=StartApp): the manifest's Application and launcher
 * activity, followed to each activity it opens, with the config server replacement on a free loopback
 * port. Prints the activities and the views on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RemoteConfigServer server = GameLauncher.startConfigServer();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The launch intent comes from the merged manifest's launcher activity; if it is null, the
        // loop below does not run.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At the end of the loop, activity holds the last activity in the chain, and that is the
        // screen printed and saved.
        while (intent != null) {
            // asSubclass throws ClassCastException if the component named in the intent is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed along so the extras from the previous activity reach this one;
            // setup then takes it through create, start, resume and visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Activity: " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            // Only the first intent this activity started is followed; any later ones are ignored.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        GameLauncher.await(() -> server.lastRequest != null);
        System.out.println("Config server asked: " + server.lastRequest);
        View screen = activity.getWindow().getDecorView();
        printViews(screen, "");
        // The bitmap uses the decor view's laid-out size; createBitmap throws
        // IllegalArgumentException if either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth first and adds two spaces of indent per level, for example "DecorView
     * 320x470" followed by its children indented beneath it.
     */
    private static void printViews(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.isShown() ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
