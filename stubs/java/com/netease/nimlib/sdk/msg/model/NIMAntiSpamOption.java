// Stands in for NetEase NIM's NIMAntiSpamOption: a message option the app only passes through.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
}
