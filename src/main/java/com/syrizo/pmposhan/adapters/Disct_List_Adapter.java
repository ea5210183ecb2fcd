/*
 * Lists districts in the custom_list_mdm layout, one row per string map from the caller's list,
 * using the keys Dis, No, Total and mdm_served_0. The list calls getCount for the size and getView
 * for each visible row. getView inflates the layout only for a new row and caches the five text
 * views in a ViewHolder held in the view's tag; a recycled row reuses that holder.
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

public class Disct_List_Adapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<HashMap<String, String>> cook;


    public Disct_List_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
        this.context = context;
        this.cook = cook;
    }

    public int getCount() {
        return cook.size();
    }

    /**
     * Hands back the position boxed as an Integer rather than the map, matching getItemId.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView slno, totalSchool, chkSelect,  reportedSchools,mdmServedZero ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_list_mdm, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno);
            viewHolder.chkSelect = view.findViewById(R.id.dis_name);
            viewHolder.totalSchool = view.findViewById(R.id.no);
            viewHolder.reportedSchools = view.findViewById(R.id.total);
            viewHolder.mdmServedZero = view.findViewById(R.id.mdm_served_0);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Positions 0, 2 and 4 get colorPrimary, and 1, 3 and 5 get colorPrimaryDark; setting both
        // cases keeps recycled rows from carrying a stale colour.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.colorPrimary);
        } else {
            view.setBackgroundResource(R.color.colorPrimaryDark);
        }

        if(!"".equals(cook.get(position).get("Dis"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        // As with the ids, total shows No and no shows Total; mdm_served_0 gets the key of the
        // same name.
        viewHolder.reportedSchools.setText(cook.get(position).get("No"));
        viewHolder.chkSelect.setText(cook.get(position).get("Dis"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));
        viewHolder.mdmServedZero.setText(cook.get(position).get("mdm_served_0"));

        return view;
    }


}
