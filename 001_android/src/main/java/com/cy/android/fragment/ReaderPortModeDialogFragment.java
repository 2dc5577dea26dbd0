/*
 * Offers a single-choice list of portrait reading modes and passes the selected index to the
 * enclosing ReadSettingFragment. newInstance puts the titles and the currently selected index in
 * the arguments bundle. onCreateDialog rebuilds the list from that bundle and, on a click, calls
 * doSelectReaderPortMode with the index and true before dismissing.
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

public class ReaderPortModeDialogFragment extends DialogFragment {

	public static ReaderPortModeDialogFragment newInstance(
			String[] titles, int current) {
		
		ReaderPortModeDialogFragment frag = new ReaderPortModeDialogFragment();
		
		// These are stored as arguments so a framework-recreated instance shows the same titles
		// and the same preselected row.
		Bundle bundle = new Bundle();
		bundle.putStringArray("titles", titles);
		bundle.putInt("current", current);
				
		frag.setArguments(bundle);
		
		return frag;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	 
    	Bundle bundle = getArguments();
    	
    	String[] titles = bundle.getStringArray("titles");
    	int current = bundle.getInt("current");
    	
        return new AlertDialog.Builder(getActivity())
        			.setTitle(R.string.dialog_title_read_port_mode)
        		    .setSingleChoiceItems(titles, current, new DialogInterface.OnClickListener() {
        		        public void onClick(DialogInterface dialog, int which) {

        		        	Fragment fragment = getParentFragment();
        		        	// The selection is forwarded only when the dialog's parent is a
        		        	// ReadSettingFragment. Otherwise nothing is applied, although the
        		        	// dialog is still dismissed.
        		        	if ( fragment!=null && fragment instanceof ReadSettingFragment ) {
        		        		((ReadSettingFragment) fragment).doSelectReaderPortMode( which, true );
        		        	} 
        		        	dialog.dismiss();
        		        }
        		    }).create();
    }	
}
