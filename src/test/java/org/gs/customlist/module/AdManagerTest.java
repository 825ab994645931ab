/*
 * Drives the singleton AdManager against a bare activity: each test writes config values through
 * ConfigUtils, calls init, then shows the promo, update, interstitial, banner or native ad and
 * checks the dialogs, started intents and container views that result. The listeners registered in
 * setUp record each callback as a string, so a whole sequence can be checked at the end with a
 * single list comparison. Static state that outlives a test (the preloaded bitmap,
 * AdManager.currentAdType) is reset or set explicitly, because the manager and its ad wrappers are
 * shared instances.
 */
package org.gs.customlist.module;

import static org.gs.customlist.module.AdTests.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import bestplayer.freeplayer.videoplayer.testsupport.AppTestRunner;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.gs.customlist.R;
import org.gs.customlist.module.ads.AdMobInterstitial;
import org.gs.customlist.module.ads.BitmapPreloader;
import org.gs.customlist.module.ads.FacebookInterstitialAd;
import org.gs.customlist.module.classess.AdConfig2;
import org.gs.customlist.module.classess.BitmapEncoder;
import org.gs.customlist.module.classess.ConfigUtils;
import org.gs.customlist.module.exit.ExitDialog;
import org.gs.customlist.module.listeners.ActionListener;
import org.gs.customlist.module.listeners.AdListener2;
import org.gs.customlist.module.nativetemplates.NativeTemplateStyle;
import org.gs.customlist.module.nativetemplates.TemplateView;
import org.gs.customlist.module.ratingdialoge.RatingDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AdManagerTest {

  private Activity activity;
  private AdManager manager;
  /**
   * Callbacks append to this list while the test reads it, so a list that tolerates concurrent
   * adds is used.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() {
    // The preloaded bitmap is static and would otherwise carry over from an earlier test, making
    // the wait after init pass at once.
    BitmapPreloader.bitmap = null;
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // getInstance returns a shared manager, so both listeners are replaced in every test to send
    // callbacks into this test's list.
    manager = AdManager.getInstance();
    manager.setAdListener(new AdListener2() {
      @Override public void onAdShown() { events.add("shown"); }
      @Override public void onAdNotShown() { events.add("not shown"); }
      @Override public void onAdClosed() { events.add("closed"); }
    });
    manager.setActionListener(new ActionListener() {
      @Override public void onPromoShown() { events.add("promo shown"); }
      @Override public void onPromoSkipped() { events.add("promo skipped"); }
      @Override public void onStartupDisabled() { events.add("startup disabled"); }
      @Override public void onInstallClicked() { events.add("install"); }
    });
  }

  private void store(String idKey, String id) {
    ConfigUtils.putString(activity, idKey, id);
  }

  @Test
  public void startPromoShowsTheStoredImageInstallOpensTheStoreLaterCloses() throws Exception {
    // An encoded blank 40x30 bitmap is stored as the promo image; init decodes it into
    // BitmapPreloader.bitmap, which the test waits for before showing the promo.
    ConfigUtils.putString(activity, AdConfig2.CUSTOM_AD_IMAGE,
        BitmapEncoder.encode(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_READY, true);
    ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, true);
    store(AdConfig2.CUSTOM_AD_PACKAGE, "com.example.promoted");
    manager.init(activity, null, null); // preloads the stored image
    assertTrue(idleUntil(() -> BitmapPreloader.bitmap != null));

    manager.showStartupAd();
    // With the ready and show flags set and the image loaded, showStartupAd opens a dialog whose
    // image view uses the preloaded bitmap as its background.
    Dialog promo = ShadowDialog.getLatestDialog();
    assertTrue(promo.isShowing());
    assertTrue(promo.findViewById(R.id.promo_image).getBackground() instanceof BitmapDrawable);
    promo.findViewById(R.id.install_button).performClick();
    assertFalse(promo.isShowing());
    // Install closes the dialog and starts a view intent whose data ends with id= and the stored
    // package, the promoted app's store page.
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertTrue(store.getDataString(), store.getDataString().endsWith("id=com.example.promoted"));

    manager.showStartupAd();
    // Showing the promo a second time works, because install left the show flag set; the update
    // dialog is then opened on top of it.
    Dialog second = ShadowDialog.getLatestDialog();
    ConfigUtils.putInt(activity, AdConfig2.NEW_VERSION_CODE, 2);
    ConfigUtils.putBoolean(activity, AdConfig2.IS_UPDATE, true);
    manager.showUpdateDialog("bestplayer.freeplayer.videoplayer"); // over the promo: each closes itself
    Dialog update = ShadowDialog.getLatestDialog();
    // Later closes only the promo, and the update dialog stays open; its negative button closes it
    // without starting any activity.
    second.findViewById(R.id.later_button).performClick();
    assertFalse(second.isShowing());
    assertTrue(update.isShowing());
    update.findViewById(R.id.rating_negative).performClick();
    assertFalse(update.isShowing());
    assertNull(shadowOf(activity).getNextStartedActivity());

    ConfigUtils.putBoolean(activity, AdConfig2.CUSTOM_AD_SHOW, false);
    // With the show flag cleared no promo appears, so the list gains no third promo entry: shown,
    // install, shown, skipped, in that order.
    manager.showStartupAd();
    assertEquals(List.of("promo shown", "install", "promo shown", "promo skipped"), events);
  }

  @Test
  public void optionalUpdateShowsOnceForcedOneHasNoNo() {
    ConfigUtils.putInt(activity, AdConfig2.NEW_VERSION_CODE, 2);
    ConfigUtils.putBoolean(activity, AdConfig2.IS_UPDATE, true);
    manager.init(activity, null, null);

    manager.showUpdateDialog("bestplayer.freeplayer.videoplayer");
    // With a higher version code and the update flag set, the optional dialog offers a No button.
    RatingDialog optional = (RatingDialog) ShadowDialog.getLatestDialog();
    TextView no = optional.findViewById(R.id.rating_negative);
    assertEquals("No", no.getText().toString());
    no.performClick();
    assertFalse(optional.isShowing());
    // After No, a second call opens no new dialog: the latest dialog is still the one already
    // dismissed.
    manager.showUpdateDialog("bestplayer.freeplayer.videoplayer");
    assertSame(optional, ShadowDialog.getLatestDialog());

    ConfigUtils.putBoolean(activity, AdConfig2.IS_FORCEFULLY, true);
    // The forced flag brings the dialog back even after No; it hides the negative button, and its
    // positive button opens the store page for the package that was passed in and finishes the
    // activity.
    manager.showUpdateDialog("bestplayer.freeplayer.videoplayer");
    RatingDialog forced = (RatingDialog) ShadowDialog.getLatestDialog();
    assertTrue(forced.isShowing());
    assertEquals(View.GONE, forced.findViewById(R.id.rating_negative).getVisibility());
    forced.findViewById(R.id.rating_positive).performClick();
    assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=bestplayer.freeplayer.videoplayer"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void inactiveAppWithRedirectUrlShowsItsDialog() {
    ConfigUtils.putBoolean(activity, AdConfig2.IS_LIVE, false);
    store(AdConfig2.NEW_URL, "https://example.com/new-app");
    manager.init(activity, null, null);

    // With the live flag false and a redirect URL stored, init shows a dialog on its own, not an
    // update; its Download button opens exactly that URL.
    assertFalse(manager.isUpdateRequired());
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView download = dialog.findViewById(R.id.rating_positive);
    assertEquals("Download", download.getText().toString());
    download.performClick();
    assertEquals("https://example.com/new-app", shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void interstitialLoadsOnTheConfiguredNetworkFallsBackOnceAndShowLoadedAdReports() throws Exception {
    // ACTIVE_AD 1 chooses AdMob, and init copies it into the static currentAdType.
    ConfigUtils.putInt(activity, AdConfig2.ACTIVE_AD, 1);
    store(AdConfig2.GOOGLE_INTERSTITIAL_ID, "admob-unit");
    store(AdConfig2.FB_INTERSTITIAL_ID, "fb-placement");
    manager.init(activity, null, null);
    assertEquals(1, AdManager.currentAdType);

    manager.showInterstitial();
    AdMobInterstitial admob = AdMobInterstitial.getInstance();
    // showInterstitial starts the load; showLoadedAd then shows the ad and reports shown followed
    // by closed.
    assertTrue(idleUntil(() -> admob.getInterstitial().isLoaded()));
    manager.showLoadedAd();
    assertTrue(idleUntil(() -> events.contains("closed")));
    assertEquals(List.of("shown", "closed"), events);

    // AdMob fails: Facebook once, and later loads stay on Facebook
    admob.loadAd(activity, "");
    assertTrue(idleUntil(() -> AdManager.currentAdType == 2));
    assertNotNull(FacebookInterstitialAd.getInstance().getInterstitialAd());
    // The Facebook ad never finishes loading here, so the third event is not shown.
    manager.showLoadedAd(); // the Facebook ad gives no callback here: not loaded
    assertEquals("not shown", events.get(2));

    // Facebook as primary fails: AdMob once
    ConfigUtils.putInt(activity, AdConfig2.ACTIVE_AD, 2);
    manager.init(activity, null, null);
    manager.showInterstitial();
    // Calling the fallback callback directly stands for a failed Facebook load: the type switches
    // to 1 and AdMob loads.
    manager.fallbackCallback.onAdFailedToLoad();
    assertEquals(1, AdManager.currentAdType);
    assertTrue(idleUntil(() -> admob.getInterstitial().isLoaded()));

    // With a type that is neither 1 nor 2, showLoadedAd still reports shown as the fourth event.
    AdManager.currentAdType = 3;
    manager.showLoadedAd();
    assertEquals("shown", events.get(3));
  }

  @Test
  public void admobInterstitialWithNoCallbackLoadsAndFailsWithoutACrash() throws Exception {
    AdMobInterstitial admob = AdMobInterstitial.getInstance();
    // With no callback set, both the successful load and the failed one (empty id) must finish
    // without throwing; a failed load leaves the interstitial not loaded.
    admob.setCallback(null);
    admob.loadAd(activity, "admob-unit");
    assertTrue(idleUntil(() -> admob.getInterstitial().isLoaded()));
    admob.loadAd(activity, "");
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(admob.getInterstitial().isLoaded());
  }

  @Test
  public void nativeTemplateShowsTheAdsStarRatingAndTheStylesOpaqueTextColor() {
    TemplateView template = LayoutInflater.from(activity).inflate(R.layout.admob_native_ad, null)
        .findViewById(R.id.my_template);
    // The style overrides only the primary text color, and RED (fully opaque) must reach the
    // headline view unchanged.
    template.setStyles(new NativeTemplateStyle() {
      @Override public int getPrimaryTextColor() { return Color.RED; }
    });
    // An ad with a star rating of 4.0 must show the rating bar at 4 stars.
    template.populateAd(new UnifiedNativeAd() {
      @Override public String getHeadline() { return "Rated App"; }
      @Override public Double getStarRating() { return 4.0; }
    });
    assertEquals(Color.RED, ((TextView) template.findViewById(R.id.primary)).getCurrentTextColor());
    RatingBar stars = template.findViewById(R.id.rating_bar);
    assertEquals(View.VISIBLE, stars.getVisibility());
    assertEquals(4.0f, stars.getRating(), 0.01f);
  }

  @Test
  public void bannerAndNativeAdsFillTheirContainers() throws Exception {
    store(AdConfig2.GOOGLE_BANNER_ID, "admob-banner");
    store(AdConfig2.GOOGLE_NATIVE_AD_ID, "admob-native");
    manager.init(activity, null, null);
    RelativeLayout banner = new RelativeLayout(activity);
    RelativeLayout nativeRow = new RelativeLayout(activity);

    // Null arguments with a container: each load adds exactly one child view, an AdView for the
    // banner and a native ad view for the row, and leaves it visible.
    manager.loadBanner(null, null, banner);
    manager.loadNativeAd(null, null, nativeRow);

    assertTrue(idleUntil(() -> banner.getChildCount() == 1 && nativeRow.getChildCount() == 1));
    assertTrue(banner.getChildAt(0) instanceof AdView);
    assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
    assertNotNull(nativeRow.findViewById(R.id.native_ad_view));
    assertEquals(View.VISIBLE, nativeRow.getVisibility());
  }

  @Test
  public void exitDialogYesFinishesTheActivity() {
    new ExitDialog(activity).show();
    Dialog exit = ShadowDialog.getLatestDialog();
    // No leaves the activity running; a new dialog is built for the yes case, since the first one
    // is already dismissed.
    exit.findViewById(R.id.exit_no).performClick();
    assertFalse(activity.isFinishing());

    new ExitDialog(activity).show();
    ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
    assertTrue(activity.isFinishing());
  }
}
