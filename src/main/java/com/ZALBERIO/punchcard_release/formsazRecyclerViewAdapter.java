/*
 * Shows a form described by a JSON string, one row per field, each row either a text box or a
 * dropdown, and collects the answers. The constructor parses the JSON with Gson into rs_formsazs,
 * whose Data list supplies the titles, hints and options. Answers live in the static list
 * Myobjet.rq_formsazs. Binding adds one entry per row until the last row is bound, and dropdown
 * choices and typed text write into the entry at that row's index. getValues then fills in each
 * field's definition and turns every entry into a JSONObject.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.Rq.Rq_formsaz;
import com.ZALBERIO.punchcard_release.data.Rs.Rs_formsaz;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class formsazRecyclerViewAdapter extends RecyclerView.Adapter<formsazRecyclerViewAdapter.ViewHolder> {
    Rs_formsaz rs_formsazs = new Rs_formsaz();
    Gson gson1 = new Gson();
    /**
     * Output list that getValues fills.
     */
    ArrayList<JSONObject> response =new ArrayList<>();
    private String mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Context mcontext;
    // data is passed into the constructor
    formsazRecyclerViewAdapter(Context context, String data) {
        this.mInflater = LayoutInflater.from(context);
        // Gson maps the JSON onto Rs_formsaz, and the resulting Data list sets the row count.
        this.rs_formsazs = gson1.fromJson(data, Rs_formsaz.class);
        this.mcontext =context;
    }
    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.accordion_item, parent, false);
        return new ViewHolder(view);
    }
    // binds the data to the views in each row
    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        // While create_formsaz is false, each bind appends a new answer entry, so the first pass
        // over rows 0..n-1 builds one entry per field. The flag is set after the last row, so
        // later rebinds during scrolling reuse the existing entries.
        if(!Myobjet.create_formsaz) {
            Myobjet.rq_formsazs.add(new Rq_formsaz());
        }
        // Final copy of the row index, captured by the dropdown listener.
        final int pos =position ;
        holder.title.setText(rs_formsazs.Data.get(position).Title);


        if(!rs_formsazs.Data.get(position).IsRequired){
            holder.force.setVisibility(View.GONE);
        }
        if (rs_formsazs.Data.get(position).IsDropdown ){
            holder.field.setVisibility(View.GONE);
            holder.hint.setVisibility(View.GONE);
            List<String> categories = new ArrayList<String>();
            // Copies the options into a new list for the ArrayAdapter.
            for (int i = 0; i < rs_formsazs.Data.get(position).DropdownItemsArray.size(); i++) {
                categories.add(rs_formsazs.Data.get(position).DropdownItemsArray.get(i));
            }
            ArrayAdapter  dataAdapter=new ArrayAdapter<String>(mcontext,R.layout.spinner_item,categories);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item);
            holder.dropdown.setAdapter(dataAdapter);
            holder.dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int posdrop, long id)
                {

                    // Copies the field's definition from the parsed form into its answer entry. It
                    // also stores the chosen option's index (posdrop, used to restore the choice
                    // on rebind) and the chosen option's text as Value.
                    Myobjet.rq_formsazs.get(pos).Index = pos;
                    Myobjet.rq_formsazs.get(pos).posdrop = posdrop;
                    Myobjet.rq_formsazs.get(pos).DropdownItems = rs_formsazs.Data.get(pos).DropdownItems;
                    Myobjet.rq_formsazs.get(pos).DropdownItemsArray = rs_formsazs.Data.get(pos).DropdownItemsArray;
                    Myobjet.rq_formsazs.get(pos).Hint = rs_formsazs.Data.get(pos).Hint;
                    Myobjet.rq_formsazs.get(pos).Id =  rs_formsazs.Data.get(pos).Id;
                    Myobjet.rq_formsazs.get(pos).IsDropdown = rs_formsazs.Data.get(pos).IsDropdown;
                    Myobjet.rq_formsazs.get(pos).IsRequired =  rs_formsazs.Data.get(pos).IsRequired;
                    Myobjet.rq_formsazs.get(pos).JustDigit =  rs_formsazs.Data.get(pos).JustDigit;
                    Myobjet.rq_formsazs.get(pos).Title = rs_formsazs.Data.get(pos).Title;
                    Myobjet.rq_formsazs.get(pos).Value = holder.dropdown.getSelectedItem().toString();

                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0)
                {

                }
            });

            // Restores the saved choice; if looking up the entry throws, the first option is
            // selected instead.
            try {
                holder.dropdown.setSelection(Myobjet.rq_formsazs.get(pos).posdrop);
            }catch (Exception e){
                holder.dropdown.setSelection(0);
            }

        }else {
            holder.dropdown.setVisibility(View.GONE);
            // The hint is shown only when it is not empty.
            if(!rs_formsazs.Data.get(position).Hint.isEmpty()){
                holder.hint.setVisibility(View.VISIBLE);
            }else {
                holder.hint.setVisibility(View.GONE);
            }
            holder.hint.setText(rs_formsazs.Data.get(position).Hint);

            // JustDigit switches the keyboard to numbers only.
            if(rs_formsazs.Data.get(position).JustDigit){
                holder.field.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else {
                holder.field.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            try {
                // Restores text typed earlier. This also fires the watcher, which writes the same
                // text back into the entry. On an exception the field keeps whatever the recycled
                // view held.
                holder.field.setText(Myobjet.rq_formsazs.get(pos).Value);
            }catch (Exception e){

            }
        }

        // After the last row has been bound, no further entries are appended.
        if(position == rs_formsazs.Data.size() -1){
            Myobjet.create_formsaz=true;
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The row count comes from the parsed form, not from the answer list.
        return rs_formsazs.Data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView title;
        TextView force;
        EditText field;
        TextView hint;
        Spinner dropdown;
        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            force = itemView.findViewById(R.id.force);
            dropdown = itemView.findViewById(R.id.dropdown);
            field = itemView.findViewById(R.id.field);
            hint = itemView.findViewById(R.id.hint);
            // The typed text goes to the entry of the row shown, so a row scrolled away keeps it.
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition is -1 while the holder is not bound to a row. The range
                    // check also skips rows whose entry has not been appended yet.
                    int row = getAdapterPosition();
                    if (row >= 0 && row < Myobjet.rq_formsazs.size()) {
                        Myobjet.rq_formsazs.get(row).Value = s.toString();
                    }
                }
            });
        }


    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // responds to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Dropdown entries are already filled by onItemSelected, and the text of text entries as it
     * was typed. Text entries get their other fields here.
     */
    public ArrayList<JSONObject> getValues() {
        // The loop runs over the answer list but indexes the parsed form with the same i, so the
        // two lists must line up one entry per field.
        for (int i = 0; i < Myobjet.rq_formsazs.size(); i++) {
            if (!rs_formsazs.Data.get(i).IsDropdown ){
                Myobjet.rq_formsazs.get(i).Index = i;
                Myobjet.rq_formsazs.get(i).DropdownItems = rs_formsazs.Data.get(i).DropdownItems;
                Myobjet.rq_formsazs.get(i).DropdownItemsArray = rs_formsazs.Data.get(i).DropdownItemsArray;
                Myobjet.rq_formsazs.get(i).Hint = rs_formsazs.Data.get(i).Hint;
                Myobjet.rq_formsazs.get(i).Id = rs_formsazs.Data.get(i).Id;
                Myobjet.rq_formsazs.get(i).IsDropdown = rs_formsazs.Data.get(i).IsDropdown;
                Myobjet.rq_formsazs.get(i).IsRequired = rs_formsazs.Data.get(i).IsRequired;
                Myobjet.rq_formsazs.get(i).JustDigit = rs_formsazs.Data.get(i).JustDigit;
                Myobjet.rq_formsazs.get(i).Title = rs_formsazs.Data.get(i).Title;
            }
            try {
                // Gson writes the entry as JSON text, which org.json parses back into a
                // JSONObject. An entry that fails to parse is logged and left out of the result.
                response.add( new JSONObject(gson1.toJson(Myobjet.rq_formsazs.get(i), Rq_formsaz.class)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
