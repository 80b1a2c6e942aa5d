/*
 * Covers the baseframe helpers that need no screen. JsonUtil gives null instead of throwing for
 * null, empty or broken text. ObservableDefault keeps each observer once and tells every observer
 * that was registered when an update began. ImageUtil.blur mixes pixels across an edge and can
 * keep or scale the size. EncodeUtil produces a lowercase hex MD5, and LanguageUtil picks a
 * language id from the default Locale.
 */
package cn.zalrabex.baseframe;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.zalrabex.baseframe.frame.IObserver;
import cn.zalrabex.baseframe.frame.ObservableDefault;
import cn.zalrabex.baseframe.server.JsonUtil;
import cn.zalrabex.baseframe.utils.EncodeUtil;
import cn.zalrabex.baseframe.utils.ImageUtil;
import cn.zalrabex.baseframe.utils.LanguageUtil;
import cn.zalrabex.basebilingualismblessings.model.ChildUserManager;
import cn.zalrabex.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class BaseFrameRulesTest {

    @Test
    public void jsonUtilGivesNullForEmptyOrBadText() {
        assertNull(JsonUtil.parse(null, ChildUserManager.UserInfo.class));
        assertNull(JsonUtil.parse("", ChildUserManager.UserInfo.class));
        // The closing brace is missing, so parsing fails and the result is null.
        assertNull(JsonUtil.parse("{\"name\": \"Tom\"", ChildUserManager.UserInfo.class));
        assertEquals("Tom", JsonUtil.parse("{\"name\": \"Tom\", \"sex\": 1}", ChildUserManager.UserInfo.class).getName());
    }

    @Test
    public void observableKeepsEachObserverOnceAndTellsAllRegisteredAtTheUpdate() {
        ObservableDefault lObservable = new ObservableDefault();
        List<Object> lHeard = new ArrayList<>();
        IObserver lSecond = lHeard::add;
        // During the update this observer removes lSecond; the checks below show how removing an
        // observer in the middle of an update is handled.
        IObserver lFirst = aObject -> {
            lHeard.add(aObject);
            lObservable.removeObserver(lSecond);
        };
        lObservable.addObserver(lFirst);
        // Adding the same observer twice still counts it only once.
        lObservable.addObserver(lFirst);
        lObservable.addObserver(lSecond);
        assertEquals(2, lObservable.countObserver());
        lObservable.updateObserver("a");
        // "a" reaches both observers, because lSecond is still told even though it was removed
        // during this same update.
        assertEquals(2, lHeard.size());
        lObservable.updateObserver("b");
        // "b" reaches only lFirst, so the total goes from 2 to 3.
        assertEquals(3, lHeard.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurMixesNeighboursAndKeepsTheSize() {
        assertNull(ImageUtil.blur(null, 10f, true, 1f));
        Bitmap lSource = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                lSource.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        // With false and 1f the width stays 40; the call on the last line, with true and 0.5f,
        // halves it to 20.
        Bitmap lBlurred = ImageUtil.blur(lSource, 4f, false, 1f);
        assertEquals(40, lBlurred.getWidth());
        // The source is unchanged, so the blur writes its result to another bitmap here.
        assertEquals(Color.BLACK, lSource.getPixel(19, 10));
        int lEdge = Color.red(lBlurred.getPixel(19, 10));
        // Pixel 19 sits next to the black-white boundary at x = 20, so its red value must land
        // between the two extremes.
        assertTrue("edge " + lEdge, lEdge > 60 && lEdge < 195);
        // At x = 0 the pixel is far from the boundary, so it stays pure black.
        assertEquals(Color.BLACK, lBlurred.getPixel(0, 10));
        assertEquals(20, ImageUtil.blur(lSource, 4f, true, 0.5f).getWidth());
    }

    @Test
    public void md5AndLanguageIds() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncodeUtil.encodeMD5("abc"));
        Locale lDefault = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals(LanguageUtil.LANGUAGE_ZH_CN, LanguageUtil.getLanguageType());
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals(LanguageUtil.LANGUAGE_ZH_TW, LanguageUtil.getLanguageType());
            Locale.setDefault(Locale.FRENCH);
            // French is neither form of Chinese, so it falls back to the English id.
            assertEquals(LanguageUtil.LANGUAGE_EN, LanguageUtil.getLanguageType());
        } finally {
            // Restoring the default locale keeps this test from changing the locale seen by later
            // tests.
            Locale.setDefault(lDefault);
        }
    }
}
