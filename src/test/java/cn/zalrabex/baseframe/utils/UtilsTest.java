/*
 * Exercises the base-frame utilities, one area per test, under the app's Robolectric runner. The
 * areas are the device flag cache, manifest meta-data and share intents, and signature digests.
 * They also cover indexing a map of lists, audio focus, URL encoding, folder deletion, point
 * rotation, number and date helpers, and bitmap region analysis. The last test checks the console
 * output of two developer tools. Each test works on Robolectric's application and shadows, and
 * Host.beforeApplication clears statics such as SystemUtil.mOnlyFlag before each one.
 */
package cn.zalrabex.baseframe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;

import cn.zalrabex.baseframe.third.maketools.CCMakePointTest;
import cn.zalrabex.baseframe.third.maketools.MakeDimens;
import cn.zalrabex.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UtilsTest {

    @Test
    public void onlyFlagIsStoredAndKeptAcrossCalls() throws Exception {
        // The flag is the MD5 of the stored SourceFlag preference followed by the device model, so
        // reading the preference after the call rebuilds the expected value.
        String lFlag = SystemUtil.getOnlyFlag();
        String lSource = RuntimeEnvironment.getApplication().getSharedPreferences("SYSTEM_INFO", 0).getString("SourceFlag", "");
        assertEquals(EncodeUtil.encodeMD5(lSource + android.os.Build.MODEL), lFlag);
        // Clearing the in-memory cache sends the next call back to the preference, and equality
        // shows the flag survives losing the cache.
        java.lang.reflect.Field lCache = SystemUtil.class.getDeclaredField("mOnlyFlag");
        lCache.setAccessible(true);
        lCache.set(null, null);
        assertEquals(lFlag, SystemUtil.getOnlyFlag());
    }

    @Test
    public void metaValuesAndShareIntents() throws Exception {
        // These values come from the test manifest's meta-data; a key that is not there gives null
        // rather than throwing.
        assertEquals("1.0.3", SystemUtil.getMetaValue("sino_api_version"));
        assertEquals("HUAWEI", SystemUtil.getUmengChannel());
        assertEquals(1, SystemUtil.getMetaIntValue("sino_db_version"));
        assertNull(SystemUtil.getMetaValue("absent"));

        Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // shareText starts a chooser whose EXTRA_INTENT wraps the real send intent that carries
        // the text.
        assertTrue(SystemUtil.shareText(lActivity, "hello", "Share"));
        Intent lChooser = shadowOf(lActivity).getNextStartedActivity();
        Intent lShare = lChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", lShare.getStringExtra(Intent.EXTRA_TEXT));

        File lImage = File.createTempFile("share", ".png");
        assertFalse(SystemUtil.shareImage(lActivity, lImage.getPath() + ".missing", "Share"));
        assertEquals(1, SystemUtil.shareImages(lActivity, "file://" + lImage.getPath(), lImage.getPath() + ".missing"));
        assertEquals(1, shadowOf(lActivity).getNextStartedActivity()
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void signingDigestsAreLowerCaseHexPerSignatureAndType() throws Exception {
        // The shadow's package info is mutable, so one fake signature with bytes 0a 0b 0c fixes
        // what getCurSignInfo digests.
        PackageInfo lInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(SystemUtil.getPackageName());
        lInfo.signatures = new Signature[]{new Signature("0a0b0c")};
        // One entry comes back per requested type, in order; the unknown type "CRC" yields "type
        // error!" in its place rather than stopping the list.
        List<String> lDigests = SigningUtil.getCurSignInfo(SigningUtil.TYPE_MD5, "CRC", SigningUtil.TYPE_SHA1);
        StringBuilder lMd5 = new StringBuilder();
        // The expected MD5 is computed independently, as two lowercase hex digits per byte.
        for (byte b : MessageDigest.getInstance("MD5").digest(new byte[]{0x0a, 0x0b, 0x0c})) {
            lMd5.append(String.format("%02x", b));
        }
        assertEquals(Arrays.asList(lMd5.toString(), "type error!"), lDigests.subList(0, 2));
        // SHA-1 gives 20 bytes, which is 40 hex characters.
        assertEquals(40, lDigests.get(2).length());
    }

    @Test
    public void arrayUtilWalksMapsInOrder() {
        // Insertion order matters because indexes walk a, then b, then c; the null list under b
        // counts as empty.
        Map<String, List<Integer>> lMap = new LinkedHashMap<>();
        lMap.put("a", Arrays.asList(1, 2));
        lMap.put("b", null);
        lMap.put("c", Arrays.asList(3));
        // The total is 2 from a plus 0 from b plus 1 from c, which is 3.
        assertEquals(3, ArrayUtil.getMapChildSize(lMap));
        // Up to key index 2, a and b together hold 2 children.
        assertEquals(2, ArrayUtil.getMapStartChildSize(lMap, 2));
        // With the explicit order c, a, index 1 covers only c's single child; index 5 is past both
        // keys, so both lists sum to 3.
        assertEquals(1, ArrayUtil.getMapStartChildSize(lMap, 1, "c", "a"));
        assertEquals(3, ArrayUtil.getMapStartChildSize(lMap, 5, "c", "a"));
        // Key index 2 by map order is c; under the order c, a, child index 1 is a's first item, 1,
        // because c's item takes index 0.
        assertEquals("c", ArrayUtil.getMapKeyIndex(lMap, 2));
        assertEquals("a", ArrayUtil.getMapKeyIndex(lMap, 1, "c", "a"));
        assertEquals(Integer.valueOf(3), ArrayUtil.getMapChild(lMap, 2));
        assertEquals(Integer.valueOf(1), ArrayUtil.getMapChild(lMap, 1, "c", "a"));
        // Index 3 is past the three children, so the result is null.
        assertNull(ArrayUtil.getMapChild(lMap, 3));
        // toString and toList round-trip a list of plain strings.
        assertEquals(Arrays.asList("x", "y"), ArrayUtil.toList(ArrayUtil.toString(Arrays.asList("x", "y"))));
    }

    @Test
    public void musicFocusIsTakenAndGivenBack() {
        // The listener does nothing; only its identity is checked.
        AudioManager.OnAudioFocusChangeListener lListener = aChange -> {};
        // Both calls report success, and after changeMusic with false the shadow records this
        // listener as the last one whose focus was abandoned.
        assertTrue(SystemUtil.closeMusic(lListener));
        assertTrue(SystemUtil.changeMusic(lListener, false));
        AudioManager lAudio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(lListener == shadowOf(lAudio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void urlAndFileNames() {
        // Spaces in the path and query become %20 and non-ASCII characters are UTF-8
        // percent-encoded, while "/" in the query stays; an ftp URL comes back unchanged.
        assertEquals("http://h/a%20b/%E5%90%8D%20%E5%AD%97.jpg?x=1%202", UrlUtil.formatUrl("http://h/a b/名 字.jpg?x=1 2"));
        assertEquals("http://h/%E5%90%8D.jpg?x=/d", UrlUtil.formatUrl("http://h/名.jpg?x=/d"));
        assertEquals("ftp://h/a b", UrlUtil.formatUrl("ftp://h/a b"));
        assertEquals("f.apk", FileUtil.getFileNameFromUrl("http://h/d/f.apk?x=1"));
        assertEquals("file:///sd/x", FileUtil.formatFilePath("/sd/x"));
    }

    @Test
    public void deleteFolderKeepsTheTopWhenAsked() throws Exception {
        File lDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "del");
        assertTrue(new File(lDir, "sub").mkdirs());
        assertTrue(new File(lDir, "sub/f.txt").createNewFile());
        // With false, the contents go, subfolders included, but the folder itself stays; with
        // true, the folder is removed as well.
        FileUtil.deleteFolderFile(lDir.getPath(), false);
        assertTrue(lDir.exists());
        assertEquals(0, lDir.list().length);
        FileUtil.deleteFolderFile(lDir.getPath(), true);
        assertFalse(FileUtil.exists(lDir.getPath()));
    }

    @Test
    public void pointsRotateClockwiseOnScreenInEveryQuadrant() {
        // Screen y grows downward, so a positive angle turns clockwise on screen: (15,5) turned
        // 90° about (5,5) lands below the centre, at (5,15).
        Point lCentre = new Point(5, 5);
        Point lSource = new Point(15, 5);
        assertEquals(new Point(5, 15), PointUtil.rotatePoint(lCentre, lSource, 90));
        // The source point is left unchanged.
        assertEquals(new Point(15, 5), lSource);
        assertEquals(new Point(5, -5), PointUtil.rotatePoint(lCentre, new Point(-5, 5), 90));
        assertEquals(new Point(-5, 5), PointUtil.rotatePoint(lCentre, new Point(5, -5), 270));
        assertEquals(new Point(15, 5), PointUtil.rotatePoint(lCentre, new Point(-5, 5), 180));
        // The offset (10,10) turned 45° becomes (0, about 14.14), so the point lands at (5,
        // 19.14), which comes out as 19.
        assertEquals(new Point(5, 19), PointUtil.rotatePoint(lCentre, new Point(15, 15), 45));
        // A source equal to the centre gives back the centre object itself.
        assertTrue(lCentre == PointUtil.rotatePoint(lCentre, new Point(5, 5), 30));
        // spacing is the Euclidean distance, here a 3-4-5 triangle.
        assertEquals(5.0, PointUtil.spacing(0, 0, 3, 4), 1e-9);
    }

    @Test
    public void numbersAndDates() {
        // TYPE_MAX and TYPE_MIN pick the largest and smallest value; the unrecognised type 9 gives
        // 5 for these inputs.
        assertEquals(7, NumberUtil.getInt(NumberUtil.TYPE_MAX, 3, 7, 5));
        assertEquals(3, NumberUtil.getInt(NumberUtil.TYPE_MIN, 5, 3, 7));
        assertEquals(5, NumberUtil.getInt(9, 5, 3, 7));
        // getTime formats the current time with the given pattern; getUseTime(0) gives 0.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), DateUtil.getTime("yyyy"));
        assertEquals(0, DateUtil.getUseTime(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageMatrixFindsSeeThroughRegionsAndMergesJoinedOnes() {
        // An opaque black 40x20 canvas with three transparent shapes: a 10x10 square, a U 10 wide
        // and 12 tall, and a 3x3 speck.
        Bitmap lBitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        lBitmap.eraseColor(Color.BLACK);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                boolean lSquare = x >= 2 && x <= 11 && y >= 2 && y <= 11;
                // The U's two 3-wide legs over rows 2 to 13 give 72 pixels, and the base rows 11
                // to 13 between them, x 23 to 26, add 12, for 84 in all.
                boolean lU = y >= 2 && y <= 13 && ((x >= 20 && x <= 22) || (x >= 27 && x <= 29) || (y >= 11 && x >= 20 && x <= 29));
                // The 9-pixel speck is not among the two results, so it falls below what the
                // analysis keeps.
                boolean lSpeck = x >= 33 && x <= 35 && y >= 15 && y <= 17;
                if (lSquare || lU || lSpeck) {
                    lBitmap.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
        ImageMatrixUtil.AnalysisResult lResult = ImageMatrixUtil.analysis(lBitmap);
        // The legs and base of the U touch, so they count as one region, which leaves 2 in all.
        assertEquals(2, lResult.mSourceResultList.size());
        ImageMatrixUtil.ClipInfo lSquare = lResult.mSourceResultList.get(0);
        // The square spans 2 to 11 on both axes, 10*10 = 100 pixels, and comes first in the list.
        assertEquals(Arrays.asList(2, 11, 2, 11, 100), Arrays.asList(lSquare.mMinX, lSquare.mMaxX, lSquare.mMinY, lSquare.mMaxY, lSquare.mPixelCount));
        ImageMatrixUtil.ClipInfo lU = lResult.mSourceResultList.get(1);
        assertEquals(Arrays.asList(20, 29, 2, 13, 84), Arrays.asList(lU.mMinX, lU.mMaxX, lU.mMinY, lU.mMaxY, lU.mPixelCount));
        assertNull(ImageMatrixUtil.analysis(null));
    }

    /**
     * Captures System.out while aMain runs; the finally block restores the original stream even if
     * the tool throws.
     */
    private static String printed(Runnable aMain) {
        PrintStream lOut = System.out;
        ByteArrayOutputStream lBuffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(lBuffer, true));
        try {
            aMain.run();
        } finally {
            System.setOut(lOut);
        }
        return lBuffer.toString();
    }

    @Test
    public void developerToolsPrintTheirTables() {
        // Each sw360 entry is twice its named number: 15dp gives 30.0dp, 7sp gives 14.0sp, and the
        // f prefix marks a negative, so f3dp gives -6.0dp.
        String lDimens = printed(() -> MakeDimens.main(new String[0]));
        assertTrue(lDimens.contains("<dimen name=\"sw360_15dp\">30.0dp</dimen>"));
        assertTrue(lDimens.contains("<dimen name=\"sw360_f3dp\">-6.0dp</dimen>"));
        assertTrue(lDimens.contains("<dimen name=\"sw360_7sp\">14.0sp</dimen>"));
        String lPoints = printed(() -> CCMakePointTest.main(new String[0]));
        // The output is passed as the message, so a failure shows everything that was printed.
        assertTrue(lPoints, lPoints.contains("左上右下 point =(0.0f, 0.3544776f, 0.81512606f, 1.0f)"));
    }
}
