package com.torbero.pwd;

/**
 * <p>
 * Description: 密码输入控件通用接口
 * <p>
 */
interface PasswordView {
    // 设置密码类型
    void setPasswordType(PasswordType passwordType);

    // 切换密码可见性
    void togglePasswordVisibility();

    // 设置密码可见
    void setPasswordVisibility(boolean visible);

    // 设置密码
    void setPassword(String password);

    // 清空密码
    void clearPassword();

    // 获取密码
    String getPassWord();

    /**
     * The listener type is nested in GridPasswordView, so every implementation of this interface
     * shares that class's callback contract.
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
}
