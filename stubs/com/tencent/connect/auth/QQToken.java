/*
 * Plain stand-in for the QQ open SDK (com.tencent.tauth, a sign-in service not rebuilt).
 */
package com.tencent.connect.auth;

public class QQToken {
}
