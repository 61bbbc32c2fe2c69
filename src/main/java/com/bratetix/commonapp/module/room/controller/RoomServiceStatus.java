/*
 * Two static helpers build a status object, fill it and post it on the default EventBus. Receivers
 * tell a start from a destroy by status, and compare hashCode with the value they passed in.
 */
package com.bratetix.commonapp.module.room.controller;

import org.greenrobot.eventbus.EventBus;

/**
 * RoomService 的状态，经 EventBus 发给启动它的界面（hashCode 为启动时传入的 HASHCODE）。
 */
public class RoomServiceStatus {
    public static final int STATUS_STARTED = 0;
    public static final int STATUS_DESTROYED = 1;

    public int hashCode;
    public int status;
    public boolean resumed;// 服务已在运行，复用了原来的实例

    public static void postStartCommand(boolean resumed, int hashCode) {
        RoomServiceStatus data = new RoomServiceStatus();
        data.status = STATUS_STARTED;
        data.resumed = resumed;
        data.hashCode = hashCode;
        EventBus.getDefault().post(data);
    }

    public static void postDestory(int hashCode) {
        RoomServiceStatus data = new RoomServiceStatus();
        data.status = STATUS_DESTROYED;
        // resumed keeps its default of false here, because only a start carries it.
        data.hashCode = hashCode;
        EventBus.getDefault().post(data);
    }
}
