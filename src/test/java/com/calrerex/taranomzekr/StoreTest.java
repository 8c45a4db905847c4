package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class StoreTest extends AppTestBase {

    static void tapPack(ActivityPacks packs, int position) {
        list(packs).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static ActivityDetailsPacks details(int id) throws Exception {
        Intent intent = new Intent(G.appContext, ActivityDetailsPacks.class).putExtra("ID", id);
        ActivityDetailsPacks details = open(ActivityDetailsPacks.class, intent);
        waitUntil(() -> text(details, R.id.title_details).length() > 0);
        return details;
    }

    /** The paged grid of packs; signed out a tap asks to sign in, signed in it opens the pack. */
    @Test
    public void packsPageAndOpenForASignedInUser() throws Exception {
        ActivityPacks packs = open(ActivityPacks.class);
        waitForRows(packs, 10);
        letWorkersFinish(); // with few rows on screen, the grid asks for page 2 by itself
        PackViewHolder second = (PackViewHolder) list(packs).findViewHolderForAdapterPosition(1);
        assertEquals("۲۵,۰۰۰", second.price.getText().toString());
        tapPack(packs, 1);
        assertEquals("ActivitySignIn", nextScreen(packs));

        signedIn("09120000301", "زهرا");
        tapPack(packs, 1);
        ActivityDetailsPacks details = (ActivityDetailsPacks) openNext(packs);
        waitUntil(() -> text(details, R.id.title_details).equals("بسته نغمات ۲"));
        assertEquals("۲۵,۰۰۰", text(details, R.id.price_details));
        click(details, R.id.loginbtn);
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(G.baseUrl + "payment/request.php?&id=2&price=25000&mobile=09120000301&"));

        list(packs).scrollBy(0, 3000);
        waitUntil(() -> list(packs).getAdapter().getItemCount() == 12);
    }

    @Test
    public void boughtPackSaysSoAndIsNotSoldAgain() throws Exception {
        signedIn("09120000302", "زینب");
        stub.markBought("09120000302", 3);
        ActivityDetailsPacks details = details(3);
        assertEquals("بسته خریداری شده است.", text(details, R.id.loginbtn));
        click(details, R.id.loginbtn);
        assertEquals("بسته قبلا خریداری شده است.", toast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    static String payment(String action, String message) {
        Intent intent = new Intent(action).putExtra("msg_from_browser", message);
        ActivityPayment payment = open(ActivityPayment.class, intent);
        Intent next = shadowOf(payment).getNextStartedActivity();
        return next == null ? null : toast() + " -> " + next.getComponent().getShortClassName();
    }

    /** The browser's return shows the payment's result and goes back to the main screen. */
    @Test
    public void paymentResultsAreShownThenMain() {
        String action = "com.calrerex.taranomzekr.launchfrombrowser";
        assertEquals("لطفا وارد اکانت خود شوید -> .ActivityMain", payment(action, "1"));
        assertEquals("پرداخت با موفقیت انجام نپذیرفت. -> .ActivityMain", payment(action, "5"));
        assertEquals("خطا در تراکنش -> .ActivityMain", payment(action, "0"));
        assertEquals("پرداخت با مشکل مواجه شد -> .ActivityMain", payment(action, "7"));
        assertNull(payment(Intent.ACTION_VIEW, "1"));
    }
}
