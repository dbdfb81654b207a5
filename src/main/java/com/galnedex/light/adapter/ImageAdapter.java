/*
 * Feeds a Gallery with thumbnails taken from a list of ImageUri objects, reusing rows through a
 * ViewHolder kept in each view's tag.
 */
package com.galnedex.light.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galnedex.R;
import com.galnedex.light.entities.ImageUri;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * Adapter for Galleries displaying images.
 * 
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument, so the caller's list is the
     * one read.
     */
    private List<ImageUri> uriList = new ArrayList<ImageUri>();
  
    public ImageAdapter(Context c, List<ImageUri> uriList) {
    	this.uriList = uriList;
        mContext = c;
    }
  
    @Override
	public int getCount() {
        return this.uriList.size();
    }
    
    
    @Override
	public Object getItem(int position) {
        return position;
    }
 
    public int getImage(int position) {
        return position;
    }
 
    public int getImageSelected(int position) {
        return position;
    }
 
    @Override
	public long getItemId(int position) {
        return position;
    }
    
    private class ViewHolder {
    	ImageView image;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // check if a recycled view is passed
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            convertView = mInflater.inflate(R.layout.gallery_image, parent, false);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image.setBackgroundResource(R.drawable.transparent_background);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        try {
            // This runs on both new and recycled rows so a reused view shows this position's
            // thumbnail. On failure the error is logged and the row keeps whatever image it had.
            holder.image.setImageURI(this.uriList.get(position).getThumbUri());
        } catch(Exception e) {
        	Log.e("Error","Exception " + e.getStackTrace());
        }  
        // Each cell is set to 80 by 80 on every bind, and Gallery.LayoutParams takes these sizes
        // in pixels.
        convertView.setLayoutParams(new Gallery.LayoutParams(80, 80));
        return convertView;
    }
}
