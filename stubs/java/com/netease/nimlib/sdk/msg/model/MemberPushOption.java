// Stands in for NetEase NIM's MemberPushOption: a message option the app only passes through.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class MemberPushOption implements Serializable {
}
