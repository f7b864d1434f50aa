/*
 * Builds a full-width dialog pinned to the bottom of the screen from an int[][] table, where each
 * row holds a view type ordinal, an icon drawable id and a string id. The constructor stores the
 * listener first, then init styles the window, inflates the container and calls initView, which
 * turns each row into either a tappable item or a search field. Each row dismisses the dialog and
 * then reports to OnItemClickListener with its row index; only search rows pass typed text. The
 * last search field built is kept so clearEditText can empty it.
 */
package com.melsaro.cywifi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsaro.cywifi.R;

public class BottomDialog extends Dialog {

    /**
     * Position is the row index in the source table; keywords is null for TITLE_ICON rows and is
     * the field text for SEARCH rows.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, int position, String keywords);
    }

    /**
     * Rows are matched on ordinal, so column 0 holds 0 for TITLE_ICON and 1 for SEARCH; reordering
     * these constants changes how existing tables are read.
     */
    public enum VIEW_TYPE {
        TITLE_ICON, SEARCH;
    }

    private OnItemClickListener mListener;
    /**
     * Only one field is kept, so with several SEARCH rows this points at the last one built.
     */
    private EditText input;

    public BottomDialog(Context context, int[][] source, OnItemClickListener listener) {
        super(context);
        mListener = listener;
        init(context, source);
    }

    private void init(Context context, int[][] source) {
        Window dialogWindow = getWindow();
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // popupView
        ViewGroup parentPopupView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.dialog_bottom, null);
        setContentView(parentPopupView);
        // Rows are added to the inflated container before the window attributes below are applied.
        initView(context, parentPopupView, source);

        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.MyDialogAnimation; // 添加动画
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setBackgroundDrawableResource(R.color.white);
        // The attributes are read, edited and written back in one call, so the animation, the size
        // and the bottom gravity take effect together.
        dialogWindow.setAttributes(lp);
    }

    private void initView(Context context, final ViewGroup parentPopupView, int[][] source) {
        // A null table leaves the container empty, giving a blank bottom sheet.
        if (source != null) {
            for (int i = 0; i < source.length; i++) {
                // This is captured as final so each click listener reports its own row index.
                final int position = i;

                LinearLayout itemView = null;
                // For example, row {0, R.drawable.x, R.string.y} takes this branch with an icon
                // and a title, while {0, 0, R.string.y} takes the else branch and hides the icon.
                if (source[i][0] == VIEW_TYPE.TITLE_ICON.ordinal()) {
                    if (source[i][1] != 0) {
                        itemView = (LinearLayout) LayoutInflater.from(context).inflate(
                                R.layout.menu_popup_titlewithicon, null);
                        ImageView iconView_back = (ImageView) itemView
                                .findViewById(R.id.menu_popup_titlewithicon_icon);
                        TextView titleView_back = (TextView) itemView
                                .findViewById(R.id.menu_popup_titlewithicon_title);
                        iconView_back.setImageResource(source[i][1]);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView_back
                                .getLayoutParams();
                        // The icon is forced to a square sized by bottom_dialog_icon_widthheight,
                        // whatever the item layout sets.
                        layoutParams.width = getContext().getResources().getDimensionPixelSize(
                                R.dimen.bottom_dialog_icon_widthheight);
                        layoutParams.height = getContext().getResources().getDimensionPixelSize(
                                R.dimen.bottom_dialog_icon_widthheight);
                        iconView_back.setLayoutParams(layoutParams);
                        titleView_back.setText(source[i][2]);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissing before notifying means the listener runs with the
                                // dialog already closed.
                                dismiss();

                                if (mListener != null) {
                                    mListener.onItemClick(parentPopupView, position, null);
                                }
                            }
                        });
                    }
                    else {
                        itemView = (LinearLayout) LayoutInflater.from(context).inflate(
                                R.layout.menu_popup_titlewithicon, null);
                        ImageView iconView_back = (ImageView) itemView
                                .findViewById(R.id.menu_popup_titlewithicon_icon);
                        // A zero icon id means no icon, so the view is removed from the layout
                        // instead of leaving an empty gap.
                        iconView_back.setVisibility(View.GONE);
                        TextView titleView_back = (TextView) itemView
                                .findViewById(R.id.menu_popup_titlewithicon_title);
                        titleView_back.setText(source[i][2]);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();

                                if (mListener != null) {
                                    mListener.onItemClick(parentPopupView, position, null);
                                }
                            }
                        });
                    }
                }
                else if (source[i][0] == VIEW_TYPE.SEARCH.ordinal()) {
                    // The title id is the field's hint; the search key hands the typed keywords on.
                    itemView = new LinearLayout(context);
                    itemView.setGravity(Gravity.CENTER_VERTICAL);
                    input = new EditText(context);
                    input.setHint(source[i][2]);
                    input.setSingleLine();
                    input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    // actionId is not checked, so any editor action from this field, not only
                    // search, dismisses the dialog and sends the text; an empty field sends an
                    // empty string.
                    input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            dismiss();

                            if (mListener != null) {
                                mListener.onItemClick(parentPopupView, position, v.getText().toString());
                            }
                            return true;
                        }
                    });
                    itemView.addView(input, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                // The fixed-height params are set after addView and replace whatever the container
                // assigned, so every row gets menu_popup_titlewithicon_height.
                parentPopupView.addView(itemView);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, context.getResources()
                                .getDimensionPixelSize(R.dimen.menu_popup_titlewithicon_height)));
            }
        }
    }

    /**
     * This does nothing when no SEARCH row was built, because input then stays null.
     */
    public void clearEditText() {
        if (input != null) {
            input.setText("");
        }
    }
}
