/*
 * Groups the event types that screens post on EventBus as static nested classes of an outer class
 * with no state. Subscribers pick an event by its class, so the empty classes carry meaning by
 * type alone; the others carry final fields that their constructor sets once and getters read.
 */
package com.soldenia.common.byh.event;

import com.soldenia.common.byh.entity.DepartmentEntity;
import com.soldenia.common.byh.entity.MenuDepartmentList;

import java.util.List;

/**
 * Events that the screens post to each other on EventBus.
 */
public class ByhCommEvent {
    /** Posted sticky once the doctor's session is ready after the start. */
    public static class ImConnectOkEvent {
    }

    /** The worktable's entries are to be built again. */
    public static class UpdateWorktabAdapterEvent {
    }

    /** The doctor's speciality text, posted sticky for the speciality editor. */
    public static class SpecialityEvent {
        /**
         * Final and set once, so every subscriber of one posted event sees the same text; null is
         * stored as given.
         */
        private final String speciality;

        public SpecialityEvent(String speciality) {
            this.speciality = speciality;
        }

        public String getSpeciality() {
            return speciality;
        }
    }

    /** The doctor's detail has been loaded again. */
    public static class DCInfoOkEvent {
    }

    /** The doctor's information has changed and is to be shown again. */
    public static class EventUpdateInfo {
    }

    /** Pictures picked for the view with the given id: their local paths. */
    public static class UploadImg {
        /**
         * The view id tells a subscriber which of several picture slots the paths belong to.
         */
        private final int viewId;
        /**
         * The list reference is stored as passed, not copied, so a poster that later changes the
         * list changes what subscribers read.
         */
        private final List<String> photoInfoList;

        public UploadImg(int viewId, List<String> photoInfoList) {
            this.viewId = viewId;
            this.photoInfoList = photoInfoList;
        }

        public int getViewId() {
            return viewId;
        }

        public List<String> getPhotoInfoList() {
            return photoInfoList;
        }
    }

    /** A region was picked for the hospital list: its code and city name. */
    public static class UpdateHosListEvent {
        /**
         * Code and city name are stored independently; nothing checks that the code belongs to the
         * city.
         */
        private final String code;
        private final String cityName;

        public UpdateHosListEvent(String code, String cityName) {
            this.code = code;
            this.cityName = cityName;
        }

        public String getCode() {
            return code;
        }

        public String getCityName() {
            return cityName;
        }
    }

    /** The network quality of the remote-teaching live stream. */
    public static class RmTeachLiveEvent {
        /**
         * Any int is accepted; the range and meaning of quality are left to the poster and the
         * subscribers.
         */
        private final int quality;

        public RmTeachLiveEvent(int quality) {
            this.quality = quality;
        }

        public int getQuality() {
            return quality;
        }
    }

    /** A consultation (by its id) changed; the consultation lists are to be loaded again. */
    public static class UpdateConsuList {
        /**
         * May be null or empty; the constructor stores it unchecked.
         */
        private final String subId;

        public UpdateConsuList(String subId) {
            this.subId = subId;
        }

        public String getSubId() {
            return subId;
        }
    }

    /** A chat (by its conversation id) got a message; its row is to be shown again. */
    public static class UpdateTencImListEvent {
        /**
         * The field and getter keep the m prefix (getmSubId) while the constructor parameter is
         * subId, so a subscriber reads it through getmSubId.
         */
        private final String mSubId;

        public UpdateTencImListEvent(String subId) {
            this.mSubId = subId;
        }

        public String getmSubId() {
            return mSubId;
        }
    }

    /** The conversation list is to be loaded again. */
    public static class UpdateTencConverListEvent {
    }

    /** The friends list is to be loaded again; optionally the code of the new friend. */
    public static class UpdateFriendsListEvent {
        private final String friendCode;

        /**
         * Delegates with null, so the no-argument form means a reload without a new friend, and
         * getFriendCode then returns null.
         */
        public UpdateFriendsListEvent() {
            this(null);
        }

        /**
         * Any code is kept, null included; a subscriber tells the two cases apart only by a null
         * check.
         */
        public UpdateFriendsListEvent(String friendCode) {
            this.friendCode = friendCode;
        }

        public String getFriendCode() {
            return friendCode;
        }
    }

    /** The video chat button was clicked: 0 or 1 as the posting screen gives it. */
    public static class ClickVideoChatEvent {
        /**
         * Stored unchecked: any int passes, not only 0 or 1.
         */
        private final int type;

        public ClickVideoChatEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** A refund was requested. */
    public static class ExitMoneyEvent {
    }

    /** A consultation was accepted. */
    public static class ReceptionOkEvent {
    }

    /** The doctor answered a consultation himself. */
    /** The room of a group video call is ready for the order: call the group into it. */
    public static class LoadVideoEvent {
        /**
         * Both objects are stored as given and may be null; the event does not check that the room
         * belongs to the order.
         */
        private final com.soldenia.common.byh.entity.LiveInfoEntity liveInfoEntity;
        private final com.soldenia.common.byh.entity.OrderDetailEntity orderDetailEntity;

        public LoadVideoEvent(com.soldenia.common.byh.entity.LiveInfoEntity liveInfoEntity,
                              com.soldenia.common.byh.entity.OrderDetailEntity orderDetailEntity) {
            this.liveInfoEntity = liveInfoEntity;
            this.orderDetailEntity = orderDetailEntity;
        }

        public com.soldenia.common.byh.entity.LiveInfoEntity getLiveInfoEntity() {
            return liveInfoEntity;
        }

        public com.soldenia.common.byh.entity.OrderDetailEntity getOrderDetailEntity() {
            return orderDetailEntity;
        }
    }

    /**
     * Carries no data; subscribers react to its class alone.
     */
    public static class RecAnswerSelfEvent {
    }

    /** An IM push arrived. */
    public static class IMPushEvent {
    }

    /** The patient's chat screen is to be closed. */
    public static class ClosePatientIMChat {
    }

    /** A notification was clicked. */
    public static class ClickNotifyEvent {
    }

    /** The agreement was accepted. */
    public static class AgreeOkEvent_1 {
    }

    /** A department was added by hand: its first-level menu department and the new department. */
    public static class KeshiEvent {
        /**
         * Stored as given; nothing checks that department belongs under menuDepartment.
         */
        private final MenuDepartmentList menuDepartment;
        private final DepartmentEntity department;

        public KeshiEvent(MenuDepartmentList menuDepartment, DepartmentEntity department) {
            this.menuDepartment = menuDepartment;
            this.department = department;
        }

        public MenuDepartmentList getMenuDepartment() {
            return menuDepartment;
        }

        public DepartmentEntity getDepartment() {
            return department;
        }
    }
}
