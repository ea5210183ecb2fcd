/*
 * Adapts the caller's list of string maps to rows of the custom_block_cch layout, one per block,
 * showing the keys Block, No and Total with a serial number. For a new row, getView inflates the
 * layout and caches its text views in a ViewHolder set as the tag. For a recycled row, it takes
 * the cached holder from that view. It then fills the holder.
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

public class Cch_Block_List_Adapter extends BaseAdapter {
    String cookname;
    private final Activity context;
    /**
     * Not copied: getCount returns this list's current size, so the count stays in step with what
     * getView indexes.
     */
    private final ArrayList<HashMap<String, String>> cook;


    public Cch_Block_List_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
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
        TextView slno, totalSchool, blockName,  reportedSchools;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_block_cch, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno_block);
            viewHolder.blockName = view.findViewById(R.id.dis_name);
            viewHolder.totalSchool = view.findViewById(R.id.no);
            viewHolder.reportedSchools = view.findViewById(R.id.total);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The background is set on every call, even or odd, since a recycled view arrives with the
        // colour of its previous row.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.colorPrimary);
        } else {
            view.setBackgroundResource(R.color.colorPrimaryDark);
        }

        if(!"".equals(cook.get(position).get("Block"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        // The total view holds No and the no view holds Total.
        viewHolder.reportedSchools.setText(cook.get(position).get("No"));
        viewHolder.blockName.setText(cook.get(position).get("Block"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));

        return view;
    }


}
