/*
 * Renders a district list in the custom_dis_ifa layout, with each row's text taken from a string
 * map in the caller's list by the keys Dis, No and Total. When getView is handed a recycled row,
 * it fetches the cached ViewHolder from that row's tag. Otherwise it inflates the layout and
 * caches the views. It then colours the row by parity and fills it.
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

public class Disct_List_Ifa_Adapter extends BaseAdapter {
    private final Activity context;
    /**
     * Stored as given, so the list's size at call time drives getCount and every index getView
     * reads.
     */
    private final ArrayList<HashMap<String, String>> cook;


    public Disct_List_Ifa_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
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
        TextView slno, totalSchool, chkSelect,  reportedSchools ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_dis_ifa, null, true);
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

        // The serial is index plus one, built as an int before becoming text, so index 9 shows
        // "10"; a Dis equal to "" blanks it.
        if(!"".equals(cook.get(position).get("Dis"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        viewHolder.reportedSchools.setText(cook.get(position).get("No"));
        viewHolder.chkSelect.setText(cook.get(position).get("Dis"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));

        return view;
    }


}
