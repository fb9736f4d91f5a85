/*
 * Holds one pdf's link and render width and passes them to a new PdfModelImpl, which Dagger then
 * hands to a new PdfPresenterImpl. Neither provider is scoped, so every request builds fresh
 * instances.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the pdf viewer's presenter and model for one file.
 */
@Module
public class ShowPdfModule {

    private final String fileUrl;
    private final int screenWidth;

    /**
     * @param fileUrl link of the pdf file
     * @param screenWidth width, in pixels, the pages are rendered at
     */
    public ShowPdfModule(String fileUrl, int screenWidth) {
        this.fileUrl = fileUrl;
        this.screenWidth = screenWidth;
    }

    @Provides
    PdfContract.PdfModel provideModel() {
        return new PdfModelImpl(fileUrl, screenWidth);
    }

    @Provides
    PdfContract.PdfPresenter providePresenter(PdfContract.PdfModel model) {
        return new PdfPresenterImpl(model);
    }
}
