/*
 * Loads an animated cover from the stub through ImageLoader and checks the decoded
 * AnimatedGifDrawable frame by frame: three frames, each 64 wide, with growing durations, set
 * colours and looping playback. A constructor fed bytes that are not a GIF throws
 * IllegalArgumentException.
 */
package com.ucweb.union.ads.union.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ucweb.union.AdTests;
import com.ucweb.union.Waits;
import com.ucweb.union.ads.union.util.ImageLoader;
import com.ucweb.union.stubs.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AnimatedGifDrawableTest {
    @Test
    public void animatedAdImageHasEveryFrameWithItsDelay() throws Exception {
        AdServer server = AdTests.start();
        AtomicReference<Drawable> result = new AtomicReference<>();
        ImageLoader.loadDrawable(server.url("/image/3001/cover.gif"), result::set);
        // A drawable can be delivered before its frames are decoded, so the wait also requires the
        // loaded flag.
        Waits.until(() -> result.get() instanceof AnimatedGifDrawable && ((AnimatedGifDrawable) result.get()).loaded);
        // The server is stopped before the checks; everything asserted below has already been
        // decoded.
        server.stop();

        AnimatedGifDrawable gif = (AnimatedGifDrawable) result.get();
        assertEquals(3, gif.getNumberOfFrames());
        int[] colours = {0xffef6c00, 0xff773600, 0xffef6c00};
        for (int i = 0; i < 3; i++) {
            // Frame i lasts 100 * (i + 1) ms: 100, 200 and 300.
            assertEquals(100 * (i + 1), gif.getDuration(i));
            BitmapDrawable frame = (BitmapDrawable) gif.getFrame(i);
            assertEquals(64, frame.getBitmap().getWidth());
            // The pixel at (10, 10) is compared as an ARGB int, so the first and third frames
            // match and the middle one differs.
            assertEquals(colours[i], frame.getBitmap().getPixel(10, 10));
        }
        // The animation loops rather than playing once.
        assertTrue(!gif.isOneShot());
    }

    @Test(expected = IllegalArgumentException.class)
    public void dataThatIsNoGifIsRefused() {
        // The constructor refuses the bytes itself, with no loader or network involved.
        new AnimatedGifDrawable("GIF90a-not-an-image".getBytes());
    }
}
