/*
 * Builds a picker of up to three identity rows from a role list, marks one row as selected, and
 * reports the user's tap through ChangeIdentityCallback before closing. initIdentityDialog
 * inflates the content, creates a fresh ViewHold over it, and fills its LinearLayout with rows
 * tagged by their DataBean. It returns the role id that ended up selected. ViewHold maps a numeric
 * role id to a normal or selected drawable, and clearSelected uses the row tags to reset every row
 * before the tapped one is highlighted.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;

import java.util.List;

public class HomeIdentityDialog extends Dialog {

    /**
     * Replaced on each initIdentityDialog call; the click listeners read this field, so they act
     * on the rows built by the latest call.
     */
    ViewHold viewHold;
    /**
     * May stay null; a tap then only updates the icons and dismisses the dialog.
     */
    ChangeIdentityCallback callback;

    public void setCallback(ChangeIdentityCallback callback) {
        this.callback = callback;
    }

    public HomeIdentityDialog(@NonNull Context context) {
        super(context);
        // Only this constructor clears the window background; the other two leave it as the dialog
        // theme gives it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public HomeIdentityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HomeIdentityDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private HomeIdentityDialog setViewHold(ViewHold viewHold) {
        this.viewHold = viewHold;
        // Runs once per added row with the same root view, so the content view is set only when at
        // least one row exists; with an empty list the dialog gets no content.
        super.setContentView(this.viewHold.view);
        return this;
    }

    /**
     * spIdentityId is compared with equals, so it has to be non-null. Example: role ids
     * "1","2","0" with spIdentityId "5": no row matches, so the row at index 0, reached last, is
     * selected and "1" is returned. With spIdentityId "2" that row is selected and "2" comes back
     * unchanged. An empty list returns spIdentityId as given.
     */
    public String initIdentityDialog(List<IdentityBeanOut.DataBean> data, String spIdentityId) {
        View dialogView = View.inflate(getContext(), R.layout.dialog_home_identity, null);

        boolean isSelected = false;

        viewHold = new ViewHold(dialogView);
        // Walks backward and inserts each row at index 0, so the rows end up in list order. At
        // most three rows: with four or more entries the walk starts at index 2.
        for (int i = Math.min(data.size(), 3) - 1; i >= 0; i--) {
            final IdentityBeanOut.DataBean bean = data.get(i);

            View item = View.inflate(getContext(), R.layout.item_identity, null);
            item.setTag(bean);

            final ImageView itemIdentityIv = (ImageView) item.findViewById(R.id.item_identity_iv);
            TextView itemIdentityName = (TextView) item.findViewById(R.id.item_identity_name);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every row first, so only the tapped row shows the selected drawable.
                    viewHold.clearSelected();
                    viewHold.setDialogHeader(itemIdentityIv, bean.getRoleId(), true);
                    if (callback != null) {
                        callback.changeIdentity(bean);
                    }
                    dismiss();
                }
            });
            itemIdentityName.setText(bean.getTitle());

            if (spIdentityId.equals(bean.getRoleId())) {
                viewHold.setDialogHeader(itemIdentityIv, bean.getRoleId(), true);
                isSelected = true;
            } else {
                // Because the walk ends at index 0, this fallback runs only after every other
                // shown row failed to match.
                if (i == 0 && !isSelected) {
                    viewHold.setDialogHeader(itemIdentityIv, bean.getRoleId(), true);
                    spIdentityId = bean.getRoleId();
                } else {
                    viewHold.setDialogHeader(itemIdentityIv, bean.getRoleId(), false);
                }
            }
            viewHold.dialogHomeIdentityContent.addView(item, 0);
            setViewHold(viewHold);
        }
        return spIdentityId;
    }

    static class ViewHold {
        View view;

        LinearLayout dialogHomeIdentityContent;

        public ViewHold(View view) {
            this.view = view;
            dialogHomeIdentityContent = (LinearLayout) view.findViewById(R.id.dialog_home_identity_content);
        }

        /**
         * 清空所有选中
         */
        public void clearSelected() {
            if (dialogHomeIdentityContent != null) {
                for (int i = 0; i < dialogHomeIdentityContent.getChildCount(); i++) {
                    View childAt = dialogHomeIdentityContent.getChildAt(i);
                    // Each row carries the DataBean it was built from as its tag, which gives the
                    // role id to reset.
                    IdentityBeanOut.DataBean tag = (IdentityBeanOut.DataBean) childAt.getTag();
                    setDialogHeader((ImageView) childAt.findViewById(R.id.item_identity_iv), tag.getRoleId(), false);
                }
            }
        }

        /**
         * 身份弹出框头像切换
         */
        public void setDialogHeader(ImageView imageView, String identity, boolean isSelected) {
            // Role ids must parse as integers; values other than 0, 1 and 2 leave the image
            // unchanged.
            switch (Integer.parseInt(identity)) {
                case 0:
                    if (isSelected) {
                        imageView.setImageResource(R.drawable.role_other_selected);
                    } else {
                        imageView.setImageResource(R.drawable.role_other_normal);
                    }
                    break;
                case 1:
                    if (isSelected) {
                        imageView.setImageResource(R.drawable.role_student_selected);
                    } else {
                        imageView.setImageResource(R.drawable.role_student_normal);
                    }
                    break;
                case 2:
                    if (isSelected) {
                        imageView.setImageResource(R.drawable.role_teacher_selected);
                    } else {
                        imageView.setImageResource(R.drawable.role_teacher_normal);
                    }
                    break;
            }
        }
    }

    /**
     * Package-private; callers in this package implement it to learn which identity was tapped.
     */
    interface ChangeIdentityCallback {
        void changeIdentity(IdentityBeanOut.DataBean identity);
    }
}
