/*
 * Builds the page layout in code as a vertical LinearLayout: a 24dp overlay, a 48dp header
 * RelativeLayout, a 1px divide line, and a FrameLayout that takes the remaining height.
 * onCreateView calls onCreateHeader and then onCreateContentView, so any state they read must be
 * ready by onCreate. The loading dialog is created on first use, reused afterwards, and dismissed
 * in onDestroyView.
 */
package com.syvero.toon.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;

/**
 * A tab or page fragment: a top overlay, a header area filled by onCreateHeader, a divide line and
 * the content from onCreateContentView. onShow runs each time the fragment is shown: on resume
 * while it is visible to the user, and when its host makes it visible (setUserVisibleHint).
 */
public abstract class BaseFragment extends Fragment {

    protected View mDivideLine;
    protected Header mHeader;
    private View topOverlay;
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Density converts dp to pixels; at density 2.0 the overlay is 48px and the header 96px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        topOverlay = new View(getContext());
        root.addView(topOverlay, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (24 * density)));
        RelativeLayout headerLayout = new RelativeLayout(getContext());
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mDivideLine = new View(getContext());
        mDivideLine.setBackgroundColor(getResources().getColor(R.color.divide_line));
        // The divide line is one raw pixel high at every density.
        root.addView(mDivideLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout content = new FrameLayout(getContext());
        // A height of 0 with weight 1 gives the content all the space left below the fixed rows.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The hooks run after the rows are in place, so onCreateHeader can add its views straight
        // into headerLayout.
        mHeader = onCreateHeader(headerLayout);
        View contentView = onCreateContentView();
        if (contentView != null) {
            content.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    public abstract Header onCreateHeader(RelativeLayout container);

    public abstract View onCreateContentView();

    /**
     * This works only after onCreateView, because topOverlay is null before then.
     */
    protected void setTopOverlayVisibility(int visibility) {
        topOverlay.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is hidden, or that its host marked not visible, does not fire onShow on
        // resume.
        if (!isHidden() && getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old value is read before super so that only a change from false to true fires
        // onShow. Before resume, onResume fires it instead.
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible && isResumed()) {
            onShow();
        }
    }

    /**
     * Called each time the fragment becomes visible.
     */
    protected void onShow() {
    }

    /**
     * Called when the tab holding this fragment is tapped.
     */
    public void onTabClick() {
    }

    protected void showLoadingDialog(boolean cancelable) {
        // Showing a dialog is skipped when the fragment has no activity or its activity is
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // The dialog is reused, so cancelable is set on every call.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes away so it does not remain on screen after the
        // page.
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
