// Stand-in for the QQ SDK (sign-in and share service), which can't be had here.
package com.tencent.tauth;

/** The stand-in never fails, so it makes none. */
public class UiError {
}
