/*
 * Hosts a ShowPdfFragment and forwards menu events to it. start packs a FileDescriptor into the
 * launching intent, and onCreate passes the intent's extras unchanged as the fragment's arguments,
 * so the fragment reads the same key. The toolbar menu is filled by the fragment. Every item other
 * than home is handed to the fragment before the default handling.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage.ZoomImageFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

/**
 * Activity used to view pdf images.
 */
public class ShowPdfActivity extends BaseActivityFragment {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    private ShowPdfFragment fragment;

    /**
     * The descriptor is wrapped with Parceler, and the key string must match the one
     * ShowPdfFragment unwraps.
     */
    public static void start(Activity activity, FileDescriptor fileDescriptor) {
        Intent intent = new Intent(activity, ShowPdfActivity.class);
        intent.putExtra("EXTRA_FILE_DESCRIPTOR", Parcels.wrap(fileDescriptor));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_activity);
        ButterKnife.bind(this);
        // The menu callbacks use this field, so they depend on onCreate having run first.
        fragment = ShowPdfFragment.newInstance(getIntent().getExtras());
        // The fragment is added under ZoomImageFragment's simple name as its tag, so any lookup by
        // tag must use that string.
        showFragment(fragment, R.id.main_activity_fragment_container, ZoomImageFragment.class.getSimpleName());
        setupToolbar(getResources().getString(R.string.pdf_images_title), mToolbar, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        fragment.onCreateOptionsMenu(menu, getMenuInflater());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Home acts as back and consumes the event. Other items go to the fragment and then still
        // reach the default handler.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            fragment.onMenuItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
