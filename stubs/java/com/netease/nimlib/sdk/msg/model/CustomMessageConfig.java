// Stands in for NetEase NIM's CustomMessageConfig: a message option the app only passes through.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
}
