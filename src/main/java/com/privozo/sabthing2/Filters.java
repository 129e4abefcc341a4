/*
 * Hosts the filter screen with Apply and Clear actions. On creation it reloads the static
 * Filter_Frag.fltr list from the saved comma-joined choice string, so the list matches what was
 * stored. Clear empties the preferences file and closes. Apply opens Filtered with the same hd,
 * mhd and type extras when a non-empty choice is saved, closes when the saved string is empty, and
 * stays open when no string is saved.
 */
package com.privozo.sabthing2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Filters extends FragmentActivity {

	private String foru;
	private String cati;
	private String tcati;
    private TextView apl;
    private TextView clr;
    Filter_Frag fltrs = new Filter_Frag();
	public List<Filter_Frag> fltr = new ArrayList<>();
	private ArrayList<String> newArrayList = new ArrayList<>();
	ArrayList<String> selectedItems = new ArrayList<String>();
	public static final String MyPREFERENCES = "MyUserChoice" ;
	SharedPreferences sharedpreferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fltrs);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		cati = getIntent().getStringExtra("hd");
		foru = getIntent().getStringExtra("mhd");
		tcati = getIntent().getStringExtra("type");
		apl = (TextView) findViewById(R.id.applyf);
		clr = (TextView) findViewById(R.id.clral);
        // This is the static list itself, so the clear and reload below change the very list the
        // adapter edits.
        newArrayList = Filter_Frag.getArrayList();
        // The static list starts as the saved choice, so brands cleared or chosen before do not come back.
        newArrayList.clear();
        // Empty pieces are skipped, e.g. "A,,B," gives ["A","B"]; with nothing saved, "" splits to
        // one empty piece and the list ends empty.
        for (String choice : sharedpreferences.getString("MyUserChoice", "").split(","))
            if (!choice.isEmpty()) newArrayList.add(choice);
        
        clr.setOnClickListener( new OnClickListener() {
     		
            @Override
            public void onClick(View v) {
				// Clears the preferences file; the static fltr list follows it when Filters opens again.
				RemoveF();
				finish();
            }
        });

        
		apl.setOnClickListener( new OnClickListener() {
			
            @Override
            public void onClick(View v) { 
            	String choices = sharedpreferences.getString("MyUserChoice".toString(), "");
               	selectedItems.addAll(Arrays.asList(choices.split(",")));
               	sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                // When the key is missing, as after Clear, the tap does nothing and the screen
                // stays open.
                if (sharedpreferences.contains("MyUserChoice".toString())) {
                    String choice = sharedpreferences.getString("MyUserChoice".toString(), "");
                    if (!TextUtils.isEmpty(choice)) {
                    	// The three extras are passed on under the names they arrived with, so
                    	// Filtered gets the same hd, mhd and type.
                    	Intent in2 = new Intent(Filters.this, Filtered.class);
    					in2.putExtra("hd", cati);
    					in2.putExtra("mhd", foru);
                        in2.putExtra("type", tcati);
    					startActivity(in2);
    					finish();
                    } else {
		    			finish();
                    }
                }
            }
        });

	}
	/**
	 * Removes every key in the file; both the adapter's rewrite and the reload in onCreate start
	 * from that empty state.
	 */
	public void RemoveF(){
		SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    finish();
	}

}
