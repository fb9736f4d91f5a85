/*
 * Shows a PDF one page at a time in a single PhotoView, with previous and next buttons and a
 * page-count title. onViewCreated binds the views, reads the file descriptor from the arguments
 * and injects a presenter built with the file URL and the screen width. The presenter is attached
 * on resume and detached on pause. On every resume a storage-permission check runs download, which
 * asks the presenter for the PDF, and presenter callbacks then show progress, errors or the loaded
 * pages. showMessage turns the presenter's string into a system download, and the completion
 * broadcast matching its id makes the presenter load the PDF.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.BaseFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf.PdfContract.PdfPresenter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf.PdfContract.PdfView;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DialogUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DownloadUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import org.parceler.Parcels;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * This fragment is responsible for showing pages of a pdf document.
 */
@RuntimePermissions
public class ShowPdfFragment extends BaseFragment implements PdfView {

    /**
     * showPage draws every page into this one view in turn.
     */
    @BindView(R.id.show_pdf_frag_view_pager)
    public PhotoView mImageView;

    @BindView(R.id.progress_bar)
    public View mProgressBar;

    @BindView(R.id.show_pdf_buttons_container)
    public View mButtonsContainer;

    @BindView(R.id.show_pdf_frag_empty_view)
    public View mEmptyView;

    /**
     * Set by the Dagger component built in onViewCreated and null until then, so any use must come
     * after that call.
     */
    @Inject
    public PdfPresenter presenter;
    

    private Unbinder unbinder;
    /**
     * Zero-based index of the page shown; the title displays currentIndex + 1.
     */
    private int currentIndex;

    //File passed in the fragment arguments
    private FileDescriptor fileDescriptor;

    /**
     * Id of the most recently enqueued system download. The receiver ignores completion broadcasts
     * for any other id.
     */
    private long downloadId;
    private BroadcastReceiver downloadReceiver;

    /**
     * Creates the receiver once and reuses it, so onDestroy unregisters the same instance that
     * downloadFile registered.
     */
    private BroadcastReceiver getDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Skips the reload once the fragment has been detached from its activity.
                    if (isDetached()) {
                        return;
                    }
                    // -1 is the fallback when the broadcast carries no download id.
                    long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                    if (referenceId == downloadId) {
                        presenter.loadPdf();
                    }
                }
            };
        }
        return downloadReceiver;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return new ShowPdfFragment
     */
    public static ShowPdfFragment newInstance(Bundle arguments) {
        ShowPdfFragment fragment = new ShowPdfFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.show_pdf_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onViewCreated. Unbinding clears the bound view fields and the button
        // listeners.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that downloadFile registered on the host.
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is attached before the permission check, so presenter callbacks from the
        // download have a view to reach.
        presenter.attachView(this);
        // Runs download at once if WRITE_EXTERNAL_STORAGE is granted; otherwise it goes through
        // the rationale, denied or never-ask handlers below. This happens on every resume.
        ShowPdfFragmentPermissionsDispatcher.downloadWithPermissionCheck(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.image_zoom_menu, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are usable only from here until onDestroyView unbinds them.
        this.unbinder = ButterKnife.bind(this, view);
        currentIndex = 0;
        if (getArguments() != null) {
            // ShowPdfActivity.start sets this key, and the activity passes its whole extras bundle
            // as these arguments.
            fileDescriptor = Parcels.unwrap(getArguments().getParcelable("EXTRA_FILE_DESCRIPTOR"));
        }

        // The width goes to ShowPdfModule together with the file URL, and the built component then
        // fills the injected presenter field.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        DaggerShowPdfComponent
                .builder()
                .appComponent(getAppComponent())
                .showPdfModule(new ShowPdfModule(fileDescriptor.getFileUrl(), screenWidth))
                .build()
                .inject(this);
    }

    @Override
    public void onPagesLoaded() {
        // The title is one-based, so a 5-page PDF first shows page 1 of 5.
        updateTitle(1, presenter.getPageCount());
        if (presenter.getPageCount() == 1) {
            // A single page needs no navigation, so the buttons container collapses to zero
            // height.
            mButtonsContainer.getLayoutParams().height = 0;
        }
        showPage(0);
        mEmptyView.setVisibility(View.GONE);
    }


    /**
     * Shows page on given index
     * @param index page index
     */
    private void showPage(int index) {
        // currentIndex is updated before loading, so navigation continues from this page even when
        // its bitmap is null.
        currentIndex = index;
        Bitmap bitmap = presenter.getBitmap(index);
        // Memory and disk caching are both off, so each page is drawn from the bitmap the
        // presenter returns.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.ic_error_outline_white_48dp);

        Glide
                .with(mImageView.getContext())
                .load(bitmap)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mImageView);

        // When the presenter returned no bitmap, the error icon is also set directly on the view.
        if (bitmap == null) {
            mImageView.setImageResource(R.drawable.ic_error_outline_white_48dp);
        }
    }

    /**
     * Updates fragment title
     * @param index  current index
     * @param total total pages
     */
    public void updateTitle(int index, int total) {
        // Skipped when detached or when there are no pages, so a title such as page 1 of 0 is
        // never set.
        if (getActivity() != null && total > 0) {
            getActivity().setTitle(getString(R.string.zoom_images_count, index, total));
        }
    }

    @OnClick({R.id.show_pdf_frag_prev_button, R.id.show_pdf_frag_next_button})
    public void onClickButtons(View v) {
        int viewId = v.getId();
        // Example with 3 pages: on index 2, next gives 3, which is not below 3, so the page stays
        // and the title remains 3 of 3. On index 0, prev gives -1 and is ignored.
        int targetIndex = currentIndex;
        int totalPages = presenter.getPageCount();
        // With no pages, clicks change nothing, not even the title.
        if (totalPages == 0) {
            return;
        }
        switch (viewId) {
            case R.id.show_pdf_frag_next_button:
                targetIndex++;
                if (targetIndex < totalPages) {
                    showPage(targetIndex);
                }
                break;
            case R.id.show_pdf_frag_prev_button:
                targetIndex--;
                if (targetIndex >= 0) {
                    showPage(targetIndex);
                }
                break;
        }
        // Uses currentIndex, which showPage changed only when the move was in range.
        updateTitle(currentIndex + 1, presenter.getPageCount());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A permission dialog can pause the fragment, and onPause detaches the presenter.
        // Reattaching here gives the presenter a view again before the dispatcher may call
        // download.
        presenter.attachView(this);
        ShowPdfFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // The string is not displayed. It is used as the file name that downloadFile enqueues as a
        // system download after the storage-permission check.
        ShowPdfFragmentPermissionsDispatcher.downloadFileWithPermissionCheck(this, message);
    }

    @Override
    public void onError(Exception ex) {
        // parentActivity comes from BaseFragment; the empty view stays visible until onPagesLoaded
        // hides it.
        parentActivity.handleError(ex);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        presenter.detachView();
        super.onPause();
    }

    @Override
    public boolean getUserVisibleHint() {
        // Always true, whatever visibility hint was set.
        return true;
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        super.onMenuItemSelected(item);
        if (item.getItemId() == R.id.action_download) {
            // The menu's download action is handled by the host activity with the fragment's own
            // descriptor, not by downloadFile.
            parentActivity.startDownload(fileDescriptor);
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void download() {
        // Reached only through the permission dispatcher once storage permission is granted.
        presenter.downloadPdf(fileDescriptor.getFileUrl());
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void downloadFile(String fileName) {
        // Returns before registering a receiver or enqueuing a download when the fragment has no
        // activity.
        if (getActivity() == null) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered on the activity each time this runs, and onDestroy
        // unregisters it.
        getActivity().registerReceiver(getDownloadReceiver(), filter);

        FileDescriptor fileDescriptor = new FileDescriptor(fileName);
        // The returned id replaces downloadId, so only the latest download's completion triggers
        // loadPdf.
        downloadId = DownloadUtils.enqueueDownload(fileDescriptor, downloadManager, getActivity().getPackageManager(), false, false, true, null);
    }

    /**
     * Shows a dialog asking the user to allow or deny the download permission
     * @param request Permission request
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDownloadPermissionDialog(final PermissionRequest request){
        // Yes proceeds with the permission request. No cancels it, which leads to the denied
        // handler.
        DialogUtils.createDialog(getActivity(),
                parentActivity.getColorPrimary(), parentActivity.getColorAccent(),
                R.string.permission_download_pdf_internal_storage,
                R.string.dialog_message_yes,
                R.string.dialog_message_no,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.proceed();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.cancel();
                    }
                }).show();
    }

    /**
     * Shows a message saying there was an error to save the pdf file
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDownloadStorageError() {
        showError(R.string.permission_download_internal_storage_error);
    }

    /**
     * Shows a message saying there was an error to save the pdf file
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDownloadStorageErrorOnRetry(){
        // Reached when the user has chosen never to be asked again; it shows the same error as a
        // plain denial.
        showError(R.string.permission_download_internal_storage_error);
    }
}
