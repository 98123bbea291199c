package com.syvero.toonlib.business.homepageround.view;

import android.support.v4.app.Fragment;

/**
 * The home page with the weather header (LifeLayoutOperator).
 */
public class CustomHomePageFragment extends Fragment {
}
