/*
 * Downloads one URL into the shared cache directory under a given file name while a dialog shows a
 * 0 to 100 progress bar. onPreExecute finds the dialog's progress bar and shows the dialog.
 * doInBackground streams the file, and onProgressUpdate passes each percentage to the bar.
 * onPostExecute dismisses the dialog and either shows a failure toast or moves on to
 * ActivityDetailsSounds with the stored sound and pack ids. The dialog must contain a view with id
 * progressBar, because every update goes through the field set in onPreExecute.
 */
package com.calrerex.taranomzekr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<String, String, String>
{
	public String fileName; 
	int packId;
	int soundId;
	Activity activity;
	Context context;
	ProgressBar progressBar;
	Dialog dialog;
	
	public FileDownloadTask() {}
	
	public FileDownloadTask(Dialog _dialog, String _fileName, Activity _activity, Context _context, int _packId, int _soundId) {
		dialog = _dialog;
		fileName = _fileName;
		activity = _activity;
		context  = _context;
		packId   = _packId;
		soundId  = _soundId;
	}
	
    /**
     * Returns the saved file name, or null on any failure. Only url[0] is used. A partly written
     * file is deleted, so a failed download leaves nothing behind.
     */
    protected String downloadFile(String... url) {
    	int count;
    	File partial = null;
    	try {
    		URL input = new URL(url[0]);
    		URLConnection connection = input.openConnection();
    		connection.connect();

    		int length = connection.getContentLength();
    		InputStream stream = new BufferedInputStream(input.openStream(), 8192);
    		File target = new File(G.cacheDirPath + fileName);
    		String base = new File(G.cacheDirPath).getCanonicalPath() + File.separator;
    		// Canonical paths resolve any ".." in fileName, so a name that would land outside the
    		// cache directory is rejected before the output file is created.
    		if (!target.getCanonicalPath().startsWith(base)) {
    			stream.close();
    			throw new IOException("Invalid file name: " + fileName);
    		}
    		OutputStream output = new FileOutputStream(target);
    		partial = target;

    		byte data[] = new byte[1024];
    		long total = 0;
    		
    		while ((count = stream.read(data)) != -1) {
    			total += count;
    			// Percentage of the reported content length read so far; for example, 512 of 2048
    			// bytes gives 25.
    			publishProgress(""+(int)((total*100)/length));
    			output.write(data, 0, count);
    		}

    		output.flush();
    		output.close();
    		stream.close();
    		return fileName;
    	} catch (Exception e) {
    		Log.e("Error: ", e.toString());
    		if (partial != null) partial.delete();
    	}
    	return null;
    }
    
    
    protected void onDownloadFinished(String savedName) {
    	dialog.dismiss();
    	if (savedName == null) {
    		G.showToast("دانلود فایل انجام نشد.");
    		return;
    	}
    	// The current screen is finished before the details screen starts, so going back does not
    	// return to it.
    	G.currentActivity.finish();
    	
    	Intent intent = new Intent(G.appContext, ActivityDetailsSounds.class);
		intent.putExtra("ID", soundId);
		intent.putExtra("PACK_ID", packId);
		G.currentActivity.startActivity(intent);
    }
    
    protected void updateProgress(String... progress) {
    	progressBar.setProgress(Integer.parseInt(progress[0]));
    }
    
    @Override
	protected String doInBackground(String... aurl) {
    	return downloadFile(aurl);
	}
    
    @Override
    protected void onPostExecute(String savedName) {
		onDownloadFinished(savedName);
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
		// The bar is found here on the UI thread before the dialog shows, so it is set before any
		// onProgressUpdate call reaches updateProgress.
		progressBar = (ProgressBar)dialog.findViewById(R.id.progressBar);
		progressBar.setMax(100);
		dialog.show();
    }
    
    @Override
    protected void onProgressUpdate(String... progress) {
    	updateProgress(progress);
     }
}
