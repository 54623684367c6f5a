/*
 * Shows cancelled bookings in the history_card layout that completed history also uses. Each bind
 * hides the card's invoice, amount, provider, address, rating, location and service-provider views
 * and fills only status, booking uid, service name and a joined date and time. The list passed in
 * is held by reference, not copied.
 */
package com.velvarix.abilect.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.abilect.POJO.MyCancelBookingData;
import com.velvarix.abilect.R;

import java.util.List;

public class CanceledBookingAdapter extends RecyclerView.Adapter<CanceledBookingAdapter.ViewHolder> {
    private List<MyCancelBookingData> my_data;
    private Context context;

    public CanceledBookingAdapter(Context context,List<MyCancelBookingData> my_data) {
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
        // Every hidden view is set to GONE on each bind and never made visible, so recycled cards
        // stay consistent; showing any of them again means setting VISIBLE here for every row.
        final MyCancelBookingData data = my_data.get(position);
        holder.amount.setVisibility(View.GONE);
        holder.invoice.setVisibility(View.GONE);
        holder.providerN.setVisibility(View.GONE);
        holder.address.setVisibility(View.GONE);
        holder.tvRating.setVisibility(View.GONE);
        holder.tvServicep.setVisibility(View.GONE);
        holder.tvLocation.setVisibility(View.GONE);
        holder.viewInvoice.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.status.setText(data.getBookstatus());
        holder.id.setText(data.getBooking_uid());
        holder.servicetype.setText(data.getServicename());
        // Date and time are joined with " , ", so date D and time T show as "D , T"; the trailing
        // empty string adds nothing.
        holder.date.setText(data.getBookdate() +" , "+data.getBooktime()+"");
        holder.servicetype.setText(data.getServicename());
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    /**
     * Views are found by the history_card ids; nextpage, setlayout, country and rating are never
     * assigned and stay null, and every view hidden in onBindViewHolder must be looked up here or
     * that call throws a NullPointerException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView nextpage;
        RelativeLayout setlayout;
        public TextView id,tvServicep, date,status,servicetype, address, country,providerN,tvRating,invoice,amount,tvLocation,rating;
        LinearLayout viewInvoice;
        RatingBar ratingBar;
        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.hiDate);
            id = itemView.findViewById(R.id.hId);
            ratingBar = itemView.findViewById(R.id.ratingBar_fdk);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            tvServicep = itemView.findViewById(R.id.tvServiceP);
            viewInvoice=itemView.findViewById(R.id.ll);
            address= itemView.findViewById(R.id.hiAdress);
            tvRating= itemView.findViewById(R.id.tvRating);
            invoice= itemView.findViewById(R.id.viewInvoice);
            status = itemView.findViewById(R.id.hStatus);
            servicetype = itemView.findViewById(R.id.hService);
            providerN= itemView.findViewById(R.id.providerName);
            amount= itemView.findViewById(R.id.totalAmount);
        }
    }
}
