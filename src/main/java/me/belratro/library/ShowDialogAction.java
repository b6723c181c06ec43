/*
 * Shows the tab's side dialog once, creating it from dialogClass on first use.
 */
package me.belratro.library;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

class ShowDialogAction implements FragmentAction {
    final BaseTabFragment owner;

    ShowDialogAction(BaseTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void load(AbstractMediaListFragment fragment) {
        if (owner.dialogFragment == null) {
            owner.dialogFragment = ((DialogFragment) Fragment
                    .instantiate(owner.getActivity(), owner.dialogClass.getName()));
        }
        // isAdded guards against showing the same dialog instance twice when showDialog is called
        // again while it is open.
        if (!owner.dialogFragment.isAdded()) {
            FragmentTransaction transaction = owner.childFragments.beginTransaction();
            // The dialog is shown in the tab's child manager, so its getParentFragment is this
            // tab. SideListAdapter relies on that.
            owner.dialogFragment.show(owner.childFragments, owner.dialogTag);
            transaction.commit();
        }
    }
}
