/*
 * Lets the user pick the reader orientation from a single-choice list and hands the chosen index
 * to the enclosing ReadSettingFragment. newInstance stores the titles and the preselected index in
 * the arguments bundle, and onCreateDialog reads them back to build the AlertDialog. Each click
 * calls doSelectReaderOrientation with the index and true, then dismisses the dialog.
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

public class ReaderOrientationDialogFragment extends DialogFragment {
	
	public static ReaderOrientationDialogFragment newInstance(
			String[] titles, int current) {
		
		ReaderOrientationDialogFragment frag = new ReaderOrientationDialogFragment();
		
		// Keeping these in the arguments bundle means the same list and selection return when the
		// framework recreates the fragment.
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
        			.setTitle( R.string.dialog_title_set_reader_orientation )
        		    .setSingleChoiceItems(titles, current, new DialogInterface.OnClickListener() {
        		        public void onClick(DialogInterface dialog, int which) {

        		        	Fragment fragment = getParentFragment();
        		        	// Without a ReadSettingFragment parent, reached only through a child
        		        	// fragment manager, the click changes nothing and the dialog just
        		        	// closes.
        		        	if ( fragment!=null && fragment instanceof ReadSettingFragment ) {
        		        		((ReadSettingFragment) fragment).doSelectReaderOrientation( which, true );
        		        	} 
        		        	dialog.dismiss();
        		        }
        		    }).create();
    }
}
