/*
 * Collects feedback text and a contact and hands both to the presenter, which sends them and then
 * calls onComplete to show a toast and close the screen. Tapping submit with empty content sends
 * nothing and counts the tap instead, and every sixth counted tap opens a share chooser carrying
 * today's log file as a stream. The toolbar's back icon finishes the activity.
 */
package com.milalia.tracker.user.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalia.tracker.Injection;
import com.milalia.tracker.R;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.util.FileUtil;

import java.io.File;

public class FeedbackActivity extends BaseActivity<FeedbackContract.View, FeedbackContract.Presenter>
        implements FeedbackContract.View {

    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.contact)
    EditText contact;

    /**
     * Counts submits made with empty content; it goes back to 0 each time the log share opens, and
     * a real submit leaves it as it is.
     */
    int blankSubmitCount = 0;

    public static Intent getFeedBackIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView so the content, contact and submit views already
        // exist.
        ButterKnife.bind(this);
        initToolbar();
    }

    @Override
    public FeedbackContract.Presenter createPresenter() {
        return new FeedbackPresenter(Injection.provideFeedbackUseCase());
    }

    private void initToolbar() {
        ToolbarManager.with(this)
                .title(getString(R.string.title_feedback))
                .setNavigationIcon(R.mipmap.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @OnClick({R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if (TextUtils.isEmpty(content.getText().toString())){
                    blankSubmitCount++;
                    // Taps 1 to 5 only count; the sixth makes the count 6, which passes this
                    // check, so it resets to 0 and opens the chooser.
                    if (blankSubmitCount > 5) {
                        blankSubmitCount = 0;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // getLogUri returns null when no log file exists for today, so the share
                        // then carries no stream.
                        intent.putExtra(Intent.EXTRA_STREAM, getLogUri());
                        intent.setType("application/octet-stream");
                        startActivity(Intent.createChooser(intent, getString(R.string.milalia_app_name)));
                    }
                }else {
                    getPresenter().sendFeedback(content.getText().toString(), contact.getText().toString());
                }
                break;
        }
    }


    private Uri getLogUri() {
        File file = FileUtil.getTodayLogFile();
        if (!file.exists()) {
            return null;
        }
        Uri uri;
        // 正常的文件访问方式在Android 7.0 或更高版本统一资源标识符发生了变化，如需在应用程序直接访问文件，必须允许使用内容URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a content URI from FileProvider is used; the authority must match a
            // provider declared for the app, or getUriForFile throws.
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.milalia.tracker.fileProvider", file);
        } else {    //普通访问文件的方式
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    /**
     * Called by the presenter once sending succeeds; the toast is shown first, then finish closes
     * the screen.
     */
    @Override
    public void onComplete() {
        showToast(getString(R.string.feedback_return_msg));
        finish();
    }
}
