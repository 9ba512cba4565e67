/*
 * Shows the user's devices on the home screen as a pull-to-refresh list, with a toolbar button
 * that opens login or add-device depending on whether a cached account has a token. After the view
 * is created, it builds the list, loads it, listens for login changes and asks the presenter to
 * refresh Mi account data and sync Mi devices. The list reloads whenever login state changes or
 * the fragment becomes visible again. The login listener lives from view creation to view
 * destruction.
 */
package com.milalia.tracker.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milalia.tracker.Injection;
import com.milalia.tracker.Navigator;
import com.milalia.tracker.R;
import com.milalia.tracker.data.Account;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.UserCacheImpl;
import com.milalia.tracker.util.LoginBroadcastHelper;
import com.milalia.tracker.util.ThrowableToErrorMessage;
import com.welrevo.mvpbase.presentation.AdapterItemListener;
import com.welrevo.mvpbase.presentation.lce.ErrorMessage;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.welrevo.mvpbase.presentation.lce.view.BaseLcePtrFragment;
import com.welrevo.mvpbase.util.TextUtils;

import java.util.List;

public class HomeFragment extends BaseLcePtrFragment<List<Device>, HomeContract.View,
        HomeContract.Presenter> implements HomeContract.View,
        LoginBroadcastHelper.LoginCallback {
    public static final String ACTION_DEVICE_CHANGE = "device_change";
    /**
     * Set in provideContentSubView. initView dereferences it, so that inflation must already have
     * happened when onViewCreated runs.
     */
    RecyclerView recyclerView;
    LoginBroadcastHelper loginBroadcastHelper;
    DeviceAdapter adapter;
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        // The first use case drives the base class's list loading, and the other two back
        // checkMiAccount and syncMiDevice.
        return new HomePresenter(Injection.provideLoadDeviceUseCase(),
                Injection.provideCheckMiAccountUseCase(),
                Injection.provideSyncMiDeviceUseCase());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(view);
        // initView runs before loadData so the adapter exists when setData receives the first
        // result.
        initView();
        loadData(false);
        registerLoginBroadcast();
        getPresenter().checkMiAccount();
        getPresenter().syncMiDevice();
    }

    private void initToolbar(View view) {
        ToolbarManager.with(view).title(getString(R.string.title_home));

        ImageView deviceAdd = view.findViewById(R.id.menu);
        deviceAdd.setVisibility(View.VISIBLE);
        deviceAdd.setImageResource(R.mipmap.add_device);
        deviceAdd.setOnClickListener(v -> {
            // Reads the cached account synchronously on the click. A cache error yields a new
            // Account instead of throwing, and only a present account with a non-empty token goes
            // to add-device.
            Account account = UserCacheImpl.getInstance().get().onErrorReturnItem(new Account()).blockingFirst();
            if(account == null || TextUtils.isEmpty(account.getTk())) {
                Navigator.navigateToLogin(getActivityContext());
            } else {
                Navigator.navigateToAddDevice(getActivityContext());
            }
        });
    }

    private void initView() {
        adapter = new DeviceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setAdapterItemListener(new AdapterItemListener<Device>() {
            @Override
            public void onItemClickListener(Device data, int position, int type, View v) {
                Navigator.navigateToDeviceDetail(data.getSn(), getActivityContext());
            }
        });
    }


    @Override
    public void setData(List<Device> data) {
        // Replaces the whole list and redraws every row instead of computing item changes.
        adapter.setDatas(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public View provideContentSubView() {
        View contentSubview = View.inflate(getContext(), R.layout.fragment_home, null);
        recyclerView = contentSubview.findViewById(R.id.recycler_view);
        return contentSubview;
    }

    @Override
    public ErrorMessage getErrorMessage(Throwable ex, boolean pullToRefresh, Context context) {
        // The pull-to-refresh flag is ignored, and every error is mapped the same way.
        return ThrowableToErrorMessage.toErrorMessage(ex, context);
    }


    private void registerLoginBroadcast() {
        loginBroadcastHelper = LoginBroadcastHelper.getInstance(this);
        loginBroadcastHelper.registerLoginBroadcast(getActivityContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onViewCreated, so each created view registers once
        // and unregisters when the view is torn down.
        loginBroadcastHelper.unRegisterLoginBroadcast(getActivityContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reloads on any login change, whether signed in or out.
     */
    @Override
    public void onLoginChange(boolean isLogin, String token) {
        loadData(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again are Mi devices synced and the list reloaded; the Mi
        // account check is not repeated here.
        if(!hidden) {
            getPresenter().syncMiDevice();
            loadData(false);
        }
    }

}
