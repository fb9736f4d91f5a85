package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.graphics.Bitmap;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.MvpPresenter;

import java.io.IOException;

/**
 * This interface specifies the contract between the ShowPdf components (Model-View-Presenter pattern)
 */
public interface PdfContract {

    /**
     * This interface specifies the contract for the PdfPresenter
     * @see MvpPresenter
     */
    interface PdfPresenter extends MvpPresenter<PdfView> {
        /**
         * Gets bitmap of given index
         * @param index Bitmap index
         * @return Bitmap
         */
        Bitmap getBitmap(int index);

        /**
         * Loads the pdf file
         */
        void loadPdf();

        /**
         * Downloads the pdf file
         * @param link pdf file url
         */
        void downloadPdf(String link);

        /**
         * Gets the total number of pages
         * @return total number of pages
         */
        int getPageCount();
    }

    /**
     * This interface specifies the contract for the PdfView
     */
    interface PdfView {
        /**
         * Shows a loading progress
         * @param requested boolean flag to active or deactivate progress
         */
        void showProgress(boolean requested);

        /**
         * Shows a message
         * @param message Message
         */
        void showMessage(String message);

        /**
         * Handles error when loading the pdf
         * @param ex Exception
         */
        void onError(Exception ex);

        /**
         * Handles when the pages are loaded
         */
        void onPagesLoaded();
    }

    /**
     * This interface specifies the contract for the PdfModel
     */
    interface PdfModel {
        /**
         * Gets bitmap of given index
         * @param index Bitmap index
         * @return Bitmap
         */
        Bitmap getBitmap(int index);

        /**
         * Downloads the pdf file
         * @param link pdf file url
         * @throws IOException
         */
        void download(String link) throws IOException;

        /**
         * Gets the total number of pages
         * @return total number of pages
         */
        int getPageCount();

        /**
         * Cleans up the pdf resources
         * @throws IOException
         */
        void cleanup() throws IOException;

        /**
         * checks if pdf file is downloaded
         * @param link pdf file url
         * @return boolean flag
         */
        boolean isDownloaded(String link);
    }


}
