package com.milalia.tracker.user.personal;

import com.milalia.tracker.R;
import com.milalia.tracker.util.EasyPresenter;
import com.sum.xlog.core.XLog;

/**
 * The My tab's presenter: the account and logout as on the account screen, and the avatar upload.
 */
public class PersonalCenterPresenter extends BindPresenter {

    private AvatarUseCase avatarUseCase;

    public PersonalCenterPresenter(LoadAccountUseCase useCase,
                                   DeleteAccountUseCase deleteAccountUseCase,
                                   LogoutUseCase logoutUseCase,
                                   AvatarUseCase avatarUseCase) {
        super(useCase, deleteAccountUseCase, logoutUseCase);
        this.avatarUseCase = avatarUseCase;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The upload is dropped with the view, so its reload can't reach a detached view.
        avatarUseCase.unSubscribe();
    }

    /**
     * Uploads the image file as the account's avatar, then shows the account again.
     */
    public void setAvatar(String path) {
        XLog.d("=== 修改头像 ===");
        // On success the account reloads, so the header picks up the new avatar.
        EasyPresenter.with(this, avatarUseCase)
                .requestValues(new FileRequestValue(path))
                .loadStringRes(R.string.post_ing)
                .action(jsonObject -> loadAccount())
                .run();
    }
}
