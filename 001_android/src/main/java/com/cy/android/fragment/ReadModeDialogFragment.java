/*
 * Shows a single-choice list of read modes and reports the picked index to the enclosing
 * ReadSettingFragment. newInstance packs the titles, the preselected index and a type code into
 * the arguments bundle. onCreateDialog unpacks them and builds the AlertDialog. A click forwards
 * the index, with the type passed through unchanged, to doSelectReadMode and then dismisses the
 * dialog.
 */
package com.cy.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.cy.android.R;
import com.cy.android.settings.ReadSettingFragment;

public class ReadModeDialogFragment extends DialogFragment {

	public static ReadModeDialogFragment newInstance(
			String[] titles, int current, final int type) {
		
		ReadModeDialogFragment frag = new ReadModeDialogFragment();
		
		// Values go into the arguments bundle rather than fields, so the framework can rebuild the
		// dialog with the same list after it recreates the fragment.
		Bundle bundle = new Bundle();
		bundle.putStringArray("titles", titles);
		bundle.putInt("current", current);
		bundle.putInt("type", type);
		
		frag.setArguments(bundle);
		
		return frag;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	 
    	Bundle bundle = getArguments();
    	
    	String[] titles = bundle.getStringArray("titles");
    	int current = bundle.getInt("current");
    	final int type = bundle.getInt("type");
    	
        return new AlertDialog.Builder(getActivity())
        			.setTitle( R.string.dialog_title_set_read_mode )
        		    .setSingleChoiceItems(titles, current, new DialogInterface.OnClickListener() {
        		        public void onClick(DialogInterface dialog, int which) {

        		        	// A parent is found only when the dialog was added through a
        		        	// fragment's child manager. If there is none, or it is not a
        		        	// ReadSettingFragment, the choice is dropped but the dialog still
        		        	// closes.
        		        	Fragment fragment = getParentFragment();
        		        	if ( fragment!=null && fragment instanceof ReadSettingFragment ) {
        		        		((ReadSettingFragment) fragment).doSelectReadMode( which, type  );
        		        	} 
        		        	dialog.dismiss();
        		        }
        		    }).create();
    }	
}
