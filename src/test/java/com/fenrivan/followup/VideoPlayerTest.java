package com.fenrivan.followup;

import static com.fenrivan.followup.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrivan.followup.view.SurfaceViewVedio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The legacy player, which nothing in the app opens. Robolectric's media player stands in for
 * the decoder: it plays a clip of a given length in the looper's time and draws no picture.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static String text(SurfaceViewVedio player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void aVideoFromAnAddressPlaysPausesSeeksAndStopsAtItsEnd() {
        String url = "http://followup.example/uploadfile/visit.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SurfaceViewVedio.class)
                .putExtra("onlineurl", url).putExtra("filepath", "");
        SurfaceViewVedio player = Robolectric.buildActivity(SurfaceViewVedio.class, open).setup().get();

        // the window system makes the surface: the clip starts
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        MediaPlayer mp = ReflectionHelpers.getField(player, "mp");
        play(Duration.ofMillis(2100));
        assertEquals("00:02", text(player, R.id.textv1));
        assertEquals("00:05", text(player, R.id.textv2));
        int progress = ((ProgressBar) player.findViewById(R.id.progress_horizontal)).getProgress();
        assertTrue("progress " + progress, progress >= 40 && progress < 50);

        // paused, a second back, a second on past the end is the end
        tap(player, R.id.butcnpause);
        assertEquals(View.VISIBLE, player.findViewById(R.id.butcnplay).getVisibility());
        play(Duration.ofSeconds(1));
        int at = mp.getCurrentPosition();
        tap(player, R.id.addback);
        assertEquals(at - 1000, mp.getCurrentPosition());
        tap(player, R.id.butcnplay);
        assertEquals(View.GONE, player.findViewById(R.id.butcnplay).getVisibility());
        tap(player, R.id.addgo);
        assertEquals(at, mp.getCurrentPosition());

        // played to the end: back to the start, ready to play again
        play(Duration.ofMillis(5000 - at + 600));
        assertEquals(0, mp.getCurrentPosition());
        assertEquals(View.VISIBLE, player.findViewById(R.id.butcnplay).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.butcnpause).getVisibility());
    }
}
