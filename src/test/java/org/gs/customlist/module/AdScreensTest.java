/*
 * Checks the ad screens that fetch content over HTTP or from the Mobile Ads SDK: the more-apps
 * grid with its offline cache, the promo notification service and the full-screen promo activity,
 * and AppOpenManager's load-then-show cycle. Each test starts its own local server, and tearDown
 * puts the system properties that hold the settings and more-apps URLs back to the values saved in
 * setUp, so a test that points them elsewhere does not affect the next one.
 */
package org.gs.customlist.module;

import static org.gs.customlist.module.AdTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.sun.net.httpserver.HttpServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import localserver.LocalServers;
import org.gs.customlist.R;
import org.gs.customlist.module.apimaster.CustomNotification;
import org.gs.customlist.module.classess.AdConfig;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.AppOpenManager;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.listeners.AppOpenAdListener;
import org.gs.customlist.module.moreapp.MoreAppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AdScreensTest {

  private HttpServer server;
  private String runSettingsUrl;
  private String runMoreAppsUrl;

  @Before
  public void setUp() throws Exception {
    // Saved before the server starts, since tests here change these properties and tearDown
    // restores them.
    runSettingsUrl = System.getProperty(LocalServers.SETTINGS_URL);
    runMoreAppsUrl = System.getProperty(LocalServers.MORE_APPS_URL);
    server = LocalServers.start();
  }

  @After
  public void tearDown() {
    server.stop(0);
    // back to the run's server (AppTestRunner)
    System.setProperty(LocalServers.SETTINGS_URL, runSettingsUrl);
    System.setProperty(LocalServers.MORE_APPS_URL, runMoreAppsUrl);
  }

  private static MoreAppActivity openMoreApps() {
    return Robolectric.buildActivity(MoreAppActivity.class).setup().get();
  }

  @Test
  public void moreAppsListsTheServersAppsAndShowsTheCachedListOffline() throws Exception {
    MoreAppActivity online = openMoreApps();
    RecyclerView grid = online.findViewById(R.id.more_app_list);
    assertTrue(idleUntil(() -> grid.getAdapter() != null));
    // The server's list holds three apps; the first row is bound to Promoted App.
    assertEquals(3, grid.getAdapter().getItemCount());
    assertEquals("Promoted App", ((TextView) grid.getChildAt(0).findViewById(R.id.app_title)).getText().toString());

    // offline: the cached list without the apps installed since
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.photos";
    // Marking an app as installed and removing the active network makes the second screen read the
    // saved list and leave out the installed app: 3 - 1 = 2 rows.
    shadowOf(online.getPackageManager()).installPackage(installed);
    ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    // No wait is needed: with no network, the cached list is in the adapter by the time setup
    // returns.
    RecyclerView cached = openMoreApps().findViewById(R.id.more_app_list);
    assertEquals(2, cached.getAdapter().getItemCount());
  }

  @Test
  public void emptyListSaysNoDataAvailable() throws Exception {
    // Points only the more-apps URL at an empty list on this server; tearDown restores it.
    System.setProperty(LocalServers.MORE_APPS_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/moreapps_empty.json");
    MoreAppActivity activity = openMoreApps();
    TextView empty = activity.findViewById(R.id.no_data_text);
    assertTrue(idleUntil(() -> empty.getVisibility() == View.VISIBLE));
    assertEquals("No data available", empty.getText().toString());
  }

  @Test
  public void promoNotificationAndFullScreenPromoOpenTheStorePage() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ConfigUtils.putString(app, AdConfig2.NOTIFICATION_PACKAGE, "com.example.promoted");
    ConfigUtils.putString(app, AdConfig2.NOTIFICATION_APP_NAME, "Promoted App");
    Intent start = new Intent(app, CustomNotification.class)
        .putExtra("action", "http://127.0.0.1:" + server.getAddress().getPort() + "/promo.png");
    Robolectric.buildService(CustomNotification.class, start).create().startCommand(0, 1);
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertTrue(idleUntil(() -> shadowOf(notifications).getNotification(1000) != null));
    assertEquals(R.layout.custom_notification_small, shadowOf(notifications).getNotification(1000).contentView.getLayoutId());

    Intent promo = new Intent(app, InterstrialADActivity.class).putExtra("packagename", "com.example.promoted");
    InterstrialADActivity screen = Robolectric.buildActivity(InterstrialADActivity.class, promo).setup().get();
    // The install area opens the store page for the package passed as packagename, and the close
    // button finishes the screen.
    screen.findViewById(R.id.install_layout).performClick();
    assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("id=com.example.promoted"));
    screen.findViewById(R.id.close_button).performClick();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void appOpenAdLoadsAndShowsOnStartWithAStoredUnitAndFailsWithout() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppOpenManager manager = new AppOpenManager(app);
    List<String> events = new CopyOnWriteArrayList<>();
    manager.setAdListener(app, new AppOpenAdListener() {
      @Override public void onAdLoaded() { events.add("loaded"); }
      @Override public void onAdFailed() { events.add("failed"); }
      @Override public void onAdShown() { events.add("shown"); }
      @Override public void onAdDismissed() { events.add("dismissed"); }
    });

    // No unit id is stored yet, so the start only reports failed.
    manager.onStart();
    assertEquals(List.of("failed"), events);

    ConfigUtils.putString(app, AdConfig.AD_UNIT_KEY_B, "app-open-unit");
    // The first start with a unit only loads; the second shows the loaded ad, which reports shown
    // and then dismissed.
    manager.onStart(); // nothing loaded yet: loads
    assertTrue(idleUntil(manager::isAdLoaded));
    manager.onStart();
    assertTrue(idleUntil(() -> events.contains("dismissed")));
    // Only the first four events are compared, because a new load begins after the dismissal and
    // adds more events.
    assertEquals(List.of("failed", "loaded", "shown", "dismissed"), events.subList(0, 4));

    // an ad that fails to show is dropped: the next start loads a new one
    assertTrue(idleUntil(manager::isAdLoaded));
    // Replaces the loaded ad with one whose show always fails at once, so the failure path runs
    // without the SDK.
    AppOpenManager.storeAd(manager, new AppOpenAd() {
      FullScreenContentCallback callback;
      @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
      @Override public void show(Activity activity) { callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown")); }
    });
    manager.onStart();
    // A failed show reports failed and drops the ad, so the next start loads a fresh one.
    assertEquals("failed", events.get(events.size() - 1));
    assertFalse(manager.isAdLoaded());
    manager.onStart();
    assertTrue(idleUntil(manager::isAdLoaded));
  }
}
