/*
 * Builds the content of an alert-style dialog inside a given Window, from the layout named by
 * defaultLayout. Callers first store title, message, icon, buttons and custom or title views
 * through the setters, then call installContent. installContent requests a window with no title,
 * may set the input-method flag, sets the layout and runs setupViews. setupViews fills the message
 * or list area, the buttons and the title, shows or hides the custom panel, and then gives each
 * visible panel a top, centre, bottom or full background according to its position. After
 * installContent, setTitle, setMessage, setIcon and setIconDrawable also update the live views;
 * setButton, setView, setCustomView and setCustomTitle take effect only if called before it.
 */
package com.brasavel.bletemp.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasavel.bletemp.R;

public class CustomAlertDialogController {

    protected final Context context;
    final DialogInterface dialog;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    ListView listView;
    private View customView;
    private int iconId = 0;
    private Drawable iconDrawable;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean hasCustomPadding = false;
    private View customTitleView;

    Button positiveButton;
    private CharSequence positiveText;
    Message positiveMessage;
    Button negativeButton;
    private CharSequence negativeText;
    Message negativeMessage;
    Button neutralButton;
    private CharSequence neutralText;
    Message neutralMessage;

    private ScrollView scrollView;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;

    /**
     * Shared by every instance and read by installContent. The layout must provide each id this
     * class looks up, such as contentPanel, topPanel, buttonPanel, customPanel, button1 to button3
     * and the two spacers.
     */
    public static int defaultLayout = R.layout.custom_alert_dialog;

    protected boolean showTitle;


    public CustomAlertDialogController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialog = di;
        this.window = window;
        // setButton uses this handler to wrap listeners into messages.
        this.buttonHandler = new ButtonHandler(di);

    }

    /**
     * Used only when exactly one button is visible: the button gets half weight and horizontal
     * centring, and both spacers are shown beside it.
     */
    private void centerButton(Button button) {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
        this.window.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
        this.window.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
    }

    private void setupPanelBackgrounds(LinearLayout topPanel, LinearLayout contentPanel, View customPanel, boolean hasButtons, TypedArray a, boolean hasTitle, View buttonPanel) {
        // Slots are filled in the order title, content, custom, buttons. At most four are used, so
        // the arrays never overflow.
        View[] views = new View[4];
        boolean[] flags = new boolean[4];
        int viewIndex = 0;

        if (hasTitle) {
            views[viewIndex] = topPanel;
            flags[viewIndex] = true;
            viewIndex++;
        }

        // A hidden content panel is left out of the frame.
        views[viewIndex] = contentPanel.getVisibility() == View.GONE ? null : contentPanel;
        flags[viewIndex] = true;
        viewIndex++;
        if (customPanel != null) {
            views[viewIndex] = customPanel;
            flags[viewIndex] = true;
            viewIndex++;
        }
        if (hasButtons) {
            views[viewIndex] = buttonPanel;
            flags[viewIndex] = true;
        }
        boolean setView = false;
        View lastView = null;
        boolean lastViewRemoved = false;
        // Each visible panel followed by another gets the top background if it is the first, else
        // the centre one. The last panel gets bottom, or full when it is alone. Title, content and
        // buttons yield top, centre, bottom; a dialog with only a message yields full.
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            if (v != null) {
                if (lastView != null) {
                    if (!setView) {
                        lastView.setBackgroundResource(R.drawable.custom_alertdialog_popup_top);
                    } else {
                        lastView.setBackgroundResource(R.drawable.custom_alertdialog_popup_center);
                    }
                    setView = true;
                }
                lastViewRemoved = flags[i];
                lastView = v;
            }
        }
        if (lastView != null) {
            if (setView) {
                lastView.setBackgroundResource(R.drawable.custom_alertdialog_popup_bottom);
            } else {
                lastView.setBackgroundResource(R.drawable.custom_alertdialog_popup_full);
            }
        }

        // The adapter is bound only when both listView and listAdapter are set. checkedItem -1
        // means no row; otherwise that row is checked and scrolled to.
        if (!(this.listView == null || this.listAdapter == null)) {
            this.listView.setAdapter(this.listAdapter);
            if (this.checkedItem > -1) {
                this.listView.setItemChecked(this.checkedItem, true);
                this.listView.setSelection(this.checkedItem);
            }
        }
    }


    /**
     * Depth-first search over children from last to first, returning true at the first view that
     * reports itself a text editor.
     */
    static boolean hasTextInput(View v) {

        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int i = vg.getChildCount();
            while (i > 0) {
                i--;
                if (hasTextInput(vg.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns false only when there is no custom title and the title text is null or empty; in
     * that case title_template and the icon are hidden.
     */
    private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        if (this.customTitleView != null) {
            // A custom title replaces the text title whatever title and icon were set. It is added
            // to topPanel at full width and title_template is hidden.
            topPanel.addView(this.customTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            View divider = this.window.findViewById(R.id.title_template);
            divider.setVisibility(View.GONE);
        } else {
            boolean hasTitleText = !TextUtils.isEmpty(this.title);
            this.iconView = (ImageView) this.window.findViewById(R.id.icon);
            if (hasTitleText) {
                this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
                this.titleView.setGravity(Gravity.CENTER);
                this.titleView.setText(this.title);
                // A positive resource id wins, then a drawable. With neither and iconId 0, the
                // icon is hidden and its padding moved to the title. A negative iconId with no
                // drawable leaves the icon view as the layout has it.
                if (this.iconId > 0) {
                    this.iconView.setImageResource(this.iconId);
                } else if (this.iconDrawable != null) {
                    this.iconView.setImageDrawable(this.iconDrawable);
                } else if (this.iconId == 0) {
                    this.titleView.setPadding(this.iconView.getPaddingLeft(), this.iconView.getPaddingTop(), this.iconView.getPaddingRight(), this.iconView.getPaddingBottom());
                    this.iconView.setVisibility(View.GONE);
                }
            } else {
                View divider = this.window.findViewById(R.id.title_template);
                divider.setVisibility(View.GONE);
                this.iconView.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        return hasTitle;
    }

    private void setupMessage(LinearLayout contentPanel) {
        this.scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);

        // The scroll view cannot take focus; key events reach it through onKeyDown and onKeyUp
        // instead.
        this.scrollView.setFocusable(false);

        this.messageView = (TextView) this.window.findViewById(R.id.message);
        if (this.messageView != null) {
            // Only null counts as no message, so an empty string still shows the message view. A
            // message also wins over a list, which is then never added.
            if (this.message != null) {
                this.messageView.setText(this.message);
                return;
            }
            this.messageView.setVisibility(View.GONE);
            this.scrollView.removeView(this.messageView);
            if (this.listView != null) {
                // With a list and no message, the list replaces the scroll view. The content panel
                // gets height 0 with weight 1, so it takes the spare height.
                contentPanel.removeView(this.window.findViewById(R.id.scrollView));
                contentPanel.addView(this.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
                return;
            }
            // With nothing to show, the panel is hidden, and setupPanelBackgrounds then leaves it
            // out.
            contentPanel.setVisibility(View.GONE);
        }
    }


    private void setupViews() {

        LinearLayout contentPanel = (LinearLayout) this.window.findViewById(R.id.contentPanel);
        // Runs first so the content panel's visibility is final before the backgrounds are chosen
        // at the end.
        setupMessage(contentPanel);

        boolean hasButtons = setupButtons();
        LinearLayout topPanel = (LinearLayout) this.window.findViewById(R.id.topPanel);
        boolean hasTitle = setupTitle(topPanel);
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
        FrameLayout customPanel = null;
        if (this.customView != null) {
            customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
            FrameLayout newCustomView = (FrameLayout) this.window.findViewById(R.id.custom);

            newCustomView.addView(this.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (this.hasCustomPadding) {
                newCustomView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            }
            // With a list present, the custom panel drops to weight 0 so the list keeps the spare
            // height.
            if (this.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
            }
        } else {
            // Without a custom view the panel is hidden, and null is passed on to
            // setupPanelBackgrounds.
            this.window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
        setupPanelBackgrounds(topPanel, contentPanel, customPanel, hasButtons, null, hasTitle, buttonPanel);
    }

    private boolean setupButtons() {
        // 按位记录可见的按钮：1 确定，2 取消，4 中立
        int whichButtons;
        // Every button gets the shared click listener even when hidden. A null or empty text hides
        // the button.
        this.positiveButton = (Button) this.window.findViewById(R.id.button1);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setVisibility(View.GONE);
            whichButtons = 0;
        } else {
            this.positiveButton.setText(this.positiveText);
            this.positiveButton.setVisibility(View.VISIBLE);
            whichButtons = 1;
        }
        this.negativeButton = (Button) this.window.findViewById(R.id.button2);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeText);
            this.negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= 2;
        }
        this.neutralButton = (Button) this.window.findViewById(R.id.button3);
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        if (TextUtils.isEmpty(this.neutralText)) {
            this.neutralButton.setVisibility(View.GONE);
        } else {
            this.neutralButton.setText(this.neutralText);
            this.neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        }
        // Only a lone visible button is centred. Positive alone gives 1 and is centred; positive
        // with negative gives 3 and keeps the layout's own arrangement.
        if (whichButtons == 1) {
            centerButton(this.positiveButton);
        } else if (whichButtons == 2) {
            centerButton(this.negativeButton);
        } else if (whichButtons == 4) {
            centerButton(this.neutralButton);
        }
        return whichButtons != 0;
    }

    public void installContent() {
        // Android requires requestFeature before setContentView and throws if it comes later.
        this.window.requestFeature(Window.FEATURE_NO_TITLE);

        // FLAG_ALT_FOCUSABLE_IM is set unless the custom view holds a text editor. customView must
        // therefore be set before this call for the check to see it.
        if (this.customView == null || !hasTextInput(this.customView)) {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        this.window.setContentView(defaultLayout);
        setupViews();
    }

    /**
     * Before installContent only the id is stored. Afterwards a positive id shows the image, 0
     * hides the icon, and a negative id changes nothing on screen.
     */
    public void setIcon(int resId) {
        this.iconId = resId;
        if (this.iconView != null) {
            if (resId > 0) {
                this.iconView.setImageResource(this.iconId);
            } else if (resId == 0) {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * whichButton is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; anything
     * else throws. An explicit msg wins; otherwise a listener is wrapped in a buttonHandler
     * message. The text is applied only by installContent, so call this first.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            // The message's what is the button id and its obj the listener.
            msg = this.buttonHandler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_NEUTRAL:
                this.neutralText = text;
                this.neutralMessage = msg;
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeText = text;
                this.negativeMessage = msg;
                return;
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveText = text;
                this.positiveMessage = msg;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setIconDrawable(Drawable icon) {
        this.iconDrawable = icon;
        if (this.iconView != null && this.iconDrawable != null) {
            this.iconView.setImageDrawable(this.iconDrawable);
        }
    }

    /**
     * Unlike setCustomView, marks the padding to be applied to the custom frame in setupViews.
     */
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.customView = view;
        this.hasCustomPadding = true;
        this.paddingLeft = viewSpacingLeft;
        this.paddingTop = viewSpacingTop;
        this.paddingRight = viewSpacingRight;
        this.paddingBottom = viewSpacingBottom;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setShowTitle(boolean show) {
        this.showTitle = show;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false before installContent or when the scroll view does not consume the key.
        // The field keeps its reference even after a list has taken the scroll view's place in the
        // layout.
        return this.scrollView != null && this.scrollView.executeKeyEvent(event);
    }

    /**
     * Returns null before installContent, and for any id other than the three BUTTON_ ids.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEUTRAL:
                return this.neutralButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return this.negativeButton;
            case DialogInterface.BUTTON_POSITIVE:
                return this.positiveButton;
            default:
                return null;
        }
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.scrollView != null && this.scrollView.executeKeyEvent(event);
    }

    /**
     * Clears hasCustomPadding, so padding from an earlier setView is not applied.
     */
    public void setCustomView(View view) {
        this.customView = view;
        this.hasCustomPadding = false;
    }


    /**
     * Field initializers run before the constructor body, so this listener exists by the time
     * setupButtons attaches it.
     */
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    ListAdapter listAdapter;
    /**
     * -1 means no checked row; setupPanelBackgrounds checks and selects the row when it is 0 or
     * more.
     */
    int checkedItem = -1;
    Handler buttonHandler;

    /**
     * A ListView holding a recycleOnMeasure flag, true by default. The class adds nothing beyond
     * the three standard constructors.
     */
    public static class RecycleListView extends ListView {
        boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
    }
}
