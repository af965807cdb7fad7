/*
 * Replaces the fragment in a container in a single transaction, and puts the swap on the back
 * stack only when asked. commit runs the transaction later on the main looper, not at once.
 */
package in.ralmerio.mohit.hindistories.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class FragmentNavigator {

    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment,
                                       String tag, String backStackName, boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        transaction.commit();
    }
}
