/*
 * Supplies the three pages of a ViewPager, each a new fragment built with the given activity. Page
 * 1 is FolderListFragment, page 2 is AllVideosFragment, and page 0 is FolderVideosFragment.
 */
package bestplayer.freeplayer.videoplayer.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import bestplayer.freeplayer.videoplayer.Activity.MainActivity;
import bestplayer.freeplayer.videoplayer.fragment.AllVideosFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    Activity activity;
    public VideoPagerAdapter(FragmentManager fm, MainActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 or 2 falls through to FolderVideosFragment.
        if (position==1) {
            return new FolderListFragment(activity);
        }
        else if (position==2){
            return new AllVideosFragment(activity);
        }
        else{return new FolderVideosFragment(activity);}
    }

    @Override
    public int getCount() {
        // Must agree with the positions getItem handles.
        return 3;
    }
}
