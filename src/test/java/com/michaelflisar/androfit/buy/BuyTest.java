package com.michaelflisar.androfit.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.michaelflisar.activitiesfragmentsdialogslibrary.fragments.dialogs.BuyDialogWithAds;
import com.michaelflisar.adsandbuy.checkout.CheckoutManager;
import com.michaelflisar.adsandbuy.checkout.CheckoutProductPurchasedEvent;
import com.michaelflisar.adsandbuy.checkout.CheckoutStateChangedEvent;
import com.michaelflisar.androfit.AppTest;
import com.michaelflisar.androfit.R;
import com.michaelflisar.androfit.activities.MainActivity;
import com.michaelflisar.androfit.application.MainApp;
import com.michaelflisar.androknife.fragments.BaseDialogFragment;
import com.michaelflisar.androknife2.bus.BusProvider;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Buying the full version from the overview's menu, and the free version's buy reminder. */
public class BuyTest extends AppTest {

    private static boolean buyItemVisible(MainActivity main) {
        return Shadows.shadowOf(main).getOptionsMenu().findItem(R.id.buy_premium).isVisible();
    }

    @Test
    public void buyWithoutAStoreStaysFreeAPurchaseShowsThePremiumMessageAndHidesBuy() throws Exception {
        MainActivity main = startAccepted();
        assertTrue(CheckoutManager.getInstance().isPurchasesLoaded());
        assertTrue(Shadows.shadowOf(main).clickMenuItem(R.id.buy_premium));
        idle();
        assertFalse(CheckoutManager.getInstance().isSkuBought("full_version", main));
        assertTrue(buyItemVisible(main));
        assertNull(ShadowToast.getTextOfLatestToast());

        // the store's answer, set by the test alone: the purchase, then the inventory with it
        FullVersion.setBought();
        Field loaded = CheckoutManager.class.getDeclaredField("loadedProduct");
        loaded.setAccessible(true);
        org.solovyev.android.checkout.Inventory.Product product = (org.solovyev.android.checkout.Inventory.Product) loaded.get(CheckoutManager.getInstance());
        BusProvider.getBus().post(new CheckoutProductPurchasedEvent(product.getPurchases().get(0)));
        BusProvider.getBus().post(new CheckoutStateChangedEvent(product.getPurchases(), product.getSkus()));
        idle();
        assertEquals(main.getString(R.string.premium_bought_message), ShadowToast.getTextOfLatestToast());
        assertFalse(buyItemVisible(main));
    }

    /** Launches after the first: the reminder at every fifth, its back button locked for 10 seconds. */
    @Test
    public void buyReminderAtEveryFifthLaunchWithItsBackButtonLocked() throws Exception {
        MainApp.getMainPrefs().lastVersionStart(22);
        MainApp.getInstance().getSharedPreferences("rate_me", Context.MODE_PRIVATE).edit().putInt("launch_times", 4).commit();
        MainActivity fourth = startAccepted();
        assertNull(BaseDialogFragment.findDialog(fourth, BuyDialogWithAds.class));
        fourth.finish();

        MainActivity fifth = start();
        idle();
        BuyDialogWithAds reminder = BaseDialogFragment.findDialog(fifth, BuyDialogWithAds.class);
        assertNotNull(reminder);
        // its banner takes the ads library's path: no error about the app's manifest
        assertFalse(texts(reminder.getDialog().getWindow().getDecorView()).contains("Missing AdActivity"));
        assertFalse(reminder.negativeButton.isEnabled());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(reminder.negativeButton.isEnabled());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(reminder.negativeButton.isEnabled());
        press(reminder, R.id.btNegative);
        assertNull(BaseDialogFragment.findDialog(fifth, BuyDialogWithAds.class));

        // the free version requested the interstitial that finish() shows once the ads library has loaded it (it
        // cannot without Play services here, so the app ends without it)
        Field ad = MainActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        assertEquals(fifth.getString(R.string.ad_mob_ad_id_interstitial), ((InterstitialAd) ad.get(fifth)).getAdUnitId());
        fifth.finish();
        assertTrue(fifth.isFinishing());
    }
}
