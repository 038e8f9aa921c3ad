/*
 * Plain record for one USER_ACTIVITY row, holding an id, two string ids and three nullable flags
 * that UserActivityDao reads and writes.
 */
package com.welvodex.livepics.persistence.models;

/**
 * Entity mapped to table "USER_ACTIVITY".
 */
public class UserActivity {

    /**
     * Null until saved; UserActivityDao sets it from the new row id after an insert.
     */
    private Long id;
    private String subjectId;
    private String consumerId;
    /**
     * Boolean wrappers keep a missing value as null rather than false. UserActivityDao stores true
     * as 1 and false as 0.
     */
    private Boolean isSeen;
    private Boolean isFavorite;
    private Boolean isConsumed;

    public UserActivity() {
    }

    public UserActivity(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order UserActivityDao uses when it builds an entity from a
     * cursor.
     */
    public UserActivity(Long id, String subjectId, String consumerId, Boolean isSeen, Boolean isFavorite, Boolean isConsumed) {
        this.id = id;
        this.subjectId = subjectId;
        this.consumerId = consumerId;
        this.isSeen = isSeen;
        this.isFavorite = isFavorite;
        this.isConsumed = isConsumed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public Boolean getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(Boolean isSeen) {
        this.isSeen = isSeen;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsConsumed() {
        return isConsumed;
    }

    public void setIsConsumed(Boolean isConsumed) {
        this.isConsumed = isConsumed;
    }

}
