/*
 * Turns the caller's list of string maps into district rows of the custom_dis_cch layout, reading
 * the keys Dis, No and Total. For each visible position, getView inflates a row or reuses the
 * recycled one and keeps its four text views in a ViewHolder on the view's tag. It then alternates
 * the row colour and writes the texts.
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

public class Cch_Disct_List_Adapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<HashMap<String, String>> cook;


    public Cch_Disct_List_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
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
        /**
         * chkSelect is a TextView bound to dis_name and carries the Dis text.
         */
        TextView slno, totalSchool, chkSelect,  reportedSchools;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_dis_cch, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno);
            viewHolder.chkSelect = view.findViewById(R.id.dis_name);
            viewHolder.totalSchool = view.findViewById(R.id.no);
            viewHolder.reportedSchools = view.findViewById(R.id.total);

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

        // Numbering follows the row index plus one, so index 2 reads "3". The number is blanked
        // only when Dis equals "", and a row with no Dis key still gets its number.
        if(!"".equals(cook.get(position).get("Dis"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        // The total view gets No and the no view gets Total.
        viewHolder.reportedSchools.setText(cook.get(position).get("No"));
        viewHolder.chkSelect.setText(cook.get(position).get("Dis"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));

        return view;
    }


}
