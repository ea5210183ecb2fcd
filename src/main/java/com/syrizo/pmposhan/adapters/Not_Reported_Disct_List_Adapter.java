/*
 * Presents districts with their not-reported counts in the custom_dis_not_reported layout, one row
 * per string map in the caller's list, read by Dis, Total and not_reported. The list view pulls
 * the size from getCount and each visible row from getView. getView inflates or recycles the row,
 * keeps its text views in a ViewHolder tag, and fills them.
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

public class Not_Reported_Disct_List_Adapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<HashMap<String, String>> cook;


    public Not_Reported_Disct_List_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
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

    /**
     * Holds three values plus the serial: the view with id total gets Total, and not_reported_dist
     * gets not_reported.
     */
    static class ViewHolder {
        TextView slno, totalSchool, chkSelect,  notreportedSchools ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_dis_not_reported, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno);
            viewHolder.chkSelect = view.findViewById(R.id.dis_name);
            viewHolder.totalSchool = view.findViewById(R.id.total);
            viewHolder.notreportedSchools = view.findViewById(R.id.not_reported_dist);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Parity picks the background, and both branches run on recycled rows too, so a reused
        // view never keeps the previous row's colour.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.colorPrimary);
        } else {
            view.setBackgroundResource(R.color.colorPrimaryDark);
        }

        // Row index 0 shows "1"; only a Dis value equal to "" clears the serial.
        if(!"".equals(cook.get(position).get("Dis"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        viewHolder.notreportedSchools.setText(cook.get(position).get("not_reported"));
        viewHolder.chkSelect.setText(cook.get(position).get("Dis"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));

        return view;
    }


}
