package com.milalia.tracker.device;

import com.milalia.tracker.util.BluUtil;
import com.welrevo.mvpbase.domain.UseCase;

import io.reactivex.Flowable;

/**
 * Stores a tag's scan result in the local cache (BluUtil keeps it per MAC), so the tag can be
 * reconnected without a new scan.
 */
public class SaveScanResultUseCase extends UseCase<Boolean, SaveScanResultRequestValue> {

    @Override
    protected Flowable<Boolean> buildUseCaseObservable(SaveScanResultRequestValue requestValues) {
        // Emits whether it was stored. DevicePresenter only logs the result.
        return BluUtil.getInstance().saveScanResult2Cache(requestValues.getScanResult());
    }
}
