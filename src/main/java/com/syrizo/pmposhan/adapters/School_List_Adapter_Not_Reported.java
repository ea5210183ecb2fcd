/*
 * Lists schools by name alone in the custom_school_not_reported layout, one row per string map of
 * the caller's list, reading only the School key. getView inflates the layout or reuses the
 * recycled row, caches the two text views in a ViewHolder on the tag, and alternates the
 * background by position parity. It then writes a serial and the name.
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

public class School_List_Adapter_Not_Reported extends BaseAdapter {
    String cookname;
    private final Activity context;
    private final ArrayList<HashMap<String, String>> cook;


    public School_List_Adapter_Not_Reported(Activity context, ArrayList<HashMap<String, String>> cook) {
        this.context = context;
        this.cook = cook;
    }

    public int getCount() {
        return cook.size();
    }

    /**
     * Returns the position, not the map, so a caller gets an index to look up in the list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView slno, schoolName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_school_not_reported, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno_school);
            viewHolder.schoolName = view.findViewById(R.id.school_name);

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

        // The serial is the one-based position, such as "2" for position 1; a School value equal
        // to "" leaves it blank.
        if(!"".equals(cook.get(position).get("School"))){
            viewHolder.slno.setText(position+1+"");
        } else {
            viewHolder.slno.setText("");
        }
        viewHolder.schoolName.setText(cook.get(position).get("School"));
        return view;
    }


}
