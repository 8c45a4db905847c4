/*
 * Shows one sound's details. onCreate reads the sound and pack ids from the intent extras, and
 * loadDetails fetches the details on a worker thread and posts the result back to the main thread.
 * A status of 0 shows the locked card that links to the packs screen. Any other status runs
 * setupDownload and showPoem: setupDownload offers a download, or calls setupPlayer when the file
 * is already cached, and showPoem styles the poem from the user's preferences. The player, seek
 * bar, position fields and handler are shared by the button listeners, the periodic seek bar task
 * and the lifecycle callbacks that pause, stop and release the player.
 */
package com.calrerex.taranomzekr;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class ActivityDetailsSounds extends Master {

	String title,  songFile, imageName, poem, tag, mobile, packName;
	int size, status = 1, packNumber;
	LinearLayout deleteButton;
	TextView titleView, descriptionView, poemView, storeView, downloadView, sizeView;
	public TextView durationView;
	ImageView imageView;

	RelativeLayout loadingLayout;
	JsonApiClient requester;

	/**
	 * These ids are static, so every instance shares whatever onCreate stored last; the download
	 * task and the settings intent read them from here.
	 */
	public static int soundId , packId;
	CardView lockCard, mediaCard, downloadCard, poemCard;

	public  MediaPlayer mediaPlayer;
	public SeekBar  seekBar;
	/**
	 * Both values are player positions in milliseconds. currentPosition is written by the seek bar
	 * task and by the forward and rewind buttons.
	 */
	public  double currentPosition = 0.0;
	public  double duration = 0.0;
	/**
	 * Step sizes are in milliseconds because MediaPlayer.seekTo takes milliseconds, so each tap
	 * moves two seconds.
	 */
	public int forwardStep = 2000;
	public int rewindStep = 2000;
	/**
	 * Created on the main thread with the activity, so the seek bar task posted here runs on the
	 * UI thread; onDestroy clears it.
	 */
	public Handler handler = new Handler();



	/**
	 *  Convert file size to string
	 */
	public static String formatFileSize( long size ) {
		String hrSize = "0";
		if ( size > 0 ) {
			final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
			// digitGroups picks the unit. For example, 1536 gives log10(1536)/log10(1024) ≈ 1.06,
			// truncated to 1, and 1536/1024 = 1.5 formats as "1.5 kB". A size of zero or less
			// skips this block and returns "0".
			int digitGroups = ( int ) ( Math.log10( size ) / Math.log10( 1024 ) );
			hrSize = new DecimalFormat( "#,##0.#" ).format( size / Math.pow( 1024, digitGroups ) ) + " " + units[ digitGroups ];
		}
		return hrSize;
	}

	/**
	 * Bind views
	 */
	public void bindViews() {
		loadingLayout = (RelativeLayout)findViewById(R.id.loading);
		imageView = (ImageView)findViewById(R.id.img_d);
		titleView = (TextView)findViewById(R.id.title_details);
		sizeView = (TextView)findViewById(R.id.size_details);
		// Falls back to an empty string when no mobile is stored; loadDetails sends it as the
		// mobile query parameter.
		mobile = G.preferences.getString("mobile","");
	}


	/**
	 * Show locked state
	 */
	public void showLockedState() {
		lockCard = (CardView)findViewById(R.id.cv_lock);
		descriptionView = (TextView)findViewById(R.id.description_details);
		// packName is only set once loadDetails has parsed the response, so this must run after
		// it.
		descriptionView.setText("لطفا از قسمت فروشگاه " +  packName + " خریداری شود.");
		lockCard.setVisibility(View.VISIBLE);
		storeView = (TextView)findViewById(R.id.go_store);
		storeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityDetailsSounds.this, ActivityPacks.class);
				startActivity(intent);
				// Finishing means Back from the packs screen does not return to this locked page.
				finish();
			}
		});

	}

	/**
	 * Setup/download media
	 */
	public void setupDownload(){
		downloadCard = (CardView)findViewById(R.id.cv_download);
		downloadView = (TextView)findViewById(R.id.download);
		// The song name is appended directly to G.cacheDirPath. setupPlayer and the delete handler
		// build the same path, so all three must stay in step.
		File file = new File(G.cacheDirPath + songFile );
		if (!file.exists()) {
			downloadCard.setVisibility(View.VISIBLE);
			downloadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (G.isNetworkAvailable() == false) {
						G.showToast("دستگاه به اینترنت متصل نیست.");
					} else {
						final Dialog dialog = new Dialog(ActivityDetailsSounds.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_download);
						// The activity is passed twice, once as the dialog's context and once as a
						// separate argument, along with both ids; the download URL is the uploads
						// base plus the song file name.
						new FileDownloadTask(dialog, songFile, ActivityDetailsSounds.this,ActivityDetailsSounds.this, packId, soundId).execute(G.uploadsUrl + songFile);
					}
				}
			});
		} else {
			// When the file is already cached the download card stays hidden and the player is
			// shown at once.
			setupPlayer();
		}
	}

	/**
	 * Show poem
	 */
	public void showPoem() {
		loadingLayout.setVisibility(View.GONE);

		poemView = (TextView)findViewById(R.id.poem);
		poemCard = (CardView)findViewById(R.id.cv_poem);
		poemCard.setVisibility(View.VISIBLE);

		// Each setting defaults to 2, which gives a normal typeface, 14sp text and the
		// background-coloured card.
		int pen  = G.preferences.getInt("pen",2);
		int size  = G.preferences.getInt("size",2);
		int color  = G.preferences.getInt("color",2);

		Typeface type  = Typeface.createFromAsset(getAssets(), "fonts/iransanlight.ttf");

		switch(pen){
			// A value of 0 leaves the layout's own typeface, size or colour in each of these
			// switches.
			case 0:

				break;
			case 1:
				poemView.setTypeface(type, Typeface.BOLD);
				break;
			case 2:
				poemView.setTypeface(type, Typeface.NORMAL);
				break;

			case 3:
				poemView.setTypeface(type, Typeface.ITALIC);
				break;
		}
		
		switch (size){
			case 0:

				break;
			case 1:
				poemView.setTextSize(11);
				break;
			case 2:
				poemView.setTextSize(14);
				break;
			case 3:
				poemView.setTextSize(17);
				break;
		}
		switch (color){
			case 0:

				break;
			case 1:
				// Case 1 gives a dark card, so the text takes the background colour to stay
				// readable.
				poemCard.setCardBackgroundColor(getResources().getColor(R.color.black));
				if(color==1){
					poemView.setTextColor(getResources().getColor(R.color.background));
				}else{
					poemView.setTextColor(getResources().getColor(R.color.text_color3));}
				break;
			case 2:
				poemCard.setCardBackgroundColor(getResources().getColor(R.color.background)); 
				break;
			case 3:
				poemCard.setCardBackgroundColor(getResources().getColor(R.color.splashColor));	
				break;
		}
		poemView.setText(poem);	
		findViewById(R.id.go_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityDetailsSounds.this, ActivitySetting.class);
				// The sound id travels in the ID extra, and finishing means this screen is rebuilt
				// if it is opened again.
				intent.putExtra("ID", soundId);
				startActivity(intent);
				finish();
			}
		});

	}

	    /**
	     * Load sound details
	     */

	public void loadDetails(){
		loadingLayout.setVisibility(View.VISIBLE);
		// This local handler shadows the field. It is created on the main thread because onCreate
		// calls loadDetails, so the runnables posted to it update views safely.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				try{
					requester = new JsonApiClient();
					// The query is joined without URL encoding. code is an MD5 of the device id
					// plus a fixed string, and the raw device id is sent alongside it.
					JSONObject json = requester.fetchJson(G.baseUrl+"GetSoundsDetails.php?id="+soundId+"&pack_id="+packId+"&mobile="+mobile+"&code="+G.md5(G.androidId+"API_SECRET_PLACEHOLDER")+"&device=" +G.androidId );
					JSONArray sounds = json.getJSONArray("sounds");
					status = json.getInt("status");
					// Only the first entry of "sounds" is used. An empty array or any missing key
					// throws and ends in the catch below.
					JSONObject details = sounds.getJSONObject(0);

					details.getInt("id");
					title = details.getString("title");
					size = details.getInt("size");
					poem = details.getString("poem");
					songFile = details.getString("song");
					imageName = details.getString("image");
					packName = details.getString("name_pack");
					packNumber = details.getInt("pack_id");

					// All fields are assigned on the worker thread before this post, so the UI
					// runnable sees them filled in.
					handler.post(new Runnable() {
						public void run(){
							loadingLayout.setVisibility(View.GONE);
							// setupDownload runs before showPoem, and showPoem hides the loading
							// layout as well.
							if(status==0){
								showLockedState();
							}else{
								setupDownload();
								showPoem();
							}
							sizeView.setText(G.toPersianDigits(formatFileSize(size)));
							titleView.setText(title);
							G.loadImage(G.largeImageUrl,imageName,imageView,false);
						}
					});
				}
				catch(Exception e){
					// Every failure, whether network, parsing or a missing key, ends in this same
					// connectivity toast.
					handler.post(new Runnable() {
						public void run(){
							G.showToast("دستگاه به اینترنت متصل نیست.");
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}

	    /**
	     * Set up the player and its controls for the downloaded sound
	     */

	public void setupPlayer(){
		mediaCard = (CardView)findViewById(R.id.cv_media);
		mediaCard.setVisibility(View.VISIBLE);
		deleteButton = (LinearLayout)findViewById(R.id.delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Dialog dialog = new Dialog(ActivityDetailsSounds.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_delete);
				dialog.show();
				TextView no = (TextView)dialog.findViewById(R.id.no);
				TextView yes = (TextView)dialog.findViewById(R.id.yes);
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// After deletion the media card is hidden and setupDownload no longer
						// finds the file, so the download card comes back.
						if(mediaPlayer != null && mediaPlayer.isPlaying()){
							mediaPlayer.stop();
						}
						File file = new File(G.cacheDirPath + songFile );
						file.delete();
						mediaCard.setVisibility(View.GONE);
						setupDownload();
					}
				});
			}
		});

		// The task reposts itself every 100 ms until it is removed. Remaining time is shown as
		// minutes and leftover seconds without zero padding: 125000 ms gives 2 minutes and 125 −
		// 120 = 5 seconds, shown as "2 : 5 " before the digits are converted.
		final Runnable seekbarUpdateTask = new Runnable(){
			public void run() {
				currentPosition = mediaPlayer.getCurrentPosition();
				seekBar.setProgress((int)currentPosition);
				double remaining = duration - currentPosition;
				durationView.setText(G.toPersianDigits( String.format("%d : %d ",
						TimeUnit.MILLISECONDS.toMinutes((long) remaining),
						TimeUnit.MILLISECONDS.toSeconds((long) remaining) -
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remaining)))));
				handler.postDelayed(this, 100);
			}
		};	
		try{
			// Releasing any earlier player first avoids holding two players when setupPlayer runs
			// again.
			if (mediaPlayer != null) mediaPlayer.release();
			// MediaPlayer.create returns null if it cannot open the file. getDuration then throws,
			// and the catch shows the "cannot play" toast.
			mediaPlayer = MediaPlayer.create(this, Uri.parse( G.cacheDirPath + songFile));
			duration = mediaPlayer.getDuration();


			durationView = (TextView)findViewById(R.id.duration);
			// currentPosition is never reset here, so the first label subtracts any position left
			// from earlier playback.
			double remaining = duration-currentPosition;
			durationView.setText(G.toPersianDigits( String.format("%d : %d ",
					TimeUnit.MILLISECONDS.toMinutes((long) remaining),
					TimeUnit.MILLISECONDS.toSeconds((long) remaining) -
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) remaining)))));

			seekBar = (SeekBar)findViewById(R.id.seekBar); 
			// The maximum is the duration in milliseconds, so the progress can be set straight
			// from the player position.
			seekBar.setMax((int) duration);
			seekBar.setClickable(false);
			ImageButton ff_btn = (ImageButton)findViewById(R.id.media_ff);
			ImageButton rew_btn = (ImageButton)findViewById(R.id.media_rew);
			ImageButton play_btn = (ImageButton)findViewById(R.id.media_play);
			ImageButton pause_btn = (ImageButton)findViewById(R.id.media_pause);

			ff_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The jump is skipped if it would pass the end. With a duration of 10000 and a
					// position of 9000, 11000 > 10000, so nothing happens.
					if((currentPosition + forwardStep) <= duration) {
						currentPosition = currentPosition + forwardStep;
						mediaPlayer.seekTo((int) currentPosition);
					}
				}
			});

			rew_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The result must be strictly positive. From 2000, 2000 − 2000 = 0 fails, so
					// the player never rewinds exactly to the start.
					if ((currentPosition - rewindStep) > 0) {
						currentPosition = currentPosition - rewindStep;
						mediaPlayer.seekTo((int) currentPosition);
					}
				}
			});
			play_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mediaPlayer.start();
					currentPosition = mediaPlayer.getCurrentPosition();
					seekBar.setProgress((int) currentPosition);
					// Removing the task before posting it keeps repeated Play taps from starting
					// several tickers at once.
					handler.removeCallbacks(seekbarUpdateTask);
					handler.postDelayed(seekbarUpdateTask, 100);
				}
			});

			pause_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The ticker keeps running while paused and keeps showing the paused position.
					mediaPlayer.pause();
				}
			});
		}catch(Exception e){
			G.showToast("فایل صوتی قابل پخش نیست. آن را حذف و دوباره دانلود کنید.");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_sounds);
		this.tag = this.getClass().getSimpleName();
		Bundle bundle = getIntent().getExtras();
		initBaseViews();
		initBaseListeners();
		refreshBaseViews();
		// These are static fields written through this. Missing extras make bundle null and this
		// throws.
		this.soundId = bundle.getInt("ID");
		this.packId = bundle.getInt("PACK_ID");
		bindViews();
		loadDetails();
		}


	@Override
	public void onPause() {
		super.onPause();
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBaseViews();
		G.currentActivity=this;
		G.appContext=this;
	}

	@Override
	public void onStop() {
		super.onStop();
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending seek bar task so it cannot run after the player is released below.
		handler.removeCallbacksAndMessages(null);
		if(mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
}
