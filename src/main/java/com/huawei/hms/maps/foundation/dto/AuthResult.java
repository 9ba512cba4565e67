package com.huawei.hms.maps.foundation.dto;

import java.util.Objects;

/**
 * A result code with its message. Two results are the same result when their codes are equal, so a
 * code looked up in ErrorCodeCache equals the constant it was registered from.
 */
public class AuthResult {

    private final String code;

    /**
     * Package-private so BaseResponseDTO, in the same package, can copy it without a getter.
     */
    final String desc;

    public AuthResult(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Whether the given code is this result's code.
     */
    public boolean matches(String code) {
        return Objects.equals(this.code, code);
    }

    @Override
    public boolean equals(Object o) {
        // Compares codes only, so results with the same code and different messages are equal.
        return o instanceof AuthResult && matches(((AuthResult) o).code);
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, to agree with equals. A null code hashes to 0.
        return Objects.hashCode(code);
    }

    @Override
    public String toString() {
        return code + ":" + desc;
    }
}
