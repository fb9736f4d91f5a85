/*
 * Drives the pdf screen. downloadPdf fetches the file when it is not yet on disk, and loadPdf then
 * checks that it has pages. Both steps run on the io scheduler and deliver their answers on the
 * main thread to the attached view. Progress is shown at the start of each step and hidden when it
 * ends. Subscriptions go into the base class's container, so detaching drops pending answers.
 * After onPagesLoaded, the view pulls pages through getBitmap.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.graphics.Bitmap;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.BasePresenter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * Fetches the pdf file and loads its pages off the main thread; results reach the attached view.
 */
public class PdfPresenterImpl extends BasePresenter implements PdfContract.PdfPresenter {

    private final PdfContract.PdfModel model;
    /**
     * Null before attachView and after detachView; every callback and showProgress checks it.
     */
    private PdfContract.PdfView view;

    public PdfPresenterImpl(PdfContract.PdfModel model) {
        this.model = model;
    }

    @Override
    public void attachView(PdfContract.PdfView view) {
        this.view = view;
    }

    /**
     * Also closes the renderer; the next loadPdf opens it again
     */
    @Override
    public void detachView() {
        // Clearing first drops the pending subscriptions, so none of their answers arrive after
        // the view is gone.
        super.detachView();
        view = null;
        try {
            model.cleanup();
        } catch (IOException ignored) {
            // The file is only read, nothing is lost.
        }
    }

    @Override
    public Bitmap getBitmap(int index) {
        // Runs on the caller's thread, and may open the renderer and render the page there.
        return model.getBitmap(index);
    }

    /**
     * Opens the downloaded file: onPagesLoaded when it has pages, onError otherwise
     */
    @Override
    public void loadPdf() {
        showProgress(true);
        getDisposables().add(Single.fromCallable(() -> {
            // getPageCount opens the renderer here on the io thread. A count of 0 means the file
            // is unreadable and becomes an error.
            if (model.getPageCount() == 0) {
                throw new IOException("Cannot read the pdf file");
            }
            // The value itself is unused; a Single has to emit something.
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    showProgress(false);
                    if (view != null) {
                        view.onPagesLoaded();
                    }
                }, error -> {
                    showProgress(false);
                    if (view != null) {
                        // Throwables that are not Exceptions, such as Errors, are wrapped, so
                        // onError always receives an Exception.
                        view.onError(error instanceof Exception ? (Exception) error : new Exception(error));
                    }
                }));
    }

    /**
     * Loads a file already downloaded; otherwise fetches it first. When the fetch fails the link
     * goes to showMessage, so the view can have the system download it.
     */
    @Override
    public void downloadPdf(final String link) {
        // A file already on disk skips the network and goes straight to the page check.
        if (model.isDownloaded(link)) {
            loadPdf();
            return;
        }
        showProgress(true);
        getDisposables().add(Completable.fromAction(() -> model.download(link))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadPdf, error -> {
                    showProgress(false);
                    if (view != null) {
                        // The view receives the link, not the error; the cause of the failure is
                        // not passed on.
                        view.showMessage(link);
                    }
                }));
    }

    @Override
    public int getPageCount() {
        // Synchronous; it may open the renderer on the calling thread.
        return model.getPageCount();
    }

    private void showProgress(boolean show) {
        if (view != null) {
            view.showProgress(show);
        }
    }
}
