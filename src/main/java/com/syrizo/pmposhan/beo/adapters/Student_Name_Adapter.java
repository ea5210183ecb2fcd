/*
 * Builds one summary row per entry of daily_status from five parallel lists, all indexed by row
 * position, so each list must hold at least daily_status.size() entries. Each row shows a
 * one-based number, the school name and the total. It then shows either the served count or, when
 * that day's status is false, a zero and the not-served reason. Rows alternate between two
 * background colours.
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

public class Student_Name_Adapter extends BaseAdapter {

    private final Activity context;
    private final ArrayList<Boolean> daily_status;

    String[] reason={"Grain not available","Fund not available","CCH not present","Fuel not available"};

    SharedPreferenceClass sharedPreferenceClass;
    String cookname;
    private final ArrayList<String> cch_school;
    ArrayList<String> total_student;
    ArrayList<String> student_served;
    ArrayList<String> not_served;

    public Student_Name_Adapter(Activity context, ArrayList<Boolean> daily_status, ArrayList<String> cch_school, ArrayList<String> total_student, ArrayList<String> student_served, ArrayList<String> not_served) {

        this.context = context;
        this.daily_status = daily_status;
        this.cch_school = cch_school;
        this.total_student = total_student;
        this.student_served = student_served;
        this.not_served = not_served;
    }

    @Override
    public int getCount() {
        // daily_status alone sets the row count.
        return daily_status.size();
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
        TextView chkSelect,school_name,sl_no,total_student,reson;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.student_custom, null, true);

            // Configure view holder
            holder = new ViewHolder();
            holder.chkSelect = (TextView) rowView.findViewById(R.id.chbox1);
            holder.school_name = (TextView) rowView.findViewById(R.id.school_name);
            holder.reson = (TextView) rowView.findViewById(R.id.reson);
            holder.total_student = (TextView) rowView.findViewById(R.id.total_student);

            holder.sl_no = (TextView) rowView.findViewById(R.id.sl_no);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // This is set on every bind because a recycled row keeps the stripe it was last given.
        // Position 0 gets colorPrimary and position 1 gets colorPrimaryDark.
        if(position%2==0){

            rowView.setBackgroundResource(R.color.colorPrimary);
        }
        else {
            rowView.setBackgroundResource(R.color.colorPrimaryDark);
        }
        holder.sl_no.setText((position+1)+".");

        // The comparison unboxes the Boolean, so a null entry throws NullPointerException. For
        // true, student_served is shown and reson is cleared, so a recycled row loses any earlier
        // reason.
        if(daily_status.get(position)==true){
            holder.chkSelect.setText(student_served.get(position));
            holder.reson.setText("");
        }
        else {

            // A false status shows a served count of "0" whatever student_served holds, alongside
            // the reason from not_served.
            holder.chkSelect.setText("0");
            holder.reson.setText(not_served.get(position));
        }

        holder.school_name.setText(cch_school.get(position));
        holder.total_student.setText(total_student.get(position));

        return rowView;
    }
}
