package com.huawei.hms.maps;

/**
 * A 3D vector in Mercator metres with the height as z, used to work out a camera from an eye point.
 */
public class Vector3 {
    public double x;

    public double y;

    public double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 subtract(Vector3 other) {
        // Returns a new vector; neither operand changes.
        return new Vector3(x - other.x, y - other.y, z - other.z);
    }

    public double dot(Vector3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public double length() {
        // The dot product with itself is the squared length.
        return Math.sqrt(dot(this));
    }

    /**
     * Scales to length 1; a zero vector stays zero.
     */
    public void normalize() {
        double length = length();
        // Exact zero only; a very short vector is still divided.
        if (length == 0.0) {
            return;
        }
        // (3, 4, 0) has length 5 and becomes (0.6, 0.8, 0).
        x /= length;
        y /= length;
        z /= length;
    }
}
