/*
 * Lists completed bookings in history_card rows with status, uid, service, date and time, address,
 * provider and total. Tapping a row's invoice text builds a fresh dialog, wires its close button,
 * queues a POST for that booking's invoice through SingletonVolley and shows the dialog at once.
 * The response listener later fills the dialog's figure views, computing the VAT amount locally
 * from the returned totals; failures only produce a toast.
 */
package com.velvarix.abilect.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvarix.abilect.POJO.MyHistoryData;
import com.velvarix.abilect.R;
import com.velvarix.abilect.Utils.ApisList;
import com.velvarix.abilect.Utils.SingletonVolley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CompletedHistoryAdapter extends RecyclerView.Adapter<CompletedHistoryAdapter.ViewHolder> {
    private List<MyHistoryData> my_data;
    private Context context;

    public CompletedHistoryAdapter(Context context,List<MyHistoryData> my_data) {
        this.context=context;
        this.my_data = my_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_card, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the invoice listener and the request's getParams read this row's booking when
        // the tap happens.
        final MyHistoryData pojo = my_data.get(position);
        holder.status.setText(pojo.getBookstatus());
        holder.id.setText(pojo.getBooking_uid());
        holder.servicetype.setText(pojo.getServicename());
        holder.date.setText(pojo.getBookdate() +", "+pojo.getBooktime() +"");
        // Address, city and zip code are joined with ", " in that order.
        holder.address.setText(pojo.getBookaddres()+", "+pojo.getBookcity()+", "+pojo.getBookzipcode());
        holder.providerN.setText(pojo.getProviderName() +", "+pojo.getProviderEmail());
        holder.amount.setText(pojo.getTotalAmmount());
        // A new listener is attached on every bind, replacing the previous one, so a recycled card
        // always opens the invoice of the booking currently bound.
        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
            // The views are looked up and captured before the request is queued so the
            // asynchronous response can write into them; because the request is only queued,
            // show() runs first and the charge figures stay blank until the response is handled.
            private void showDialog() {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.invoicedetail);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;

                TextView bookId = dialog.findViewById(R.id.booking_udi);
                TextView invoiceDate = dialog.findViewById(R.id.invoive_dt);
                final TextView serviceChargeBase = dialog.findViewById(R.id.scBaseCharge);
                final TextView serviceChargeNHour = dialog.findViewById(R.id.scNoOfHour);
                final TextView scTotal = dialog.findViewById(R.id.scTotal);
                final TextView adBaseCharge = dialog.findViewById(R.id.adBaseCharge);
                final TextView adNoHour = dialog.findViewById(R.id.adNoHour);
                final TextView adTotal = dialog.findViewById(R.id.adTotal);
                final TextView dBaseCharge = dialog.findViewById(R.id.dBaseCharge);
                final TextView dNoHour = dialog.findViewById(R.id.dNoHout);
                final TextView dTotal = dialog.findViewById(R.id.dTotal);
                final TextView vatBase = dialog.findViewById(R.id.vatBaseCharge);
                final TextView vatNoHour = dialog.findViewById(R.id.vatNoHour);
                final TextView vatTotal = dialog.findViewById(R.id.vatTotal);
                final TextView totalAmmont = dialog.findViewById(R.id.finalAmmount);

                // Booking uid and date/time are filled immediately from the row data; only the
                // charge figures wait for the network.
                bookId.setText(pojo.getBooking_uid());
                invoiceDate.setText(pojo.getBookdate() + ", "+pojo.getBooktime());
                TextView remove = dialog.findViewById(R.id.can);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                try{
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, ApisList.ViewInvoice,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("getresponse", "" + response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // The status field is compared as the string "true"; any
                                        // other value leaves the figures blank with no message.
                                        if (TextUtils.equals(jsonObject.getString("status"), "true")) {
                                            // Only the first invoiceview entry is used. An empty
                                            // array throws, the catch below reports it, and the
                                            // figures stay blank.
                                            JSONObject invoice = jsonObject.getJSONArray("invoiceview").getJSONObject(0);
                                            String scBaseCharge = invoice.getString("invoice_price");
                                            String scHour = invoice.getString("invoice_duration");
                                            // Values read and discarded still matter: getString
                                            // throws if the key is absent, so invoice_sunit,
                                            // invoice_addcomnt, invoice_vatamt and
                                            // invoice_currency must all be present or the whole
                                            // fill is abandoned with a "Connection Error" toast.
                                            invoice.getString("invoice_sunit");
                                            String scTot = invoice.getString("invoice_total");
                                            invoice.getString("invoice_addcomnt");
                                            String adBase = invoice.getString("invoice_addamt");
                                            String dBase = invoice.getString("invoice_disamt");
                                            String vatRate = invoice.getString("invoice_vatrate");
                                            invoice.getString("invoice_vatamt");
                                            invoice.getString("invoice_currency");
                                            String totalAmount = invoice.getString("invoice_gtotal");

                                            // VAT on (service total + additional - discount)
                                            int total  =Integer.parseInt(scTot)+Integer.parseInt(adBase)-Integer.parseInt(dBase);
                                            // Every amount must be a plain integer string; a value
                                            // such as "12.50" makes parseInt throw, and the catch
                                            // shows the toast with nothing filled.
                                            int vatpercentage=Integer.parseInt(vatRate);

                                            // Worked example: service total 100, additional 20,
                                            // discount 10 give total 110; at a rate of 5 the VAT
                                            // is 110*5/100.0 = 5.5. The 100.0 keeps the fraction
                                            // that integer division would drop.
                                            double vat=(double) total*vatpercentage/100.0;
                                            serviceChargeBase.setText(scBaseCharge);
                                            serviceChargeNHour.setText(scHour);
                                            scTotal.setText(scTot);
                                            adTotal.setText(adBase);
                                            dTotal.setText(dBase);
                                            // With a rate of 5 the label reads "VAT(5)%".
                                            vatBase.setText("VAT("+vatRate+")"+"%");
                                            // The shown VAT is the local figure in Double form,
                                            // e.g. "5.5" or "10.0"; the server's invoice_vatamt is
                                            // not displayed.
                                            vatTotal.setText(Double.valueOf(vat).toString());
                                            // The grand total is the server's invoice_gtotal as
                                            // given, not recomputed from the local VAT.
                                            totalAmmont.setText(totalAmount);
                                        }
                                    } catch (Exception e) {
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
                            Map<String, String> params = new HashMap<>();
                            params.put("booking_id", pojo.getBookid());
                            params.put("booking_uid",pojo.getBooking_uid());

                            Log.d("getParams: ", "" + params.toString());
                            return params;
                        }
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            return params;
                        }
                    };
                    // Clearing the whole shared cache on every tap also discards entries cached
                    // for other requests on this queue.
                    SingletonVolley.getInstance(dialog.getContext()).getRequestQueue().getCache().clear();
                    // The request goes through the SingletonVolley queue, whose cache is cleared
                    // just above.
                    SingletonVolley.getInstance(dialog.getContext()).addToRequestQueue(stringRequest);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Transparent window background so only the invoicedetail layout's own drawing is
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

    }
    @Override
    public int getItemCount() {
        return my_data.size();
    }
    /**
     * Holds the history_card views used by this adapter; nextpage, setlayout and country are never
     * assigned, and rating is looked up but not set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView nextpage;
        RelativeLayout setlayout;
        public TextView id, date,status,servicetype, address, country,providerN,rating,invoice,amount;
        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.hiDate);
            id = itemView.findViewById(R.id.hId);
            rating= itemView.findViewById(R.id.tvRating);
            address= itemView.findViewById(R.id.hiAdress);
            invoice= itemView.findViewById(R.id.viewInvoice);
            status = itemView.findViewById(R.id.hStatus);
            servicetype = itemView.findViewById(R.id.hService);
            providerN= itemView.findViewById(R.id.providerName);
            amount= itemView.findViewById(R.id.totalAmount);
        }
    }
}
