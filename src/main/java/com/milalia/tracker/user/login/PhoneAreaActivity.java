/*
 * Lets the user pick a calling-code region from an indexed list and returns it to the caller.
 * onCreate sets up the toolbar, then initView initializes EmojiCompat and builds the AreaAdapter.
 * It then parses the bundled language.json asset with Gson into one list of entities, emitted once
 * by a Flowable and fed to the adapter. The Subscription is kept in a field so onDestroy can
 * cancel it. Tapping a row sets RESULT_OK with the chosen entity under EXTRA_AREA and finishes; a
 * load error shows a toast and finishes.
 */
package com.milalia.tracker.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Language;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.BlankPresenter;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.sum.xlog.core.XLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.reactivestreams.Subscription;

public class PhoneAreaActivity extends BaseActivity {
    public static final String EXTRA_AREA = "area";

    /**
     * When the result code is RESULT_OK, the returned Intent holds an AreaAdapter.AreaEntity under
     * EXTRA_AREA.
     */
    public static Intent getPhoneAreaIntent(Context context) {
        return new Intent(context, PhoneAreaActivity.class);
    }

    IndexableLayout layout;
    AreaAdapter adapter;
    Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_area);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        ToolbarManager
                .with(this)
                .title(getString(R.string.title_phone_area))
                .setNavigationIcon(R.mipmap.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initView() {
        // An init failure is only logged and the screen carries on.
        try {
            EmojiCompat.init(new BundledEmojiCompatConfig(this));
        } catch (Exception e) {
            XLog.e("=== 初始化EmojiCompat失败 ===", e);
        }
        layout = findViewById(R.id.index_layout);
        layout.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaAdapter();
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<AreaAdapter.AreaEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, AreaAdapter.AreaEntity entity) {
                // Leaving through the toolbar back icon sets no result, so callers get no
                // EXTRA_AREA in that case.
                setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_AREA, entity));
                finish();
            }
        });
        layout.setAdapter(adapter);

        //加载区号数据
        Flowable.create(new FlowableOnSubscribe<List<AreaAdapter.AreaEntity>>() {
            @Override
            public void subscribe(FlowableEmitter<List<AreaAdapter.AreaEntity>> emitter) throws Exception {
                List<Language> languages = new Gson().fromJson(new InputStreamReader(getAssets().open("language.json")), new TypeToken<List<Language>>() {
                }.getType());
                List<AreaAdapter.AreaEntity> entities = new ArrayList<>();
                for (Language language : languages) {
                    // Once its metadata has loaded, the flag string is passed through EmojiCompat so
                    // it can be shown on devices lacking the glyphs; the third field is always null.
                    boolean emojiLoaded = EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED;
                    // Each entity gets flag, region name, null and calling code in that order;
                    // toString turns the EmojiCompat CharSequence into a plain String.
                    entities.add(new AreaAdapter.AreaEntity((emojiLoaded ? EmojiCompat.
                            get().process(language.getRegionFlag()) : language.getRegionFlag()).toString(), language.getRegionName(), null, language.getCallingCode()));
                }
                // Only one list is emitted and onComplete is never signalled, so
                // BackpressureStrategy.LATEST and the MAX_VALUE request below just let that single
                // item through.
                emitter.onNext(entities);
            }
        }, BackpressureStrategy.LATEST).subscribe(new FlowableSubscriber<List<AreaAdapter.AreaEntity>>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Stored before any item arrives so onDestroy can cancel the flow.
                PhoneAreaActivity.this.subscription = s;
                s.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(List<AreaAdapter.AreaEntity> entities) {
                if (adapter != null) {
                    //设置完数据后，必须调用：
                    //        - notifyDataSetChanged() 刷新全部列表
                    //        - notifySectionDataSetChanged(int sectionPosition) 刷新指定Section的列表
                    //        - then：
                    //        - notifyItemInserted/Removed()
                    //        - notifyItemMoved()
                    //        - notifyItemRangeInserted()
                    //        - notifyItemRangeRemoved()
                    adapter.setDatas(entities);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Skipped when the activity is already finishing, so a late error neither shows a
                // toast nor calls finish again.
                if (!isFinishing()) {
                    showToast("加载区号信息出错");
                    finish();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public BlankPresenter createPresenter() {
        return BlankPresenter.INSTANCE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared CANCELLED marker is skipped; any other stored subscription is cancelled,
        // since the flow never completes on its own.
        if (subscription != null && subscription != SubscriptionHelper.CANCELLED) {
            subscription.cancel();
        }
    }
}
