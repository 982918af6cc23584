// Stands in for NetEase NIM's MsgAttachment: what a non-text message carries.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
}
