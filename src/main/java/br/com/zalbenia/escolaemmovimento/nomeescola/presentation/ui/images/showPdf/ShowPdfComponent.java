/*
 * Dagger component that injects a ShowPdfFragment from AppComponent's bindings plus a per-file
 * ShowPdfModule. PdfScope marks the lifetime of one such component.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.di.AppComponent;

import dagger.Component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Injects the pdf viewer.
 */
@ShowPdfComponent.PdfScope
@Component(dependencies = AppComponent.class, modules = ShowPdfModule.class)
public interface ShowPdfComponent {

    void inject(ShowPdfFragment fragment);

    /**
     * Scope of one pdf viewer (a component that depends on the @Singleton AppComponent needs one)
     */
    @Scope
    @Retention(RetentionPolicy.RUNTIME)
    @interface PdfScope {
    }
}
