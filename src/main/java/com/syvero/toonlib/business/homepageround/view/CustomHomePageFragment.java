package com.syvero.toonlib.business.homepageround.view;

import com.syvero.toon.common.base.BaseFragment;

/**
 * The home page with the weather header (its page is the weather issue's); other parts name it
 * only as their log tag.
 */
public abstract class CustomHomePageFragment extends BaseFragment {
}
