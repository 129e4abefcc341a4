/*
 * Turns the fragment's shared list of Inspoar items into rows with a checkbox and the brand title.
 * Ticked brands are kept in two places: the static Filter_Frag.fltr list and a comma-joined string
 * under "MyUserChoice" in the "MyUserChoice" preferences file. Each row restores its tick from the
 * saved string when drawn, and each tap edits the static list, clears the whole preferences file
 * and writes the list back as the new string. Rows are matched to choices by title text only.
 */
package com.privozo.sabthing2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Filter_Frag_Adapter extends BaseAdapter {
	
	Context context;
	private Activity activity;
	private LayoutInflater inflater;
	SharedPreferences sharedpreferences;
	/**
	 * Same list object the fragment fills, so getCount follows it after notifyDataSetChanged.
	 */
	private List<Inspoar> InspoItems;

	ArrayList<HashMap<String, String>> data;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	HashMap<String, String> resultp = new HashMap<String, String>();
	/**
	 * Used only to reach the static fltr list.
	 */
	Filter_Frag fltrs = new Filter_Frag();
	ArrayList<String> selectedItems = new ArrayList<String>();
	public static final String MyPREFERENCES = "MyUserChoice" ;

	public Filter_Frag_Adapter(Context context, Activity activity, List<Inspoar> InspoItems) {
		this.context = context;
		this.activity = activity;
		this.InspoItems = InspoItems;
	}

	@Override
	public int getCount() {
		return InspoItems.size();
	}

	@Override
	public Object getItem(int location) {
		return InspoItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an item's id changes if the list order changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater and image loader are fetched lazily, on the first row drawn.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as it is; its title and tick are reset below.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.fltr_itm, null);

		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();
		final Inspoar m = InspoItems.get(position);

		final CheckBox ck = (CheckBox) convertView.findViewById(R.id.checkBox1);

		final TextView br = (TextView) convertView.findViewById(R.id.code);
		br.setText(m.getTitle());

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            // Restores the checkbox from the saved string alone; a recycled row starts unticked.
            // String.split drops the trailing empty piece, so "A,B," gives ["A","B"].
            ck.setChecked(false);
            if (sharedpreferences.contains("MyUserChoice".toString())) {
                String choices = sharedpreferences.getString("MyUserChoice".toString(), "");
                if (!TextUtils.isEmpty(choices)) {
                    selectedItems.clear();
                    selectedItems.addAll(Arrays.asList(choices.split(",")));
                    for (int k = 0; k < selectedItems.size(); k++) {
                        String currentItem = m.getTitle();
                        if (selectedItems.contains(currentItem)) {
                            ck.setChecked(true);
                        } else {
                            ck.setChecked(false);
                        }
                    }
                }
            }


		ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox toggles before its click listener runs, so isChecked here is the
				// state after the tap.
				if (ck.isChecked() == false) {
						for (int i = 0; i < fltrs.fltr.size(); i++) {
							// Only an entry equal to the row title is this row's; stepping back after
							// a removal keeps the next entry from being skipped.
							if (br.getText().toString().equals(fltrs.fltr.get(i))) {
								fltrs.fltr.remove(i--);
								// Clearing the whole file and then writing one key leaves only
								// MyUserChoice in it; with fltr ["A","B"] and A unticked, the
								// saved string becomes "B,".
								RemoveF();
								String listString = "";

								for (String s : fltrs.fltr)
								{
									listString += s + ",";
								}
								SharedPreferences.Editor prefEditor = sharedpreferences.edit();

								prefEditor.putString("MyUserChoice".toString(), listString);
								prefEditor.commit();
							}
						}
				} else if (ck.isChecked() == true){
					// With fltr ["A"] and B ticked, the list becomes ["A","B"] and the saved
					// string "A,B,".
					fltrs.fltr.add(m.getTitle());
					RemoveF();

					String listString = "";

					for (String s : fltrs.fltr)
					{
						listString += s + ",";
					}
					SharedPreferences.Editor prefEditor = sharedpreferences.edit();

					prefEditor.putString("MyUserChoice".toString(), listString);
					prefEditor.commit();
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Removes every key in the MyUserChoice preferences file, not just the choice string.
	 */
	public void RemoveF(){
		SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}

}
