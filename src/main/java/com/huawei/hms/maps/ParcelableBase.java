package com.huawei.hms.maps;

import android.os.Parcelable;

/**
 * Base class for parcelable objects without special contents.
 *
 */
public abstract class ParcelableBase implements Parcelable {
  /**
   * Final, so no subclass can report file descriptors in its contents.
   */
  @Override
  public final int describeContents() {
    return 0;
  }
}
