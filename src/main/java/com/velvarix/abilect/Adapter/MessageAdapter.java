/*
 * Renders a ticket's messages as a chat list, choosing a left-hand layout for a supplier message
 * and a right-hand one for a customer message. Each getView call inflates new views instead of
 * reusing convertView, so the per-row layout switch is never confused by recycling.
 */
package com.velvarix.abilect.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvarix.abilect.POJO.BeanTicketDetail;
import com.velvarix.abilect.R;
import com.velvarix.abilect.SessionManager.SessionManagement;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    Context context;
    ArrayList<BeanTicketDetail> objeList;
    SessionManagement sessionManagement;
    /**
     * Shared scratch field overwritten by every getView call; it holds only the text of the row
     * last built.
     */
    String value;
    public MessageAdapter(Context context, ArrayList<BeanTicketDetail> objeList)
    {
        this.context = context;
        this.objeList = objeList;
    }

    @Override
    public int getCount() {
        return objeList.size();
    }

    @Override
    public Object getItem(int position) {
        return objeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeanTicketDetail p = objeList.get(position);
        sessionManagement = new SessionManagement(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept only when both the customer and the supplier message are non-empty, since neither
        // branch then replaces it; that row shows the generate_message layout with no text set.
        convertView = inflater.inflate(R.layout.generate_message, parent, false);
        // The customer message is tested first, so a record with both messages empty shows as a
        // supplier message with empty text.
        if(p.getCustomer_msg().equalsIgnoreCase("")) {
            convertView = inflater.inflate(R.layout.left, parent, false);
            value = p.getSupplier_msg();

            TextView tvTitle = convertView.findViewById(R.id._get);

            Log.d("msgSupplier", "" + value);
            tvTitle.setText(value);
        }
        else  if(p.getSupplier_msg().equalsIgnoreCase("")) {
            convertView = inflater.inflate(R.layout.right, parent, false);
            value = p.getCustomer_msg();
            TextView tvTitle = convertView.findViewById(R.id._get);
            Log.d("msgCustomer", "" + value);
            tvTitle.setText(value);
        }
        return convertView;
    }
}
