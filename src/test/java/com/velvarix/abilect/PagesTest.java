/*
 * Covers the drawer's pages and related parts. JustifiedTextView's layout is checked by recording
 * each word it draws. The About, Careers, Terms, Payment, Privacy and Contact pages are checked
 * for their text and for links that start a view intent. The Help Center's rows and back arrows
 * are walked, and the push service's notification is checked. Pages open through
 * HomeActivity.onNavigationItemSelected and are read from the frame container after the main
 * looper idles, and each navigation step is checked by the page's fragment class.
 */
package com.velvarix.abilect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.HelpCenter.CannotSignIn;
import com.velvarix.abilect.HelpCenter.HelpCenterFragment;
import com.velvarix.abilect.HelpCenter.PaymentOptions.DuplicateCharges;
import com.velvarix.abilect.HelpCenter.PaymentOptions.HowDoesAblilectChangeAccount;
import com.velvarix.abilect.HelpCenter.PaymentOptions.OutstandingPayments;
import com.velvarix.abilect.HelpCenter.PaymentOptions.PayWithCash;
import com.velvarix.abilect.HelpCenter.PaymentOptions.PaymentOption;
import com.velvarix.abilect.HelpCenter.PaymentOptions.ReviewAccount;
import com.velvarix.abilect.HelpCenter.PaymentOptions.UnrecognisedCharge;
import com.velvarix.abilect.HelpCenter.PaymentOptions.UpdatePaymentMethod;
import com.velvarix.abilect.HelpCenter.PaymentOptions.UpdatedReceipt;
import com.velvarix.abilect.HelpCenter.UpdateAccountSettings;
import com.velvarix.abilect.HelpCenter.passwordManagment.LostPassword;
import com.velvarix.abilect.HelpCenter.passwordManagment.PasswordManagemnt;
import com.velvarix.abilect.HelpCenter.passwordManagment.PupdatePassword;
import com.velvarix.abilect.HelpCenter.passwordManagment.ResetLink;
import com.velvarix.abilect.HelpCenter.whatIsAbilect.WhatisAbilectFragment;
import com.velvarix.abilect.Utils.JustifiedTextView;
import com.velvarix.abilect.Utils.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PagesTest extends AppTest {

    /** What a JustifiedTextView draws: each word, where it starts and ends, and its baseline. */
    private static final class Word {
        final String text;
        /**
         * fontSpacing is the paint's line distance at draw time; the line step should equal it
         * plus the set line spacing.
         */
        final float left, right, baseline, fontSpacing;

        Word(String text, float left, float right, float baseline, float fontSpacing) {
            this.text = text;
            this.left = left;
            this.right = right;
            this.baseline = baseline;
            this.fontSpacing = fontSpacing;
        }
    }

    private static List<Word> draw(JustifiedTextView view, int width) {
        // An exact width with an unbounded height lets the view size its height to its wrapped
        // lines; the layout then uses that height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        final List<Word> words = new ArrayList<>();
        // The height is floored at 1 because Bitmap.createBitmap rejects a zero height, which a
        // view with no lines could measure. Only drawText(String, float, float, Paint) is
        // recorded, so words drawn through any other overload would be missing from the list.
        view.draw(new Canvas(Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A word's right edge is its x plus its width measured with the same paint, e.g. x
                // 0 and width 42 give right 42.
                words.add(new Word(text, x, x + paint.measureText(text), y, paint.getFontSpacing()));
            }
        });
        return words;
    }

    private static String words(JustifiedTextView view) {
        StringBuilder text = new StringBuilder();
        // Lays the text out at width 600 and joins the words with single spaces, ignoring line
        // breaks, so callers can match the start or end of a page's text.
        for (Word word : draw(view, 600)) text.append(text.length() == 0 ? "" : " ").append(word.text);
        return text.toString();
    }

    @Test
    public void justifiedTextSpreadsEachLineButTheLastToTheFullWidth() {
        // Two paragraphs split at the newline: the first ends with "customer." and the second is
        // "Come join us!".
        JustifiedTextView view = new JustifiedTextView(context, "We are a fast-growing, highly motivated team and we would love "
                + "your help in making our service truly special for every customer.\nCome join us!");
        view.setWordSpacing(15f);
        view.setLineSpacing(10f);
        List<Word> words = draw(view, 300);
        List<List<Word>> lines = new ArrayList<>();
        for (Word word : words) {
            // A new line starts whenever the baseline changes. Exact float comparison works
            // because all words of one line share the same y.
            if (lines.isEmpty() || lines.get(lines.size() - 1).get(0).baseline != word.baseline) lines.add(new ArrayList<>());
            lines.get(lines.size() - 1).add(word);
        }
        assertTrue(lines.size() >= 3);
        // The step between the first two lines is the reference every later line must match.
        float lineStep = lines.get(1).get(0).baseline - lines.get(0).get(0).baseline;
        for (int i = 0; i < lines.size(); i++) {
            List<Word> line = lines.get(i);
            assertEquals(0f, line.get(0).left, 0.01f);
            // Each gap between neighbouring words is at least the set word spacing of 15, within
            // 0.01.
            for (int w = 1; w < line.size(); w++) assertTrue(line.get(w).left - line.get(w - 1).right >= 15f - 0.01f);
            // A paragraph's last line is not stretched; that is the final line or the one ending
            // in "customer.". Its first gap stays exactly 15, while every other line must end at
            // 300 within half a pixel.
            boolean paragraphEnd = i == lines.size() - 1 || line.get(line.size() - 1).text.equals("customer.");
            if (!paragraphEnd) assertEquals(300f, line.get(line.size() - 1).right, 0.5f);
            else assertEquals(15f, line.get(1).left - line.get(0).right, 0.01f);
            if (i > 0) assertEquals(lineStep, line.get(0).baseline - lines.get(i - 1).get(0).baseline, 0.01f);
        }
        // The line step is font spacing plus the set 10, e.g. a font spacing of 20 puts baselines
        // 30 apart.
        assertEquals(words.get(0).fontSpacing + 10f, lineStep, 0.01f);
    }

    private HomeActivity openPage(int item) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(item));
        // The 100 ms of looper time lets the selected page reach the frame before its visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, home.findViewById(R.id.frame).getVisibility());
        return home;
    }

    private static JustifiedTextView justified(HomeActivity home, int container) {
        // Reads child 0 of the container and casts it, so a different first view fails the cast
        // and an empty container yields null.
        return (JustifiedTextView) ((ViewGroup) home.findViewById(container)).getChildAt(0);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void assertLink(HomeActivity home, int link, String url) {
        click(home.findViewById(link));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link must start a view intent whose data is exactly the page's URL.
        assertEquals(url, view.getDataString());
    }

    @Test
    public void drawerPagesShowTheirTextAndLinks() {
        HomeActivity about = openPage(R.id.about_us);
        assertEquals("About us", HomeActivity.toolbar.getTitle().toString());
        assertTrue(words(justified(about, R.id.aboutuscontentView)).startsWith("ABILECT is Europe’s trusted"));
        for (int box : new int[]{R.id.aboutuscontentView2, R.id.contentthree, R.id.contentfour, R.id.contentfive}) {
            // The null check catches an empty container; any other wrong view already fails the
            // cast in justified.
            assertTrue(justified(about, box) != null);
        }
        HomeActivity careers = openPage(R.id.careers);
        assertTrue(words(justified(careers, R.id.text2)).endsWith("careers@company.example"));
        HomeActivity terms = openPage(R.id.tnc);
        assertTrue(words(justified(terms, R.id.tnc_txt)).endsWith("Thank you for using Abilect!"));
        assertLink(terms, R.id.viewMoreTermsNconditn, "http://company.example/about/terms/?lang=en");
        HomeActivity payment = openPage(R.id.paymentpolicy);
        // The payment, privacy and contact texts may sit in any TextView under the frame, so shows
        // searches for their string resources.
        assertTrue(shows(payment.findViewById(R.id.frame), context.getString(R.string.payment_policy_text)));
        assertLink(payment, R.id.viewMorePayPolicy, "http://company.example/about/payment/?lang=en");
        HomeActivity privacy = openPage(R.id.privacypolicy);
        assertTrue(shows(privacy.findViewById(R.id.frame), context.getString(R.string.privacy_policy_text)));
        assertLink(privacy, R.id.privacyLink, "http://company.example/about/privacy/?lang=en");
        HomeActivity contact = openPage(R.id.contact_us);
        assertEquals("Contact us", HomeActivity.toolbar.getTitle().toString());
        assertTrue(shows(contact.findViewById(R.id.frame), context.getString(R.string.contact_text)));
    }

    private static boolean shows(View view, String text) {
        // Depth-first search that returns on the first TextView whose whole text equals the
        // string; a partial match does not count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Fragment page(HomeActivity home) {
        // Idling first lets a pending fragment transaction finish, so the lookup sees the page a
        // tap has just opened.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps a row of the page shown and expects the page it opens. */
    private static void open(HomeActivity home, int row, Class<? extends Fragment> expected) {
        // page is read twice: before the tap to find the row in the current page, and after it to
        // get the new page.
        click(page(home).getView().findViewById(row));
        assertEquals(expected, page(home).getClass());
    }

    /** Taps the toolbar's back arrow and expects the page it leads to. */
    private static void back(HomeActivity home, Class<? extends Fragment> expected) {
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The back arrow is an ImageButton child of the toolbar; every ImageButton found is
            // clicked, so if there were more than one, each would be clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        assertEquals(expected, page(home).getClass());
    }

    @Test
    public void helpCenterRowsOpenTheirPagesAndTheArrowsLeadBack() {
        HomeActivity home = openPage(R.id.help_center);
        // The Help Center is a tree: each row opens a page, and the arrow leads back to its parent
        // page.
        assertEquals(HelpCenterFragment.class, page(home).getClass());
        open(home, R.id.hAbilect, WhatisAbilectFragment.class);
        assertTrue(shows(page(home).getView(), context.getString(R.string.help_what_text)));
        back(home, HelpCenterFragment.class);
        open(home, R.id.h_cannot_signin, CannotSignIn.class);
        back(home, HelpCenterFragment.class);
        open(home, R.id.h_update_account, UpdateAccountSettings.class);
        back(home, HelpCenterFragment.class);

        open(home, R.id.h_forget, PasswordManagemnt.class);
        int[] passwordRows = {R.id.fp_quesOne, R.id.fp_quesTwo, R.id.fp_quesThree};
        Class<?>[] passwordPages = {LostPassword.class, ResetLink.class, PupdatePassword.class};
        for (int i = 0; i < passwordRows.length; i++) {
            // The two arrays pair by index, so row i must open page i. asSubclass fails if an
            // entry is not a Fragment.
            open(home, passwordRows[i], passwordPages[i].asSubclass(Fragment.class));
            back(home, PasswordManagemnt.class);
        }
        // After the password pages, the arrow on PasswordManagemnt leads up one more level, to the
        // Help Center root.
        back(home, HelpCenterFragment.class);

        open(home, R.id.h_payment, PaymentOption.class);
        int[] paymentRows = {R.id.pOne, R.id.ptwo, R.id.pThree, R.id.pFour, R.id.pFive, R.id.pSix, R.id.pSeven, R.id.pEight};
        // The eight payment rows map to these eight pages in the same order.
        Class<?>[] paymentPages = {UpdatePaymentMethod.class, ReviewAccount.class, HowDoesAblilectChangeAccount.class,
                OutstandingPayments.class, PayWithCash.class, UpdatedReceipt.class, DuplicateCharges.class, UnrecognisedCharge.class};
        for (int i = 0; i < paymentRows.length; i++) {
            open(home, paymentRows[i], paymentPages[i].asSubclass(Fragment.class));
            back(home, PaymentOption.class);
        }
        back(home, HelpCenterFragment.class);
    }

    private static Bundle message(boolean withNotification) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "server");
        bundle.putString("booking", "ABL0002");
        if (withNotification) {
            // These gcm.n keys give the RemoteMessage a notification part; without them the
            // message carries only data. The "from" and "booking" keys are present either way.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "Booking update");
            bundle.putString("gcm.n.body", "Your cleaner is on the way");
        }
        return bundle;
    }

    @Test
    public void pushMessageWithANotificationShowsIt() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage(message(false)));
        // A message with data only posts no notification.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(new RemoteMessage(message(true)));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification is posted with id 1. Its title is "App", not the payload's title, while
        // its text is the payload's body.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("my_channel_01", notification.getChannelId());
        // The channel named on the notification must also exist in the NotificationManager.
        assertTrue(manager.getNotificationChannel("my_channel_01") != null);
        assertEquals("App", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your cleaner is on the way", notification.extras.getString(Notification.EXTRA_TEXT));
        // The shadow returns the intent saved in the content PendingIntent, which must open
        // HomeActivity when the notification is tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
