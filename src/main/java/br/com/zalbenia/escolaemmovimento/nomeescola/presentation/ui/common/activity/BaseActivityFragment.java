/*
 * Gives fragment-hosting screens shared helpers: swapping the fragment in a container, making a
 * toolbar the action bar, colouring the status bar, reporting errors with a log line and a toast,
 * and handing files to the system download manager. The two colour fields are filled by the
 * companion view binding from the primary and accent colour resources, and subclasses read them
 * back through the getters.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DownloadUtils;

import butterknife.BindColor;

import timber.log.Timber;

/**
 * Base activity for the screens that host fragments under a toolbar.
 */
public class BaseActivityFragment extends AppCompatActivity {

    /**
     * Stays 0 until BaseActivityFragment_ViewBinding's constructor writes the resolved colour into
     * it.
     */
    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    @BindColor(R.color.colorAccent)
    int colorAccent;

    /**
     * Shows the fragment in the given container, replacing the one there
     */
    public void showFragment(Fragment fragment, int containerId, String tag) {
        // replace removes whatever fragment the container holds and adds this one under the tag,
        // so it can be found later by tag. commit is asynchronous, so the fragment is not yet
        // attached when this method returns.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    /**
     * Sets the toolbar as the action bar; it shows the activity's title, set here and by setTitle
     */
    public void setupToolbar(String title, Toolbar toolbar, boolean showHomeAsUp) {
        setSupportActionBar(toolbar);
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setStatusBarColor(int color) {
        // Acts on the window directly, so the colour holds until it is set again, even across
        // fragment swaps.
        getWindow().setStatusBarColor(color);
    }

    /**
     * Logs the error and tells the user something went wrong
     */
    public void handleError(Exception e) {
        // Timber.e logs the stack trace, and the toast gives the user one generic text whatever
        // the cause.
        Timber.e(e);
        Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Downloads the file to the device with the system DownloadManager
     */
    public void startDownload(FileDescriptor fileDescriptor) {
        // The download manager and the package manager both come from this activity's context.
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadUtils.enqueueDownload(fileDescriptor, manager, getPackageManager(), true, true, false, null);
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    public int getColorAccent() {
        return colorAccent;
    }
}
