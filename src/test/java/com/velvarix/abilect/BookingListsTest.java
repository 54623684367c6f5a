/*
 * Checks the booking screens against the seeded server data. It covers Home's four booking lists
 * and their placeholders, a booking's detail screen with its map and cancel action, the messages
 * screen, the invoice dialogs and the payment form. Each test builds the activity, waits on the
 * main looper for the server's answers, and then compares view texts, visibilities, started
 * intents and the server's rows.
 */
package com.velvarix.abilect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvarix.abilect.Activities.BookServiceActivity;
import com.velvarix.abilect.Activities.HomeActivity;
import com.velvarix.abilect.Activities.PaymentActivity;
import com.velvarix.abilect.Activities.SingleOrder;
import com.velvarix.abilect.Activities.TicketActivity;
import com.velvarix.abilect.Utils.PrefUtils;
import com.velvarix.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class BookingListsTest extends AppTest {
    /**
     * The four RecyclerView ids on Home.
     */
    private static final int[] LISTS = {R.id.list, R.id.pendinglist, R.id.list_history, R.id.listCancleHistory};

    private static int rows(HomeActivity home, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) home.findViewById(list)).getAdapter();
        // A list without an adapter yet counts as 0 rows, so waits can poll before data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View row(HomeActivity home, int list, int position) {
        RecyclerView recycler = home.findViewById(list);
        // A holder exists only once its row is laid out, so the wait covers the layout pass after
        // the data arrives.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int visibility(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void everyListFillsFromTheServerAndARowOpensTheBooking() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Seeded counts are 2, 1, 1 and 1 rows.
        waitFor(() -> rows(home, R.id.list) == 2 && rows(home, R.id.pendinglist) == 1
                && rows(home, R.id.list_history) == 1 && rows(home, R.id.listCancleHistory) == 1);
        View first = row(home, R.id.list, 0);
        assertEquals("Plumbing", text(first, R.id.setservice));
        assertEquals("Pending", text(first, R.id.setstatus));
        assertEquals("Tutoring", text(row(home, R.id.pendinglist, 0), R.id.psetservice));
        assertEquals("108", text(row(home, R.id.pendinglist, 0), R.id.ptotalAmount));
        assertEquals("Tom, 0783334455", text(row(home, R.id.list_history, 0), R.id.providerName));
        assertEquals("ABL0005", text(row(home, R.id.listCancleHistory, 0), R.id.hId));
        // With data present, every placeholder is hidden.
        for (int placeholder : new int[]{R.id.dummy_booking, R.id.dText, R.id.dummyView}) {
            assertEquals(View.GONE, visibility(home, placeholder));
        }

        // A row click opens SingleOrder with the booking's uid and numeric id as extras, the same
        // pair openBooking passes.
        click(first);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleOrder.class.getName(), open.getComponent().getClassName());
        assertEquals("ABL0001", open.getStringExtra("uid"));
        assertEquals("1", open.getStringExtra("id"));
    }

    @Test
    public void placeholdersWhenSignedOutOrWithoutBookings() {
        HomeActivity signedOut = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Signed out: each list shows a login prompt and is itself hidden.
        assertEquals(View.VISIBLE, visibility(signedOut, R.id.dummybook_login));
        assertEquals(View.GONE, visibility(signedOut, R.id.dummybook_service));
        assertEquals(View.VISIBLE, visibility(signedOut, R.id.pending_login));
        assertEquals(View.VISIBLE, visibility(signedOut, R.id.hDummyLogin));
        assertEquals(View.VISIBLE, visibility(signedOut, R.id.tvCancel_));
        for (int list : new int[]{R.id.list, R.id.pendinglist, R.id.listCancleHistory}) {
            assertEquals(View.GONE, visibility(signedOut, list));
        }

        // A second customer who has no bookings in the seed data, so the lists stay empty and the
        // no-booking placeholders show.
        new com.velvarix.abilect.SessionManager.SessionManagement(context).createLoginSession("Ben", "Roth", "ben@example.com",
                "0787654321", "2", "Rue du Rhone 5", "1204", "Geneva", "Switzerland", "46.2044", "6.1432");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity empty = screen.get();
        // Waits until every placeholder has switched to its signed-in, no-data form.
        waitFor(() -> visibility(empty, R.id.dummybook_service) == View.VISIBLE && visibility(empty, R.id.dText) == View.VISIBLE
                && visibility(empty, R.id.dummyView) == View.VISIBLE && visibility(empty, R.id.listCancleHistory) == View.GONE);
        assertEquals(View.GONE, visibility(empty, R.id.dummybook_login));
        assertEquals(View.GONE, visibility(empty, R.id.hDummyLogin));
        assertEquals(View.VISIBLE, visibility(empty, R.id.hDummyS));
        assertEquals(View.VISIBLE, visibility(empty, R.id.tvCancel));
        for (int list : LISTS) assertEquals(0, rows(empty, list));

        // Once Ben has booked, coming back shows his booking in place of the placeholder.
        Intent book = new Intent(context, BookServiceActivity.class).putExtra("serviceid", "1")
                .putExtra("bookingdate", "2027-01-15").putExtra("bookingtime", "09:30");
        click(Robolectric.buildActivity(BookServiceActivity.class, book).setup().get().findViewById(R.id.next_btn_book));
        // The server then holds 6 bookings: the 5 seeded plus this one.
        waitFor(() -> ApiServer.rows("bookings").size() == 6);
        // Pause then resume is expected to make Home reload, so the new booking appears without
        // recreating the activity.
        screen.pause().resume();
        waitFor(() -> rows(empty, R.id.list) == 1);
        assertEquals(View.VISIBLE, visibility(empty, R.id.list));
        assertEquals(View.GONE, visibility(empty, R.id.dummy_booking));
    }

    @Test
    public void pendingBookingDetailsAndCancelling() {
        signIn();
        SingleOrder order = openBooking("ABL0001", "1");
        View screen = order.getWindow().getDecorView();
        assertEquals("Plumbing", text(screen, R.id.s_servicetype));
        // Date and time are joined by a comma with no space.
        assertEquals("2026-12-20,09:00", text(screen, R.id.sodate));
        // Address, city and zip code are joined by ", ".
        assertEquals("Bahnhofstrasse 10, Zurich, 8001", text(screen, R.id.so_loc));
        // Pending means no supplier, so its panel is hidden; the map still gets one marker.
        assertEquals(View.GONE, screen.findViewById(R.id.supplierDetail).getVisibility());
        assertEquals(1, map(order).markers.size());

        click(screen.findViewById(R.id.cancleRequest));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The alert names the booking's uid, and row 0 of bookings, this booking, is now
        // cancelled.
        assertEquals("Your booking ABL0001 has been cancelled.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Cancelled", ApiServer.rows("bookings").get(0).get("booking_status"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A new Home shows the move: the cancelled list grows from 1 to 2 and the first list
        // shrinks from 2 to 1.
        waitFor(() -> rows(home, R.id.listCancleHistory) == 2 && rows(home, R.id.list) == 1);
    }

    @Test
    public void assignedBookingShowsTheSupplierTheMarkerAndLeadsToMessages() {
        signIn();
        SingleOrder order = openBooking("ABL0002", "2");
        View screen = order.getWindow().getDecorView();
        assertEquals("Task Assigned", text(screen, R.id.so_status));
        // An assigned booking shows the supplier as "name, mobile", hides cancel, and stores the
        // supplier id in PrefUtils.
        assertEquals("Marco, 0781112233", text(screen, R.id.supName));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.supplierDetail).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cancleRequest).getVisibility());
        assertEquals("7", PrefUtils.getInstance(context).getSupplierId());
        GoogleMap map = map(order);
        // Terrain map, one marker at the booking's coordinates, camera zoom 15.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType);
        MarkerOptions marker = map.markers.get(0);
        assertEquals("Service Location", marker.getTitle());
        assertEquals(47.36, marker.getPosition().latitude, 1e-9);
        assertEquals(8.55, marker.getPosition().longitude, 1e-9);
        assertEquals(15f, map.camera.zoom, 0f);

        click(screen.findViewById(R.id.sendMsg));
        Intent chat = shadowOf(order).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), chat.getComponent().getClassName());
        // The extras carry the numeric id and the date-time string.
        assertEquals("2", chat.getStringExtra("Id"));
        assertEquals("2026-12-21,10:30", chat.getStringExtra("reportTime"));
    }

    @Test
    public void messagesLoadSendAndReload() {
        signIn();
        Intent intent = new Intent(context, TicketActivity.class).putExtra("Id", "2").putExtra("Uid", "ABL0002")
                .putExtra("reportTime", "2026-12-21,10:30");
        TicketActivity chat = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.chat_recycler_view);
        // Two seeded messages: the supplier's comes first and is aligned to the start, the
        // customer's comes second and is aligned to the end.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View supplier = list.getAdapter().getView(0, null, list);
        View customer = list.getAdapter().getView(1, null, list);
        assertEquals("I will be there at 10:30.", text(supplier, R.id._get));
        assertEquals("Thank you, the door code is 1234.", text(customer, R.id._get));
        assertTrue((((LinearLayout) supplier).getGravity() & android.view.Gravity.START) == android.view.Gravity.START);
        assertTrue((((LinearLayout) customer).getGravity() & android.view.Gravity.END) == android.view.Gravity.END);

        EditText input = chat.findViewById(R.id.tchat_input_msg);
        // Whitespace only sends nothing, so the count reaches 3 only through the real text below.
        input.setText("   ");
        click(chat.findViewById(R.id.tchat_send_msg));
        input.setText("See you tomorrow");
        click(chat.findViewById(R.id.tchat_send_msg));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Message Send", ShadowToast.getTextOfLatestToast());
        // After sending, the input is cleared and the server holds 3 messages, the new one last,
        // in column customer_msg.
        assertEquals("", input.getText().toString());
        List<Map<String, String>> messages = ApiServer.rows("messages");
        assertEquals(3, messages.size());
        assertEquals("See you tomorrow", messages.get(2).get("customer_msg"));
    }

    private static Dialog invoice(View row, int link) {
        // Opens the invoice dialog from a row link, takes the latest dialog and waits until its
        // final amount is filled in.
        click(row.findViewById(link));
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> text(dialog.getWindow().getDecorView(), R.id.finalAmmount).length() > 0);
        return dialog;
    }

    @Test
    public void invoicesShowTheFiguresWithTheComputedVat() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> rows(home, R.id.pendinglist) == 1 && rows(home, R.id.list_history) == 1);
        View pending = invoice(row(home, R.id.pendinglist, 0), R.id.show_invoice).getWindow().getDecorView();
        assertEquals("ABL0003", text(pending, R.id.booking_udi));
        // Worked: 80 + 30 − 10 gives 100, 8% of it is 8.0, and 100 + 8.0 is the 108 total.
        assertEquals("80", text(pending, R.id.scTotal));
        assertEquals("30", text(pending, R.id.adTotal));
        assertEquals("10", text(pending, R.id.dTotal));
        assertEquals("VAT(8)%", text(pending, R.id.vatBaseCharge));
        assertEquals("8.0", text(pending, R.id.vatTotal));
        assertEquals("108", text(pending, R.id.finalAmmount));

        View completed = invoice(row(home, R.id.list_history, 0), R.id.viewInvoice).getWindow().getDecorView();
        assertEquals("ABL0004", text(completed, R.id.booking_udi));
        // Same base of 80 + 30 − 10 = 100: 5% is 4.0, total 84.
        assertEquals("VAT(5)%", text(completed, R.id.vatBaseCharge));
        assertEquals("4.0", text(completed, R.id.vatTotal));
        assertEquals("84", text(completed, R.id.finalAmmount));
    }

    @Test
    public void payNowPostsTheCardAndTheBillingStandInAnswersUnpaid() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> rows(home, R.id.pendinglist) == 1);
        // Pay now on the pending row opens PaymentActivity, and PrefUtils holds the booking uid
        // and amount before the form is filled.
        click(row(home, R.id.pendinglist, 0).findViewById(R.id.paynow_));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals("ABL0003", PrefUtils.getInstance(context).getBookingId());
        assertEquals("108", PrefUtils.getInstance(context).getAmmount());
        ((EditText) pay.findViewById(R.id.nameOnCard)).setText("Anna Keller");
        ((EditText) pay.findViewById(R.id.cardNo)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.month)).setText("12");
        ((EditText) pay.findViewById(R.id.year)).setText("2029");
        ((EditText) pay.findViewById(R.id.cvv)).setText("123");
        click(pay.findViewById(R.id.getpayment));
        // The server records each card post in payments(); the fields below show what the screen
        // sent.
        waitFor(() -> ApiServer.payments().size() == 1);
        Map<String, String> payment = ApiServer.payments().get(0);
        assertEquals("1", payment.get("customer_id"));
        assertEquals("ABL0003", payment.get("booking_id"));
        assertEquals("108", payment.get("amount"));
        assertEquals("4111111111111111", payment.get("cardNumber"));
        assertEquals("Anna Keller", payment.get("holderName"));
        assertEquals("123", payment.get("csv"));
        // Row 2 of bookings, the pending one, is marked "Payment Pending".
        assertEquals("Payment Pending", ApiServer.rows("bookings").get(2).get("booking_status"));
        // The server answers that it takes no payments, so the screen shows that toast and stays
        // open.
        waitFor(() -> "Payment not taken: this server takes no payments".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }
}
