/*
 * Adds nothing to BaseCaseVideoItem; its own class routes it to CaseVideoHorizontalBinder.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder;

import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseCaseVideoItem;

public class CaseVideoHorizontalItem extends BaseCaseVideoItem {
}
