/*
 * Launches BookActivity under Robolectric and drives it through the shown services: start
 * counters, dialogs, day/night, consent, banner and native ads, and billing callbacks. Helpers
 * fake connectivity, poll the main looper until the progress view goes away, and record the
 * strings the book widget draws.
 */
package com.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.book.R;
import com.book.appad.AppAdStorage;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.cyrinix.book.LibraryApplication;
import com.cyrinix.book.SettingsManager;
import com.cyrinix.book.listener.EndLoadingObservable;
import com.cyrinix.book.log.LogService;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * The reading screen, from BookActivity as Robolectric launches it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    /**
     * Preferences in the shared singleton are reset for each test by Robolectric's fresh
     * application, so counters here start at zero.
     */
    private final SettingsManager settings = SettingsManager.getInstance();

    @Before
    public void setUp() {
        // Static fields survive between tests in one run, so each test starts from these values.
        AdsActivity.firstLoad = true;
        AdsActivity.showAdDialog = true;
        // Clears observers that earlier tests' widgets subscribed.
        EndLoadingObservable.getInstance().disposeAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) LibraryApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline stores null, which AppUtil.isNetworkAvailable reads as no network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static BookActivity startAndLoad() throws InterruptedException {
        BookActivity activity = Robolectric.buildActivity(BookActivity.class).setup().get();
        waitForLoad(activity);
        return activity;
    }

    private static void waitForLoad(BookActivity activity) throws InterruptedException {
        View progressView = activity.findViewById(R.id.progressView);
        // Polls at most 500 times, 10 ms apart, about 5 s in all. The sleep gives the loader
        // thread time, and idle runs work it posted to the main looper.
        for (int i = 0; i < 500 && progressView.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.GONE, progressView.getVisibility());
    }

    private static List<String> drawnText(View view) {
        final List<String> drawn = new ArrayList<>();
        // Overrides drawText to record strings, so the bitmap's size and pixels do not matter.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /**
     * Counts only exact matches logged under the app's tag.
     */
    private static int logCount(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogService.TAG)) {
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    private static View adContainer(BookActivity activity) {
        return activity.findViewById(R.id.adContainer);
    }

    // Reading screen, end of loading, start counts and dialogs

    @Test
    public void readingScreenDrawsLoadingTextThenBookAndCountsTheFirstLoadOnce() throws Exception {
        // Created but not attached, so no load has started and only the loading text is drawn.
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class).create();
        View book = controller.get().findViewById(R.id.bw_book);
        assertTrue(drawnText(book).contains("La Biblia"));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.progressView).getVisibility());

        // Attaching to a window starts the loader thread.
        controller.start().resume().visible();
        waitForLoad(controller.get());
        assertTrue(drawnText(book).contains("Génesis 1"));
        assertSame(book, LibraryApplication.getInstance().getBookWidget());
        // The first load raises the start count to 1. 1 % 3 is not 0, so no app-ad dialog appears.
        assertEquals(1, AppAdStorage.getInstance().getStartCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second launch in the same test leaves the count at 1.
        startAndLoad();
        assertEquals(1, AppAdStorage.getInstance().getStartCount());
    }

    @Test
    public void destroyingAnotherReadingScreenLeavesThisOneWaitingForItsBook() throws Exception {
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class).create();
        // A second screen's creation and destruction must not stop the first screen's book from
        // loading.
        Robolectric.buildActivity(BookActivity.class).create().destroy();
        controller.start().resume().visible();
        waitForLoad(controller.get());
    }

    @Test
    public void appAdDialogIsShownWhenDueAndOpensTheStorePage() throws Exception {
        // Two increments plus the one from loading give 3, which makes the app-ad dialog due.
        AppAdStorage.getInstance().incStartCount();
        AppAdStorage.getInstance().incStartCount();
        BookActivity activity = startAndLoad();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts a view intent with the market URI that openStore builds.
        assertEquals("market://details?id=com.example.notes",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void evaluationDialogTakesPrecedenceAndAnAnswerStopsIt() throws Exception {
        // Four increments plus the one at launch give 5, the start count at which evaluation is
        // due.
        for (int i = 1; i < SettingsManager.EVALUATION_START_COUNT; i++) {
            settings.incStartAppCount();
        }
        AppAdStorage.getInstance().incStartCount();
        AppAdStorage.getInstance().incStartCount();
        BookActivity activity = startAndLoad();
        idle();
        DialogFragment evaluation = (DialogFragment) activity.getFragmentManager().findFragmentByTag("evaluation");
        // The app-ad dialog is due as well, yet the latest dialog shown is the evaluation one.
        assertSame(evaluation.getDialog(), ShadowAlertDialog.getLatestDialog());
        assertTrue(settings.isShowEvaluationDialog());
        ((AlertDialog) evaluation.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(settings.isShowEvaluationDialog());
    }

    // Day/night

    @Test
    public void dayNightItemRecoloursTheScreenAndRefreshesTheNativeAd() throws Exception {
        BookActivity activity = startAndLoad();
        ViewGroup placeholder = activity.findViewById(R.id.fl_adplaceholder);
        // Kept to check that a toggle replaces the native ad view.
        View nativeAd = placeholder.getChildAt(0);

        shadowOf(activity).clickMenuItem(R.id.menu_day_night);
        idle();
        assertTrue(settings.isNight());
        assertEquals(activity.getResources().getColor(R.color.back_activity_night),
                ((ColorDrawable) activity.findViewById(R.id.ll_activity).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.menu_background_dark),
                ((ColorDrawable) adContainer(activity).getBackground()).getColor());
        assertFalse(nativeAd == placeholder.getChildAt(0));

        // No idle is needed: the flag flips and the background is checked synchronously.
        shadowOf(activity).clickMenuItem(R.id.menu_day_night);
        assertFalse(settings.isNight());
        assertEquals(activity.getResources().getColor(R.color.back_activity_day),
                ((ColorDrawable) activity.findViewById(R.id.ll_activity).getBackground()).getColor());
    }

    // Consent

    @Test
    public void consentAnswerIsStoredAndRebuildsTheRequestOnlyOnlineWithAds() throws Exception {
        startAndLoad();
        // After the first start the stored consent value is 1 and initAD has been logged twice.
        assertEquals(1, settings.getNonPersonalizedAds());
        assertEquals(2, logCount("initAD"));

        settings.setNonPersonalizedAds(0);
        // Offline, the consent value stays as it was set.
        setOnline(false);
        startAndLoad();
        idle();
        assertEquals(0, settings.getNonPersonalizedAds());

        setOnline(true);
        // Online but with ads off, the value also stays unchanged.
        settings.setShowAdvertising(false);
        startAndLoad();
        idle();
        assertEquals(0, settings.getNonPersonalizedAds());
    }

    // Banner and native ads

    @Test
    public void bannerLoadsIntoAdContainerAndTellsThePage() throws Exception {
        BookActivity activity = startAndLoad();
        ViewGroup container = (ViewGroup) adContainer(activity);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdView);
        // After 300 ms the page has been told that an ad is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(settings.isLastShowAd());
    }

    @Test
    public void offlineStartKeepsTheAdAreaHidden() throws Exception {
        setOnline(false);
        BookActivity activity = startAndLoad();
        assertEquals(View.GONE, adContainer(activity).getVisibility());
    }

    @Test
    public void failedBannerLoadHidesTheAdAndLoadsAgainAfter30Seconds() throws Exception {
        BookActivity activity = startAndLoad();
        // Going offline before initAD makes the banner fail, which hides the container.
        setOnline(false);
        activity.initAD();
        idle();
        assertEquals(View.GONE, adContainer(activity).getVisibility());

        setOnline(true);
        // The reload waits 30 s: at 29 s the container is still hidden, and one second later it
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.GONE, adContainer(activity).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, adContainer(activity).getVisibility());
    }

    @Test
    public void nativeAdLandsInPlaceholderAndASecondRefreshWithin40sIsSkipped() throws Exception {
        BookActivity activity = startAndLoad();
        ViewGroup placeholder = activity.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, placeholder.getChildCount());
        View nativeAd = placeholder.getChildAt(0);
        // A second refresh right after the first one leaves the same native view in place.
        activity.mNativeAdsAdvanced.refreshAd(activity);
        idle();
        assertSame(nativeAd, placeholder.getChildAt(0));
    }

    // No-ads purchase, restored purchases, billing errors and activity results

    @Test
    public void noAdsItemLeavesAdsOnWithTheStandInAndAPurchaseTurnsThemOffForGood() throws Exception {
        BookActivity activity = startAndLoad();
        MenuItem noAds = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_no_ads);
        assertTrue(noAds.isVisible());
        // Clicking the item alone leaves ads on; only a completed purchase turns them off.
        shadowOf(activity).clickMenuItem(R.id.menu_no_ads);
        idle();
        assertTrue(settings.isShowAdvertising());
        assertEquals(View.VISIBLE, adContainer(activity).getVisibility());

        // Buying the no-ads product turns ads off, hides the item, and a new launch keeps them
        // off.
        activity.onProductPurchased("no_ads.flip_moderna", null);
        idle();
        assertFalse(settings.isShowAdvertising());
        assertEquals(View.GONE, adContainer(activity).getVisibility());
        assertFalse(noAds.isVisible());
        assertEquals(View.GONE, adContainer(startAndLoad()).getVisibility());
    }

    @Test
    public void restoredPurchasesBillingErrorsAndActivityResultsSetTheAds() throws Exception {
        BookActivity activity = startAndLoad();
        // Billing error 7 hides the ad. A result for an unrelated request code leaves it hidden,
        // and a cancelled purchase flow shows it again.
        activity.onBillingError(7, null);
        idle();
        assertEquals(View.GONE, adContainer(activity).getVisibility());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, adContainer(activity).getVisibility());
        activity.onActivityResult(BillingProcessor.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, adContainer(activity).getVisibility());

        activity.onBillingError(7, null);
        // A restore that owns no products shows ads after the error.
        activity.onPurchaseHistoryRestored();
        idle();
        assertEquals(View.VISIBLE, adContainer(activity).getVisibility());

        // Reflection swaps in a billing processor that owns the no-ads product among others, so a
        // restore turns ads off.
        Field billing = AdsActivity.class.getDeclaredField("mBillingProcessor");
        billing.setAccessible(true);
        billing.set(activity, new BillingProcessor(activity, "", activity) {
            @Override
            public List<String> listOwnedProducts() {
                return Arrays.asList("other", "no_ads.flip_moderna");
            }
        });
        activity.onPurchaseHistoryRestored();
        idle();
        assertFalse(settings.isShowAdvertising());
        assertEquals(View.GONE, adContainer(activity).getVisibility());
    }
}
