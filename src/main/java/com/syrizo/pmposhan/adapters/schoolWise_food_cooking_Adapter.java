/*
 * Shows one list row per school with a serial number, the school name and the values under
 * "total_food", "fg_utilised" and "fg_left", read by those exact key strings. Rows are recycled:
 * ViewHolder keeps the five TextViews of a row, so findViewById runs only when a row view is first
 * inflated.
 */
package com.syrizo.pmposhan.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrizo.pmposhan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class schoolWise_food_cooking_Adapter extends BaseAdapter {
    private final Activity context;
    /**
     * One map per row, with the row position as its index; getCount reports the size of this list.
     */
    private final ArrayList<HashMap<String, String>> cook;
    String cookname;

    public schoolWise_food_cooking_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {

        this.context = context;
        this.cook = cook;

    }

    @Override
    public int getCount() {
        return cook.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map, so a caller that wants the row's data must
        // read the list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // stored as the tag. A recycled view already carries its holder.
        if (view == null) {
            view = context.getLayoutInflater().inflate(
                    R.layout.custom_food_cooking, null, true);
            holder = new ViewHolder();
            holder.slno_school = (TextView) view.findViewById(R.id.rowno_food);
            holder.school_name = (TextView) view.findViewById(R.id.school_name_food);
            holder.mdm_served = (TextView) view.findViewById(R.id.total_food);
            holder.totalPresent = (TextView) view.findViewById(R.id.utilised_food);
            holder.foodLeft = (TextView) view.findViewById(R.id.left_food);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Even positions get colorPrimary and odd ones get colorPrimaryDark, so position 0 is
        // primary and 1 is dark. The colour is set on every call because a recycled view keeps the
        // colour of its last row.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.colorPrimary);
        } else {
            view.setBackgroundResource(R.color.colorPrimaryDark);
        }

        // The serial shown is position + 1, so position 0 shows 1. A row whose School is the
        // empty string gets an empty serial. A null School is not equal to "" and is numbered.
        if (!"".equals(cook.get(position).get("School"))) {
            holder.slno_school.setText("" + (position + 1));

        } else {
            holder.slno_school.setText("");
        }
        // Every field is set on each call, so a recycled row never keeps values from the row it
        // showed before.
        holder.totalPresent.setText(cook.get(position).get("fg_utilised"));
        holder.school_name.setText(cook.get(position).get("School"));
        holder.mdm_served.setText(cook.get(position).get("total_food"));
        holder.foodLeft.setText(cook.get(position).get("fg_left"));
        return view;
    }

    static class ViewHolder {
        TextView slno_school;
        TextView school_name;
        TextView mdm_served;
        TextView totalPresent;
        TextView foodLeft;

    }


}
