/*
 * Robolectric entry that starts the app as a home screen would and dumps what it shows. launch
 * resolves the launcher activity for the app's own package, builds it through setup, and drains
 * the main looper. It then walks the decor view tree, printing each visible text, and draws that
 * same tree into a bitmap saved as PNG.
 */
package com.elvatix.floatingtimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its Android host, Robolectric: resolves the manifest's MAIN/LAUNCHER
 * activity, launches it, prints the texts its screen shows and writes target/main-screen.png.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Takes the first match; with no launcher activity in the manifest, get(0) throws and the
        // run fails. Setting the component makes the intent explicit, so the class name can be
        // read back from it below.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        // setup drives the activity through create, start, resume and visible, and idling the
        // looper runs what those steps posted, so the screen is final before it is read.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getComponent().flattenToShortString() + ", showing:");
        printTexts(screen);

        // Sized from the decor view's layout, so drawing into this bitmap captures the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, so the target folder must
        // already exist there.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so texts in hidden branches are
        // skipped; the recursion visits children depth-first in their order.
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
