import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalrabex.bilingualismblessings.ui.HuaweiMainActivity;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

/**
 * The start: Robolectric, the app's host, starts the manifest's Application and launcher
 * activity against the server replacement, prints what the main screen shows and saves a PNG of it
 * under target/. Run with: mvn -q test -Dtest=StartMain
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        // The server starts before the activity, so requests made during setup reach it.
        AppServer lServer = Host.startServer();
        try {
            HuaweiMainActivity lActivity = Robolectric.buildActivity(HuaweiMainActivity.class).setup().get();
            // The listing waits until App.isCheckedVersion is set, so it shows the screen after
            // the check.
            Host.waitFor("the update check", () -> cn.zalrabex.basebilingualismblessings.bs.App.isCheckedVersion);
            View lRoot = lActivity.getWindow().getDecorView();
            System.out.println("main screen of " + lActivity.getClass().getName() + ":");
            print(lRoot, "  ");
            lActivity.findViewById(cn.zalrabex.bilingualismblessings.R.id.main_menu_set_view).performClick();
            System.out.println("after a tap on the settings button:");
            print(lRoot, "  ");
            // The bitmap takes the decor view's laid-out size, so it needs the activity to have
            // been through setup.
            Bitmap lBitmap = Bitmap.createBitmap(lRoot.getWidth(), lRoot.getHeight(), Bitmap.Config.ARGB_8888);
            lRoot.draw(new Canvas(lBitmap));
            File lFile = new File("target/main_screen.png");
            try (FileOutputStream lOut = new FileOutputStream(lFile)) {
                lBitmap.compress(Bitmap.CompressFormat.PNG, 100, lOut);
            }
            System.out.println("screen saved to " + lFile.getAbsolutePath());
        } finally {
            lServer.stop();
        }
    }

    /**
     * Walks the tree depth-first and prints one flat line per view. A view that is not VISIBLE
     * hides its whole subtree.
     */
    private static void print(View aView, String aIndent) {
        if (aView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own resource package, whose top byte is 0x7f, are resolved to
        // names. View.NO_ID and framework ids print an empty name.
        String lName = aView.getId() > 0 && (aView.getId() >>> 24) == 0x7f ? aView.getResources().getResourceEntryName(aView.getId()) : "";
        if (aView instanceof TextView && ((TextView) aView).getText().length() > 0) {
            System.out.println(aIndent + "text \"" + ((TextView) aView).getText() + "\" " + lName + (aView.isClickable() ? " (clickable)" : ""));
        } else if (aView.isClickable() || aView.hasOnClickListeners()) {
            System.out.println(aIndent + aView.getClass().getSimpleName() + " " + lName + " (clickable)");
        }
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                print(((ViewGroup) aView).getChildAt(i), aIndent);
            }
        }
    }
}
