/*
 * Lists a user's pending bookings in a RecyclerView, one card per MyPendingData entry, and wires
 * up each card's three actions. Binding fills the card from the entry. The invoice link opens a
 * dialog: its header is filled at once, and its charge rows are filled later, when a POST to
 * ApisList.ViewInvoice answers. The arrow button opens SingleOrder and the pay button opens
 * PaymentActivity, each passed the entry's identifiers as intent extras. The adapter keeps the
 * caller's list and reads it by position, so changes to that list need a matching notify call.
 */
package com.velvarix.abilect.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.Activities.PaymentActivity;
import com.velvarix.abilect.Activities.SingleOrder;
import com.velvarix.abilect.POJO.MyPendingData;
import com.velvarix.abilect.R;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingBookingAdapter extends RecyclerView.Adapter<PendingBookingAdapter.ViewHolder> {
    /**
     * The invoice dialog and both startActivity calls use this context.
     */
    private Context context;
    private List<MyPendingData> data;
    public PendingBookingAdapter(Context context, List<MyPendingData> data) {
        this.context = context;
        this.data = data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_bookingcard, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Final, so the listeners set below capture this position's entry. When a recycled holder
        // is bound again, setOnClickListener replaces the old listeners, so a card never acts on a
        // stale entry.
        final MyPendingData pojo = data.get(position);
        holder.sname.setText(pojo.getServiceN());
        holder.date.setText(pojo.getDate());
        holder.time.setText(pojo.getTime());
        // The grand total string is shown as given; the pay button passes the same value to
        // PaymentActivity.
        holder.rs.setText(pojo.getInvoiceGtotal());

        holder.viewInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showDialog();
            }

            private void showDialog() {
                // A new dialog is built on every click and is not kept after it is dismissed.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.invoicedetail);

                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.CENTER_HORIZONTAL;
                wmlp.gravity = Gravity.CENTER_VERTICAL;

                wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
              final   TextView uid = dialog.findViewById(R.id.booking_udi);
                final   TextView date = dialog.findViewById(R.id.invoive_dt);
              final   TextView baseCharge = dialog.findViewById(R.id.scBaseCharge);
               final TextView noHour = dialog.findViewById(R.id.scNoOfHour);
               final TextView scTotal = dialog.findViewById(R.id.scTotal);
                final TextView adBase = dialog.findViewById(R.id.adBaseCharge);
              final  TextView adNoHour = dialog.findViewById(R.id.adNoHour);
              final  TextView adTotal = dialog.findViewById(R.id.adTotal);
               final TextView dBase = dialog.findViewById(R.id.dBaseCharge);
               final TextView dNohour = dialog.findViewById(R.id.dNoHout);
                final TextView dTotal = dialog.findViewById(R.id.dTotal);
               final TextView vatBase = dialog.findViewById(R.id.vatBaseCharge);
               final TextView vatNoHour = dialog.findViewById(R.id.vatNoHour);
               final TextView vatTotal = dialog.findViewById(R.id.vatTotal);
                final TextView finalAmmount = dialog.findViewById(R.id.finalAmmount);


                // The header comes from the local entry before any request, so it shows even if
                // the request fails.
                uid.setText(pojo.getBookingId());
                date.setText(pojo.getDate()+", "+pojo.getTime());


                TextView cancel = dialog.findViewById(R.id.can);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                try {


                    // Volley delivers this callback on the main thread, so the dialog's views are
                    // set directly inside it.
                    StringRequest invoiceRequest = new StringRequest(Request.Method.POST, ApisList.ViewInvoice, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("getresponse", "" + response);
                            try {
                                JSONObject respons = new JSONObject(response);
                                String stat = respons.getString("status");
                                // Any status other than "true" leaves the charge rows empty and
                                // shows no message.
                                if (TextUtils.equals(stat, "true")) {

                                    JSONArray jsonArray = respons.getJSONArray("invoiceview");
                                    // Only the first invoice is read. An empty array throws here,
                                    // and the catch below reports it.
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);//first element array

                                   // getString throws when a key is missing; the catch below
                                   // handles that.
                                   String  invoice_price = jsonObject.getString("invoice_price");
                                    String invoice_duration = jsonObject.getString("invoice_duration");
                                   String invoice_scharges_unit = jsonObject.getString("invoice_sunit");
                                 String  invoice_scharges = jsonObject.getString("invoice_total");
                                     String  invoice_addcomnt= jsonObject.getString("invoice_addcomnt");
                                     String  invoice_addnl_amt = jsonObject.getString("invoice_addamt");
                                    String invoice_dis_amt = jsonObject.getString("invoice_disamt");
                                     String  invoice_vat_rate = jsonObject.getString("invoice_vatrate");
                                        String  invoice_vat_amount = jsonObject.getString("invoice_vatamt");
                                        String  invoice_currency = jsonObject.getString("invoice_currency");
                                   String  invoice_gtotal = jsonObject.getString("invoice_gtotal");



                                  // Integer.parseInt accepts only whole numbers, so an amount such
                                  // as "500.50" throws and ends in the catch. Example: a total of
                                  // 500, an additional amount of 50 and a discount of 30 give 500
                                  // + 50 - 30 = 520.
                                  int  total = (Integer.parseInt(invoice_scharges)+Integer.parseInt(invoice_addnl_amt) -Integer.parseInt(invoice_dis_amt));
                                  // The cast to double happens before the division, so the
                                  // fraction is kept. Example: 530 at rate 5 gives 2650 / 100 =
                                  // 26.5, not 26. With the earlier 520 it gives 26.0.
                                  double vat = ((double ) total * Integer.parseInt(invoice_vat_rate))/100;



                                    baseCharge.setText(invoice_price);
                                    noHour.setText(invoice_duration);
                                    scTotal.setText(invoice_scharges);
                                    adTotal.setText(invoice_addnl_amt);
                                    dTotal.setText(invoice_dis_amt);
                                    // A rate of 5 appears as "VAT(5)%".
                                    vatBase.setText("VAT("+invoice_vat_rate+")%");
                                    // Double.toString always shows a decimal part, so a whole
                                    // result appears as "26.0".
                                    vatTotal.setText(new Double(vat).toString());
                                    finalAmmount.setText(invoice_gtotal);

                                }
                            } catch (Exception e) {
                                // Any JSON or number failure leaves the dialog with just the
                                // header filled, and the user is told.
                                e.printStackTrace();
                                Toast.makeText(dialog.getContext(), "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(dialog.getContext(), "Connection Error", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Volley calls getParams when it builds the form-encoded POST body.
                            // Both identifiers of the entry are sent.
                            params.put("booking_id", pojo.getId());
                            params.put("booking_uid", pojo.getBookingId());
                            Log.d("getParams: ", "" + params.toString());
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // The empty map adds no extra headers to the request.
                            Map<String, String> headers = new HashMap<String, String>();
                            return headers;
                        }
                    };
                    // This empties the whole cache of the shared queue, not only entries for this
                    // endpoint, before the request is queued.
                    SingletonVolley.getInstance(dialog.getContext()).getRequestQueue().getCache().clear();

                    SingletonVolley.getInstance(dialog.getContext()).addToRequestQueue(invoiceRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The transparent window background lets the invoicedetail layout's own background
                // define how the dialog looks.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));

                // The dialog appears at once, before the response arrives, so the charge rows
                // start empty.
                dialog.show();
            }
        });
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SingleOrder receives a title string plus both identifiers, under the keys "uid"
                // and "id".
                Intent intent = new Intent(context, SingleOrder.class);
                intent.putExtra("activityname", "Pending Bookings");
                intent.putExtra("uid", pojo.getBookingId());
                intent.putExtra("id", pojo.getId());
                context.startActivity(intent);
            }
        });
        holder.paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PaymentActivity receives the booking id and the grand total string shown on the
                // card.
                Intent intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("bookingId", pojo.getBookingId());
                intent.putExtra("amount", pojo.getInvoiceGtotal());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * The card's views are looked up once per inflated card and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView id, sname, date, rs,time,viewInvoice;
        ImageView next;
        TextView paynow;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sname = itemView.findViewById(R.id.psetservice);
            date = itemView.findViewById(R.id.psetdate);
            time = itemView.findViewById(R.id.psettime);
            rs = itemView.findViewById(R.id.ptotalAmount);
            viewInvoice = itemView.findViewById(R.id.show_invoice);
            next = itemView.findViewById(R.id.psingle_btn);
            paynow = itemView.findViewById(R.id.paynow_);
        }
    }
}
