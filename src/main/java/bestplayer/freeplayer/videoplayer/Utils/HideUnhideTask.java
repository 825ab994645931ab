/*
 * Takes a copy of a list of videos and, off the main thread, either removes them from the shared
 * caches ("HideData") or puts them back into those caches and drops them from the hidden list
 * ("UnHideData"). The caches are static fields of FolderVideosFragment, FolderListFragment and
 * HiddenVideoActivity, so this task edits state those screens also read. Once the work is done,
 * and only while the activity is not finishing, onPostExecute sends message 201 to the folder list
 * and folder video handlers; an unhide also asks the hidden video and recycle bin screens to
 * reload.
 */
package bestplayer.freeplayer.videoplayer.Utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;

import bestplayer.freeplayer.videoplayer.Activity.HiddenVideoActivity;
import bestplayer.freeplayer.videoplayer.Activity.Recyclebin;
import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;

public class HideUnhideTask extends AsyncTask<Void,Void,Void> {
   public Activity activity;

    public ArrayList<VideoItem> videos = new ArrayList<>();
    String action = null;

    /**
     * The caller's list is copied with addAll, so adding to or removing from either list later
     * does not change the other; the VideoItem objects themselves are shared.
     */
    public HideUnhideTask(Activity activity, ArrayList<VideoItem> videos,String action){
        this.activity = activity;
        this.videos.addAll(videos);
        this.action = action;

        System.out.println("=>Unhide Data 3 =>"+videos.size());
    }

    @Override
    protected Void doInBackground(Void... voids) {
       // The action is matched ignoring case; a null or unrecognised action changes no cache, and
       // onPostExecute then sends nothing.
       if(action!=null){
           if(action.equalsIgnoreCase("HideData")){
               hideVideos();
           }else if(action.equalsIgnoreCase("UnHideData")){
               unhideVideos();
           }
       }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (!activity.isFinishing()) {
            // The copy is dropped here, after both background methods have used it.
            videos = new ArrayList<>();
            if(action!=null){
                if(action.equalsIgnoreCase("HideData")){
                    Message message = new Message();
                    message.what=201;
                    FolderListFragment.deleteHandler.sendMessage(message);


                    Message message1 = new Message();
                    message1.what=201;

                    FolderVideosFragment.clearHandler.sendMessage(message1);
                }else if(action.equalsIgnoreCase("UnHideData")){
                    Message message = new Message();
                    message.what=201;
                    FolderListFragment.deleteHandler.sendMessage(message);


                    Message message1 = new Message();
                    message1.what=201;

                    FolderVideosFragment.clearHandler.sendMessage(message1);

                    // Each notification has its own try block, so a failing one, such as a null
                    // handler (NullPointerException), does not stop the next.
                    try{

                        HiddenVideoActivity.loadHandler.sendMessage(new Message());
                    }catch (Exception ee){
                    }
                    try{
                        // A null list makes the recycle bin scan its folder again.
                        Recyclebin.recycledVideos = null;
                        Recyclebin.loadHandler.sendMessage(new Message());
                    }catch (Exception ee){
                    }
                }
            }


        }
    }

    /**
     * Matches rely on VideoItem equality, and remove(Object) takes out only the first equal entry.
     * Each video is looked up in the bucket list keyed by its getId, which LoadVideosTask fills
     * with the bucket display name. Any exception ends the remaining removals without notice.
     */
    public void hideVideos(){
        try{
            if(videos!=null&&videos.size()>0){
                if(FolderVideosFragment.videoList!=null&&FolderVideosFragment.videoList.size()>0){
                    for(int i=0;i<videos.size();i++){
                        if(FolderVideosFragment.videoList.contains(videos.get(i)))
                            FolderVideosFragment.videoList.remove(videos.get(i));
                    }
                }
            }

            if(videos!=null&&videos.size()>0){
                if(FolderListFragment.folderMap!=null&&FolderListFragment.folderMap.size()>0){
                    for(int i=0;i<videos.size();i++){
                        if(FolderListFragment.folderMap.containsKey(videos.get(i).getId())){
                            ArrayList<VideoItem> folderList = FolderListFragment.folderMap.get(videos.get(i).getId());
                            if(folderList.contains(videos.get(i))){
                                folderList.remove(videos.get(i));
                            }
                        }
                    }
                }
            }
        }catch (Exception ee){
        }
    }


    /**
     * Items go in one at a time at index 0, so they land in reverse order at the front: unhiding
     * [A, B] onto [X] gives [B, A, X]. Nothing checks for an item that is already present, so such
     * an item would appear twice.
     */
    public void unhideVideos(){
        try{
            if(videos!=null&&videos.size()>0){
               if(FolderVideosFragment.videoList!=null&&FolderVideosFragment.videoList.size()>0){
                   for(int i=0;i<videos.size();i++)
                       FolderVideosFragment.videoList.add(0,videos.get(i));
               }else{
                   FolderVideosFragment.videoList = new ArrayList<>();
                   for(int i=0;i<videos.size();i++)
                       FolderVideosFragment.videoList.add(0,videos.get(i));
               }
            }

            if(videos!=null&&videos.size()>0){
                // With no folder map yet, one is made; each item goes to its bucket's list, and a
                // bucket that is not a key yet gets a new list.
                if(FolderListFragment.folderMap==null){
                    FolderListFragment.folderMap = new HashMap<>();
                }
                for(int i=0;i<videos.size();i++){
                    System.out.println("=>>>"+videos.get(i).getId());
                    if(!FolderListFragment.folderMap.containsKey(videos.get(i).getId())){
                        FolderListFragment.folderMap.put(videos.get(i).getId(),new ArrayList<VideoItem>());
                    }
                    FolderListFragment.folderMap.get(videos.get(i).getId()).add(0,videos.get(i));
                }
            }

            // Only after both caches are filled are the items removed from the hidden list, one
            // equal entry per item.
            if(videos!=null&&videos.size()>0&&HiddenVideoActivity.hiddenVideos!=null&&HiddenVideoActivity.hiddenVideos.size()>0){
                for(int i=0;i<videos.size();i++){
                    if(HiddenVideoActivity.hiddenVideos.contains(videos.get(i)))
                        HiddenVideoActivity.hiddenVideos.remove(videos.get(i));
                }
            }

        }catch (Exception ee){
        }
    }
}
