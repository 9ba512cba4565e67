/*
 * Static factory methods that build each use case its callers need and wire it to the repository
 * it works through. Every call returns a new use case. For the repository-backed ones, it also
 * gets a new repository from InjectionRepository, so no use case state carries over between calls.
 * Sharing happens only lower down, in the Retrofit service objects and the account cache that
 * InjectionRepository hands out. The welcome, scan-result and Rssi use cases are built with no
 * constructor arguments, so nothing from InjectionRepository reaches them here.
 */
package com.milalia.tracker;

import com.milalia.tracker.address.LoadDayLocationUseCase;
import com.milalia.tracker.device.ConnectDeviceUseCase;
import com.milalia.tracker.device.DeviceVersionUseCase;
import com.milalia.tracker.device.EditDeviceUseCase;
import com.milalia.tracker.device.NearbyDeviceUseCase;
import com.milalia.tracker.device.ReportDeviceUseCase;
import com.milalia.tracker.device.RssiUseCase;
import com.milalia.tracker.device.SaveScanResultUseCase;
import com.milalia.tracker.device.SyncDeviceUseCase;
import com.milalia.tracker.device.SyncMiDeviceUseCase;
import com.milalia.tracker.device.UnbindDeviceUseCase;
import com.milalia.tracker.device.WaitDeviceUseCase;
import com.milalia.tracker.home.LoadDeviceUseCase;
import com.milalia.tracker.user.CheckMiAccountUseCase;
import com.milalia.tracker.user.login.BindPhoneUseCase;
import com.milalia.tracker.user.login.CodeUseCase;
import com.milalia.tracker.user.login.ForgetPasswordUseCase;
import com.milalia.tracker.user.login.LoginCodeUseCase;
import com.milalia.tracker.user.login.LoginUseCase;
import com.milalia.tracker.user.login.MiLoginUseCase;
import com.milalia.tracker.user.login.password.SetPasswordUseCase;
import com.milalia.tracker.user.personal.AvatarUseCase;
import com.milalia.tracker.user.personal.DeleteAccountUseCase;
import com.milalia.tracker.user.personal.LoadAccountUseCase;
import com.milalia.tracker.user.personal.LogoutUseCase;
import com.milalia.tracker.user.personal.UploadFileUseCase;
import com.milalia.tracker.user.setting.FeedbackUseCase;
import com.milalia.tracker.welcome.GetSplashAdUseCase;
import com.milalia.tracker.welcome.WelcomeUseCase;

/**
 * Holds no fields, so every method can be called at any time, in any order and from any caller.
 */
public class Injection {
    // 获取启动页是否需要展示广告
    public static GetSplashAdUseCase provideGetSplashAdUseCase() {
        // The ad repository is used only here; no other factory in this class asks
        // InjectionRepository for it.
        return new GetSplashAdUseCase(InjectionRepository.provideAdRepository());
    }

    public static WelcomeUseCase provideWelcomeUseCase() {
        return new WelcomeUseCase();
    }

    public static LoginUseCase provideLoginUseCase() {
        // Login and the other account use cases each get their own UserRepositoryImpl. All of them
        // receive the cache returned by UserCacheImpl.getInstance(), so account data written
        // through one can be read through another.
        return new LoginUseCase(InjectionRepository.provideUserRepository());
    }

    public static CodeUseCase provideCodeUseCase() {
        return new CodeUseCase(InjectionRepository.provideUserRepository());
    }

    public static LoginCodeUseCase provideLoginCodeUseCase() {
        return new LoginCodeUseCase(InjectionRepository.provideUserRepository());
    }

    public static LoadDeviceUseCase provideLoadDeviceUseCase() {
        // Device use cases call provideDeviceRepository, which wraps the stored DeviceApi in a
        // fresh DeviceRepositoryImpl on each call.
        return new LoadDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static CheckMiAccountUseCase provideCheckMiAccountUseCase() {
        return new CheckMiAccountUseCase(InjectionRepository.provideUserRepository());
    }

    public static MiLoginUseCase provideMiLoginUseCase() {
        return new MiLoginUseCase(InjectionRepository.provideUserRepository());
    }

    public static BindPhoneUseCase provideBindPhoneUseCase() {
        return new BindPhoneUseCase(InjectionRepository.provideUserRepository());
    }

    public static LoadAccountUseCase provideLoadAccountUseCase() {
        return new LoadAccountUseCase(InjectionRepository.provideUserRepository());
    }

    public static DeleteAccountUseCase provideDeleteAccountUseCase() {
        return new DeleteAccountUseCase(InjectionRepository.provideUserRepository());
    }

    public static LogoutUseCase provideLogoutUseCase() {
        return new LogoutUseCase(InjectionRepository.provideUserRepository());
    }

    public static NearbyDeviceUseCase provideNearbyDeviceUseCase() {
        return new NearbyDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static SaveScanResultUseCase provideSaveScanResultUseCase() {
        // Built with no repository, so any saving it does is not routed through the repositories
        // from InjectionRepository.
        return new SaveScanResultUseCase();
    }

    /**
     * Like the scan-result use case, it gets no constructor argument from this class.
     */
    public static RssiUseCase provideRssiUseCase() { return new RssiUseCase(); }

    public static ConnectDeviceUseCase provideConnectUseCase() {
        // The method name differs from the class it returns, so callers must look it up as
        // provideConnectUseCase.
        return new ConnectDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static SyncDeviceUseCase provideSyncDeviceUseCase() {
        return new SyncDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static SyncMiDeviceUseCase provideSyncMiDeviceUseCase() {
        // Takes the same device repository as the plain sync use case above; the two differ only
        // in the class built.
        return new SyncMiDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static SetPasswordUseCase provideSetPasswordUseCase() {
        return new SetPasswordUseCase(InjectionRepository.provideUserRepository());
    }

    public static FeedbackUseCase provideFeedbackUseCase() {
        // The only use case built on the feedback repository, which wraps the stored FeedbackApi.
        return new FeedbackUseCase(InjectionRepository.provideFeedbackRepository());
    }

    public static WaitDeviceUseCase provideWaitDeviceUseCase() {
        return new WaitDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static LoadDayLocationUseCase provideLoadDayLocation() {
        // Day-by-day location loading goes through the device repository, not a separate address
        // repository.
        return new LoadDayLocationUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static EditDeviceUseCase provideEditDeviceUseCase() {
        return new EditDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static UnbindDeviceUseCase provideUnbindDeviceUseCase() {
        return new UnbindDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static UploadFileUseCase provideUploadFileUseCase() {
        // File upload is wired to the user repository rather than the device one.
        return new UploadFileUseCase(InjectionRepository.provideUserRepository());
    }

    public static ReportDeviceUseCase provideReportDeviceUseCase() {
        return new ReportDeviceUseCase(InjectionRepository.provideDeviceRepository());
    }

    public static AvatarUseCase provideAvatarUseCase() {
        return new AvatarUseCase(InjectionRepository.provideUserRepository());
    }

    public static ForgetPasswordUseCase provideForgetPasswordUseCase() {
        return new ForgetPasswordUseCase(InjectionRepository.provideUserRepository());
    }

    public static DeviceVersionUseCase provideDeviceVersionUseCase() {
        // A new device repository is built here as well, even when other device use cases are
        // alive at the same time.
        return new DeviceVersionUseCase(InjectionRepository.provideDeviceRepository());
    }
}
