package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.BaseFragment;

/**
 * Fragment showing a zoomable image.
 */
public class ZoomImageFragment extends BaseFragment {
}
