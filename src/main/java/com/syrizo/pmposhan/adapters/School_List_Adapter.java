/*
 * Builds school rows in the custom_school layout from string maps in the caller's list, read by
 * School, No, Total, mobile_no and Reason. getCount reports the list size and getView produces
 * each visible row. A new row is inflated and its six text views cached in a ViewHolder set as the
 * view's tag. A recycled row returns that holder through getTag before being recoloured and
 * filled.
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

public class School_List_Adapter extends BaseAdapter {
    String cookname;
    private final Activity context;
    /**
     * Kept by reference, so getView indexes the same list the caller still holds.
     */
    private final ArrayList<HashMap<String, String>> cook;


    public School_List_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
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
         * Each field is looked up once per inflated row; mdm_served is bound to id no and
         * totalPresent to id total.
         */
        TextView slno_school, mdm_served, school_name, totalPresent,mobile_no,ifa_reason;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_school, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno_school = view.findViewById(R.id.rowno_school);
            viewHolder.school_name = view.findViewById(R.id.dis_name);
            viewHolder.mdm_served = view.findViewById(R.id.no);
            viewHolder.totalPresent = view.findViewById(R.id.total);
            viewHolder.mobile_no = view.findViewById(R.id.mobile_no);
            viewHolder.ifa_reason = view.findViewById(R.id.ifa_reason);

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

        // The serial depends only on School, not on the other keys. It is position plus one, so
        // position 3 shows "4", and it is cleared only when School equals "".
        if(!"".equals(cook.get(position).get("School"))){
            viewHolder.slno_school.setText(position+1+"");
        } else {
            viewHolder.slno_school.setText("");
        }
        viewHolder.totalPresent.setText(cook.get(position).get("Total"));
        viewHolder.school_name.setText(cook.get(position).get("School"));
        viewHolder.mdm_served.setText(cook.get(position).get("No"));
        viewHolder.mobile_no.setText(cook.get(position).get("mobile_no"));
        viewHolder.ifa_reason.setText(cook.get(position).get("Reason"));

        return view;
    }


}
