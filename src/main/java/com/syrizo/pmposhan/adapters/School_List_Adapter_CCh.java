/*
 * Displays school rows in the custom_school_cch layout, taking School, No and Total from each
 * string map of the caller's list. For a new row, getView inflates the layout and caches its text
 * views in a ViewHolder stored as the tag. For a recycled row, it pulls that holder back. It then
 * sets the alternating background, the serial number and the texts.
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

public class School_List_Adapter_CCh extends BaseAdapter {
    String cookname;
    private final Activity context;
    private final ArrayList<HashMap<String, String>> cook;


    public School_List_Adapter_CCh(Activity context, ArrayList<HashMap<String, String>> cook) {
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
         * Bound once per inflated row to school_name, absent_days and cch_name, besides the
         * serial.
         */
        TextView slno, daysAbsent, schoolName, cchName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_school_cch, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno_school);
            viewHolder.schoolName = view.findViewById(R.id.school_name);
            viewHolder.daysAbsent = view.findViewById(R.id.absent_days);
            viewHolder.cchName = view.findViewById(R.id.cch_name);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // The colour is reset on every call because recycled rows keep their old background.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.colorPrimary);
        } else {
            view.setBackgroundResource(R.color.colorPrimaryDark);
        }

        // The serial is position plus one, so position 0 shows "1"; it is cleared when School is
        // the empty string.
        if(!"".equals(cook.get(position).get("School"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        // cch_name shows the No value and absent_days shows Total.
        viewHolder.cchName.setText(cook.get(position).get("No"));
        viewHolder.schoolName.setText(cook.get(position).get("School"));
        viewHolder.daysAbsent.setText(cook.get(position).get("Total"));

        return view;
    }


}
