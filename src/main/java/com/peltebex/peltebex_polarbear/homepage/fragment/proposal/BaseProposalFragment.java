/*
 * Abstract base for the proposal list tabs that combines BaseListFragment's list behaviour with
 * CustomerTabFragment and adds nothing of its own.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.proposal;

import com.peltebex.peltebex_polarbear.baserooter.BaseListFragment;
import com.peltebex.peltebex_polarbear.view.CustomerTabFragment;

public abstract class BaseProposalFragment extends BaseListFragment implements CustomerTabFragment {

}
