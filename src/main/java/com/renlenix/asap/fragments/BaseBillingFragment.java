/*
 * Tracks whether Prime is unlocked, notifies subclasses of changes, shows the upgrade dialog and
 * acts on its answer. onCreate records the starting state. onResume and every upgrade answer call
 * checkHasPrimeChanged, which compares against that record and calls onHasPrimeChanged once per
 * change. showUpgradeDialog targets this fragment, so the user's choice comes back through
 * onActivityResult and is passed to Billing.requestUpgrade.
 */
package com.renlenix.asap.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.renlenix.asap.AsapApplication;
import com.renlenix.asap.R;
import com.renlenix.asap.dialogs.UpgradeDialog;

import javax.inject.Inject;

import billing.Billing;

/**
 * Themed fragment that knows whether Prime is unlocked and can offer the upgrade. The paid state
 * comes only from the billing service; subclasses hear about a change through onHasPrimeChanged.
 */
public abstract class BaseBillingFragment extends BaseThemedFragment {
    private static final String UPGRADE_DIALOG_TAG = "upgrade_dialog_tag";
    /**
     * Also checked in onActivityResult to pick the dialog's answer out of other results.
     */
    public static final int UPGRADE_DIALOG_REQUEST_CODE = 35;
    // UpgradeDialog reports a choice with this result code.
    private static final int RESULT_UPGRADE_CHOICE = 36;

    @Inject SharedPreferences mPrefs;

    /**
     * The last paid state seen; it is set in onCreate and afterwards updated only by
     * checkHasPrimeChanged.
     */
    private boolean mHadPrime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsapApplication.getAppComponent().inject(this);
        // Read after injection. A change between now and the first onResume is then reported
        // there.
        mHadPrime = hasPrime();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The paid state may have changed while this fragment was in the background.
        checkHasPrimeChanged();
    }

    protected boolean hasPrime() {
        // When AsapApplication.HAS_PRIME_OVERRIDE is true, Billing is never asked.
        return AsapApplication.HAS_PRIME_OVERRIDE || Billing.isPaid();
    }

    protected void showUpgradeDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Any older upgrade dialog is removed in the same transaction, so at most one is shown
        // under this tag.
        Fragment fragment = fm.findFragmentByTag(UPGRADE_DIALOG_TAG);
        if (fragment != null) {
            ft.remove(fragment);
        }
        // The transaction goes on the back stack, so Back pops it and removes the dialog.
        ft.addToBackStack(null);

        UpgradeDialog dialogFragment = new UpgradeDialog();
        Bundle args = new Bundle();
        args.putStringArray(UpgradeDialog.EXTRA_UPGRADE_CHOICES, getResources().getStringArray(R.array.upgrade_choices));
        dialogFragment.setArguments(args);
        // The target is what routes the dialog's answer to onActivityResult below.
        dialogFragment.setTargetFragment(this, UPGRADE_DIALOG_REQUEST_CODE);
        dialogFragment.show(ft, UPGRADE_DIALOG_TAG);
    }

    /**
     * Called when the paid state differs from the one last seen. Does nothing by default.
     */
    protected void onHasPrimeChanged() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results also arrive here (the home screen forwards every activity result), so
        // only the upgrade dialog's own answer is handled.
        if (requestCode != UPGRADE_DIALOG_REQUEST_CODE || resultCode != RESULT_UPGRADE_CHOICE || data == null) {
            return;
        }

        // Gives -1 when the extra is missing, and that value goes to requestUpgrade unchanged.
        int choice = data.getIntExtra(UpgradeDialog.EXTRA_WHICH_CHOICE, -1);
        // The toast needs an attached activity, so it is skipped once the fragment is no longer
        // added.
        if (!Billing.requestUpgrade(choice) && isAdded()) {
            Toast.makeText(getActivity(), R.string.upgrade_unavailable, Toast.LENGTH_LONG).show();
        }
        // Checked right away in case the request unlocked Prime at once; a later unlock is caught
        // by onResume.
        checkHasPrimeChanged();
    }

    private void checkHasPrimeChanged() {
        boolean hasPrime = hasPrime();
        if (hasPrime != mHadPrime) {
            mHadPrime = hasPrime;
            onHasPrimeChanged();
        }
    }
}
