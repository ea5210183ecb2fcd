/*
 * Fills an Android list with one row per block. Each row comes from a string map in the caller's
 * list, read under the keys Block, No, Total and mdm_not_served_block. getCount gives the row
 * total and getView builds each visible row. getView inflates custom_block only when no recycled
 * row is offered, keeps the row's text views in a ViewHolder stored as the view's tag, then
 * colours and fills the row.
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

public class Block_List_Adapter extends BaseAdapter {
    String cookname;
    private final Activity context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list are what later
     * getCount and getView calls read.
     */
    private final ArrayList<HashMap<String, String>> cook;


    public Block_List_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
        this.context = context;
        this.cook = cook;
    }

    public int getCount() {
        return cook.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView slno, totalSchool, blockName, blockServedZero, reportedSchools;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_block, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno_block);
            viewHolder.blockName = view.findViewById(R.id.dis_name);
            viewHolder.totalSchool = view.findViewById(R.id.no);
            viewHolder.reportedSchools = view.findViewById(R.id.total);
            viewHolder.blockServedZero = view.findViewById(R.id.block_served_0);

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

        // The serial number is one-based and is shown only when Block is not the empty string; a
        // missing key yields null, which still gets a number. The int sum runs before the string
        // append, so position 4 shows "5".
        if(!"".equals(cook.get(position).get("Block"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        // Ids and keys cross here: the view with id total shows No, and the view with id no shows
        // Total.
        viewHolder.reportedSchools.setText(cook.get(position).get("No"));
        viewHolder.blockName.setText(cook.get(position).get("Block"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));
        viewHolder.blockServedZero.setText(cook.get(position).get("mdm_not_served_block"));

        return view;
    }


}
