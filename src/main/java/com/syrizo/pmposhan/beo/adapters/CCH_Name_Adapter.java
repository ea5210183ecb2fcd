/*
 * Binds two parallel string lists into numbered rows of the cch_custom layout, with one row per
 * entry of cook. The row position indexes both lists, so cch_school must hold at least as many
 * entries as cook. getView reuses a recycled row through the ViewHolder stored in its tag instead
 * of inflating it and looking up its views again.
 */
package com.syrizo.pmposhan.beo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrizo.pmposhan.R;
import com.syrizo.pmposhan.sessions.SharedPreferenceClass;

import java.util.ArrayList;

public class CCH_Name_Adapter extends BaseAdapter {

    private final Activity context;
    private final ArrayList<String> cook;

    SharedPreferenceClass sharedPreferenceClass;
    String cookname;
    private final ArrayList<String> cch_school;

    public CCH_Name_Adapter(Activity context, ArrayList<String> cook, ArrayList<String> cch_school) {

        this.context = context;
        this.cook = cook;
        this.cch_school = cch_school;
    }

    @Override
    public int getCount() {
        // The row count comes from cook alone, so an empty cook list gives an empty list even when
        // cch_school has entries.
        return cook.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than an element of either list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        TextView chkSelect,school_name,sl_no;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // With a null root the attach flag has no effect, and the inflated row is returned
            // unattached for the list to add.
            rowView = inflater.inflate(R.layout.cch_custom, null, true);

            // Configure view holder
            holder = new ViewHolder();
            holder.chkSelect = (TextView) rowView.findViewById(R.id.chbox1);
            holder.school_name = (TextView) rowView.findViewById(R.id.school_name);

            holder.sl_no = (TextView) rowView.findViewById(R.id.slNo);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Even positions get colorPrimary and odd ones get colorPrimaryDark. This runs on every
        // bind, not only on inflation, because a recycled row keeps whichever stripe it had
        // before.
        if(position%2==0){

            rowView.setBackgroundResource(R.color.colorPrimary);
        }
        else {
            rowView.setBackgroundResource(R.color.colorPrimaryDark);
        }
        // Numbering is one-based: position 0 shows "1.".
        holder.sl_no.setText((position+1)+".");

        holder.chkSelect.setText(cook.get(position));

        holder.school_name.setText(cch_school.get(position));

        return rowView;
    }


}
