package com.welrevo.mvpbase.presentation.lce.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalia.tracker.R;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;

/**
 * The loading / content / error views of an LCE screen (layout mvpbase_lce: title bar, content
 * that can be pulled to refresh, loading view, error view), filled and driven for its handler.
 */
public class LceViewPlugin {

    /**
     * The screen that uses the plugin: gives the content and the error messages, and loads.
     */
    public interface LceViewHandler {

        View provideContentSubView();

        ErrorMessage getErrorMessage(Throwable e, boolean pullToRefresh, Context context);

        void loadData(boolean pullToRefresh);
    }

    private final LceViewHandler handler;
    private View contentView;
    private View loadingView;
    private View refreshingView;
    private View errorView;

    /**
     * createView must run before any show method; until then the views are null.
     */
    public LceViewPlugin(LceViewHandler handler) {
        this.handler = handler;
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Not attached to the container, because the fragment's caller adds the returned root.
        View root = inflater.inflate(R.layout.mvpbase_lce, container, false);
        PullToRefreshLayout pullToRefreshLayout = root.findViewById(R.id.mvpbase_content);
        // The content view must have no parent yet, or addView throws.
        pullToRefreshLayout.addView(handler.provideContentSubView());
        // A release far enough down loads with pullToRefresh true, which keeps the content
        // showing.
        pullToRefreshLayout.setOnRefreshListener(() -> handler.loadData(true));
        contentView = pullToRefreshLayout;
        loadingView = root.findViewById(R.id.mvpbase_loading);
        refreshingView = root.findViewById(R.id.mvpbase_refreshing);
        errorView = root.findViewById(R.id.mvpbase_error);
        return root;
    }

    /**
     * A pull to refresh keeps the content and shows the small indicator above it.
     */
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            // Leaves whatever view is showing in place, and adds only the indicator.
            refreshingView.setVisibility(View.VISIBLE);
        } else {
            show(loadingView);
        }
    }

    public void showContent() {
        show(contentView);
    }

    /**
     * A failed pull to refresh over shown content keeps the content and runs the message's error
     * runnable, unless the message forces the error view. The error view's button runs the
     * message's LCE runnable, or loads again when it has none.
     */
    public void showError(Throwable e, boolean pullToRefresh, Context context) {
        final ErrorMessage errorMessage = handler.getErrorMessage(e, pullToRefresh, context);
        // The error view is used for an ordinary load, when no content is showing, or when the
        // message forces it.
        if (pullToRefresh && contentView.getVisibility() == View.VISIBLE && !errorMessage.isForceShowErrorView()) {
            // show() isn't called on this path, so the indicator is hidden here.
            refreshingView.setVisibility(View.GONE);
            if (errorMessage.getErrorProcessRunnable() != null) {
                errorMessage.getErrorProcessRunnable().run();
            }
            return;
        }
        ((ImageView) errorView.findViewById(R.id.mvpbase_error_image)).setImageResource(errorMessage.getHintImage());
        ((TextView) errorView.findViewById(R.id.mvpbase_error_text)).setText(errorMessage.getHintText());
        Button button = errorView.findViewById(R.id.mvpbase_error_button);
        button.setVisibility(errorMessage.isVisibleButton() ? View.VISIBLE : View.GONE);
        button.setText(errorMessage.getErrorProcessButtonText());
        // The listener is replaced on every error, so the button always acts on the latest
        // message.
        button.setOnClickListener(v -> {
            Runnable runnable = errorMessage.getLceErrorProcessRunnable();
            if (runnable != null) {
                runnable.run();
            } else {
                handler.loadData(false);
            }
        });
        show(errorView);
    }

    /**
     * Exactly one of content, loading and error is visible afterwards, and the refreshing
     * indicator is always hidden.
     */
    private void show(View view) {
        contentView.setVisibility(view == contentView ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
        refreshingView.setVisibility(View.GONE);
    }
}
