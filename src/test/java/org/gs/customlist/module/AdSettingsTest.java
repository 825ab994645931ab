/*
 * Checks how ad settings are fetched and stored: AdConfigManager reads the settings from the local
 * server and writes them through ConfigUtils (or writes defaults when the fetch fails),
 * SplashActivity fetches at most once a day by way of DailyChecker, and the install receiver keeps
 * a flag for the promoted package up to date. As in the screen tests, each test starts its own
 * server and tearDown restores the URL properties saved in setUp. BitmapPreloader.bitmap is
 * cleared first, because the fetch test waits for the custom ad image to be preloaded into it.
 */
package org.gs.customlist.module;

import static org.gs.customlist.module.AdTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import bestplayer.freeplayer.videoplayer.Activity.SplashActivity;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import bestplayer.freeplayer.videoplayer.testsupport.SampleVideos;
import com.sun.net.httpserver.HttpServer;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import localserver.LocalServers;
import org.gs.customlist.module.ads.BitmapPreloader;
import org.gs.customlist.module.apimaster.AdConfigManager;
import org.gs.customlist.module.apimaster.AppInstallReciever;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.ConfigUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AdSettingsTest {

  private HttpServer server;
  private String runSettingsUrl;
  private String runMoreAppsUrl;
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    runSettingsUrl = System.getProperty(LocalServers.SETTINGS_URL);
    runMoreAppsUrl = System.getProperty(LocalServers.MORE_APPS_URL);
    server = LocalServers.start();
    BitmapPreloader.bitmap = null;
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    server.stop(0);
    // back to the run's server (AppTestRunner)
    System.setProperty(LocalServers.SETTINGS_URL, runSettingsUrl);
    System.setProperty(LocalServers.MORE_APPS_URL, runMoreAppsUrl);
  }

  @Test
  public void fetchStoresThisVersionsSettingsAndPreloadsTheCustomAdImage() throws Exception {
    new AdConfigManager(activity).fetchAdSettings();

    // Waiting for the bitmap also waits for the fetch as a whole, since the image is preloaded
    // only after the settings have been stored.
    assertTrue(idleUntil(() -> BitmapPreloader.bitmap != null));
    // the entry for version code 1 (the manifest's), not the one for 2
    assertEquals(1, ConfigUtils.getInt(activity, AdConfig2.ACTIVE_AD, 0));
    // Each value here is the one in the server's entry for version code 1, so a value from any
    // other entry would make an assertion fail.
    assertEquals(2, ConfigUtils.getInt(activity, AdConfig2.FB_BANNER_AD_SHOW, 0));
    assertEquals(5, ConfigUtils.getInt(activity, AdConfig2.FB_NATIVE_SKIP_POSITION, 0));
    assertEquals(3, ConfigUtils.getInt(activity, AdConfig2.RANDOM_NO, 0));
    assertEquals(2, ConfigUtils.getInt(activity, AdConfig2.NEW_VERSION_CODE, 0));
    assertEquals("admob-interstitial-unit", ConfigUtils.getString(activity, AdConfig2.GOOGLE_INTERSTITIAL_ID));
    assertEquals("fb-native-placement", ConfigUtils.getString(activity, AdConfig2.FB_NATIVE_AD_ID));
    assertEquals("admob-native-unit", ConfigUtils.getString(activity, AdConfig2.GOOGLE_NATIVE_AD_ID));
    assertEquals("com.example.promoted", ConfigUtils.getString(activity, AdConfig2.CUSTOM_AD_PACKAGE));
    assertTrue(ConfigUtils.getBoolean(activity, AdConfig2.IS_UPDATE));
    assertTrue(ConfigUtils.getBoolean(activity, AdConfig2.IS_LIVE));
    assertTrue(ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_SHOW));
    assertTrue(ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_READY));
    assertNotNull(ConfigUtils.getString(activity, AdConfig2.CUSTOM_AD_IMAGE));
  }

  @Test
  public void theSplashFetchesOnceADaySoThePromoAndUpdateAreNotReArmed() throws Exception {
    Robolectric.buildActivity(SplashActivity.class).setup();
    // Moves the main looper's clock 300 ms forward, so tasks the splash posted with a delay also
    // run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertTrue(idleUntil(() -> ConfigUtils.getBoolean(activity, AdConfig2.IS_UPDATE)));
    // both shown once (their dialogs clear them); a second start the same day fetches nothing
    ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, false);
    ConfigUtils.putBoolean(activity, AdConfig2.IS_UPDATE, false);
    Robolectric.buildActivity(SplashActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertFalse(SampleVideos.idleUntil(() -> ConfigUtils.getBoolean(activity, AdConfig2.IS_UPDATE)
        || ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_SHOW), 1500));
  }

  @Test
  public void failedFetchStoresTheDefaults() throws Exception {
    // A path the server does not serve, so the fetch fails and defaults replace the values stored
    // before.
    System.setProperty(LocalServers.SETTINGS_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/missing/");
    ConfigUtils.putString(activity, AdConfig2.GOOGLE_INTERSTITIAL_ID, "old-unit");
    ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, true);

    new AdConfigManager(activity).fetchAdSettings();

    // The defaults are: AdMob type 2, no interstitial id (the old one removed), custom ad not
    // shown, live, ad shown once, native skip position 6.
    assertTrue(idleUntil(() -> ConfigUtils.getInt(activity, AdConfig2.ACTIVE_AD, 0) == 2));
    assertNull(ConfigUtils.getString(activity, AdConfig2.GOOGLE_INTERSTITIAL_ID));
    assertFalse(ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_SHOW));
    assertTrue(ConfigUtils.getBoolean(activity, AdConfig2.IS_LIVE));
    assertTrue(ConfigUtils.getBoolean(activity, AdConfig2.AD_SHOW_ONE_TIME));
    assertEquals(6, ConfigUtils.getInt(activity, AdConfig2.FB_NATIVE_SKIP_POSITION, 0));
  }

  @Test
  public void dailyCheckIsDueOnTheFirstRunAndOnALaterDayOnly() {
    DailyChecker checker = new DailyChecker(activity);
    // With no date stored, the first check is due and stores today's date, so a second check the
    // same day is not due.
    assertTrue(checker.isNewDay());
    assertFalse(checker.isNewDay());

    // A stored day earlier than today makes the check due again; it also clears the custom-ad show
    // flag and stores today's date in yyyy-MM-dd form.
    ConfigUtils.putString(activity, AdConfig2.LAST_DATE, "2020-01-01");
    ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, true);
    assertTrue(checker.isNewDay());
    assertFalse(ConfigUtils.getBoolean(activity, AdConfig2.CUSTOM_AD_SHOW));
    assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ConfigUtils.getString(activity, AdConfig2.LAST_DATE));
  }

  @Test
  public void installReceiverSetsAndClearsTheInstalledFlag() {
    Application app = RuntimeEnvironment.getApplication();
    ConfigUtils.putString(app, AdConfig2.CUSTOM_AD_PACKAGE, "com.example.promoted");

    // through the manifest's receiver; named, as Robolectric drops its filter's package: scheme
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.promoted"))
        .setClass(app, AppInstallReciever.class));
    // The broadcast is delivered on the main looper, so it is idled before the flag is read; ADDED
    // for the stored package sets the flag and REMOVED clears it.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ConfigUtils.getBoolean(app, AdConfig2.CUSTOM_AD_INSTALLED));

    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.promoted"))
        .setClass(app, AppInstallReciever.class));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ConfigUtils.getBoolean(app, AdConfig2.CUSTOM_AD_INSTALLED));
  }
}
