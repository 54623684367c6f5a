/*
 * Binds a list of MyBookingData into booking_itemcard rows showing service, time, date and status.
 * Tapping either the row's arrow image or the whole row layout starts SingleOrder with identical
 * extras taken from that row's booking. The list is kept by reference, so callers that change it
 * must notify the adapter themselves.
 */
package com.velvarix.abilect.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.abilect.Activities.SingleOrder;
import com.velvarix.abilect.POJO.MyBookingData;
import com.velvarix.abilect.R;

import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.ViewHolder> {
    private List<MyBookingData> my_data;
    private Context context;

    public BookingAdapter(Context context, List<MyBookingData> my_data) {
        this.context = context;
        this.my_data = my_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_itemcard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listeners below capture this row's booking; each bind replaces both
        // listeners, so a recycled holder never opens a previous booking.
        final MyBookingData pojo = my_data.get(position);
        holder.servicetype.setText(pojo.getServicename());
        holder.time.setText(pojo.getBooktime());
        holder.date.setText(pojo.getBookdate());
        holder.status.setText(pojo.getBookstatus());



        holder.nextpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,SingleOrder.class);
                intent.putExtra("activityname","Active Bookings");
                intent.putExtra("uid",pojo.getBooking_uid());
                intent.putExtra("id",pojo.getBookid());
                // Date and time are joined with nothing between them, so a date "D" and time "T"
                // arrive as "DT", one string with no separator.
                intent.putExtra("reportTime",pojo.getBookdate()+""+pojo.getBooktime());
                context.startActivity(intent);
            }
        });
        // Same extras as the arrow listener; a change to one must be mirrored here or the two taps
        // open different screens.
        holder.setlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,SingleOrder.class);
                intent.putExtra("activityname","Active Bookings");
                intent.putExtra("uid",pojo.getBooking_uid());
                intent.putExtra("id",pojo.getBookid());
                intent.putExtra("reportTime",pojo.getBookdate()+""+pojo.getBooktime());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }


    /**
     * Only date, time, status, servicetype, nextpage and setlayout are looked up; id, city,
     * address, country and cancel are never assigned here and stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView id, date,time,status,servicetype,city, address, country;
        ImageView nextpage;
        RelativeLayout setlayout;
        Button cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.setdate);
            time = itemView.findViewById(R.id.settime);
            setlayout=itemView.findViewById(R.id.mscreen);
            status = itemView.findViewById(R.id.setstatus);
            nextpage=itemView.findViewById(R.id.single_btn);
            servicetype = itemView.findViewById(R.id.setservice);
        }
    }
}
