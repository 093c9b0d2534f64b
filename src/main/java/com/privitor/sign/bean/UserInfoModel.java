package com.privitor.sign.bean;

/**
 * The profile answer of baseInfo / editBaseInfo; nothing in the app calls them or reads a field.
 */
public class UserInfoModel {
}
