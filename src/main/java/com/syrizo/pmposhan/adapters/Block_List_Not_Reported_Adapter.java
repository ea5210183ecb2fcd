/*
 * Shows blocks with their not-reported counts. Each row of the caller's list is a string map, read
 * by Block, Total and not_reported and drawn into custom_block_not_reported. The list asks
 * getCount for the size and getView for each visible row. getView inflates or recycles the row
 * view, caches its text views in a ViewHolder tag, then colours and fills the row.
 */
package com.syrizo.pmposhan.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrizo.pmposhan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Block_List_Not_Reported_Adapter extends BaseAdapter {
    String cookname;
    private final Activity context;
    private final ArrayList<HashMap<String, String>> cook;


    public Block_List_Not_Reported_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
        this.context = context;
        this.cook = cook;
    }

    public int getCount() {
        return cook.size();
    }

    /**
     * The item is just the boxed position, and the id equals the position, so neither carries the
     * row's map; callers look data up in the list by index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView slno, totalSchool, blockName, notreportedSchools;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_block_not_reported, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno_block_not_reported);
            viewHolder.blockName = view.findViewById(R.id.block_name);
            viewHolder.totalSchool = view.findViewById(R.id.total);
            viewHolder.notreportedSchools = view.findViewById(R.id.not_reported_block);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.colorPrimary);
        } else {
            view.setBackgroundResource(R.color.colorPrimaryDark);
        }

        // The serial number is position plus one, computed as an int before the string append, so
        // row 0 shows "1". A Block value of exactly "" leaves the cell empty, while a missing key
        // does not.
        if(!"".equals(cook.get(position).get("Block"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        viewHolder.notreportedSchools.setText(cook.get(position).get("not_reported"));
        viewHolder.blockName.setText(cook.get(position).get("Block"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));

        return view;
    }


}
