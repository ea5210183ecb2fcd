/*
 * Shows one row per name in cook, each with a check box labelled with the name and a spinner of
 * four fixed reasons. Both selections go into sparse maps keyed by row position and are read back
 * on each bind. Checks are stored through onCheckedChanged, and reasons through a spinner listener
 * made anew on every bind. Other code can read or change the checks through isChecked, setChecked
 * and toggle.
 */
package com.syrizo.pmposhan.beo.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrizo.pmposhan.R;
import com.syrizo.pmposhan.sessions.SharedPreferenceClass;

import java.util.ArrayList;

/**
 * Check states live in mCheckStates and chosen reasons in mReasons, keyed by row position, not in
 * the recycled views, so scrolling keeps them.
 */
public class CustomheadmasterAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{

    private final Activity context;
    private final ArrayList<String> cook;

    String[] reason_list={"Medical Reason","Personal Reason","Suspended","Other"};

    SharedPreferenceClass sharedPreferenceClass;
    String cookname;
    /**
     * Public and sized from cook at construction. Any position never touched reads as false
     * through the default passed to get.
     */
    public SparseBooleanArray mCheckStates;
    /**
     * Holds an index into reason_list for each position, and an absent position means index 0.
     */
    private final SparseIntArray mReasons = new SparseIntArray();
    public CustomheadmasterAdapter(Activity context, ArrayList<String> cook) {

        this.context = context;
        this.cook = cook;
        mCheckStates = new SparseBooleanArray(cook.size());
    }

    @Override
    public int getCount() {
        return cook.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        CheckBox chkSelect;
        Spinner reason;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.cooklist_custom, null, true);

            // Configure view holder
            holder = new ViewHolder();
            holder.chkSelect = (CheckBox) rowView.findViewById(R.id.chbox1);
            holder.reason = (Spinner) rowView.findViewById(R.id.reason);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.chkSelect.setText(cook.get(position));
        // Both tags must be set before setChecked below. The recycled check box still has this
        // adapter as its listener, and onCheckedChanged reads the tag to pick the position it
        // writes.
        holder.chkSelect.setTag(position);
        holder.reason.setTag(position);
        // For a row never touched, this unchecks the box, so a recycled view does not carry the
        // previous row's tick.
        holder.chkSelect.setChecked(mCheckStates.get(position, false));
        holder.chkSelect.setOnCheckedChangeListener(this);

        // This is rebuilt on every bind, then set back to the reason chosen for this position. A
        // recycled row's spinner still has its earlier bind's listener, which must not hear that.
        holder.reason.setOnItemSelectedListener(null);
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,reason_list);
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.reason.setAdapter(reasonAdapter);
        // With nothing stored for this position, index 0, the first reason, is selected.
        holder.reason.setSelection(mReasons.get(position, 0));

        holder.reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // position is the row captured by this bind, and pos is the chosen index in
                // reason_list.
                mReasons.put(position, pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }
        });

        return rowView;
    }

    public boolean isChecked(int position) {
        return mCheckStates.get(position, false);
    }

    public void setChecked(int position, boolean isChecked) {
        // Only the map changes, and a visible check box shows the new state once its row is bound
        // again.
        mCheckStates.put(position, isChecked);

    }

    public void toggle(int position) {
        setChecked(position, !isChecked(position));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The row position comes from the tag set in getView, not from the view's place in the
        // list.
        mCheckStates.put((Integer) buttonView.getTag(), isChecked);
    }

}
