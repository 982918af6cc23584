// Stands in for NetEase NIM's com.netease.nimlib.sdk.Observer: what ImHub calls back with an event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
