/*
 * Gives hosted fragments a typed reference to their host activity, a toast for error messages, a
 * hook for menu items the host forwards, and the app's dependency graph.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments;

import android.content.Context;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.App;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

/**
 * Base fragment for the fragments hosted by a {@link BaseActivityFragment}.
 */
public class BaseFragment extends Fragment {

    protected BaseActivityFragment parentActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any other kind of host, parentActivity stays null, so subclasses must check it
        // before use. It is also null before the fragment is attached.
        if (context instanceof BaseActivityFragment) {
            parentActivity = (BaseActivityFragment) context;
        }
    }

    /**
     * Shows the message to the user
     */
    public void showError(int resId) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is.
        Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Handles a menu item the host activity forwards
     */
    public void onMenuItemSelected(MenuItem item) {
    }

    public AppComponent getAppComponent() {
        // Reads the graph from the application singleton on every call, so it is available even
        // before onAttach.
        return App.getInstance().getAppComponent();
    }
}
