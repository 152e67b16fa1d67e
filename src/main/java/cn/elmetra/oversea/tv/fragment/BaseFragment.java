/*
 * Common base for the content fragments. It adds a receiver unregistration that ignores receivers
 * that are not registered, and two methods that set a one-sided padding on the root view, taken
 * from an integer resource and converted from dp to pixels.
 */
package cn.elmetra.oversea.tv.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;

import cn.elmetra.oversea.tv.utils.Utils;
import cn.elmetra.tecon.vstoresubclient.R;

public class BaseFragment extends Fragment {
    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, and that case is ignored.
     */
    protected void unregisterReceiverSafe(BroadcastReceiver receiver) {
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    public void refreshLeft() {
        // Skipped while detached; getView must also be non-null, which holds only after
        // onCreateView.
        if (this.getActivity() != null) {
            // Sets only the left padding and resets the other three sides to 0.
            this.getView().setPadding(Utils.dpToPx(getResources().getInteger(R.integer.customrow_paddingright), this.getActivity()), 0, 0, 0);
        }
    }

    public void refreshRight() {
        if (this.getActivity() != null) {
            this.getView().setPadding(0, 0, Utils.dpToPx(getResources().getInteger(R.integer.customrow_paddingright), this.getActivity()), 0);
        }
    }
}
