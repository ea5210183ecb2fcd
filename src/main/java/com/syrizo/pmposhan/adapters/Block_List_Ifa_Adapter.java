/*
 * Backs a list of block rows in the custom_block_ifa layout, each row drawn from a string map in
 * the caller's list using the keys Block, No and Total. When getView is passed a recycled row, it
 * reads the cached ViewHolder from that row's tag. Otherwise it inflates the layout and caches the
 * lookups. In both cases it then sets the alternating background and the texts.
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

public class Block_List_Ifa_Adapter extends BaseAdapter {
    String cookname;
    private final Activity context;
    private final ArrayList<HashMap<String, String>> cook;


    public Block_List_Ifa_Adapter(Activity context, ArrayList<HashMap<String, String>> cook) {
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
        // Only this branch sets the tag, which is why the else branch can cast it back to
        // ViewHolder.
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.custom_block_ifa, null, true);
            viewHolder = new ViewHolder();
            viewHolder.slno = view.findViewById(R.id.rowno_block);
            viewHolder.blockName = view.findViewById(R.id.block_name);
            viewHolder.totalSchool = view.findViewById(R.id.reported_school);
            viewHolder.reportedSchools = view.findViewById(R.id.total);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Even positions take colorPrimary and odd ones colorPrimaryDark; both are set every time
        // because a recycled row would otherwise keep its old colour.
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
        // Ids and keys cross over: the view with id total gets No, while reported_school gets
        // Total.
        viewHolder.reportedSchools.setText(cook.get(position).get("No"));
        viewHolder.blockName.setText(cook.get(position).get("Block"));
        viewHolder.totalSchool.setText(cook.get(position).get("Total"));

        return view;
    }


}
