/*
 * Front end of the video pipeline: it owns one sender for the local stream and a ReceiverManager
 * that maps peer ids to remote receivers. Each operation logs through Trace and, outside the
 * constructor, first checks the public initialized flag; the constructor leaves it false, so calls
 * do nothing or return defaults until it is set to true. Calls addressed to selfChannelId go to
 * the sender and others to the matching receiver, looked up under the manager's read-write lock:
 * the write lock for creating or removing receivers, the read lock for changing one.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.ReceiverManager;
import com.netease.nrtc.video.stream.RemoteVideoReceiver;
import com.netease.nrtc.video.stream.VideoReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoEngine {
    private static final String TAG = "VideoEngine";

    /**
     * Built once in the constructor by the factory from both configs and never reassigned in this
     * class.
     */
    public com.netease.nrtc.video.stream.VideoSender sender = null;
    public ReceiverManager receiverManager = null;
    /**
     * Starts at 0; rendering calls also treat peer id 0 as the local stream, while format and
     * protocol-version calls route only an exact match to the sender.
     */
    public long selfChannelId;
    public AtomicBoolean initialized = new AtomicBoolean(false);

    public VideoEngine(Context context, com.netease.nrtc.engine.config.EngineConfig eConfig, VideoConfig vConfig) {
        this.sender = com.netease.nrtc.video.stream.VideoSenderFactory.create(context, eConfig, vConfig);
        this.receiverManager = new ReceiverManager(context, vConfig);
        Trace.info(TAG, "video engine create");
    }

    public final void setFixedCropRatio(int ratio) {
        Trace.info(TAG, "set fixed crop ratio :" + ratio);
        if (!isInitialized()) {
            return;
        }

        // Crop ratio and video profile affect only the local sender; receivers are untouched.
        sender.setFixedCropRatio(ratio);
    }

    public final void setVideoProfile(int width, int height, int frameRate) {
        Trace.info(TAG, "set video profile: " + width + "x" + height + "@" + frameRate);
        if (!isInitialized()) {
            return;
        }

        sender.setVideoProfile(width, height, frameRate);
    }

    public final void destroyChannel(long peerId) {
        Trace.info(TAG, "destroy channel :" + peerId);
        if (!isInitialized()) {
            return;
        }

        // Held under the write lock so no reader can reach the receiver while it is released and
        // removed; the delete runs even when no receiver was found.
        ReceiverManager manager = receiverManager;
        try {
            manager.lock.writeLock().lock();
            VideoReceiver receiver = manager.receivers.get(peerId);
            if (receiver != null) {
                receiver.release();
            }
            manager.receivers.delete(peerId);
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    public final void createChannel(long peerId, int peerVersion) {
        Trace.info(TAG, "create channel :" + peerId + ",ver " + peerVersion);
        if (!isInitialized()) {
            return;
        }
        ReceiverManager manager = receiverManager;
        try {
            manager.lock.writeLock().lock();
            // A duplicate id is logged and ignored, keeping the existing receiver and the peer
            // version it was built with.
            if (manager.receivers.get(peerId) == null) {
                VideoReceiver receiver = new RemoteVideoReceiver(manager.context, manager.eglContext,
                        manager.framePool, manager.config, peerId, peerVersion);
                manager.receivers.put(peerId, receiver);
                // A new receiver starts with the manager's current rotation settings.
                receiver.setAutoRotate(manager.autoRotate.get());
                receiver.setDeviceOrientation(manager.orientation.get());
            } else {
                Trace.warn("ReceiverManager", "receiver already exist: " + peerId);
            }
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    public final void setAutoRotate(boolean enable) {
        Trace.info(TAG, "set video auto rotate:" + enable);
        if (!isInitialized()) {
            return;
        }

        receiverManager.setAutoRotate(enable);
    }

    /**
     * Logs each time it returns false, so the guarded methods need not log the refusal themselves.
     */
    public final boolean isInitialized() {
        if (!initialized.get()) {
            Trace.info(TAG, "vie engine not initialized");
            return false;
        }
        return true;
    }

    public final void startSending() {
        Trace.info(TAG, "start sending");
        if (!isInitialized()) {
            return;
        }

        sender.setSending(true);
    }

    public final void setDeviceOrientation(int orientation) {
        Trace.info(TAG, "set device orientation:" + orientation);
        if (!isInitialized()) {
            return;
        }

        // Orientation goes to both the local sender and all receivers, unlike the format and
        // protocol settings, which reach one side only.
        sender.setDeviceOrientation(orientation);
        receiverManager.setDeviceOrientation(orientation);
    }

    public final void startRendering(long peerId) {
        Trace.info(TAG, "start rending:  " + peerId);
        if (!isInitialized()) {
            return;
        }

        // Example: with selfChannelId 5, peer ids 5 and 0 toggle local rendering, and any other id
        // reaches its receiver, silently doing nothing when none exists.
        if (peerId == selfChannelId || peerId == 0) {
            sender.setRendering(true);
        } else {
            ReceiverManager manager = receiverManager;
            try {
                manager.lock.readLock().lock();
                VideoReceiver receiver = manager.receivers.get(peerId);
                if (receiver != null) {
                    receiver.setRendering(true);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }
    }

    public final void setVideoFormat(long peerId, int format) {
        Trace.info(TAG, "set video format: channel  " + peerId + ",format " + format);
        if (!isInitialized()) {
            return;
        }

        // Unlike rendering, id 0 is not treated as local here unless selfChannelId is itself 0.
        if (peerId == selfChannelId) {
            sender.setVideoFormat(format);
        } else {
            ReceiverManager manager = receiverManager;
            try {
                manager.lock.readLock().lock();
                VideoReceiver receiver = manager.receivers.get(peerId);
                if (receiver != null) {
                    receiver.setVideoFormat(format);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }
    }

    public final void refreshVideoCodec(boolean self) {
        Trace.info(TAG, "refresh video codec:" + self);
        if (!isInitialized()) {
            return;
        }

        // The false case refreshes codecs through the manager rather than for a single receiver,
        // so no peer id is needed.
        if (self) {
            sender.refreshCodec();
        } else {
            receiverManager.refreshCodec();
        }
    }

    public final void stopSending() {
        Trace.info(TAG, "stop sending");
        if (!isInitialized()) {
            return;
        }

        sender.setSending(false);
    }

    public final void stopRendering(long peerId) {
        Trace.info(TAG, "stop rending:  " + peerId);
        if (!isInitialized()) {
            return;
        }

        // Mirrors startRendering, with the same routing of the self id and of 0 to the sender.
        if (peerId == selfChannelId || peerId == 0) {
            sender.setRendering(false);
        } else {
            ReceiverManager manager = receiverManager;
            try {
                manager.lock.readLock().lock();
                VideoReceiver receiver = manager.receivers.get(peerId);
                if (receiver != null) {
                    receiver.setRendering(false);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }
    }

    public final void setProtocolVersion(long peerId, int version) {
        Trace.info(TAG, "set protocol version: channel " + peerId + ",version " + version);
        if (!isInitialized()) {
            return;
        }

        if (peerId == selfChannelId) {
            sender.setProtocolVersion(version);
        } else {
            ReceiverManager manager = receiverManager;
            try {
                manager.lock.readLock().lock();
                VideoReceiver receiver = manager.receivers.get(peerId);
                if (receiver != null) {
                    receiver.setProtocolVersion(version);
                }
            } finally {
                manager.lock.readLock().unlock();
            }
        }
    }

    public final void startReceiving(long peerId) {
        Trace.info(TAG, "start receiving: " + peerId);
        if (!isInitialized()) {
            return;
        }
        ReceiverManager manager = receiverManager;
        try {
            // A read lock suffices because only the receiver's own state changes, not the map of
            // receivers.
            manager.lock.readLock().lock();
            VideoReceiver receiver = manager.receivers.get(peerId);
            if (receiver != null) {
                receiver.setReceiving(true);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    public final boolean isSending() {
        Trace.debug(TAG, "sending?");
        // Short-circuiting keeps an uninitialized engine from touching the sender and reports
        // false.
        return isInitialized() && sender.isSending();
    }

    public final VideoCapability getRequestedCapability() {
        Trace.info(TAG, "requested capability");
        if (!isInitialized()) {
            // Before initialization a fixed 352x288 at 15 fps is returned as the default
            // capability.
            return new VideoCapability(352, 288, 15);
        }

        return sender.getRequestedCapability();
    }

    public final void stopReceiving(long peerId) {
        Trace.info(TAG, "stop receiving: " + peerId);
        if (!isInitialized()) {
            return;
        }

        ReceiverManager manager = receiverManager;
        try {
            manager.lock.readLock().lock();
            VideoReceiver receiver = manager.receivers.get(peerId);
            if (receiver != null) {
                receiver.setReceiving(false);
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    public final VideoCapability getRealCapability() {
        Trace.debug(TAG, "real capability");
        if (!isInitialized()) {
            return new VideoCapability(352, 288, 15);
        }

        // Delegated to the sender, with the same 352x288 at 15 fps default as
        // getRequestedCapability when uninitialized.
        return sender.getRealCapability();
    }

    public final boolean isCapturing() {
        Trace.info(TAG, "is capturing?");
        // Same guard as isSending: false, without consulting the sender, until the engine is
        // initialized.
        return isInitialized() && sender.isCapturing();
    }
}
