package com.huawei.hms.maps;

/**
 * Defines a rectangular area on the Earth using a pair of geographical coordinates.
 *
 */
public abstract class LatLngBoundsBase extends ParcelableBase {
  /**
   * The southwest corner of the rectangle.
   */
  public final LatLng2 southwest;

  /**
   * The northeast corner of the rectangle.
   */
  public final LatLng2 northeast;

  /**
   * Constructs a rectangle with the given southwest and northeast corners.
   * The latitude of the southern latitude must be less than or equal to the latitude of the northern latitude.
   *
   * @param southwest southwest angular point of rectangular region
   * @param northeast northeast angular point of rectangular region
   * @throws NullPointerException if the either of parameters are null
   * @throws IllegalArgumentException if the southwest latitude exceeds the northeast latitude
   */
  public LatLngBoundsBase(LatLng2 southwest, LatLng2 northeast) {
    // Both corners must be non-null, and southwest latitude must not exceed northeast latitude.
    // Longitudes are not compared, so a west longitude greater than the east one is accepted.
    if (southwest == null)
      throw new NullPointerException("null southwest");
    if (northeast == null)
      throw new NullPointerException("null northeast");
    if (southwest.latitude > northeast.latitude) {
      throw new IllegalArgumentException("southern latitude exceeds northern latitude");
    }
    this.southwest = southwest;
    this.northeast = northeast;
  }
}
