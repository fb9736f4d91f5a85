/*
 * Requisitions screen that only holds a router and two repositories, all filled in from outside.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports;

import androidx.fragment.app.Fragment;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.AttendanceSupportRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.repository.RequisitionRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.router.FeedRouterContract;

/**
 * The requisitions screen. RequisitionsFragmentMembersInjector sets these fields directly, so
 * they stay visible to this package.
 */
public class RequisitionsFragment extends Fragment {

    /**
     * Null until RequisitionsFragmentMembersInjector.injectMembers runs; nothing in this class
     * assigns any of these three fields.
     */
    FeedRouterContract.Router router;

    AttendanceSupportRepository supportRepository;

    RequisitionRepository requisitionRepository;
}
