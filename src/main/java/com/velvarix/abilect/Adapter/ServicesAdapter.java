/*
 * Backs a grid of services in which each cell shows a service name and an image that Picasso loads
 * from the service's URL. The displayed list lives in the static mGridData. Both the constructor
 * and setGridData replace it, so every ServicesAdapter instance reads whichever list was set last.
 */
package com.velvarix.abilect.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velvarix.abilect.POJO.Services;
import com.velvarix.abilect.R;

import java.util.ArrayList;

/**
 * ArrayAdapter for the services grid. getCount, getItem and getView read mGridData, not the base
 * adapter's list.
 */
public class ServicesAdapter  extends ArrayAdapter {
    private Context mContext;
    private int layoutResourceId ;
    /**
     * Because this field is static, one list is shared by all instances and by any code that reads
     * ServicesAdapter.mGridData directly.
     */
    public static ArrayList<Services> mGridData = new ArrayList<Services>();
    public ServicesAdapter(@NonNull Context context,  @LayoutRes int resource, @NonNull ArrayList<Services> objects) {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.mContext = context;
        this.mGridData = objects;
    }
    /**
     * getCount and getItem read mGridData too, so the grid follows the list given here.
     */
    public void setGridData(ArrayList<Services> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridData.get(position);
    }
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new cell is inflated; a recycled convertView is rebound below with the item at
        // the new position.
        if (convertView == null ) {
            // The context is cast to Activity, so the adapter must be built with an Activity, or
            // the first inflation throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.single_service_card, parent, false);
        }

        if(mGridData != null && mGridData.size() !=0 ){
            Services item = mGridData.get(position);
            TextView s_Name = convertView.findViewById(R.id.service_name);
            s_Name.setText(item.getServiceName());
            ImageView s_img = convertView.findViewById(R.id.service_img);
            // Picasso loads the image asynchronously. On a recycled ImageView, the new request
            // replaces any pending one, so a cell does not end up with an earlier item's image.
            Picasso.get().load(item.getServiceImgUrl()).into(s_img);
        }
        return convertView;
    }
}
