/*
 * Runs the app's main screen: it asks for storage permissions, then builds a tabbed pager of
 * video, folder and hidden-video pages with one toolbar whose buttons act on the page currently
 * shown. Pages, list adapters and this activity talk only through static Handlers and shared
 * static state such as MyApplication.selectedVideos, isSearching, isInsideFolder and
 * selectionReset, so each action picks its target by viewPager.getCurrentItem(). HideTask and
 * UnhideTask move the selected files between their folders and a hidden folder on external
 * storage, keep MediaStore in step, and keep the hiddenPaths map of where each hidden file came
 * from. That map is loaded from preferences as JSON in initViews and saved again after a hide.
 * After the views are built, AdManager is set up and, when it reports an update is required, a
 * timed series of ad and update steps is queued.
 */
package bestplayer.freeplayer.videoplayer.Activity;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import bestplayer.freeplayer.videoplayer.MyApplication;
import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.Utils.CustomViewPager;
import bestplayer.freeplayer.videoplayer.Utils.DeleteFilesTask;
import bestplayer.freeplayer.videoplayer.Utils.HideUnhideTask;
import bestplayer.freeplayer.videoplayer.Utils.LoadVideosTask;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceKeys;
import bestplayer.freeplayer.videoplayer.Utils.PreferenceUtils;
import bestplayer.freeplayer.videoplayer.adapter.VideoListAdapter;
import bestplayer.freeplayer.videoplayer.adapter.VideoListAdapter2;
import bestplayer.freeplayer.videoplayer.adapter.VideoListAdapter3;
import bestplayer.freeplayer.videoplayer.adapter.VideoPagerAdapter;
import bestplayer.freeplayer.videoplayer.fragment.AllVideosFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderListFragment;
import bestplayer.freeplayer.videoplayer.fragment.FolderVideosFragment;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.apimaster.AdConfigManager;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ConnectionChecker;
import org.gs.customlist.module.exit.ExitDialog;
import org.gs.customlist.module.listeners.ActionListener;
import org.gs.customlist.module.listeners.AdListener2;
import org.gs.customlist.module.moreapp.MoreAppActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Messages sent here refresh the header: inside a folder they carry the folder name in obj,
     * otherwise the app name and no back arrow are shown.
     */
    public static Handler titleHandler;
    /**
     * Shared by HideTask and UnhideTask as the destination of the file being moved in the current
     * loop step; each step overwrites it before use.
     */
    static File movedFile;
    static Gson gson = new Gson();
    /**
     * Maps a hidden file's name to the directory it was hidden from. HideTask adds entries and
     * saves the map as JSON in onPostExecute when it is non-empty; UnhideTask reads and removes
     * entries by name. It may be null, so every use checks for that first.
     */
    static HashMap<String, String> hiddenPaths = new HashMap<>();
    public static boolean pendingFlag;
    /**
     * Any message sent here makes the toolbar match MyApplication.selectedVideos: selection mode
     * when the list is non-empty, normal mode when it is empty.
     */
    public static Handler selectionHandler;
    /**
     * Static so handlers and tasks can read the current page index; 0, 1 and 2 each route messages
     * to a different fragment or adapter.
     */
    public static CustomViewPager viewPager;
    ImageView deleteButton;
    ImageView selectAllButton;
    ImageView mainBackButton;
    EditText searchEditText;
    RelativeLayout searchToolbar;
    RelativeLayout rootView;
    TabLayout tabLayout;
    ImageView moreAppIcon;
    TextView headerText;
    ImageView sortButton;
    ImageView moreOptionButton;
    ImageView searchButton;
    ImageView backButton;
    ImageView hideButton;
    ImageView unhideButton;
    /**
     * Option chosen in the sort sheet but not yet saved; it is reloaded from the saved preference
     * each time the sheet opens.
     */
    String sortOrder;
    /**
     * Last folder name received by titleHandler, shown again when the folder tab is selected while
     * still inside that folder.
     */
    String currentTitle;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as read access and
     * grantResults[1] as write access.
     */
    String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Index of the selected tab. TabLayout reports the old tab as unselected before the new one as
     * selected, so onTabUnselected still sees the previous index here.
     */
    int currentTab = 0;
    /**
     * Parallel to tabTitles and indexed by tab position; both need an entry for every tab the
     * pager creates.
     */
    int[] tabIcons = {R.drawable.ic_video, R.drawable.ic_folder, R.drawable.ic_hiddedvideo};
    String[] tabTitles = {"Video", "Folder", "Secret"};
    /**
     * Gson needs this reflected type to rebuild a HashMap<String, String>, because generic
     * arguments are erased at runtime.
     */
    Type mapType = new TypeToken<HashMap<String, String>>() {
    }.getType();
    /**
     * State of the select-all toggle; selectionHandler sets it back to false whenever the
     * selection becomes empty.
     */
    boolean allSelected = false;
    /**
     * Base delay in milliseconds for the queued ad steps: settings are checked at 1500 ms and the
     * interstitial is tried at 2500 ms.
     */
    int delayMillis = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen's views are built only once both storage permissions are held; otherwise
        // onRequestPermissionsResult calls initViews after the user grants them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.rootView = (RelativeLayout) findViewById(R.id.rootView);
        if (!hasStoragePermissions()) {
            requestStoragePermissions();
        } else {
            initViews();
        }
    }

    /**
     * Runs at most once per successful permission check and installs every listener and static
     * handler the pages rely on, so nothing may send to titleHandler or selectionHandler before it
     * has run.
     */
    @SuppressLint("RestrictedApi")
    private void initViews() {
        // A null JSON string makes Gson return null, which is why the hide and unhide tasks check
        // hiddenPaths for null before use.
        hiddenPaths = gson.fromJson(PreferenceUtils.getPrefList(this), this.mapType);
        viewPager = findViewById(R.id.viewPager);
        this.tabLayout = findViewById(R.id.tabLayout);
        this.headerText = findViewById(R.id.headerTxt);
        this.sortButton = findViewById(R.id.sortDialog);
        this.searchButton = findViewById(R.id.searchDialog);
        this.moreOptionButton = findViewById(R.id.moreOption);
        this.backButton = findViewById(R.id.backArrow);
        this.hideButton = findViewById(R.id.hideSelectedVideo);
        this.unhideButton = findViewById(R.id.unhideSelectedVideo);
        this.deleteButton = findViewById(R.id.deleteSelectedVideo);
        this.selectAllButton = findViewById(R.id.selectall);
        this.searchToolbar = findViewById(R.id.searchToolbar);
        this.searchEditText = findViewById(R.id.searchTxt);
        this.mainBackButton = findViewById(R.id.mainback);
        this.moreAppIcon = findViewById(R.id.more_app);
        try {
            // If the animator can't be loaded or cast, the exception is ignored and the icon
            // simply stays still.
            ObjectAnimator objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getApplicationContext(), R.animator.rotateanimation);
            objectAnimator.setTarget(this.moreAppIcon);
            objectAnimator.start();
        } catch (Exception exception) {
        }

            this.moreAppIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent intent =new Intent(getApplicationContext(),MoreAppActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });


        // Clearing the text fires onTextChanged with an empty query, so the current page goes back
        // to its whole list before the search bar is hidden.
        this.mainBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.searchEditText.setText(null);
                MyApplication.isSearching = false;
                MainActivity.this.searchToolbar.setVisibility(View.GONE);
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Message code 1000 carries the query text to the current page's handler; an
                    // empty query restores the page's whole list. Exceptions are swallowed, for
                    // example when that page's static handler is not set yet.
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = s.toString();
                    if (MainActivity.viewPager.getCurrentItem() == 0) {
                        FolderVideosFragment.videoHandler.sendMessage(message);
                    } else if (MainActivity.viewPager.getCurrentItem() == 1) {
                        FolderListFragment.folderHandler.sendMessage(message);
                    } else if (MainActivity.viewPager.getCurrentItem() == 2) {
                        AllVideosFragment.refreshHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Returns false, so the Handler's own empty handleMessage also runs. If msg.obj is null
        // the toString call throws and is caught, leaving the previous title in place; for
        // example, a message with obj "Camera" while isInsideFolder is true shows the back arrow
        // and the header "Camera".
        titleHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (MyApplication.isInsideFolder) {
                    try {
                        MainActivity.this.currentTitle = msg.obj.toString();
                    } catch (Exception e) {
                    }
                    MainActivity.this.backButton.setVisibility(View.VISIBLE);
                    MainActivity.this.headerText.setText(MainActivity.this.currentTitle);
                } else {
                    MainActivity.this.backButton.setVisibility(View.GONE);
                    MainActivity.this.headerText.setText(MainActivity.this.getResources().getString(R.string.app_name));
                }
                return false;
            }
        });
        // A limit of 3 keeps the neighbouring pages alive when they are off screen, so their
        // adapters and handlers still exist to receive the messages sent on a page change.
        viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager(), this));
        viewPager.setOffscreenPageLimit(3);
        this.tabLayout.setupWithViewPager(viewPager);
        // Replaces each tab's view with an inflated icon-and-text layout. Tab 0 starts coloured as
        // selected and the rest grey, to match the pager's first page.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tablayout, null);
            TextView textView = linearLayout.findViewById(R.id.tabTxt);
            ImageView imageView = linearLayout.findViewById(R.id.tabIcon);
            textView.setText(this.tabTitles[i]);
            imageView.setImageDrawable(getResources().getDrawable(this.tabIcons[i]));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                imageView.setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                textView.setTextColor(getResources().getColor(R.color.colorGray));
                imageView.setColorFilter(getResources().getColor(R.color.colorGray));
            }
            this.tabLayout.getTabAt(i).setCustomView(linearLayout);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clearing the text sends an empty query to the newly shown page through
                // onTextChanged, since getCurrentItem already returns the new position here.
                MainActivity.this.searchEditText.setText("");
                MyApplication.isSearching = false;
                MainActivity.this.searchToolbar.setVisibility(View.GONE);
                // Changing page drops any search and selection. The empty message returns the
                // toolbar to normal mode; the one to each page's adapter drops its ticks.
                if (MyApplication.selectedVideos.size() != 0) {
                    MyApplication.selectedVideos.clear();
                    MyApplication.selectionReset = true;
                    MainActivity.selectionHandler.sendMessage(new Message());
                    for (Handler handler : new Handler[]{VideoListAdapter3.callbackHandler, VideoListAdapter.callbackHandler, VideoListAdapter2.messageHandler}) {
                        if (handler != null) {
                            handler.sendMessage(new Message());
                        }
                    }
                }
                // Page 2 has no sort button; on the other pages it is shown again.
                if (position == 2) {
                    MainActivity.this.sortButton.setVisibility(View.GONE);
                } else {
                    MainActivity.this.sortButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    MainActivity.this.currentTab = MainActivity.this.tabLayout.getSelectedTabPosition();
                    try {
                        View customView = MainActivity.this.tabLayout.getTabAt(MainActivity.this.currentTab).getCustomView();
                        TextView textView = customView.findViewById(R.id.tabTxt);
                        ImageView imageView = customView.findViewById(R.id.tabIcon);
                        textView.setTextColor(MainActivity.this.getResources().getColor(R.color.colorPrimary));
                        imageView.setColorFilter(MainActivity.this.getResources().getColor(R.color.colorPrimary));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (MainActivity.this.currentTab == 0 || MainActivity.this.currentTab == 2) {
                        MainActivity.this.backButton.setVisibility(View.GONE);
                        MainActivity.this.headerText.setText(MainActivity.this.getResources().getString(R.string.app_name));
                        return;
                    }
                    if (MyApplication.isInsideFolder) {
                        MainActivity.this.backButton.setVisibility(View.VISIBLE);
                        MainActivity.this.headerText.setText(MainActivity.this.currentTitle);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Greys the tab at currentTab, which still holds the previously selected index at
                // this point. A missing custom view only throws, and the catch ignores it.
                try {
                    View customView = MainActivity.this.tabLayout.getTabAt(MainActivity.this.currentTab).getCustomView();
                    TextView textView = (TextView) customView.findViewById(R.id.tabTxt);
                    ImageView imageView = (ImageView) customView.findViewById(R.id.tabIcon);
                    textView.setTextColor(MainActivity.this.getResources().getColor(R.color.colorGray));
                    imageView.setColorFilter(MainActivity.this.getResources().getColor(R.color.colorGray));
                } catch (Exception e) {
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The back arrow is visible only while a folder is open on tab 1; tapping it sends an
        // empty message to FolderListFragment.emptyHandler.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FolderListFragment.emptyHandler.sendMessage(new Message());
            }
        });
        // Switches the toolbar between selection mode (hide, delete, select all, and unhide on the
        // hidden page) and normal mode. Leaving selection mode also resets the select-all state and
        // icon.
        selectionHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (MyApplication.selectedVideos.size() != 0) {
                    MainActivity.this.sortButton.setVisibility(View.GONE);
                    MainActivity.this.moreOptionButton.setVisibility(View.GONE);
                    MainActivity.this.searchButton.setVisibility(View.GONE);
                    MainActivity.this.moreAppIcon.setVisibility(View.GONE);
                    MainActivity.this.deleteButton.setVisibility(View.VISIBLE);
                    MainActivity.this.selectAllButton.setVisibility(View.VISIBLE);
                    MainActivity.this.hideButton.setVisibility(View.VISIBLE);
                    // Unhide makes sense only for hidden videos, so it appears only on page 2
                    // while hide, delete and select all appear on every page.
                    MainActivity.this.unhideButton.setVisibility(MainActivity.viewPager.getCurrentItem() == 2 ? View.VISIBLE : View.GONE);
                } else {
                    MainActivity.this.hideButton.setVisibility(View.GONE);
                    MainActivity.this.deleteButton.setVisibility(View.GONE);
                    MainActivity.this.selectAllButton.setVisibility(View.GONE);
                    MainActivity.this.unhideButton.setVisibility(View.GONE);
                    MainActivity.this.moreOptionButton.setVisibility(View.VISIBLE);
                    MainActivity.this.moreAppIcon.setVisibility(View.VISIBLE);
                    MainActivity.this.sortButton.setVisibility(View.VISIBLE);
                    MainActivity.this.searchButton.setVisibility(View.VISIBLE);
                    MainActivity.this.allSelected = false;
                    MainActivity.this.selectAllButton.setImageResource(R.drawable.ic_unselectall);
                }
                return false;
            }
        });
        this.sortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.showSortDialog();
            }
        });
        this.moreOptionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.searchToolbar.setVisibility(View.VISIBLE);
                // Makes the field focusable again; the search bar stays visible until its back
                // button is pressed or the page changes.
                MainActivity.this.searchEditText.setFocusable(true);
            }
        });
        this.hideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this).setTitle("Confirmation").setMessage("Do you want to Hide the video?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The task is given the shared selection list itself, not a copy, as
                        // HideTask's constructor stores the reference it receives.
                        new HideTask(MyApplication.selectedVideos, MainActivity.this).execute();
                    }
                }).setNegativeButton("Cancel", null).create().show();
            }
        });
        this.unhideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this).setTitle("Confirmation").setMessage("Do you want to Unhide the video?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new UnhideTask(MyApplication.selectedVideos, MainActivity.this).execute();
                    }
                }).setNegativeButton("Cancel", null).create().show();
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The confirmation appears only when something is selected; with an empty
                // selection the button does nothing.
                if (MyApplication.selectedVideos.size() != 0) {
                    new AlertDialog.Builder(MainActivity.this).setTitle("Confirmation").setMessage("Do you want to Delete the video?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The files to delete are built from getPath(), which holds each
                            // video's file path.
                            ArrayList<File> filesToDelete = new ArrayList<>();
                            for (int i = 0; i < MyApplication.selectedVideos.size(); i++) {
                                filesToDelete.add(new File(MyApplication.selectedVideos.get(i).getPath()));
                            }
                            // Each page passes a different source list and done-handler: page 0
                            // passes the folder-video list and is skipped when that list is null
                            // or empty, page 1 passes the selection itself, and page 2 passes the
                            // hidden-page list. The last argument names the source for
                            // DeleteFilesTask.
                            if (MainActivity.viewPager.getCurrentItem() == 0) {
                                if (FolderVideosFragment.videoList != null && FolderVideosFragment.videoList.size() > 0) {
                                    new DeleteFilesTask(MainActivity.this, FolderVideosFragment.videoList, filesToDelete, FolderVideosFragment.deleteHandler, "Video").execute();
                                }
                            } else if (MainActivity.viewPager.getCurrentItem() == 1) {
                                new DeleteFilesTask(MainActivity.this, MyApplication.selectedVideos, filesToDelete, FolderListFragment.deleteDoneHandler, "Folder").execute();
                            } else if (MainActivity.viewPager.getCurrentItem() == 2 && AllVideosFragment.videoList != null && AllVideosFragment.videoList.size() > 0) {
                                new DeleteFilesTask(MainActivity.this, AllVideosFragment.videoList, filesToDelete, AllVideosFragment.deleteHandler, "Hidden").execute();
                            }
                        }
                    }).setNegativeButton("Cancel", null).create().show();
                }
            }
        });
        // Toggles between selecting all and clearing: message code 100 asks the current page's
        // adapter to select every item, and a plain message with code 0 asks it to clear. Page 0
        // goes to VideoListAdapter3, page 1 to VideoListAdapter and page 2 to VideoListAdapter2.
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!MainActivity.this.allSelected) {
                    MainActivity.this.selectAllButton.setImageResource(R.drawable.ic_selectall);
                    MainActivity.this.allSelected = true;
                    Message message = new Message();
                    message.what = 100;
                    if (MainActivity.viewPager.getCurrentItem() == 0) {
                        if (VideoListAdapter3.callbackHandler != null) {
                            VideoListAdapter3.callbackHandler.sendMessage(message);
                        }
                    } else if (MainActivity.viewPager.getCurrentItem() == 1) {
                        if (VideoListAdapter.callbackHandler != null) {
                            VideoListAdapter.callbackHandler.sendMessage(message);
                        }
                    } else if (MainActivity.viewPager.getCurrentItem() == 2 && VideoListAdapter2.messageHandler != null) {
                        VideoListAdapter2.messageHandler.sendMessage(message);
                    }
                } else {
                    MainActivity.this.selectAllButton.setImageResource(R.drawable.ic_unselectall);
                    MainActivity.this.allSelected = false;
                    if (MainActivity.viewPager.getCurrentItem() == 0) {
                        VideoListAdapter3.callbackHandler.sendMessage(new Message());
                    } else if (MainActivity.viewPager.getCurrentItem() == 1) {
                        VideoListAdapter.callbackHandler.sendMessage(new Message());
                    } else if (MainActivity.viewPager.getCurrentItem() == 2) {
                        VideoListAdapter2.messageHandler.sendMessage(new Message());
                    }
                }
            }
        });

        try {
            // All ad setup runs inside one try, so any exception here skips the settings check,
            // update dialog and startup ad together.
            AdManager.getInstance().init(this, null, null);
            // Only when an update is required are three timed steps queued: settings check at 1500
            // ms and interstitial at 2500 ms, startup ad at 2000 ms, and update dialog at 4000 ms.
            if (AdManager.getInstance().isUpdateRequired()) {
                scheduleDelayedChecks();
                scheduleUpdateDialog();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupAds();
                    }
                },2000);
            }
        }catch (Exception e){


        }


    }


    /**
     * Posts two Runnables to the main thread's Handler, since new Handler() is built on the thread
     * running initViews. Each needs a network connection at the moment it runs, and each swallows
     * its own exceptions.
     */
    private void scheduleDelayedChecks() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new ConnectionChecker(getApplicationContext()).isConnected()) {

                        // Ad settings are fetched once on a new day, or on any day until the saved
                        // adSettingsKey flag is true.
                        if (new org.gs.customlist.module.DailyChecker(MainActivity.this).isNewDay()) {
                            new AdConfigManager(MainActivity.this).fetchAdSettings();
                        } else if (!ConfigUtils.getBoolean(getApplicationContext(), AdConfig2.adSettingsKey)) {
                            new AdConfigManager(MainActivity.this).fetchAdSettings();
                        }

                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new ConnectionChecker(getApplicationContext()).isConnected()) {

                        AdManager.getInstance().showInterstitial();
                    }
                } catch (Exception e) {
                }
            }
        }, delayMillis + 1000);
    }


    /**
     * After 4000 ms asks AdManager to show its update dialog for this app's package name; a
     * failure is ignored.
     */
    public void scheduleUpdateDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AdManager.getInstance().showUpdateDialog(getPackageName());
                } catch (Exception exception) {

                }
            }
        }, 4000);
    }

    /**
     * Shows a bottom sheet with five sort rows. Tapping a row marks only its own icon and stores
     * its key in sortOrder; OK saves that key and reloads the videos, while cancel only closes the
     * sheet. The saved keys are "asc", "desc", "size", "date" and "lastDate".
     */
    private void showSortDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog.setContentView(R.layout.dialog_sortlist);
        TextView textView =  bottomSheetDialog.findViewById(R.id.ok);
        TextView textView2 =  bottomSheetDialog.findViewById(R.id.cancel);
        LinearLayout linearLayout =  bottomSheetDialog.findViewById(R.id.atozSortLayout);
        LinearLayout linearLayout2 =  bottomSheetDialog.findViewById(R.id.ztoaSortLayout);
        LinearLayout linearLayout3 =  bottomSheetDialog.findViewById(R.id.sizeSortLayout);
        LinearLayout linearLayout4 =  bottomSheetDialog.findViewById(R.id.dateSortLayout);
        LinearLayout linearLayout5 =  bottomSheetDialog.findViewById(R.id.dateModifyLayout);
        final ImageView imageView =  bottomSheetDialog.findViewById(R.id.atozSort);
        final ImageView imageView2 =  bottomSheetDialog.findViewById(R.id.ztoaSort);
        final ImageView imageView3 =  bottomSheetDialog.findViewById(R.id.sizeSort);
        final ImageView imageView4 =  bottomSheetDialog.findViewById(R.id.dateSort);
        final ImageView imageView5 =  bottomSheetDialog.findViewById(R.id.dateModify);
        // The saved order marks its row when the sheet opens; with no saved order, or an unknown
        // one, no row starts marked.
        String sortOrder2 = PreferenceUtils.getSortOrder(this, PreferenceKeys.sortingPreference);
        this.sortOrder = sortOrder2;
        if (sortOrder2 != null) {
            if (sortOrder2.equals("asc")) {
                imageView.setImageResource(R.drawable.ic_select_sort);
            } else if (sortOrder2.equals("desc")) {
                imageView2.setImageResource(R.drawable.ic_select_sort);
            } else if (sortOrder2.equals("size")) {
                imageView3.setImageResource(R.drawable.ic_select_sort);
            } else if (sortOrder2.equals("date")) {
                imageView4.setImageResource(R.drawable.ic_select_sort);
            } else if (sortOrder2.equals("lastDate")) {
                imageView5.setImageResource(R.drawable.ic_select_sort);
            }
        }
        // Each row's listener sets all five icons, so exactly one stays marked however many rows
        // are tapped before OK.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView.setImageResource(R.drawable.ic_select_sort);
                imageView2.setImageResource(R.drawable.ic_unselect_sort);
                imageView3.setImageResource(R.drawable.ic_unselect_sort);
                imageView4.setImageResource(R.drawable.ic_unselect_sort);
                imageView5.setImageResource(R.drawable.ic_unselect_sort);
                MainActivity.this.sortOrder = "asc";
            }
        });
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView.setImageResource(R.drawable.ic_unselect_sort);
                imageView2.setImageResource(R.drawable.ic_select_sort);
                imageView3.setImageResource(R.drawable.ic_unselect_sort);
                imageView4.setImageResource(R.drawable.ic_unselect_sort);
                imageView5.setImageResource(R.drawable.ic_unselect_sort);
                MainActivity.this.sortOrder = "desc";
            }
        });
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView.setImageResource(R.drawable.ic_unselect_sort);
                imageView2.setImageResource(R.drawable.ic_unselect_sort);
                imageView3.setImageResource(R.drawable.ic_select_sort);
                imageView4.setImageResource(R.drawable.ic_unselect_sort);
                imageView5.setImageResource(R.drawable.ic_unselect_sort);
                MainActivity.this.sortOrder = "size";
            }
        });
        linearLayout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView.setImageResource(R.drawable.ic_unselect_sort);
                imageView2.setImageResource(R.drawable.ic_unselect_sort);
                imageView3.setImageResource(R.drawable.ic_unselect_sort);
                imageView4.setImageResource(R.drawable.ic_select_sort);
                imageView5.setImageResource(R.drawable.ic_unselect_sort);
                MainActivity.this.sortOrder = "date";
            }
        });
        linearLayout5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView.setImageResource(R.drawable.ic_unselect_sort);
                imageView2.setImageResource(R.drawable.ic_unselect_sort);
                imageView3.setImageResource(R.drawable.ic_unselect_sort);
                imageView4.setImageResource(R.drawable.ic_unselect_sort);
                imageView5.setImageResource(R.drawable.ic_select_sort);
                MainActivity.this.sortOrder = "lastDate";
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // Saves sortOrder, the option tapped in this sheet, or the saved order when none
                // was tapped. The list is then reloaded through LoadVideosTask.
                PreferenceUtils.putStringCommit(MainActivity.this, PreferenceKeys.sortingPreference, MainActivity.this.sortOrder);
                new LoadVideosTask(MainActivity.this).execute();
            }
        });
        // Closing without OK saves nothing; the next opening rereads the saved order, so a tapped
        // but unsaved choice is not kept.
        textView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Both permissions must be granted.
     */
    private boolean hasStoragePermissions() {
        // onCreate uses this result to choose between building the screen and asking for access.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermissions() {
        // Request code 1 is what onRequestPermissionsResult checks for before reading the grant
        // results.
        ActivityCompat.requestPermissions(this, this.storagePermissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults != null && grantResults.length > 0) {
            boolean readPermitted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writePermitted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (readPermitted && writePermitted) {
                Toast.makeText(this, "Permission Granted, Now you can access data and camera.", Toast.LENGTH_LONG).show();
                initViews();
                return;
            }
            Toast.makeText(this, "Permission Denied, You cannot access data and camera.", Toast.LENGTH_LONG).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showConfirmDialog("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(MainActivity.this.storagePermissions, 1);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog without asking again.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }

    @Override
    public void onBackPressed() {
        // Online, ExitDialog takes over the back press; offline, the activity finishes at once.
        // The default super.onBackPressed is never called.
        if (new ConnectionChecker(this).isConnected()) {
            new ExitDialog(this).show();
        } else {
            finish();
        }
    }


    /**
     * Shows the startup ad only while CUSTOM_AD_SHOW is true. The listener sets that flag to false
     * when the promo is shown, so it appears once until something stores true again, and it logs
     * an Answers event of eventName plus a suffix on show and on install click. The listener is
     * set before showStartupAd so its callbacks belong to this request.
     */
    public void setupAds() {

        try {

            if (ConfigUtils.getBoolean(this, AdConfig2.CUSTOM_AD_SHOW)) {

                ActionListener actionListener = new ActionListener() {

                    @Override
                    public void onPromoShown() {
                        ConfigUtils.putBoolean(MainActivity.this, AdConfig2.CUSTOM_AD_SHOW, false);

                        try {
                            String name = ConfigUtils.getString(MainActivity.this, AdConfig2.eventName);

                            if (name != null) {

                                Answers.getInstance().logCustom(new CustomEvent(name + "   Adshowing"));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onPromoSkipped() {

                    }

                    @Override
                    public void onStartupDisabled() {

                    }

                    @Override
                    public void onInstallClicked() {

                        try {
                            String name = ConfigUtils.getString(MainActivity.this, AdConfig2.eventName);

                            if (name != null) {

                                Answers.getInstance().logCustom(new CustomEvent(name + "   Installing"));
                            }
                        } catch (Exception e) {
                        }

                    }
                };

                AdManager.getInstance().setActionListener(actionListener);
                AdManager.getInstance().showStartupAd();
            }
        }catch (Exception e){

        }
    }


    public static void showInterstitialRandomly(Activity activity) {

        // With AD_SHOW_ONE_TIME set, the static interstitialShown flag blocks further interstitials for
        // the life of the process once one has been shown. Without it, every call rolls
        // again.
        if (ConfigUtils.getBoolean(activity, AdConfig2.AD_SHOW_ONE_TIME)) {

            if (!AdConfig2.interstitialShown) {
                // RANDOM_NO sets the odds: nextInt(n) returns 0 to n−1, so a value of 4 shows the
                // ad on about one call in four, and the default 1 always rolls 0 and shows it
                // every time. A value of 0 or less makes nextInt throw, and the callers in this
                // class catch that.
                int adFrequency = ConfigUtils.getInt(activity, AdConfig2.RANDOM_NO, 1);
                Random random = new Random();
                int roll = random.nextInt(adFrequency);
                if (roll == 0) {

                    AdListener2 adListener2 = new AdListener2() {

                        @Override
                        public void onAdShown() {

                            AdConfig2.interstitialShown = true;
                        }

                        @Override
                        public void onAdClosed() {


                        }

                        @Override
                        public void onAdNotShown() {


                        }
                    };

                    // Listener and activity are set on the shared AdManager right before
                    // showInterstitial, so that call reports to this listener and uses the given
                    // activity.
                    AdManager.getInstance().setAdListener(adListener2);
                    AdManager.getInstance().setActivity(activity);

                    AdManager.getInstance().showInterstitial();
                }
            }
        } else {

            int adFrequency = ConfigUtils.getInt(activity, AdConfig2.RANDOM_NO, 1);
            Random random = new Random();
            int roll = random.nextInt(adFrequency);
            if (roll == 0) {

                AdListener2 adListener2 = new AdListener2() {

                    @Override
                    public void onAdShown() {

                        // This branch also sets interstitialShown, so if AD_SHOW_ONE_TIME is
                        // turned on later in the same process, a past showing already blocks
                        // further ones.
                        AdConfig2.interstitialShown = true;
                    }

                    @Override
                    public void onAdClosed() {


                    }

                    @Override
                    public void onAdNotShown() {


                    }
                };

                AdManager.getInstance().setAdListener(adListener2);
                AdManager.getInstance().setActivity(activity);

                AdManager.getInstance().showInterstitial();

            }
        }

    }


        @SuppressLint("StaticFieldLeak")
    public static class HideTask extends AsyncTask<Void, Integer, Void> {
        Activity activity;
        ProgressDialog progressDialog;
        ArrayList<VideoItem> videos = new ArrayList<>();

        public HideTask(ArrayList<VideoItem> selectedVideos, Activity hostActivity) {
            this.videos = selectedVideos;
            this.activity = hostActivity;
            this.progressDialog = new ProgressDialog(hostActivity);
            this.progressDialog.setMessage("Hidding...");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The hidden folder is created once when absent; the leading dot makes the directory
            // hidden by Unix naming.
            File newFolder = new File(Environment.getExternalStorageDirectory() + "/.vidplayer");
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }
            for (int i = 0; i < this.videos.size(); i++) {
                // The hidden copy is named by getName() and placed in the hidden folder, while the
                // file actually moved is the one at getPath(). Both accessors must keep these
                // meanings for hide and unhide to line up.
                MainActivity.movedFile = new File(newFolder, this.videos.get(i).getName());
                try {
                    // The count is 1-based, so while the third video is being moved the dialog
                    // reads "Hiding Videos.. 3".
                    publishProgress(i + 1);
                    String dest = this.videos.get(i).getPath();
                    File file = new File(dest);
                    // renameTo returns false rather than throwing when the move fails, for example
                    // across storage volumes; a failed item keeps its place and gets no MediaStore
                    // change or hiddenPaths entry.
                    if (file.renameTo(MainActivity.movedFile)) {
                        // The URI is built for the old location so observers of that entry are
                        // told it changed. The authority string must match a FileProvider declared
                        // for the app for getUriForFile to succeed on Android N and later.
                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this.activity, "bestplayer.freeplayer.videoplayer.provider", file) : Uri.fromFile(file);
                        String where = "_data=?";
                        System.out.println("=>>>Delete Path=>" + file.getAbsolutePath());
                        // Removes the MediaStore row whose _data column is the old absolute path,
                        // so media queries stop listing the moved file.
                        this.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{file.getAbsolutePath()});
                        this.activity.getContentResolver().notifyChange(uri, null);
                        String parentPath = new File(this.videos.get(i).getPath()).getParent();
                        Log.e("TAG", "doInBackground: " + parentPath);
                        if (MainActivity.hiddenPaths != null) {
                            // hiddenPaths maps the original file name to its original parent
                            // directory. UnhideTask looks the entry up by the hidden item's
                            // getName(). A second hidden file with the same name replaces the
                            // earlier entry.
                            MainActivity.hiddenPaths.put(new File(this.videos.get(i).getPath()).getName(), parentPath);
                        } else {
                            MainActivity.hiddenPaths = new HashMap<>();
                            MainActivity.hiddenPaths.put(new File(this.videos.get(i).getPath()).getName(), parentPath);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("TAG", "IOException: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (this.progressDialog != null) {
                this.progressDialog.setProgress(progress[0]);
                this.progressDialog.setMessage("Hiding Videos.. " + progress[0]);
            }
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // The map is saved only when non-empty, so a run that hid nothing leaves the stored
            // JSON unchanged.
            if (MainActivity.hiddenPaths != null && MainActivity.hiddenPaths.size() > 0) {
                PreferenceUtils.setPrefList(this.activity, MainActivity.gson.toJson(MainActivity.hiddenPaths));
            }
            // Asks the media scanner to scan the external storage root: on KitKat and later with a
            // scan-file broadcast, on older versions with a media-mounted broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                this.activity.sendBroadcast(intent);
            } else {
                this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            Toast.makeText(this.activity, "Hide videos successfully.", Toast.LENGTH_SHORT).show();
            // Only when a selection remains does this pass the hidden videos to HideUnhideTask
            // under "HideData", refresh the hidden page, clear the selection and return the
            // toolbar to normal mode.
            if (MyApplication.selectedVideos.size() != 0) {
                new HideUnhideTask(this.activity, this.videos, "HideData").execute();
                AllVideosFragment.refreshHandler.sendMessage(new Message());
                MyApplication.selectedVideos.clear();
                MyApplication.selectionReset = true;
                MainActivity.selectionHandler.sendMessage(new Message());
            }
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
                this.progressDialog.dismiss();
            }
            try {
                // May show an interstitial after the hide; any failure, such as a RANDOM_NO value
                // of 0 or less, is caught and ignored.
                MainActivity.showInterstitialRandomly(this.activity);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Moves hidden videos back to their recorded folders on a background thread, adds each moved
     * file to MediaStore again, and updates each VideoItem in place so the caller's list matches.
     * The progress dialog is created in onPreExecute, which runs on the UI thread before
     * doInBackground.
     */
    public static class UnhideTask extends AsyncTask<Void, Integer, Void> {
        Activity activity;
        ProgressDialog progressDialog;
        ArrayList<VideoItem> unhiddenList;
        ArrayList<VideoItem> videos = new ArrayList<>();

        public UnhideTask(ArrayList<VideoItem> selected, Activity host) {
            this.videos = selected;
            this.activity = host;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage("Unhidding...");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... unhideIndex) {
            super.onProgressUpdate(unhideIndex);
            if (this.progressDialog != null) {
                this.progressDialog.setProgress(unhideIndex[0]);
                this.progressDialog.setMessage("Unhiding Videos " + unhideIndex[0]);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File path;
            this.unhiddenList = new ArrayList<>();
            for (int i = 0; i < this.videos.size(); i++) {
                // A name with a recorded folder goes back there; any other name goes to DCIM. For
                // example, "clip.mp4" recorded under "/storage/emulated/0/Movies" returns to
                // Movies/clip.mp4, while an unrecorded "trip.mp4" goes to DCIM/trip.mp4.
                if (MainActivity.hiddenPaths == null || !MainActivity.hiddenPaths.containsKey(this.videos.get(i).getName())) {
                    path = new File(Environment.getExternalStorageDirectory() + "/DCIM/");
                } else {
                    path = new File(MainActivity.hiddenPaths.get(this.videos.get(i).getName()));
                }
                // The destination folder is created again if it was removed while the video was
                // hidden.
                if (!path.exists()) {
                    path.mkdirs();
                }
                MainActivity.movedFile = new File(path, this.videos.get(i).getName());
                Log.e("", "doInBackground: " + this.videos.get(i).getPath());
                try {
                    File fromFile = new File(this.videos.get(i).getPath());
                    if (fromFile.renameTo(MainActivity.movedFile)) {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        // A duration that can't be read or parsed stays null, so the MediaStore and
                        // VideoItem updates for the moved file still run.
                        Long dur = null;
                        try {
                            mmr.setDataSource(this.activity, Uri.fromFile(MainActivity.movedFile));
                            dur = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e) {
                        } finally {
                            mmr.release();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(this.activity, "bestplayer.freeplayer.videoplayer.provider", new File(fromFile.getAbsolutePath()));
                        } else {
                            Uri.fromFile(new File(fromFile.getAbsolutePath()));
                        }
                        String where = "_data=?";
                        // The hidden path's MediaStore row, if any, is removed before a fresh row
                        // for the restored path is inserted, so the video is not listed twice.
                        this.activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{fromFile.getAbsolutePath()});
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Video.Media.DATA, MainActivity.movedFile.getPath());
                        // DATE_TAKEN takes the restored file's last-modified time in milliseconds,
                        // and DURATION takes the value read above or null.
                        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, MainActivity.movedFile.lastModified());
                        contentValues.put(MediaStore.Video.Media.DURATION, dur);
                        this.activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this.activity, "bestplayer.freeplayer.videoplayer.provider", MainActivity.movedFile) : Uri.fromFile(MainActivity.movedFile);
                        this.activity.getContentResolver().notifyChange(uri, null);
                        // The VideoItem is updated in place, so the caller's list reflects the new
                        // path, folder and hidden state, and it is no longer selected.
                        VideoItem videoItem = this.videos.get(i);
                        videoItem.setHidden(false);
                        videoItem.setSelected(false);
                        try {
                            // The id becomes the new parent folder's name, for example "Movies"
                            // for Movies/clip.mp4; if the parent can't be found, the thrown
                            // exception falls back to "DCIM".
                            videoItem.setId(MainActivity.movedFile.getParentFile().getName());
                        } catch (Exception e) {
                            videoItem.setId("DCIM");
                        }
                        videoItem.setPath(MainActivity.movedFile.getPath());
                        if (MainActivity.hiddenPaths != null) {
                            // The entry is dropped only after a successful move, so a failed item
                            // keeps its recorded folder for a later attempt in this process.
                            MainActivity.hiddenPaths.remove(this.videos.get(i).getName());
                        }
                        // Publishes the zero-based index, so the first restored video shows
                        // "Unhiding Videos 0"; items whose rename failed publish nothing.
                        publishProgress(i);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Unlike HideTask, these steps run whether or not a selection remains: the updated
            // items go to HideUnhideTask under "UnHideData", a media scan is requested, the
            // selection is cleared with selectionReset set, the hidden page is refreshed and the
            // toolbar returns to normal mode.
            new HideUnhideTask(this.activity, this.videos, "UnHideData").execute();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                this.activity.sendBroadcast(intent);
            } else {
                this.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            Toast.makeText(this.activity, "UnHide videos successfully.", Toast.LENGTH_SHORT).show();
            MyApplication.selectedVideos.clear();
            MyApplication.selectionReset = true;
            try {
                // Guarded because the hidden page's static handler may not be set; a failure here
                // still lets the selection reset below run.
                AllVideosFragment.refreshHandler.sendMessage(new Message());
            } catch (Exception e) {
            }
            MyApplication.selectedVideos.clear();
            MainActivity.selectionHandler.sendMessage(new Message());
            try {
                this.progressDialog.dismiss();
            } catch (Exception e2) {
                this.progressDialog.dismiss();
            }
            try {
                // Same optional interstitial as after a hide; any exception from it is ignored.
                MainActivity.showInterstitialRandomly(this.activity);
            } catch (Exception e3) {
            }
        }
    }

}
