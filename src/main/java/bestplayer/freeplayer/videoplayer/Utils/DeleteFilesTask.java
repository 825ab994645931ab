package bestplayer.freeplayer.videoplayer.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;
import bestplayer.freeplayer.videoplayer.c.VideoItem;
import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.listeners.AdListener2;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * A simple AsyncTask implementation for deleting files as an asynchronous task.
 * Deleting files could potentially be time-consuming depending on its size and
 * the type of file system. Performing it in another thread keeps the user
 * experience from being affected. This class also displays a ProgressDialog
 * to the user for visual feedback.
 */
public class DeleteFilesTask extends AsyncTask<Void, Integer, Void>
{

	/**
	 * Task that deletes the given files, removes their MediaStore rows and then drops matching
	 * entries from the in-memory lists chosen by fileType.
	 */
	private Activity activity;
	private ArrayList<File> files;
	private Handler handler;
	private ProgressDialog progressDialog;
	String fileType = null;
	ArrayList<VideoItem> items;
	/**
	 * Constructor
	 * 
	 * @param activitiy
	 *            the activity which called this task
	 * @param entry
	 *            the file entries to be deleted
	 */
	public DeleteFilesTask(Activity activitiy, ArrayList<VideoItem> items ,ArrayList<File> entry,Handler handler,String fileType)
	{
		this.activity = activitiy;
		this.files = entry;
		this.handler=handler;
		this.items = items;
		this.fileType = fileType;

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);

		if (!activity.isFinishing()) {
			if (progressDialog != null) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Deleting...");
				progressDialog.show();
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The MediaStore row is removed and the change notified whether or not delete() succeeded
		// on disk.
		for(int i =0;i<files.size();i++){
			File fileEntry=new File(files.get(i).toString());
			fileEntry.delete();

			Uri uri = null;
			// From N on the URI is a content URI built with this FileProvider authority; older
			// versions get a plain file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri=FileProvider.getUriForFile(activity,"bestplayer.freeplayer.videoplayer.provider",fileEntry);
			}else {
				 uri = Uri.fromFile(fileEntry);
			}

			try{
				// The row is matched on the DATA column equal to the absolute path; any failure
				// here is swallowed so the loop goes on to the next file.
				String where = MediaStore.Video.Media.DATA + "=?";
				activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{fileEntry.getAbsolutePath()});
				activity.getContentResolver().notifyChange(uri, null);
			}catch (Exception ee){
			}

			// Publishes the zero-based index, so deleting three files shows 0, 1 and 2.
			publishProgress(i);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setMessage("Deleting... "+values[0]);
		super.onProgressUpdate(values);
	}

	/**
	 * Callback executed after deleting the files: dismisses the dialog, drops
	 * the deleted entries from the cached lists and notifies the handlers.
	 *
	 * @param result
	 *            unused
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try{
			if(progressDialog!=null){
				try{
					progressDialog.dismiss();
				}catch (Exception ee){
				}
			}
			// If the activity is finishing, nothing below runs: the caches keep the deleted
			// entries and no handler is told.
			if (!activity.isFinishing()) {
				// Matched case-insensitively; a value other than Video, Folder or Hidden updates
				// no list and sends no message, but the ad check still runs.
				if(fileType!=null){
					if(fileType.equalsIgnoreCase("Video")){

						if(files!=null&&files.size()>0&& FolderVideosFragment.videoList!=null&& FolderVideosFragment.videoList.size()>0){
							for(int i=0;i<files.size();i++){
								// The probe carries only the path; VideoItem equality compares
								// paths.
								VideoItem v = new VideoItem();
								v.setPath(files.get(i).getAbsolutePath());
								if(FolderVideosFragment.videoList.contains(v)){
									FolderVideosFragment.videoList.remove(v);
								}
							}
						}
						if(files!=null&&files.size()>0&& FolderListFragment.folderMap!=null&& FolderListFragment.folderMap.size()>0){
							for(int i=0;i<files.size();i++){
								// folderMap is keyed by folder name, here the parent directory
								// name.
								String id = files.get(i).getParentFile().getName();

								if( FolderListFragment.folderMap.containsKey(id)){
									ArrayList<VideoItem> videoItems = FolderListFragment.folderMap.get(id);

									VideoItem v = new VideoItem();
									v.setPath(files.get(i).getAbsolutePath());

									if(videoItems.contains(v)){
										videoItems.remove(v);
									}
								}
							}
						}
						// Video deletes refresh the folder list, Folder deletes refresh the video
						// list; the caller's handler is told in both cases.
						FolderListFragment.deleteDoneHandler.sendMessage(new Message());
						handler.sendMessage(new Message());
					} else if(fileType.equalsIgnoreCase("Folder")){

						if(files!=null&&files.size()>0&& FolderListFragment.folderMap!=null&& FolderListFragment.folderMap.size()>0){
							for(int i=0;i<files.size();i++){
								String id = files.get(i).getParentFile().getName();

								if( FolderListFragment.folderMap.containsKey(id)){
									ArrayList<VideoItem> videoItems = FolderListFragment.folderMap.get(id);

									VideoItem v = new VideoItem();
									v.setPath(files.get(i).getAbsolutePath());

									if(videoItems.contains(v)){
										videoItems.remove(v);
									}
								}
							}
						}

						if(files!=null&&files.size()>0&& FolderVideosFragment.videoList!=null&& FolderVideosFragment.videoList.size()>0){
							for(int i=0;i<files.size();i++){
								VideoItem v = new VideoItem();
								v.setPath(files.get(i).getAbsolutePath());
								if(FolderVideosFragment.videoList.contains(v)){
									FolderVideosFragment.videoList.remove(v);
								}
							}
						}
						FolderVideosFragment.deleteHandler.sendMessage(new Message());
						handler.sendMessage(new Message());
					} else if(fileType.equalsIgnoreCase("Hidden")){
						// Hidden deletes only prune the list passed in by the caller.
						if(files!=null&&files.size()>0&& items!=null&&items.size()>0){
							for(int i=0;i<files.size();i++){
								VideoItem v = new VideoItem();
								v.setPath(files.get(i).getAbsolutePath());
								if(items.contains(v)){
									items.remove(v);
								}
							}
						}
						handler.sendMessage(new Message());
					}
				}


				showAd();
			}
		}catch (Exception e){
		}
	}


	/**
	 * Shows the loaded ad with a one-in-interval chance; while ads are enabled
	 * this is skipped once the startup ad has been shown.
	 */
	public void showAd() {

		if(ConfigUtils.getBoolean(activity,AdConfig2.AD_SHOW_ONE_TIME)) {

			if (!AdConfig2.startupAdShown) {
				// The default interval 2 gives nextInt values 0 or 1, so about one call in two
				// shows the ad; an interval of 5 gives one in five. nextInt rejects values of 0 or
				// less.
				int randomInterval = ConfigUtils.getInt(activity,AdConfig2.RANDOM_NO,2);
				Random random = new Random();
				int number = random.nextInt(randomInterval);
				if (number == 0) {

					AdListener2 adListener = new AdListener2() {
						@Override
						public void onAdNotShown(){
						}

						@Override
						public void onAdShown() {
						}

						@Override
						public void onAdClosed() {
							// Once an ad is closed, later calls skip the ad while ads are enabled.
							AdConfig2.startupAdShown = true;
						}

					};


					// Listener and activity are set on the shared AdManager before showing, so the
					// latest caller replaces any earlier one.
					AdManager.getInstance().setAdListener(adListener);
					AdManager.getInstance().setActivity(activity);
					AdManager.getInstance().showLoadedAd();
				}
			}

		}else{
			// When ads are disabled, startupAdShown is not checked and the same random draw
			// decides.
			int randomInterval = ConfigUtils.getInt(activity,AdConfig2.RANDOM_NO,2);
			Random random = new Random();
			int number = random.nextInt(randomInterval);
			if (number == 0) {

				AdListener2 adListener = new AdListener2() {
					@Override
					public void onAdNotShown(){
					}

					@Override
					public void onAdShown() {
					}

					@Override
					public void onAdClosed() {
						AdConfig2.startupAdShown = true;
					}

				};


				AdManager.getInstance().setAdListener(adListener);
				AdManager.getInstance().setActivity(activity);
				AdManager.getInstance().showLoadedAd();
			}

		}
	}
}
