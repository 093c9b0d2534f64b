// Stand-in for the maker's QQ helper (com.thl.tencentutils.TencentListener): results of a QQ login
// or share; override what is needed.
package com.thl.tencentutils;

public abstract class TencentListener {
    public void onLoginSuccess(QQUserInfo qqUserInfo, String openId) {
    }

    /** A share went through; ret names the target ("qq" or "qzone"). */
    public void onSuccess(String ret) {
    }

    public void onFailed(Exception e) {
    }
}
