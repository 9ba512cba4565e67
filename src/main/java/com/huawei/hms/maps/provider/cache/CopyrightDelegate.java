package com.huawei.hms.maps.provider.cache;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.foundation.cache.ProviderConfig;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.utils.ApiInfoUtil;
import com.huawei.hms.maps.foundation.utils.LocaleUtil;
import com.huawei.hms.maps.foundation.utils.SdkVersion;
import com.huawei.hms.maps.provider.client.copyright.CopyrightClient;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightRequestDTO;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightResponseDTO;
import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.hms.maps.provider.logpush.UserEventLogPusher;
import com.huawei.hms.maps.provider.logpush.dto.UserEventLogDTO;
import com.huawei.hms.maps.provider.util.CopyrightDialog;
import com.huawei.hms.maps.provider.util.CopyrightWebViewDialog;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CopyrightDelegate implements CopyrightWebViewDialog.Callback {
    private static String language = "en";
    private boolean isApkExist;
    private String htmlData;
    private String copyrightPath = "consumer/" + language + "/doc/development/HMSCore-Guides/map-data-copyright" +
            "-statement-0000001050166543";
    /**
     * Default gravity. applyGravityMargins gives this value the start and bottom margins, and
     * release restores it.
     */
    private int gravity = 8388691;
    private LinearLayout legalLayout;
    private String copyrightUrl = null;
    private String websiteUrl = null;
    private CopyrightWebViewDialog webViewDialog;
    /**
     * -1 marks a margin that is not yet loaded. createLegalLayout fills a margin from dimension
     * resources only while it is still -1, so margins stored through setMargins survive a later
     * getLegalLayout.
     */
    private int marginStart = -1;
    private int marginTop = -1;
    private int marginEnd = -1;
    private int marginBottom = -1;
    private Context context;
    private LayoutInflater inflater;
    private String countryCode;
    private CopyrightDialog copyrightDialog;
    private volatile boolean isRequestingCopyright;
    private volatile boolean isRequestingWebsite;
    /**
     * Set by an app-link failure while the website lookup runs; the website consumers clear it,
     * and the page opens only when an address arrives.
     */
    private volatile boolean showWebsitePending;
    private volatile boolean showCopyrightPending;
    private Disposable copyrightDisposable;
    private Disposable websiteDisposable;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Room left for the margins: the parent's size minus the watermark's size, measured lazily. A
     * value of 0 means not yet measured, so the next check measures again.
     */
    private int horizontalRange;
    private int verticalRange;

    public CopyrightDelegate(Context context) {
        this.context = context;
    }

    /**
     * Loads any unset margins, inflates a fresh watermark, positions it with updateLayout(true)
     * and starts the URL lookups. Each call replaces legalLayout, so views returned earlier are no
     * longer moved by setMargins or setGravity.
     */
    private LinearLayout createLegalLayout(Context context) {
        if (this.marginStart == -1) {
            this.marginStart = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_start);
        }
        if (this.marginTop == -1) {
            this.marginTop = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_top);
        }
        if (this.marginEnd == -1) {
            this.marginEnd = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_end);
        }
        if (this.marginBottom == -1) {
            this.marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.legal_margin_bottom);
        }
        this.inflater = LayoutInflater.from(context);
        View waterMarkView = this.inflater.inflate(R.layout.layout_water_mark, null);
        this.legalLayout = (LinearLayout) waterMarkView.findViewById(R.id.legal_layout);
        this.layoutParams = new FrameLayout.LayoutParams(-2, -2);
        updateLayout(true);
        // A failure to start the lookups is only logged, and the view is still returned.
        try {
            initCopyrightUrl();
        } catch (Exception e) {
            LogM.e("CopyrightDelegate", "init copyright url failed: " + e.getMessage(), true);
        }
        return this.legalLayout;
    }

    /**
     * Reapplies the tap handler, margins and gravity to the watermark, and does nothing before
     * createLegalLayout or after release. In watch mode the first call forces a gravity that
     * applyGravityMargins has no case for and sets only the bottom margin. Later watch-mode calls
     * pass the stored gravity to applyGravityMargins, which for that forced value only logs and
     * leaves the margins as they were.
     */
    private void updateLayout(boolean isInit) {
        if (this.legalLayout != null && this.layoutParams != null && this.context != null) {
            UiModeManager uiModeManager = (UiModeManager) this.context.getSystemService("uimode");
            // Mode type 6 is the watch UI mode, where the legal mark is not clickable
            if (uiModeManager == null || uiModeManager.getCurrentModeType() != 6) {
                // The first child of the watermark is the tap target, and tapping it opens the
                // options dialog.
                this.legalLayout.getChildAt(0).setOnClickListener(view -> onLegalMarkClicked());
                applyGravityMargins(this.gravity);
            } else {
                this.legalLayout.getChildAt(0).setOnClickListener(null);
                if (isInit) {
                    this.gravity = 81;
                    this.layoutParams.bottomMargin = this.marginBottom;
                } else {
                    applyGravityMargins(this.gravity);
                }
            }
            this.layoutParams.gravity = this.gravity;
            this.legalLayout.setLayoutParams(this.layoutParams);
        }
    }

    /**
     * Each of the four handled values applies the two margins on its own sides and zeroes the
     * opposite two. For example, the default 8388691 gets marginStart and marginBottom, with end
     * and top set to 0. Any other value only logs and leaves the previous margins in place.
     */
    private void applyGravityMargins(int gravity) {
        switch (gravity) {
            case 8388659:
                this.layoutParams.setMarginStart(this.marginStart);
                this.layoutParams.topMargin = this.marginTop;
                this.layoutParams.setMarginEnd(0);
                this.layoutParams.bottomMargin = 0;
                return;
            case 8388661:
                this.layoutParams.setMarginEnd(this.marginEnd);
                this.layoutParams.topMargin = this.marginTop;
                this.layoutParams.bottomMargin = 0;
                this.layoutParams.setMarginStart(0);
                return;
            case 8388691:
                this.layoutParams.setMarginStart(this.marginStart);
                this.layoutParams.bottomMargin = this.marginBottom;
                this.layoutParams.setMarginEnd(0);
                this.layoutParams.topMargin = 0;
                return;
            case 8388693:
                this.layoutParams.setMarginEnd(this.marginEnd);
                this.layoutParams.bottomMargin = this.marginBottom;
                this.layoutParams.setMarginStart(0);
                this.layoutParams.topMargin = 0;
                return;
            default:
                LogM.d("CopyrightDelegate", "gravity is other");
                return;
        }
    }

    /**
     * Accepts values from 0 to horizontalRange inclusive. For example, a parent 1080 wide and a
     * watermark 200 wide give a range of 880, so 900 fails. While the views are unattached or
     * unmeasured the range stays 0, and only 0 passes.
     */
    private boolean checkHorizontalScope(String name, int value) {
        boolean inRange = false;
        if (this.horizontalRange == 0) {
            if (this.legalLayout != null && (this.legalLayout.getParent() instanceof ViewGroup)) {
                this.horizontalRange =
                        ((ViewGroup) this.legalLayout.getParent()).getWidth() - this.legalLayout.getWidth();
            }
        }
        if (value >= 0 && value <= this.horizontalRange) {
            inRange = true;
        }
        if (!inRange) {
            LogM.e("CopyrightDelegate", "checkHorizontalScope Failed: " + name + " is out of range");
        }
        return inRange;
    }

    /**
     * Same rule as checkHorizontalScope, but using heights, so the range is the parent's height
     * minus the watermark's height.
     */
    private boolean checkVerticalScope(String name, int value) {
        boolean inRange = false;
        if (this.verticalRange == 0) {
            if (this.legalLayout != null && (this.legalLayout.getParent() instanceof ViewGroup)) {
                this.verticalRange =
                        ((ViewGroup) this.legalLayout.getParent()).getHeight() - this.legalLayout.getHeight();
            }
        }
        if (value >= 0 && value <= this.verticalRange) {
            inRange = true;
        }
        if (!inRange) {
            LogM.e("CopyrightDelegate", "checkVerticalScope Failed: " + name + " is out of range");
        }
        return inRange;
    }

    /**
     * Stops at the first failing side, so only that side is logged. With the initial -1 margins
     * the first check already fails.
     */
    private boolean checkMargins(int start, int top, int end, int bottom) {
        return checkHorizontalScope("paddingStart", start) && checkHorizontalScope("paddingEnd", end)
                && checkVerticalScope("paddingBottom", bottom) && checkVerticalScope("paddingTop", top);
    }

    private void reportClickEvent(String name, String result) {
        UserEventLogDTO userEventLogDTO = new UserEventLogDTO();
        userEventLogDTO.setName(name);
        userEventLogDTO.setType("click");
        userEventLogDTO.setResult(result);
        userEventLogDTO.setService("hmsmap");
        userEventLogDTO.setVersion(SdkVersion.getVersionName());
        userEventLogDTO.setAppid(MapClientIdentify.getAppId());
        userEventLogDTO.setCallTime(System.currentTimeMillis());
        UserEventLogPusher.logEvent(userEventLogDTO);
    }

    private void initCopyrightUrl() {
        // Set before either branch so that a click during the lookup is deferred. It stays true
        // through the HTML-to-address fallback until onCopyrightRequestFinished.
        this.isRequestingCopyright = true;
        if (ApiInfoUtil.isUsingV2()) {
            CopyrightRequestDTO copyrightRequestDTO = new CopyrightRequestDTO();
            unsubscribeCopyright();
            // The request runs on the io scheduler, and the consumers run on the main thread,
            // where they touch the dialogs and fields.
            this.copyrightDisposable = Observable.fromCallable(() -> new CopyrightClient().requestCopyright
                    (copyrightRequestDTO))
                    .subscribeOn(Schedulers.io()).unsubscribeOn
                            (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CopyrightHtmlConsumer(),
                    new CopyrightHtmlErrorConsumer());
        } else {
            requestCopyrightAddress();
        }
        // A cached website URL is used as it is, without the path suffix that PetalWebsiteConsumer
        // appends to a fetched address.
        String petalMapsWebsiteUrl = loadCachedWebsiteUrl();
        this.websiteUrl = petalMapsWebsiteUrl;
        if (!TextUtils.isEmpty(petalMapsWebsiteUrl)) {
            return;
        }
        this.isRequestingWebsite = true;
        unsubscribeWebsite();
        this.websiteDisposable = Observable.fromCallable(ProviderConfig::getPetalMapsWebsiteAddress).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new PetalWebsiteConsumer(), new PetalWebsiteErrorConsumer());
    }

    private String loadCachedWebsiteUrl() {
        return SysParamCache.getPetalMapsWebsiteUrl();
    }

    private void requestCopyrightAddress() {
        unsubscribeCopyright();
        this.copyrightDisposable = Observable.fromCallable(ProviderConfig::getCopyrightAddress).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new CopyrightAddressConsumer(), new CopyrightAddressErrorConsumer());
    }

    private void onCopyrightRequestFinished() {
        unsubscribeCopyright();
        this.isRequestingCopyright = false;
        // Show the statement now if the user clicked while the request was running
        if (this.showCopyrightPending) {
            this.showCopyrightPending = false;
            // Either the HTML or a URL is enough to show the statement.
            if (TextUtils.isEmpty(this.htmlData) && TextUtils.isEmpty(this.copyrightUrl)) {
                LogM.e("CopyrightDelegate", "show copyright statement dialog failed: htmlData = null && copyrightUrl = null");
                reportClickEvent("copyright", "failed");
                return;
            }
            showWebViewDialog(this.copyrightUrl, this.htmlData);
        }
    }

    /**
     * Clears the reference only when the subscription was still live. An already disposed
     * subscription stays referenced and is skipped on later calls.
     */
    private void unsubscribeCopyright() {
        if (this.copyrightDisposable != null && !this.copyrightDisposable.isDisposed()) {
            this.copyrightDisposable.dispose();
            this.copyrightDisposable = null;
            LogM.d("CopyrightDelegate", "unSubscribe request Copyright");
        }
    }

    private void unsubscribeWebsite() {
        if (this.websiteDisposable != null && !this.websiteDisposable.isDisposed()) {
            this.websiteDisposable.dispose();
            this.websiteDisposable = null;
            LogM.d("CopyrightDelegate", "unSubscribe request PetalMapsWebsiteUrl");
        }
    }

    /**
     * Creates the web view dialog once, from the application context, and reuses it afterwards.
     * The click is reported as a success only when the dialog is shown, and as a failure after an
     * exception or when no application context exists.
     */
    private void showWebViewDialog(String url, String data) {
        try {
            // This checks only for null, unlike onCopyrightRequestFinished, so an empty string
            // still reaches the dialog.
            if (data == null && url == null) {
                LogM.e("CopyrightDelegate", "show copyright statement dialog failed");
                return;
            }
            if (this.webViewDialog == null) {
                Context appContext = MapClientIdentify.getAppContext();
                if (appContext != null) {
                    this.webViewDialog = new CopyrightWebViewDialog(appContext, this.inflater);
                    this.webViewDialog.setCallback(this);
                } else {
                    LogM.e("CopyrightDelegate",
                            "showWebViewDialog: show copyright WebView dialog " +
                                    "failed: appContext == null");
                }
            }
            if (this.webViewDialog != null) {
                this.webViewDialog.setContent(url, data);
                this.webViewDialog.show();
                reportClickEvent("copyright", "success");
                return;
            }
        } catch (Exception e) {
            LogM.e("CopyrightDelegate", "show copyright WebView dialog failed: " + e.getMessage(), true);
        }
        reportClickEvent("copyright", "failed");
    }

    /**
     * Builds the options dialog lazily on the first tap and reuses it afterwards. Each of its
     * three buttons dismisses the dialog; the statement and app buttons first run their action.
     */
    private void onLegalMarkClicked() {
        String message;
        try {
            if (this.copyrightDialog == null) {
                Context appContext = MapClientIdentify.getAppContext();
                if (appContext != null) {
                    if (this.inflater != null) {
                        View inflate = this.inflater.inflate(R.layout.layout_copyright_dialog, null);
                        this.countryCode = LocaleUtil.getCountryCode();
                        LogM.d("CopyrightDelegate", "country code is " + this.countryCode);
                        TextView textView = (TextView) inflate.findViewById(R.id.tvMapStatement);
                        TextView textView2 = (TextView) inflate.findViewById(R.id.tvMapPetal);
                        // True only for "CN" or "cn", where both labels get fixed Chinese texts.
                        // Other or null country codes keep the texts from the layout. The code is
                        // read only once, when the dialog is first built.
                        if (!(this.countryCode == null || (!this.countryCode.equals("CN") && !this.countryCode.equals("cn")))) {
                            textView.setText("地图数据版权声明");
                            textView2.setText("探索花瓣地图");
                        }
                        inflate.findViewById(R.id.copyright_dialog_legal).setOnClickListener(view -> {
                            onCopyrightStatementClicked();
                            if (this.copyrightDialog != null) {
                                this.copyrightDialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.copyright_dialog_petal_maps).setOnClickListener(view -> {
                            onPetalMapsClicked();
                            if (this.copyrightDialog != null) {
                                this.copyrightDialog.dismiss();
                            }
                        });
                        inflate.findViewById(R.id.copyright_dialog_cancel).setOnClickListener(view -> {
                            if (this.copyrightDialog != null) {
                                this.copyrightDialog.dismiss();
                            }
                        });
                        this.copyrightDialog = new CopyrightDialog(appContext, inflate);
                    } else {
                        message = "onLegalMarkClicked: create copyright dialog failed: appContext == null";
                        LogM.e("CopyrightDelegate", message);
                    }
                } else {
                    message = "onLegalMarkClicked: create copyright dialog failed: appContext == null";
                    LogM.e("CopyrightDelegate", message);
                }
            }
            if (this.copyrightDialog != null) {
                this.copyrightDialog.show();
                reportClickEvent("logo", "success");
                return;
            }
        } catch (Exception e) {
            LogM.e("CopyrightDelegate", "show copyright dialog failed: " + e.getMessage(), true);
        }
        reportClickEvent("logo", "failed");
    }

    public void onCopyrightStatementClicked() {
        LogM.e("CopyrightDelegate", "onCopyrightStatementClicked: isRequestingCopyright = " + this.isRequestingCopyright);
        if (this.isRequestingCopyright) {
            this.showCopyrightPending = true;
        } else {
            showWebViewDialog(this.copyrightUrl, this.htmlData);
        }
    }

    /**
     * Tries the app's deep link first. isApkExist is computed here but only logged, not used to
     * choose a path. If startActivity throws, the website is opened instead; if no URL is known
     * yet but a fetch is running, PetalWebsiteConsumer opens the page when the address arrives.
     */
    public void onPetalMapsClicked() {
        this.isApkExist = isApkInstalled(this.context, "com.huawei.maps.app");
        LogM.e("CopyrightDelegate", "onPetalMapsClicked: isApkExist = " + this.isApkExist);
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(268435456);
            intent.setData(Uri.parse("petalmaps://nearbySearch"));
            // With a null context, as after release, nothing is opened and no event is reported.
            if (this.context != null) {
                reportClickEvent("exploreapp", "openapp");
                this.context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            // The app could not be opened: fall back to the website
            LogM.e("CopyrightDelegate",
                    "open petal maps app failed: " + e.getMessage(), true);
            reportClickEvent("exploreapp", "tohomepage");
            // Prefers a URL cached since initialization. With no cached URL and no fetch running,
            // openPetalMapsWebsite runs with the current websiteUrl, which may be null, and then
            // it only logs.
            String loadCachedWebsiteUrl = loadCachedWebsiteUrl();
            if (!TextUtils.isEmpty(loadCachedWebsiteUrl)) {
                this.websiteUrl = loadCachedWebsiteUrl;
            } else if (this.isRequestingWebsite) {
                this.showWebsitePending = true;
                return;
            }
            openPetalMapsWebsite();
        }
    }

    /**
     * Opens websiteUrl in a new viewing activity. A null URL, a null context and a failed start
     * are all only logged.
     */
    private void openPetalMapsWebsite() {
        String str;
        String str2;
        if (this.websiteUrl == null) {
            str = "CopyrightDelegate";
            str2 = "show Petalmaps website page failed: downloadUrl = null";
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setData(Uri.parse(this.websiteUrl));
                if (this.context != null) {
                    this.context.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
                LogM.e("CopyrightDelegate", "open browse for Petalmaps website failed: " + e.getMessage(), true);
            }
            str = "CopyrightDelegate";
            str2 = "open browse for Petalmaps website failed: find browse failed";
        }
        LogM.e(str, str2);
    }

    /**
     * Returns true when the package manager knows the package. An empty name returns false without
     * a lookup.
     */
    public boolean isApkInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                LogM.e("CopyrightDelegate", "check apk exist failed: " + e.getMessage(), true);
            }
        }
        return false;
    }

    /**
     * Clears the layout, the dialogs, the HTML and every request flag, and restores the default
     * gravity. The margins, ranges, URLs and country code are kept. The context is cleared last,
     * after the dialogs are dismissed and both subscriptions are disposed.
     */
    public void release() {
        this.htmlData = null;
        this.layoutParams = null;
        this.isApkExist = false;
        this.legalLayout = null;
        this.isRequestingCopyright = false;
        this.showCopyrightPending = false;
        this.isRequestingWebsite = false;
        this.showWebsitePending = false;
        this.gravity = 8388691;
        if (this.webViewDialog != null) {
            if (this.webViewDialog.isShowing()) {
                this.webViewDialog.dismiss();
            }
            this.webViewDialog = null;
        }
        if (this.copyrightDialog != null) {
            if (this.copyrightDialog.isShowing()) {
                this.copyrightDialog.dismiss();
            }
            this.copyrightDialog = null;
        }
        unsubscribeCopyright();
        unsubscribeWebsite();
        this.context = null;
    }

    /**
     * Validates the currently stored margins, not anything tied to the new gravity. Before
     * getLegalLayout those margins are still -1, so the call is ignored.
     */
    public void setGravity(int gravity) {
        if (checkMargins(this.marginStart, this.marginTop, this.marginEnd, this.marginBottom)) {
            this.gravity = gravity;
            updateLayout(false);
        }
    }

    /**
     * Each call inflates and returns a new watermark view and restarts the URL lookups.
     */
    public LinearLayout getLegalLayout() {
        return createLegalLayout(this.context);
    }

    /**
     * Returns true only when the new margins were stored and applied. It returns false before
     * getLegalLayout, for the watch-mode visibility values, and for any value out of range.
     */
    public boolean setMargins(int start, int top, int end, int bottom) {
        boolean isWatchMode = false;
        if (this.legalLayout == null) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager) this.context.getSystemService("uimode");
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == 6) {
            isWatchMode = true;
        }
        if (isWatchMode) {
            // In watch mode, MAX_VALUE / MIN_VALUE with the other margins at -1 toggle visibility
            boolean othersUnset;
            if (top == -1 && end == -1 && bottom == -1) {
                othersUnset = true;
            } else {
                othersUnset = false;
            }
            // For example, setMargins(Integer.MAX_VALUE, -1, -1, -1) shows the watermark and
            // returns false without storing any margin. Outside watch mode the same call fails the
            // range check.
            if (start == Integer.MAX_VALUE && othersUnset) {
                this.legalLayout.setVisibility(View.VISIBLE);
                return false;
            } else if (start == Integer.MIN_VALUE && othersUnset) {
                this.legalLayout.setVisibility(View.GONE);
                return false;
            }
        }
        if (!checkMargins(start, top, end, bottom)) {
            return false;
        }
        this.marginStart = start;
        this.marginTop = top;
        this.marginEnd = end;
        this.marginBottom = bottom;
        updateLayout(false);
        return true;
    }

    @Override
    public void dismissWebViewDialog() {
        if (this.webViewDialog != null) {
            this.webViewDialog.dismiss();
        }
    }

    @SuppressWarnings("rawtypes")
    class CopyrightHtmlConsumer implements Consumer {
        private CopyrightHtmlConsumer() {
        }

        @Override
        public void accept(Object value) {
            handleResponse((CopyrightResponseDTO) value);
        }

        public void handleResponse(CopyrightResponseDTO copyrightResponseDTO) {
            if (copyrightResponseDTO == null || copyrightResponseDTO.getResponseString() == null) {
                LogM.e("CopyrightDelegate", "get copyright statement html data failed: htmlData = null");
                requestCopyrightAddress();
                return;
            }
            CopyrightDelegate.this.htmlData = copyrightResponseDTO.getResponseString();
            onCopyrightRequestFinished();
        }
    }

    @SuppressWarnings("rawtypes")
    class CopyrightHtmlErrorConsumer implements Consumer {
        private CopyrightHtmlErrorConsumer() {
        }

        @Override
        public void accept(Object value) {
            handleError((Throwable) value);
        }

        public void handleError(Throwable throwable) {
            LogM.e("CopyrightDelegate", "get copyright statement html data failed: " + throwable.getMessage(), true);
            requestCopyrightAddress();
        }
    }

    @SuppressWarnings("rawtypes")
    class CopyrightAddressConsumer implements Consumer {
        private CopyrightAddressConsumer() {
        }

        @Override
        public void accept(Object value) {
            handleAddress((String) value);
        }

        public void handleAddress(String address) {
            if (!TextUtils.isEmpty(address)) {
                LogM.e("CopyrightDelegate", "copyrightAddress=" + address);
                CopyrightDelegate.this.copyrightUrl = address + CopyrightDelegate.this.copyrightPath;
            } else {
                LogM.e("CopyrightDelegate", "get copyright statement address failed: copyrightAddress = null");
            }
            onCopyrightRequestFinished();
        }
    }

    @SuppressWarnings("rawtypes")
    class CopyrightAddressErrorConsumer implements Consumer {
        private CopyrightAddressErrorConsumer() {
        }

        @Override
        public void accept(Object value) {
            handleError((Throwable) value);
        }

        /**
         * An error ends the chain the same way as an empty address.
         */
        public void handleError(Throwable throwable) {
            LogM.e("CopyrightDelegate", "get copyright statement address failed: " + throwable.getMessage(), true);
            onCopyrightRequestFinished();
        }
    }

    @SuppressWarnings("rawtypes")
    class PetalWebsiteConsumer implements Consumer {
        private PetalWebsiteConsumer() {
        }

        @Override
        public void accept(Object value) {
            handleUrl((String) value);
        }

        /**
         * Clears isRequestingWebsite before checking the pending flag, so later clicks no longer
         * defer. An empty address logs and drops a pending click.
         */
        public void handleUrl(String address) {
            unsubscribeWebsite();
            CopyrightDelegate.this.isRequestingWebsite = false;
            if (TextUtils.isEmpty(address)) {
                LogM.e("CopyrightDelegate", "get Petalmaps website address failed: downloadAddress = null");
                if (CopyrightDelegate.this.showWebsitePending) {
                    LogM.e("CopyrightDelegate", "show Petalmaps website page failed");
                    CopyrightDelegate.this.showWebsitePending = false;
                }
                return;
            }
            // Plain concatenation, so the fetched address supplies any trailing separator.
            CopyrightDelegate.this.websiteUrl = address + "en/mobileservices/petalmaps/";
            if (CopyrightDelegate.this.showWebsitePending) {
                CopyrightDelegate.this.showWebsitePending = false;
                CopyrightDelegate.this.openPetalMapsWebsite();
            }
        }
    }

    @SuppressWarnings("rawtypes")
    class PetalWebsiteErrorConsumer implements Consumer {
        private PetalWebsiteErrorConsumer() {
        }

        @Override
        public void accept(Object value) {
            handleError((Throwable) value);
        }

        /**
         * Handled like an empty address: the lookup ends and a pending click is dropped.
         */
        public void handleError(Throwable throwable) {
            unsubscribeWebsite();
            LogM.e("CopyrightDelegate", "get Petalmaps website address failed: " + throwable.getMessage(), true);
            CopyrightDelegate.this.isRequestingWebsite = false;
            if (CopyrightDelegate.this.showWebsitePending) {
                LogM.e("CopyrightDelegate", "show Petalmaps website page failed");
                CopyrightDelegate.this.showWebsitePending = false;
            }
        }
    }
}
