/*
 * Asks a user who is already signed in to Facebook whether to keep that account or switch. One
 * shared fragment keeps the user passed to getInstance in a static field, and onCreateDialog reads
 * that field to build an alert with the profile picture and name. Both buttons report back to the
 * host activity, which must be a FacebookShare because onClick casts to it.
 */
package game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.ProfilePictureView;
import com.obralin.gameframework.facebook.FacebookShare;

public class LoggedInDialog extends AppDialogFragment implements DialogInterface.OnClickListener {

	private static GraphUser loggedInUser;
	private static LoggedInDialog instance;

	/**
	 * Reuses the single fragment and replaces the stored user on every call, so the latest
	 * caller's user is the one shown.
	 */
	public static LoggedInDialog getInstance(final GraphUser user) {
		if (instance == null) {
			instance = new LoggedInDialog();
		}
		loggedInUser = user;
		return instance;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// A dialog restored after the process was killed has lost the static user: it closes.
		if (loggedInUser == null) {
			dismissAllowingStateLoss();
			return super.onCreateDialog(savedInstanceState);
		}
		final ProfilePictureView profilePictureView = new ProfilePictureView(getActivity());
		profilePictureView.setProfileId(loggedInUser.getId());
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Currently Logged in as " + loggedInUser.getName());
		builder.setView(profilePictureView);
		builder.setMessage("Would you like to continue ?");
		builder.setPositiveButton("Change User", this);
		builder.setNegativeButton("Continue", this);
		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the flag that makes this fragment present itself as a dialog once it has resumed.
		setShowsDialog(false);
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final FacebookShare activity = (FacebookShare)getActivity();
		switch (which) {
		// Change User drops the active session and its cached token, then tells the activity to
		// log out and records that it did.
		case DialogInterface.BUTTON_POSITIVE:
			Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
			activity.logout();
			activity.loggedOut = true;
			break;
		// Continue cancels the pending share, using the activity's own cancel code.
		case DialogInterface.BUTTON_NEGATIVE:
			activity.cancelShare(FacebookShare.CANCEL_CODE);
			break;
		}
		dismiss(); // dismiss the dialog
	}

}
