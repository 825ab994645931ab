/*
 * Shows a three-column grid of other apps, taken from a remote JSON list when the device is online
 * and from a cached copy when it is not. onCreate inflates the layout and calls setupViews, which
 * picks the path. It then sets the toolbar as action bar with an up button that
 * onOptionsItemSelected turns into finish. Online, fetchMoreApps starts an asynchronous GET whose
 * handler parses the reply, installs a MoreAppAdapter and writes the list under
 * AdConfig2.MORE_APPS_KEY. Offline, getNotInstalledApps reads that same key and drops apps already
 * installed, so only the cached path filters installed apps. The empty view appears whenever a
 * path yields no items.
 */
package org.gs.customlist.module.moreapp;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import org.gs.customlist.R;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.classess.ConnectionChecker;
import org.gs.customlist.module.classess.GridSpacingItemDecoration;
import org.gs.customlist.module.classess.MoreAppResponse;
import org.gs.customlist.module.ratingdialoge.CustomTextview;

public class MoreAppActivity extends AppCompatActivity {
    /**
     * Replaced with a new adapter each time a non-empty list is loaded, from the cache or from the
     * network.
     */
    MoreAppAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Shown when there is nothing to list and hidden at the start of each online fetch.
     */
    CustomTextview emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        setupViews();
        // Any exception here, such as a null action bar, is swallowed, so the screen still opens,
        // just without the up button.
        try {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }
    }

    private void setupViews() {
        emptyView = (CustomTextview) findViewById(R.id.no_data_text);
        recyclerView = (RecyclerView) findViewById(R.id.more_app_list);
        // Three columns, matching the span count given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Connectivity is tested here and again inside fetchMoreApps, which also handles the
        // offline case on its own.
        if (new ConnectionChecker(getApplicationContext()).isConnected()) {
            fetchMoreApps();
        } else {
            // Offline: fall back to the cached list
            ArrayList<MoreAppItemClass> list = new ArrayList<>();
            // getNotInstalledApps always returns a list, empty on any failure, so an empty or
            // unreadable cache reaches the empty view.
            list = getNotInstalledApps();
            if (list != null && list.size() > 0) {
                adapter = new MoreAppAdapter(this, getNotInstalledApps());
                recyclerView.setAdapter(adapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Added on both paths, after the adapter is chosen, and once per setupViews call.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(getApplicationContext(), 3));
    }

    // Cached app list without the apps already installed on this device
    public ArrayList<MoreAppItemClass> getNotInstalledApps() {
        ArrayList<MoreAppItemClass> gridlayoutItemList = new ArrayList<>();
        ArrayList<MoreAppItemClass> notInstalledList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<MoreAppItemClass>>() {
            }.getType();
            // The cached value is the JSON array that onSuccess wrote. A missing or malformed
            // value makes Gson return null or throw, and either way the method returns an empty
            // list.
            gridlayoutItemList = gson.fromJson(ConfigUtils.getString(getApplicationContext(), AdConfig2.MORE_APPS_KEY), type);
            if (gridlayoutItemList != null && gridlayoutItemList.size() > 0) {
                for (int i = 0; i < gridlayoutItemList.size(); i++) {
                    // Example: cached items A, B and C, with B installed on this device, give a
                    // result of A and C.
                    if (!isAppInstalled(gridlayoutItemList.get(i).getApp_id())) {
                        notInstalledList.add(gridlayoutItemList.get(i));
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any exception is swallowed, so callers get the items collected so far, never null.
        return notInstalledList;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. Only that
     * exception maps to false; others reach the caller's catch.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Public, so it checks connectivity itself rather than relying on setupViews' check.
     */
    public void fetchMoreApps() {
        if (new ConnectionChecker(this).isConnected()) {
            emptyView.setVisibility(View.GONE);
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            // Sixty seconds, in milliseconds.
            client.setTimeout(60000);
            // The endpoint is read from a system property, with a built-in default. The handler is
            // created here on the UI thread, which loopj uses to deliver its callbacks, so they
            // may update views.
            client.get(System.getProperty("org.gs.customlist.moreapps.url", "https://config.example/settings/ad_module.json"), params, new FetchResponseHandler());
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Owns the progress dialog from onStart until onSuccess or onFailure dismisses it.
     */
    class FetchResponseHandler extends AsyncHttpResponseHandler {
        ProgressDialog progressDialog;

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = new ProgressDialog(MoreAppActivity.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                // Dismisses only while the activity is not finishing, since its window may be
                // going away.
                if (null != progressDialog && !isFinishing() && progressDialog.isShowing())
                    progressDialog.dismiss();
                ArrayList<MoreAppItemClass> gridlayoutItemList = new ArrayList<>();
                // Decoded with the platform default charset.
                String jsonString = new String(response);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<MoreAppItemClass>>() {
                }.getType();
                // Only title, app_id and url_m are copied from each entry of the reply's data list
                // into MoreAppItemClass.
                MoreAppResponse apps = gson.fromJson(jsonString, MoreAppResponse.class);
                if (apps.getData() != null && apps.getData().size() > 0) {
                    for (int i = 0; i < apps.getData().size(); i++) {
                        gridlayoutItemList.add(new MoreAppItemClass(apps.getData().get(i).getTitle(), apps.getData().get(i).getApp_id(), apps.getData().get(i).getUrl_m()));
                    }
                }
                // Only a non-empty result replaces the adapter and overwrites the cache, so an
                // empty reply keeps the previous offline copy.
                if (gridlayoutItemList.size() > 0) {
                    adapter = new MoreAppAdapter(MoreAppActivity.this, gridlayoutItemList);
                    recyclerView.setAdapter(adapter);
                    // Keep the list for offline use
                    ConfigUtils.putString(MoreAppActivity.this, AdConfig2.MORE_APPS_KEY, gson.toJson(gridlayoutItemList, type));
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("No data available");
                    Toast.makeText(MoreAppActivity.this, "No data available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A null body or malformed JSON ends up here: logged, and the empty view says so.
                // The grid keeps whatever adapter it had.
                System.out.println("=>>GsonError:=>" + e.getMessage());
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("No data available");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            // Only the dialog is dismissed. The empty view stays hidden from fetchMoreApps and the
            // grid has no adapter, so a failed request shows neither items nor a message.
            try {
                if (null != progressDialog && !isFinishing() && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e2) {
            }
        }
    }
}
