/*
 * Holds a live room id that is fixed when the object is built. There is no setter, and the
 * no-argument constructor leaves the id null.
 */
package com.soldenia.common.byh.entity;

/** The live (video) room of a consultation: its room id, as text. */
public class LiveInfoEntity {
    private String roomId;

    public LiveInfoEntity() {
    }

    public LiveInfoEntity(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
