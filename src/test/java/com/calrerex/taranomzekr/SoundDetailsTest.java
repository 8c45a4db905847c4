package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

public class SoundDetailsTest extends AppTestBase {

    @Test
    public void unboughtPackShowsItsNameAndTheStoreLink() throws Exception {
        signedIn("09120000201", "حسن");
        ActivityDetailsSounds details = details(2, 2);
        assertTrue(shown(details, R.id.cv_lock));
        assertTrue(text(details, R.id.description_details).contains("بسته نغمات ۲"));
        assertFalse(shown(details, R.id.cv_poem));
        assertFalse(shown(details, R.id.cv_download));
        click(details, R.id.go_store);
        assertEquals("ActivityPacks", nextScreen(details));
    }

    /** A bought sound shows its poem, downloads, then plays, seeks, pauses and is deleted. */
    @Test
    public void boughtSoundDownloadsPlaysAndDeletes() throws Exception {
        signedIn("09120000202", "حسین");
        stub.markBought("09120000202", 2);
        File song = new File(G.cacheDirPath + "zekr2.wav");
        song.delete();
        ActivityDetailsSounds details = details(5, 2);
        assertEquals("ای حسین جان بیت ۵\nدل ما در هوای کربلاست", text(details, R.id.poem));
        assertEquals("۳۹.۱ kB", text(details, R.id.size_details));
        assertTrue(shown(details, R.id.cv_download));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(G.appContext, Uri.parse(song.getPath())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        click(details, R.id.download);
        ActivityController<Activity> screen = startNext(details);
        ActivityDetailsSounds player = (ActivityDetailsSounds) screen.get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
        assertFalse(progress.isShowing());
        assertEquals(40044, song.length());
        waitUntil(() -> shown(player, R.id.cv_media));
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertEquals("۰ : ۵ ", text(player, R.id.duration));

        click(player, R.id.media_play);
        assertTrue(player.mediaPlayer.isPlaying());
        click(player, R.id.media_ff);
        click(player, R.id.media_ff);
        click(player, R.id.media_rew);
        assertEquals(2000, player.mediaPlayer.getCurrentPosition());
        idleFor(100);
        assertTrue(((SeekBar) player.findViewById(R.id.seekBar)).getProgress() >= 2000);
        assertEquals("۰ : ۲ ", text(player, R.id.duration));
        screen.pause().resume();
        assertFalse(player.mediaPlayer.isPlaying());
        click(player, R.id.media_play);
        assertTrue(player.mediaPlayer.isPlaying());
        click(player, R.id.media_pause);
        assertFalse(player.mediaPlayer.isPlaying());

        click(player, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(song.exists());
        assertFalse(shown(player, R.id.cv_media));
        assertTrue(shown(player, R.id.cv_download));

        screen.pause().stop().destroy();
        assertFalse(player.handler.hasMessages(0));
    }

    /** A download that fails says so and stays on the sound, to be tried again. */
    @Test
    public void failedDownloadSaysSoAndStays() throws Exception {
        new File(G.cacheDirPath + "zekr2.wav").delete();
        ActivityDetailsSounds details = details(1, 1);
        G.uploadsUrl = unreachableUrl();
        click(details, R.id.download);
        waitForToast("دانلود فایل انجام نشد.");
        assertNull(nextScreen(details));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(details, R.id.cv_download));
    }

    /** A song file that cannot be played says so, and can still be deleted to be downloaded again. */
    @Test
    public void unplayableSongCanBeDeleted() throws Exception {
        File song = new File(G.cacheDirPath + "zekr2.wav");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[] {1, 2, 3});
        ActivityDetailsSounds details = details(1, 1);
        assertEquals("فایل صوتی قابل پخش نیست. آن را حذف و دوباره دانلود کنید.", toast());
        click(details, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(song.exists());
        assertTrue(shown(details, R.id.cv_download));
    }
}
