package com.torbero.pwd;

/**
 * <p>
 * Description: 密码类型
 * <p>
 */
public enum PasswordType {
    /**
     * Only the constant names are defined here; how each type is rendered is decided by the
     * PasswordView implementation.
     */
    NUMBER,
    TEXT,
    TEXTVISIBLE,
    TEXTWEB;
}
