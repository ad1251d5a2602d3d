package com.syvelin.clbicycle.home.model;

import com.syvelin.clbicycle.menu.model.RideTicketsModel;

/**
 * 关锁成功的返回数据，只用到其中的骑行券信息
 */
public class CloseAndLockSuccessModel {

    /**
     * 骑行券信息，字段与骑行券列表的 RideTicketsModel 相同
     */
    public static class RideTicketsInfoBean extends RideTicketsModel {
    }
}
